/*
 * Checks under Robolectric that the home list's first card opens the aging screen only once the
 * aging data is ready. The test waits for the application's own start to finish and empties the
 * folder named by a_2.ʿ so the data is missing. It then taps the card and expects the preparing
 * toast and no started activity. After calling AgingManager.startAging it waits again and expects
 * the same tap to start AgingActivity.
 */
package com.evvemex.teller.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.evvemex.teller.R;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.ui.aging.AgingActivity;
import com.evvemex.teller.ui.main.MainActivity;
import com.motionportrait.mpaging.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AgingManagerTest {

    /** Start prepares the aging data in the background; until then the home header only toasts. */
    @Test
    public void startPreparesDataAndHeaderOpensAgingOnlyWhenReady() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The folder path is taken once here, so the files deleted below come from the same place
        // that a_2.ˆ is later polled for.
        File dir = new File(a_2.ʿ(app));
        awaitReady(app); // the application's own start
        for (File f : dir.listFiles()) {
            f.delete(); // as on a fresh install, before the data is prepared
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppLauncher.settle(100); // a frame lays the list out
        RecyclerView list = main.findViewById(R.id.recycler_view);
        // The holder at position 0 exists only because the settle above let a frame lay the list
        // out; without that frame it would be null.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Data is preparing, please try again soon", ShadowToast.getTextOfLatestToast());
        // No intent was queued, so the tap did not open the aging screen while the data was
        // missing.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Starting again after the deletion has the manager prepare the data anew in the
        // background, which awaitReady polls for.
        AgingManager.getInstance(app).startAging();
        awaitReady(app);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AgingActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Polls a_2.ˆ up to 50 times with a 10 ms settle each, so about 500 ms of settling at most,
     * then asserts once more so a timeout fails the test.
     */
    private static void awaitReady(Application app) throws Exception {
        for (int i = 0; i < 50 && !a_2.ˆ(app); i++) {
            AppLauncher.settle(10);
        }
        assertTrue(a_2.ˆ(app));
    }
}
