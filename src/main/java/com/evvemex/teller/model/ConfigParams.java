/*
 * Remote configuration read by Gson, whose field initializers supply the defaults for keys the
 * JSON omits. Product id getters fall back to the app's package name plus a fixed suffix when the
 * configured id is empty. initData fills the aq product id and price from the year values, so it
 * belongs after parsing.
 */
package com.evvemex.teller.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ConfigParams {
    public static final String SH_FOU = "fou";
    public static final String SH_SHI = "shi";

    public String version;
    public String sh = SH_FOU;
    public String aq = SH_SHI;
    @SerializedName("vip_price")
    public String vPrice = "$4.99";
    @SerializedName("v_aq_price")
    public String vAqPrice;
    @SerializedName("vip_month_price")
    public String vMonthPrice = "$19.99";
    @SerializedName("vip_year_price")
    public String vYearPrice = "$69.99";
    @SerializedName("iap_vip_product_id")
    public String iapVipPid;
    @SerializedName("iap_vip_month_product_id")
    public String iapVipMonthPid;
    @SerializedName("iap_vip_year_product_id")
    public String iapVipYearPid;
    @SerializedName("iap_vip_aq_product_id")
    public String iapVipAqPid;
    public int fp = 0;
    @SerializedName("show_p")
    public int showP = 1;
    public int mode = 0;
    @SerializedName("merge_limited_count")
    public int mergeLimitedCount = 30;


    public String getIapVipWeekPid(Context context) {
        if (TextUtils.isEmpty(iapVipPid)) {
            // Example: package a.b with no configured id gives a.b.vip; the month and year getters
            // work the same way with .vipmonth and .vipyear.
            return context.getPackageName() + ".vip";
        }
        return iapVipPid;
    }

    public String getIapVipMonthPid(Context context) {
        if (TextUtils.isEmpty(iapVipMonthPid)) {
            return context.getPackageName() + ".vipmonth";
        }
        return iapVipMonthPid;
    }

    public String getIapVipYearPid(Context context) {
        if (TextUtils.isEmpty(iapVipYearPid)) {
            return context.getPackageName() + ".vipyear";
        }
        return iapVipYearPid;
    }

    public String getIapVipAqPid(Context context) {
        if (TextUtils.isEmpty(iapVipAqPid)) {
            // Unlike the other getters, this stores the fallback in the field, so later calls
            // return that year id even if the year id changes.
            iapVipAqPid = getIapVipYearPid(context);
        }
        return iapVipAqPid;
    }

    public void initData(Context context) {
        if (TextUtils.isEmpty(iapVipAqPid)) {
            iapVipAqPid = getIapVipYearPid(context);
        }
        // An empty aq price takes the year price, e.g. $69.99 when the JSON gives neither.
        if (TextUtils.isEmpty(vAqPrice)) {
            vAqPrice = vYearPrice;
        }
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
