/*
 * Checks the first start after install, with Installed as the application, which seeds an earlier
 * anonymous id and counts one broadcast before the host application starts. One test waits for the
 * advertising id and checks that the anonymous id and every request's User-Agent follow it. The
 * other feeds conversion data while the splash waits, then checks that config is fetched and saved
 * once, that the params broadcast fires, and that the splash routes only after its wait.
 * requests(), counter() and nextScreen() are also used by NextStartTest and ServerDownStartTest.
 */
package com.evvemex.teller.app;

import static com.evvemex.teller.billing.BillingTestHelper.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.host.Backend;
import com.evvemex.teller.host.HostApplication;
import com.evvemex.teller.manager.AdvertManager;
import com.evvemex.teller.manager.AnonymousIdManager;
import com.evvemex.teller.manager.AttributionManager;
import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.ui.membership.MemberShipSingleActivity;
import com.evvemex.teller.ui.start.StartActivity;
import com.evvemex.teller.util.Md5Util;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** The first start after install: no advertising id, attribution status or config saved yet. */
@RunWith(RobolectricTestRunner.class)
@Config(application = FirstStartTest.Installed.class)
public class FirstStartTest {
    /**
     * Counter that counter() returns for "params_f_finish", set only when Installed finds no saved
     * ids; it is static so the tests can read what the application registered.
     */
    static int[] paramsBroadcasts;

    /** An anonymous id was made before any advertising id; "params_f_finish" is counted. */
    public static class Installed extends HostApplication {
        @Override
        public void onCreate() {
            PreferenceStore store = PreferenceStore.getInstance(this);
            // With both ids absent, the seed and the receiver go in before super.onCreate(), so
            // the app's start sees "earlier-id" and the counter catches the start's broadcast.
            if (store.get("advert_id", null) == null && store.get("anonymous_uuid", null) == null) {
                store.put("anonymous_uuid", "earlier-id");
                paramsBroadcasts = counter(this, "params_f_finish");
            }
            super.onCreate();
        }
    }

    /**
     * Registers a local receiver that bumps count[0] on each broadcast of action; the one-element
     * array lets the anonymous receiver change a value the caller keeps reading.
     */
    static int[] counter(Context context, String action) {
        int[] count = {0};
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                count[0]++;
            }
        }, new IntentFilter(action));
        return count;
    }

    /** Lets the clock run (20 s at most) until a screen is started; returns its intent. */
    static Intent nextScreen() throws InterruptedException {
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below
        // removes and returns it, or null if none came within the 40 passes.
        for (int i = 0; i < 40 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            AppLauncher.settle(500);
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** What the backend received on that path, as "METHOD uri User-Agent". */
    static List<String> requests(String path) {
        // The leading space anchors the path to the uri field, so "/v1/users/0" matches "GET
        // /v1/users/0?device_id=..." but not a User-Agent.
        return Backend.server.requests.stream().filter(r -> r.contains(" " + path)).collect(Collectors.toList());
    }

    @Test
    public void advertIdFallsBackIsSavedAndResetsTheAnonymousIdThatRequestsCarry() throws Exception {
        // Waits for both the advertising id and the user request, since that request carries the
        // id-derived uuid checked below.
        until(() -> AdvertManager.getInstance().getAdvertId() != null && !requests("/v1/users/0").isEmpty());
        String advertId = AdvertManager.getInstance().getAdvertId();
        assertTrue(advertId.matches("[0-9a-f]{32}")); // random: no Play services here
        assertEquals(advertId, PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).get("advert_id", null));

        String uuid = AnonymousIdManager.getInstance().getUuid();
        // The uuid is the MD5 of the advertising id joined by "_" to 1000000014, the same number
        // the User-Agent carries after the app name.
        assertEquals(Md5Util.stringMd5(advertId + "_1000000014"), uuid); // no longer "earlier-id"
        assertTrue(requests("/v1/users/0").get(0).startsWith("GET /v1/users/0?device_id=" + uuid + " "));
        for (String request : Backend.server.requests) {
            // Every recorded request, not only the user fetch, ends with the new uuid, so none
            // went out under the seeded id.
            assertTrue(request, request.endsWith(" android/FaceMystery/1000000014/1.0/" + uuid));
        }
    }

    @Test
    public void conversionDataBeforeTheSplashWaitFetchesConfigOnceButTheSplashStillWaits() throws Exception {
        FaceMysteryApplication app = FaceMysteryApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        // The splash is set up first so that its wait is already running when conversion data
        // arrives.
        Robolectric.buildActivity(StartActivity.class).setup();
        // as the attribution SDK would deliver it (its stand-in has no data)
        Map<String, String> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("media_source", "fb_ads");
        // An Organic status with media source fb_ads is handed straight to the attribution
        // manager.
        AttributionManager.getInstance().onInstallConversionDataLoaded(data);
        until(() -> app.paramsReady);
        // Exactly one params broadcast shows that the config fetch finished once for this data.
        assertEquals(1, paramsBroadcasts[0]);
        assertNull(shadowOf(app).getNextStartedActivity()); // the params are in, the wait is not over
        // Four more seconds of clock end the splash wait, after which it routes to the single
        // membership screen with source 2.
        AppLauncher.settle(4000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MemberShipSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("source", 0));

        PreferenceStore store = PreferenceStore.getInstance(app);
        assertEquals("Organic", store.get("qudao_status", null));
        // The second space-separated field of the recorded request is its uri, with the query
        // string.
        String fetch = requests("/v1/zhipei/juquan").get(0).split(" ")[1];
        // Organic status is sent as aq=shi along with the media source.
        assertTrue(fetch, fetch.contains("aq=shi") && fetch.contains("media=fb_ads") && !fetch.contains("version")); // no version yet
        String saved = store.get("config_params", null);
        // The saved config equals the manager's ConfigParams.toString(), and its version "1" came
        // from the server.
        assertEquals(ParamManager.getInstance().getConfigParams().toString(), saved);
        assertEquals("1", new Gson().fromJson(saved, ConfigParams.class).version);
        // The params flag is saved as well as broadcast.
        assertTrue(store.getBoolean("params_f_finish", false));
    }
}
