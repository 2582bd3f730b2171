/*
 * Checks that Md5Util gives one lowercase hex digest for the same content, whether it comes as a
 * string, a file or a byte array, and null when there is nothing to digest or read.
 */
package com.evvemex.teller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class Md5UtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // MD5("abc") (RFC 1321); its second byte 0x01 keeps a leading zero.
    private static final String ABC = "900150983cd24fb0d6963f7d28e17f72";

    @Test
    public void fileAndStringDigestsAreLowercaseHex() throws Exception {
        File file = tmp.newFile("abc.txt");
        Files.write(file.toPath(), "abc".getBytes("US-ASCII"));
        // A file larger than the 1 KB read buffer, digested in several chunks.
        File big = tmp.newFile("big.bin");
        // The cast wraps every 256 values, so the content is not uniform, and 3000 bytes read in 1
        // KB chunks come as 1024, 1024 and 952; matching bytesMd5 shows the chunked file read adds
        // up to a single pass.
        byte[] bytes = new byte[3000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        Files.write(big.toPath(), bytes);

        assertEquals(ABC, Md5Util.stringMd5("abc"));
        assertEquals(ABC, Md5Util.fileMd5(file));
        assertEquals(Md5Util.bytesMd5(bytes), Md5Util.fileMd5(big));
    }

    @Test
    public void emptyInputOrUnreadableFileGivesNull() throws Exception {
        assertNull(Md5Util.stringMd5(""));
        assertNull(Md5Util.stringMd5(null));
        // A missing file and a folder both give null rather than throwing.
        assertNull(Md5Util.fileMd5(new File(tmp.getRoot(), "missing")));
        assertNull(Md5Util.fileMd5(tmp.newFolder("dir")));
    }
}
