/*
 * Checks how SubscriptionEvents turns a product id into a period name and a price, reading the
 * ConfigParams held by ParamManager. The tests write fields of that shared object directly, and
 * restoreConfig resets them after each test so neither test sees the other's changes.
 */
package com.evvemex.teller.util;

import static com.evvemex.teller.util.SubscriptionEvents.getVipPeriod;
import static com.evvemex.teller.util.SubscriptionEvents.getVipPrice;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.model.ConfigParams;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionEventsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ConfigParams config = ParamManager.getInstance().getConfigParams();

    @After
    public void restoreConfig() {
        config.iapVipMonthPid = null;
        config.vAqPrice = null;
    }

    @Test
    public void periodNamesFollowTheConfiguredProductIds() {
        assertEquals("week", getVipPeriod(context, "com.evvemex.teller.vip"));
        assertEquals("month", getVipPeriod(context, "com.evvemex.teller.vipmonth"));
        assertEquals("year", getVipPeriod(context, "com.evvemex.teller.vipyear"));
        // An unknown id gives the string "null", not a null reference.
        assertEquals("null", getVipPeriod(context, "other"));

        // Once a month id is configured it replaces the built-in one: "m1" maps to month and the
        // old month id falls to "null".
        config.iapVipMonthPid = "m1";
        assertEquals("month", getVipPeriod(context, "m1"));
        assertEquals("null", getVipPeriod(context, "com.evvemex.teller.vipmonth"));
    }

    @Test
    public void pricesParseAfterTheCurrencySignAndOtherProductsUseTheAqPrice() {
        assertEquals(4.99f, getVipPrice(context, "com.evvemex.teller.vip"), 0);
        assertEquals(19.99f, getVipPrice(context, "com.evvemex.teller.vipmonth"), 0);
        assertEquals(69.99f, getVipPrice(context, "com.evvemex.teller.vipyear"), 0);
        // Products outside the three plans take the configured price, parsed from after the
        // currency sign, so "€2.5" gives 2.5.
        config.vAqPrice = "€2.5";
        assertEquals(2.5f, getVipPrice(context, "other"), 0);
        // Values that can't be read as a sign followed by a number give 0 instead of throwing:
        // null, empty, a bare sign, or a code with a space such as "USD 3".
        for (String unreadable : new String[] {null, "", "$", "USD 3"}) {
            config.vAqPrice = unreadable;
            assertEquals(0f, getVipPrice(context, "other"), 0);
        }
    }
}
