package com.evvemex.teller.billing;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.host.AppLauncher;
import com.evvemex.teller.manager.AdvertManager;
import com.evvemex.teller.manager.AnonymousIdManager;
import com.evvemex.teller.manager.UserManager;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Waiting for the app's asynchronous work, watching its app events, undoing a test's purchase. */
public class BillingTestHelper {
    private static final Pattern EVENT_NAME = Pattern.compile("\"_eventName\":\"([^\"]+)\"");

    /**
     * Lets the network and the main looper run until the condition holds (10 s real time at most);
     * the clock moves on too, so that frames come and the messages behind their barrier run.
     */
    public static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            AppLauncher.settle(50);
        }
    }

    /** Clicks, then lets a frame come: the bindings' click debouncing re-enables only after it. */
    public static void click(View view) throws InterruptedException {
        view.performClick();
        AppLauncher.settle(50);
    }

    /** Switches on the Facebook SDK's public debug log of app events, read by appEvents(). */
    public static void watchAppEvents() {
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
    }

    /** Names of the app events logged since watchAppEvents(), in order. */
    public static List<String> appEvents() {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FacebookSDK.AppEvents")) {
            Matcher m = EVENT_NAME.matcher(item.msg);
            if (m.find()) {
                names.add(m.group(1));
            }
        }
        return names;
    }

    /**
     * Store back to unpaid, Facebook's log quiet, and a new device id the backend knows no order
     * for (the id follows the advertising id, so a new one is fetched first, as the app's start does).
     */
    public static void undoPurchases() throws InterruptedException {
        BillingService.setPaying(false);
        FacebookSdk.setIsDebugEnabled(false);
        FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
        if (!UserManager.getInstance().isVip()) {
            return;
        }
        AdvertManager.getInstance().fetchAdvertId(id -> {
            AnonymousIdManager.getInstance().reset();
            UserManager.getInstance().refreshUser(null);
        });
        until(() -> !UserManager.getInstance().isVip());
    }
}
