/*
 * Checks that ScanActivity with main_type 3 fails cleanly: the photo saved at create is damaged
 * before upload, and then a no-face toast shows, no screen opens, the activity finishes and its
 * cache folder is left empty.
 */
package com.evvemex.teller.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.evvemex.teller.R;
import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.ui.cam.CaptureHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    @Test
    public void pictureTheBackendCannotDecodeGivesNoFaceToastAndCloses() throws Exception {
        // The second capture is a blank 64x64 bitmap. Only create() runs, so the saved file can be
        // damaged before the upload reads it.
        CaptureHolder.getInstance().secondBitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class,
                new Intent().putExtra("main_type", 3)).create().get();
        // The photo is saved; before the upload reads it, it is damaged: not an image any more.
        File[] saved = scan.getCacheDir().listFiles();
        // Exactly one file must be saved in the cache folder by the time create returns.
        assertEquals(1, saved.length);
        Files.write(saved[0].toPath(), "not a picture".getBytes("US-ASCII"));
        BillingTestHelper.until(scan::isFinishing);
        assertEquals(scan.getString(R.string.baby_no_face), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(scan).getNextStartedActivity());
        // Once it fails, the saved photo is deleted from the cache folder.
        assertEquals(0, scan.getCacheDir().list().length);
    }
}
