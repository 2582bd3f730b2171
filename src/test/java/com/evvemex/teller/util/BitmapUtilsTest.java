/*
 * Tests of BitmapUtils: how findJpegQuality steps JPEG quality down to fit a size limit in KB, and
 * how saveBitmap writes a JPEG or returns false.
 */
package com.evvemex.teller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Bitmap noise() {
        // The fixed seed gives the same picture every run. ORing in 0xFF000000 makes each pixel
        // opaque, and noise compresses poorly, so the sizes differ clearly from one quality to the
        // next.
        int[] pixels = new Random(1).ints(300 * 300).map(c -> c | 0xFF000000).toArray();
        return Bitmap.createBitmap(pixels, 300, 300, Bitmap.Config.ARGB_8888);
    }

    private static int kb(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Integer division gives whole KB, rounded down.
        return out.size() / 1024;
    }

    @Test
    public void qualityStepsDownByTenUntilJpegFitsOrMinimumReached() {
        Bitmap bitmap = noise();
        int fits = kb(bitmap, 70);
        assertTrue("JPEG size must fall with quality", kb(bitmap, 90) > kb(bitmap, 80) && kb(bitmap, 80) > fits);

        // Quality 90 already fits its own size, so it is returned unchanged. With the limit at
        // 70's size, 90 and 80 are too big, and stepping down by 10 stops at 70.
        assertEquals(90, BitmapUtils.findJpegQuality(bitmap, 90, 10, kb(bitmap, 90)));
        assertEquals(70, BitmapUtils.findJpegQuality(bitmap, 90, 10, fits));
        // Nothing fits: it stops at the first quality not above the minimum.
        assertEquals(45, BitmapUtils.findJpegQuality(bitmap, 95, 50, -1));
    }

    @Test
    public void saveBitmapWritesJpegOrReportsFailure() throws Exception {
        File file = new File(tmp.getRoot(), "out.jpg");

        assertTrue(BitmapUtils.saveBitmap(noise(), file, 80));
        byte[] bytes = Files.readAllBytes(file.toPath());
        // JPEG start-of-image marker, and the picture reads back at its size.
        assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | (bytes[1] & 0xFF));
        Bitmap back = BitmapFactory.decodeFile(file.getPath());
        assertEquals(300, back.getWidth());
        assertEquals(300, back.getHeight());
        // The target is the temp folder itself, not a file, so the write fails and saveBitmap
        // returns false.
        assertFalse(BitmapUtils.saveBitmap(noise(), tmp.getRoot(), 80));
    }
}
