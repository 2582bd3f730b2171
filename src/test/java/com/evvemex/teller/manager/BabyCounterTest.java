/*
 * Checks that the baby flow's daily quota resets when the stored date is an earlier day, and that
 * entry is refused once the count reaches the configured limit. The stored date and count are
 * written before the counter loads. The access button must first open the camera. After limit
 * increments, the same button must start nothing and show the quota toast.
 */
package com.evvemex.teller.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.evvemex.teller.R;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.ui.access.AccessActivity;
import com.evvemex.teller.ui.cam.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BabyCounterTest {

    @Test
    public void quotaResetsOnNewDayAndRefusesAtTheLimit() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The limit is read from the loaded config params, so the test follows whatever value the
        // config sets.
        int limit = ParamManager.getInstance().getConfigParams().mergeLimitedCount;
        // Yesterday's quota used up, as left by an earlier day (stored before the counter loads).
        PreferenceStore store = PreferenceStore.getInstance(RuntimeEnvironment.getApplication());
        store.put("baby_date", "2000-01-01");
        // A count equal to the limit would refuse entry on the same day; only the earlier date
        // lets the first tap through.
        store.put("baby_count", limit);
        Activity access = Robolectric.buildActivity(AccessActivity.class, new Intent().putExtra("main_type", 3)).setup().get();
        access.findViewById(R.id.access_button).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(access).getNextStartedActivity().getComponent().getClassName());

        for (int i = 0; i < limit; i++) {
            BabyCounter.getInstance().increment();
        }
        // The main looper and background work get 100 ms to run before the second tap is checked.
        AppLauncher.settle(100);
        access.findViewById(R.id.access_button).performClick();
        assertNull(shadowOf(access).getNextStartedActivity());
        assertEquals("Sorry, you have run out of today's quota, please try tomorrow", ShadowToast.getTextOfLatestToast());
    }
}
