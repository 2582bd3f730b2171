package com.evvemex.teller.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.host.HostApplication;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.ui.membership.MemberShipSingleActivity;
import com.evvemex.teller.ui.start.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The first start after install while the backend can't be reached; no attribution data comes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServerDownStartTest.ServerDown.class)
public class ServerDownStartTest {

    public static class ServerDown extends HostApplication {
        static {
            System.setProperty("api.base.url", "http://127.0.0.1:1"); // nothing listens there
        }
    }

    @Test
    public void attributionTimesOutAndTheSplashLeavesAfterItsWaitOnTheDefaultConfig() throws Exception {
        FaceMysteryApplication app = FaceMysteryApplication.getInstance();
        // a first splash that the user leaves with back: once gone, it neither moves on nor animates
        ActivityController<StartActivity> left = Robolectric.buildActivity(StartActivity.class).setup();
        ImageView topIcon = (ImageView) ((ViewGroup) ((ViewGroup) ((ViewGroup) left.get()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0)).getChildAt(1);
        AppLauncher.settle(1000);
        Drawable shown = topIcon.getDrawable();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        assertFalse(topIcon.isAttachedToWindow());
        Robolectric.buildActivity(StartActivity.class).setup();
        AppLauncher.settle(4000);
        assertSame(shown, topIcon.getDrawable()); // no cycle started after it left
        assertTrue(app.ready);
        assertNull(shadowOf(app).getNextStartedActivity()); // the wait is over, the params are not in
        Intent next = FirstStartTest.nextScreen(); // at 12 s the attribution times out, a fetch fails
        assertEquals(MemberShipSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("source", 0));
        assertNull(shadowOf(app).getNextStartedActivity()); // the first splash moved on nowhere

        PreferenceStore store = PreferenceStore.getInstance(app);
        assertEquals("Timeout", store.get("qudao_status", null));
        assertTrue(store.getBoolean("params_f_finish", false));
        assertNull(store.get("config_params", null));
    }
}
