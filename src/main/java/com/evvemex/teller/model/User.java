/*
 * User record mapped from JSON keys device_id and is_vip, with toString rendering it back to JSON
 * through Gson.
 */
package com.evvemex.teller.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class User {
    @SerializedName("device_id")
    public String deviceId;
    @SerializedName("is_vip")
    public boolean isVip;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
