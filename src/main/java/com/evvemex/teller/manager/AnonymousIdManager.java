/*
 * Produces a stable anonymous user id and an HTTP user-agent string built on it. getUuid tries the
 * cached field first, then the stored preference. Otherwise it hashes either the advertising id or
 * random data, each with a fixed suffix, and stores the result. getUserAgent builds its string
 * once and caches it. reset clears both caches and the stored id, so the next call derives a new
 * one.
 */
package com.evvemex.teller.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.util.FileUtils;
import com.evvemex.teller.util.Md5Util;

import java.util.UUID;

public class AnonymousIdManager {

    private Context context;
    private String uuid, userAgent;
    private static AnonymousIdManager instance;

    private AnonymousIdManager() {
        context = FaceMysteryApplication.getInstance();
    }

    public static AnonymousIdManager getInstance() {
        if (instance == null) {
            synchronized (AnonymousIdManager.class) {
                if (instance == null) {
                    instance = new AnonymousIdManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        PreferenceStore.getInstance(context).remove("anonymous_uuid");

        uuid = null;
        userAgent = null;
    }

    public String getUuid() {
        if (uuid == null) {
            uuid = PreferenceStore.getInstance(context).get("anonymous_uuid", null);
            if (TextUtils.isEmpty(uuid)) {
                // Reads whatever AdvertManager holds at this moment. If no advertising id is
                // available yet, a random base is hashed, and later fetches do not change the id
                // because the hash is saved.
                String advertId = AdvertManager.getInstance().getAdvertId();
                String base = !TextUtils.isEmpty(advertId) ? advertId + "_1000000014" :
                        (UUID.randomUUID().toString() + Math.random() + System.nanoTime()) +
                                "_1000000014";
                uuid = Md5Util.stringMd5(base);
                PreferenceStore.getInstance(context).put("anonymous_uuid", uuid);
            }
        }
        return uuid;
    }

    public String getUserAgent() {
        if (userAgent == null) {
            String appId = String.valueOf(1000000014);
            String version = FileUtils.getVersionName(context);
            String uuid = getUuid();
            // Example: the agent is the system http.agent value followed by "
            // android/FaceMystery/1000000014/<version>/<uuid>".
            userAgent = String.format("%s android/%s/%s/%s/%s", System.getProperty("http.agent"),
                    "FaceMystery", appId, version, uuid);
        }
        return userAgent;
    }
}
