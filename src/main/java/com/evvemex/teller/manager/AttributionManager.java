/*
 * Waits once per install for AppsFlyer install attribution, then triggers the remote config fetch.
 * start registers this object as the conversion listener and, if no status was saved, posts a
 * 12-second timeout. Whichever comes first, the conversion data or the timeout, records a status
 * through recordStatus, which ignores every later call once a status exists. Recording saves the
 * status, logs a tracking event and asks ParamManager to fetch config, and ParamManager reads the
 * status and media source back from this singleton. If a status was saved on an earlier run, start
 * fetches config at once.
 */
package com.evvemex.teller.manager;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.util.Callback;
import com.evvemex.teller.util.EventTracker;
import com.evvemex.teller.util.Logger;

import java.util.HashMap;
import java.util.Map;

public class AttributionManager implements Handler.Callback, AppsFlyerConversionListener {

    private String mediaSource;
    private long startTime;
    private String status;
    private Callback callback;
    private Handler handler;
    private Logger logger = Logger.forClass(getClass());
    private FaceMysteryApplication app = FaceMysteryApplication.getInstance();
    private static AttributionManager instance;

    private AttributionManager() {
        status = PreferenceStore.getInstance(app).get("qudao_status", null);
        mediaSource = PreferenceStore.getInstance(app).get("qudao_media", null);
    }

    public static AttributionManager getInstance() {
        if (instance == null) {
            synchronized (AttributionManager.class) {
                if (instance == null) {
                    instance = new AttributionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first status is kept. A timeout after real data, or data after a timeout, neither
     * overwrites it nor fetches config a second time.
     */
    private void recordStatus(String status) {
        if (!TextUtils.isEmpty(this.status)) {
            return;
        }
        this.status = status;
        PreferenceStore.getInstance(app).put("qudao_status", status);
        Map<String, String> params = new HashMap<>();
        params.put("af_status", status);
        EventTracker.logEvent(app, "appsflyer_track_status", params);

        ParamManager.getInstance().fetchConfigParams(callback);
    }

    // Called when no attribution data arrived before the timeout.
    @Override
    public boolean handleMessage(Message msg) {
        logger.log("af timeout");
        recordStatus("Timeout");

        // The message content is not inspected, so any message delivered to this handler counts as
        // the timeout.
        return false;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> map) {
        if (!TextUtils.isEmpty(status)) {
            return;
        }

        logger.log("onInstallConversionDataLoaded");

        long endTime = System.currentTimeMillis();
        Map<String, String> params = new HashMap<>();
        // Example: data arriving 4,500 ms after start is logged as "4", because the division
        // truncates.
        params.put("af_status_time", String.valueOf((int)((endTime - startTime) / 1000)));
        EventTracker.logEvent(app, "appsflyer_track_time", params);

        // Empty data returns without recording a status, which leaves the pending timeout to
        // record "Timeout" later.
        if (map == null || map.isEmpty()) {
            return;
        }
        String status = map.get("af_status");
        logger.log("onInstallConversionDataLoaded afStatus = " + status);

        // Stored before the status, whose step fetches the config with the media source.
        String mediaSource = map.get("media_source");
        if (!TextUtils.isEmpty(mediaSource)) {
            this.mediaSource = mediaSource;
            PreferenceStore.getInstance(app).put("qudao_media", mediaSource);
        }
        // A missing af_status is recorded as "Empty", so config is still fetched.
        recordStatus(!TextUtils.isEmpty(status) ? status : "Empty");
    }

    @Override
    public void onInstallConversionFailure(String s) {

    }

    @Override
    public void onAppOpenAttribution(Map<String, String> map) {

    }

    @Override
    public void onAttributionFailure(String s) {

    }

    public void start(Callback callback) {

        this.callback = callback;
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", this, app);
        AppsFlyerLib.getInstance().startTracking(app);
        // startTime is set only in this branch, so the elapsed time in
        // onInstallConversionDataLoaded is measured from when the timeout was posted.
        if (TextUtils.isEmpty(status)) {
            handler = new Handler(this);
            handler.sendEmptyMessageDelayed(0, 12 * 1000);
            startTime = System.currentTimeMillis();
        } else {
            ParamManager.getInstance().fetchConfigParams(this.callback);
        }
    }

    public String getStatus() {
        return status;
    }

    public String getMediaSource() {
        return mediaSource;
    }
}
