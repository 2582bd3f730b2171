/*
 * Runs start tests against a saved earlier run. EarlierRun seeds a Non-organic status, its media
 * and a version-7 config only when no status is stored, and clears the params flag before every
 * start. The tests check that the stored status fetches config at once with aq=fou, that later
 * attribution input changes nothing, that each start refreshes the user and a purchase broadcasts
 * membership once, and how the splash routes by the config's mode and sh fields. The purchase test
 * turns paying on and undoes it in finally, so other tests see a non-VIP user.
 */
package com.evvemex.teller.app;

import static com.evvemex.teller.app.FirstStartTest.requests;
import static com.evvemex.teller.billing.BillingTestHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.billing.BillingHelper;
import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.host.HostApplication;
import com.evvemex.teller.manager.AnonymousIdManager;
import com.evvemex.teller.manager.AttributionManager;
import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.ui.main.MainActivity;
import com.evvemex.teller.ui.membership.MemberShipActivity;
import com.evvemex.teller.ui.membership.MemberShipSingleActivity;
import com.evvemex.teller.ui.start.StartActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * A later start: an earlier run recorded a "Non-organic" status and its media source, and saved a
 * config. The params flag is cleared before each start, so that start's own config fetch shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NextStartTest.EarlierRun.class)
public class NextStartTest {

    public static class EarlierRun extends HostApplication {
        static int starts;

        @Override
        public void onCreate() {
            // starts counts application creations in this JVM, and the user-refresh test compares
            // it with the user requests the backend recorded.
            starts++;
            PreferenceStore store = PreferenceStore.getInstance(this);
            // Seeding is skipped once a status is stored, so what a start wrote stays.
            if (store.get("qudao_status", null) == null) {
                store.put("qudao_status", "Non-organic");
                store.put("qudao_media", "fb_ads");
                store.put("config_params", "{\"version\":\"7\",\"sh\":\"shi\",\"mode\":1}");
            }
            store.remove("params_f_finish");
            super.onCreate();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a new splash, advances the clock by wait ms, and returns the next queued started
     * intent, or null.
     */
    private Intent routeFromSplash(long wait) throws Exception {
        Robolectric.buildActivity(StartActivity.class).setup();
        AppLauncher.settle(wait);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void storedStatusFetchesConfigAtOnceWithRestoredVersionAqFouAndMediaThenSavesIt() throws Exception {
        until(() -> FaceMysteryApplication.getInstance().paramsReady); // the clock stays still
        String first = requests("/v1/zhipei/juquan").get(0).split(" ")[1]; // the first start's
        // The stored Non-organic status is sent as aq=fou, and the seeded config's version 7 is
        // sent back.
        assertTrue(first, first.contains("aq=fou") && first.contains("media=fb_ads") && first.contains("version=7"));
        ConfigParams saved = new Gson().fromJson(PreferenceStore.getInstance(app).get("config_params", null), ConfigParams.class);
        // The fetched config replaced the seed: version, sh and mode are "1", "fou" and 0 instead
        // of "7", "shi" and 1.
        assertEquals("1", saved.version); // as the server's settings file says
        assertEquals("fou", saved.sh);
        assertEquals(0, saved.mode);
    }

    @Test
    public void laterConversionDataOrTimeoutLeaveTheFirstStatus() throws Exception {
        until(() -> FaceMysteryApplication.getInstance().paramsReady);
        // This is the fetch count before the late inputs; an unchanged count afterwards means
        // neither input started a new fetch.
        int fetches = requests("/v1/zhipei/juquan").size();
        AttributionManager.getInstance().onInstallConversionDataLoaded(Collections.singletonMap("af_status", "Organic"));
        AttributionManager.getInstance().handleMessage(null); // the timeout
        // settle(0) runs the posted work without moving the clock.
        AppLauncher.settle(0);
        assertEquals("Non-organic", AttributionManager.getInstance().getStatus());
        assertEquals("Non-organic", PreferenceStore.getInstance(app).get("qudao_status", null));
        assertEquals(fetches, requests("/v1/zhipei/juquan").size());
    }

    @Test
    public void userIsRefreshedAtStartAndOnlyBecomingVipBroadcastsMembership() throws Exception {
        // one refresh a start, this one's included (no other test refreshes the user)
        until(() -> requests("/v1/users/0").size() == EarlierRun.starts
                && PreferenceStore.getInstance(app).get("user_info", null) != null);
        String uuid = AnonymousIdManager.getInstance().getUuid();
        // The newest user request, at index starts - 1, carries this start's uuid as device_id.
        assertTrue(requests("/v1/users/0").get(EarlierRun.starts - 1).contains("?device_id=" + uuid + " "));
        // The user is not VIP before the purchase, so the refresh after it is a change to VIP.
        assertFalse(UserManager.getInstance().isVip());

        // Counting starts after the start's own refresh, so only the purchase's refreshes can add
        // to it.
        int[] broadcasts = FirstStartTest.counter(app, "be_membership");
        BillingService.setPaying(true);
        try {
            // A plain created activity is enough, because BillingHelper only needs it non-null
            // until report runs.
            Activity screen = Robolectric.buildActivity(Activity.class).create().get();
            boolean[] bought = {false};
            // This buys the yearly VIP product id that the current config names.
            String product = ParamManager.getInstance().getConfigParams().getIapVipYearPid(app);
            // Source 2 is only logged, and the callback sets bought[0] only when the refreshed
            // user is VIP.
            new BillingHelper(screen).purchase(2, product, ok -> bought[0] = ok);
            until(() -> bought[0]);
            // One broadcast, because the refresh after the order turned the user VIP.
            assertEquals(1, broadcasts[0]);
            Object[] refreshed = {null};
            // A second refresh while the user is already VIP; its non-null user ends the wait.
            UserManager.getInstance().refreshUser(u -> refreshed[0] = u);
            until(() -> refreshed[0] != null);
            assertEquals(1, broadcasts[0]); // still VIP: no second broadcast

            // sh is still "fou", yet a VIP user goes from the splash to the main screen.
            assertEquals("fou", ParamManager.getInstance().getConfigParams().sh);
            assertEquals(MainActivity.class.getName(), routeFromSplash(4000).getComponent().getClassName());
        } finally {
            // Runs even when an assertion fails, so later tests start with an unpaid store and a
            // non-VIP user.
            BillingTestHelper.undoPurchases();
        }
    }

    @Test
    public void splashGoesHomeWhenShowingIsAllowedElseToTheMembershipScreenOfTheMode() throws Exception {
        until(() -> FaceMysteryApplication.getInstance().paramsReady);
        // For a non-VIP user with sh "fou" and mode 0, the splash opens the single membership
        // screen with source 2 once the 4 s wait ends.
        Intent next = routeFromSplash(4000);
        assertEquals(MemberShipSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("source", 0));

        ConfigParams config = ParamManager.getInstance().getConfigParams();
        config.mode = 1; // the wait is over for this process: the splash moves on at once
        next = routeFromSplash(0);
        // Mode 1 picks MemberShipActivity instead of the single screen.
        assertEquals(MemberShipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("source", 0));
        // sh "shi" sends even a non-VIP user from the splash to the main screen.
        config.sh = "shi";
        assertEquals(MainActivity.class.getName(), routeFromSplash(0).getComponent().getClassName());
    }
}
