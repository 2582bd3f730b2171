/*
 * Computes MD5 digests as lowercase hex strings for a file, a string or a byte array; each method
 * returns null instead of throwing on missing input or any read or hashing error.
 */
package com.evvemex.teller.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Util {

    public static String fileMd5(File file) {
        FileInputStream fileInputStream = null;
        String result = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            MessageDigest digest = MessageDigest.getInstance("md5");
            // Reads 1024 bytes at a time so a file is never held in memory whole; a read error
            // leaves result null, but the finally block still closes the stream.
            while ((len = fileInputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, len);
            }
            result = toHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String stringMd5(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        // getBytes uses the platform default charset, so the digest of non-ASCII text depends on
        // it.
        return bytesMd5(input.getBytes());
    }

    public static String bytesMd5(byte[] input) {
        if (input == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            return toHex(digest.digest(input));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // High nibble then low, masked so negative bytes do not sign-extend: byte -1 gives ff,
            // and 0x0A gives 0a rather than a.
            sb.append(Integer.toHexString((b & 0xF0) >>> 4));
            sb.append(Integer.toHexString((b & 0x0F)));
        }
        return sb.toString();
    }
}
