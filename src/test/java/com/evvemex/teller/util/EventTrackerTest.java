/*
 * Checks that EventTracker.logEvent sends one event with its parameters to three logs: the
 * MobclickAgent tag, the AppsFlyer tag and the Facebook SDK's app-events debug output. Each log is
 * read back from Robolectric's ShadowLog.
 */
package com.evvemex.teller.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * Collects the messages under one log tag that contain the given text.
     */
    private static List<String> logs(String tag, String event) {
        return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg)
                .filter(m -> m.contains(event)).collect(Collectors.toList());
    }

    @After
    public void quietFacebook() {
        // Turns Facebook debug logging back off so later tests do not pick up its output.
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    @Test
    public void oneEventWithItsParametersReachesEachAnalyticsCall() {
        Context context = RuntimeEnvironment.getApplication();
        // The Facebook SDK's public debug log tells which app events its logger created.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);

        EventTracker.logEvent(context, "iap_service_available", Collections.singletonMap("result", "true"));

        assertEquals("[iap_service_available {result=true}]", logs("MobclickAgent", "iap_service_available").toString());
        assertEquals("[iap_service_available {result=true}]", logs("AppsFlyer", "iap_service_available").toString());
        // The Facebook log line carries the event as JSON. Exactly one line must name it, and that
        // line must hold the result parameter.
        List<String> facebook = logs("FacebookSDK.AppEvents", "\"_eventName\":\"iap_service_available\"");
        assertEquals(1, facebook.size());
        assertTrue(facebook.get(0).contains("\"result\":\"true\""));
    }
}
