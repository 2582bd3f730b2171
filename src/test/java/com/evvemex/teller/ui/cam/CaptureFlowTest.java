/*
 * Tests the capture path from the access and camera screens on a 320 dp wide screen, with camera
 * and storage permissions granted before each test. It checks four things: a single personality
 * shot reaches the scan screen and then a reading that matches an entry of the personality.json
 * asset; a zero baby limit shows the quota toast instead of the camera; leaving the scan screen
 * opens nothing later; and the square crop sits in the right place. The open helper starts a
 * screen with a main_type extra and settles 100 ms. The tap, opened, shown, text and imageRes
 * helpers come from MainActivityTest.
 */
package com.evvemex.teller.ui.cam;

import static com.evvemex.teller.ui.main.MainActivityTest.imageRes;
import static com.evvemex.teller.ui.main.MainActivityTest.opened;
import static com.evvemex.teller.ui.main.MainActivityTest.shown;
import static com.evvemex.teller.ui.main.MainActivityTest.tap;
import static com.evvemex.teller.ui.main.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.evvemex.teller.R;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.model.Personality;
import com.evvemex.teller.ui.access.AccessActivity;
import com.evvemex.teller.ui.personality.PersonalityResultActivity;
import com.evvemex.teller.ui.scan.ScanActivity;
import com.evvemex.teller.util.FileUtils;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h640dp")
public class CaptureFlowTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void granted() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Activity open(Class<?> screen, int type) throws Exception {
        Activity activity = AppLauncher.open(new Intent(app, screen).putExtra("main_type", type));
        AppLauncher.settle(100);
        return activity;
    }

    @Test
    public void personalityOneShotLeadsToPersonalityReading() throws Exception {
        Activity access = open(AccessActivity.class, 2);
        assertEquals("Face Personality", text(access, R.id.access_title));
        tap(access, R.id.access_button);
        Activity camera = AppLauncher.open(opened(CameraActivity.class));
        assertEquals(R.drawable.cam_face, imageRes(camera, R.id.cam_cover));
        assertEquals("Your Face", text(camera, R.id.navigation_title));
        tap(camera, R.id.cam_shot);

        Activity scan = AppLauncher.open(opened(ScanActivity.class));
        // A single-shot type leaves no second photo, and the scan shows the first bitmap itself.
        assertNull(CaptureHolder.getInstance().secondBitmap);
        assertEquals(CaptureHolder.getInstance().firstBitmap, shown(scan, R.id.scan_image_content_single));
        // 2.5 s of settling lets the scan finish and start the result screen.
        AppLauncher.settle(2500);
        Activity result = AppLauncher.open(opened(PersonalityResultActivity.class));
        String shown = text(result, R.id.personal_result_desc) + "|" + text(result, R.id.personal_result_detail);
        boolean found = false;
        for (Personality p : new Gson().fromJson(FileUtils.readAssetText(app, "personality.json"), Personality[].class)) {
            // Description and detail must match one asset entry as a pair joined by a bar, so text
            // mixed from two entries fails.
            found |= shown.equals(p.desc + "|" + p.detail);
        }
        assertTrue(shown, found);
        int[] items = {R.id.personal_result_item_feeling, R.id.personal_result_item_intuition,
                R.id.personal_result_item_sensing, R.id.personal_result_item_thinking};
        String[] labels = {"Feeling", "Intuition", "Sensing", "Thinking"};
        // The four labels are checked in layout order, each with a whole-number percentage such as
        // 42%.
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], text(result, items[i], R.id.palm_result_index));
            assertTrue(text(result, items[i], R.id.palm_result_percent).matches("\\d+%"));
        }
    }

    @Test
    public void babyAtDailyQuotaShowsToastInsteadOfCamera() throws Exception {
        Activity access = open(AccessActivity.class, 3);
        ConfigParams params = ParamManager.getInstance().getConfigParams();
        int limit = params.mergeLimitedCount;
        // A limit of zero refuses the first tap even with no uses today; the finally restores the
        // shared params so the next tap and later tests see the real limit.
        params.mergeLimitedCount = 0;
        try {
            tap(access, R.id.access_button);
        } finally {
            params.mergeLimitedCount = limit;
        }
        assertEquals("Sorry, you have run out of today's quota, please try tomorrow", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());

        // With the limit restored, the same screen now opens the camera and passes main_type 3 on.
        tap(access, R.id.access_button);
        assertEquals(3, opened(CameraActivity.class).getIntExtra("main_type", 0));
    }

    @Test
    public void backOnScanOpensNothingLater() throws Exception {
        tap(open(CameraActivity.class, 2), R.id.cam_shot);
        Activity scan = AppLauncher.open(opened(ScanActivity.class));
        // Back is pressed right after opening, then 3 s are settled, longer than the 2.5 s the
        // personality test waits for its result.
        scan.onBackPressed();
        AppLauncher.settle(3000);
        assertTrue(scan.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cropIsCentredBetweenHeaderAndBottomBar() throws Exception {
        Activity camera = open(CameraActivity.class, 2);
        tap(camera, R.id.cam_shot);
        Bitmap shot = CaptureHolder.getInstance().firstBitmap;
        int top = camera.findViewById(R.id.relative_layout_1).getBottom();
        int bottom = camera.findViewById(R.id.linear_layout_1).getTop();
        assertEquals(320, shot.getWidth());
        assertEquals(320, shot.getHeight());
        // The crop starts midway between the header's bottom and the bottom bar's top: for top 100
        // and bottom 580 it starts at 100 + (480 − 320) / 2 = 180.
        assertEquals(top + (bottom - top - 320) / 2, shadowOf(shot).getCreatedFromY());
    }
}
