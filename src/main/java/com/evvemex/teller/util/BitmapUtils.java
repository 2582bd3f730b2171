/*
 * Picks a JPEG quality that fits a size limit, and writes a bitmap to a file as JPEG. The two
 * methods share no state, so a caller can pass the quality found by findJpegQuality into
 * saveBitmap.
 */
package com.evvemex.teller.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BitmapUtils {

    // Lowers the JPEG quality in steps of 10 until the output fits into maxSize KB
    // or the quality is no longer above minQuality.
    public static int findJpegQuality(Bitmap bitmap, int quality, int minQuality, int maxSize) {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        while (true) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, temp);
            // Integer division rounds down to whole KB, so 102399 bytes counts as 99 KB.
            int compressedSize = temp.toByteArray().length / 1024;
            if (compressedSize > maxSize && quality > minQuality) {
                // compress appends to the stream, so it must be cleared before the next attempt.
                temp.reset();
                // The step can pass below minQuality: starting at 95 with minQuality 90, the loop
                // tries 95, then 85, and returns 85.
                quality -= 10;
            } else {
                return quality;
            }
        }
    }

    /**
     * Returns true once the image is written and flushed, or false if opening or writing throws;
     * errors from close are ignored.
     */
    public static boolean saveBitmap(Bitmap resultBmp, File saveFile, int quality) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFile);
            resultBmp.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
