/*
 * Maps a subscription product id to its billing period and price from the shared ConfigParams,
 * then reports purchase, trial, cancellation and checkout events to the Facebook app events logger
 * in USD. Every log method first calls getVipPrice, and logPurchase and logCheckoutStart also call
 * getVipPeriod. Both helpers compare pid against the configured week, month and year ids in that
 * order.
 */
package com.evvemex.teller.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evvemex.teller.manager.ParamManager;
import com.evvemex.teller.model.ConfigParams;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class SubscriptionEvents {
    /**
     * Returns the text "null", not a null reference, when pid matches no configured id. pid itself
     * may be null, since it is only the argument to equals.
     */
    public static String getVipPeriod(Context context, String pid) {
        ConfigParams configParams = ParamManager.getInstance().getConfigParams();
        if (configParams.getIapVipWeekPid(context).equals(pid)) {
            return "week";
        }
        if (configParams.getIapVipMonthPid(context).equals(pid)) {
            return "month";
        }
        if (configParams.getIapVipYearPid(context).equals(pid)) {
            return "year";
        }
        return "null";
    }

    public static void logPurchase(Context context, String pid) {
        float vprice = getVipPrice(context, pid);
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", pid);
        // Logged as a single item whose content type is the period string.
        parameters.putInt("fb_num_items", 1);
        parameters.putString("fb_content_type", getVipPeriod(context, pid));
        AppEventsLogger.newLogger(context).logPurchase(new BigDecimal(vprice), Currency.getInstance("USD"), parameters);
    }

    public static void logTrialStart(Context context, String trialId, String pid) {
        float vprice = getVipPrice(context, pid);
        Bundle parameters = new Bundle();
        // StartTrial is a custom event name that carries the price as its value; a null or empty
        // trialId leaves fb_order_id out.
        if (!TextUtils.isEmpty(trialId)) {
            parameters.putString("fb_order_id", trialId);
        }
        parameters.putString("fb_currency", "USD");
        AppEventsLogger.newLogger(context).logEvent("StartTrial", vprice, parameters);
    }

    public static void logTryCancel(Context context, String pid) {
        float vprice = getVipPrice(context, pid);
        Bundle parameters = new Bundle();
        // A trial cancellation is reported under the wishlist event and told apart by fb_content
        // "try_cancel".
        parameters.putString("fb_content", "try_cancel");
        parameters.putString("fb_currency", Currency.getInstance("USD").getCurrencyCode());
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_add_to_wishlist", vprice, parameters);
    }

    public static void logCheckoutStart(Context context, String pid) {
        float vprice = getVipPrice(context, pid);
        String period = getVipPeriod(context, pid);
        Bundle parameters = new Bundle();
        parameters.putString("fb_content_id", pid);
        parameters.putString("fb_content_type", period);
        parameters.putInt("fb_num_items", 1);
        // Payment info is always flagged as available.
        parameters.putInt("fb_payment_info_available", 1);
        parameters.putString("fb_currency", "USD");
        AppEventsLogger.newLogger(context).logEvent("fb_mobile_initiated_checkout", vprice, parameters);
    }

    /**
     * Ids that match nothing, including null, fall through to vAqPrice.
     */
    public static float getVipPrice(Context context, String pid) {
        String productPrice;
        ConfigParams configParams = ParamManager.getInstance().getConfigParams();
        if (configParams.getIapVipWeekPid(context).equals(pid)) {
            productPrice = configParams.vPrice;
        } else if (configParams.getIapVipMonthPid(context).equals(pid)) {
            productPrice = configParams.vMonthPrice;
        } else if (configParams.getIapVipYearPid(context).equals(pid)) {
            productPrice = configParams.vYearPrice;
        } else {
            productPrice = configParams.vAqPrice;
        }
        // Stays 0 when the price is null, empty, a single character, or not a number after its
        // first character: "$4.99" yields 4.99, while "$" yields 0.
        float value = 0.0f;
        if (!TextUtils.isEmpty(productPrice)) {
            // the first character of the configured price is skipped before parsing
            String priceStr = productPrice.substring(1);
            if (!TextUtils.isEmpty(priceStr)) {
                try {
                    value = Float.parseFloat(priceStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }
}
