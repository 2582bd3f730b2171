/*
 * Sends one named event with string parameters to three analytics services, copying the parameters
 * into each service's own container.
 */
package com.evvemex.teller.util;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    public static void logEvent(Context context, String eventId, Map<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
        Map<String, Object> afParams = new HashMap<>();
        Bundle fbParams = new Bundle();
        // params must not be null: its keys are walked to build the AppsFlyer map and the Facebook
        // bundle, and each value is stored as a string.
        for (String key : params.keySet()) {
            String val = params.get(key);
            afParams.put(key, val);
            fbParams.putString(key, val);
        }
        AppsFlyerLib.getInstance().trackEvent(context.getApplicationContext(), eventId, afParams);
        AppEventsLogger.newLogger(context).logEvent(eventId, fbParams);
    }
}
