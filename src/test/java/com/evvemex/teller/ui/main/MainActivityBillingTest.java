package com.evvemex.teller.ui.main;

import static com.evvemex.teller.billing.BillingTestHelper.until;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.billing.BillingTestHelper;
import com.evvemex.teller.manager.AdvertManager;
import com.evvemex.teller.manager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Home's billing check on create. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBillingTest {

    @After
    public void tearDown() throws Exception {
        BillingTestHelper.undoPurchases();
    }

    @Test
    public void homeReportsBillingAvailableAndSendsAnOwnedSubscriptionToTheBackend() throws Exception {
        // A subscription the store account already owns (e.g. bought before a reinstall), which
        // the backend knows no order of for this device.
        Application app = RuntimeEnvironment.getApplication();
        // As behind the splash: the device id has settled on the advertising id.
        until(() -> AdvertManager.getInstance().getAdvertId() != null);
        BillingService.setPaying(true);
        BillingService.purchase(app, "com.evvemex.teller.vipyear");

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(log -> log.msg.equals("iap_service_available {result=true}")));
        until(() -> UserManager.getInstance().isVip());
    }
}
