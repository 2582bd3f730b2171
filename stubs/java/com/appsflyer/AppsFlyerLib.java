// Stand-in for the AppsFlyer SDK (ad attribution service, not served here). It keeps a per-install
// id and writes tracked events to the log instead of sending them; no attribution can be had here, so it never delivers
// conversion data and the app's own timeout takes over.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();
    private String devKey;
    private AppsFlyerConversionListener listener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void startTracking(Application application) {
        trackEvent(application, "af_app_open", new HashMap<String, Object>());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i("AppsFlyer", eventName + " " + values);
    }

    public synchronized String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("appsflyer_stub", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }
}
