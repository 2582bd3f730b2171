/*
 * Holds one process-wide advertising identifier, loaded from preferences when the singleton is
 * created and refreshed by a background task. fetchAdvertId runs the lookup on the shared pool. On
 * the main thread, the result replaces the cached value, is saved, and is then passed to the
 * callback. getAdvertId returns whatever was last loaded or fetched, so it is null until a fetch
 * completes if nothing was stored before.
 */
package com.evvemex.teller.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.util.Callback;
import com.evvemex.teller.util.Md5Util;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.UUID;

public class AdvertManager {

    private Context context;
    private String advertId;
    private static AdvertManager instance;

    private AdvertManager() {
        context = FaceMysteryApplication.getInstance();
        advertId = PreferenceStore.getInstance(context).get("advert_id", null);
    }

    /**
     * The instance is created at most once, and its constructor reads preferences, so the first
     * call is what loads the stored identifier.
     */
    public static AdvertManager getInstance() {
        if (instance == null) {
            synchronized (AdvertManager.class) {
                if (instance == null) {
                    instance = new AdvertManager();
                }
            }
        }
        return instance;
    }

    public void fetchAdvertId(Callback callback) {
        new AdvertIdTask(callback).executeOnExecutor(ExecutorHolder.executor);
    }

    public String getAdvertId() {
        return advertId;
    }

    class AdvertIdTask extends AsyncTask<Void, Void, String> {

        Callback callback;

        public AdvertIdTask(Callback callback) {
            this.callback = callback;
        }

        @Override
        protected String doInBackground(Void... params) {
            String id = "";
            try {
                AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
                id = info.getId();

            } catch (Exception e) {
                e.printStackTrace();
                // When the platform lookup throws, the MD5 of a random UUID, a random double and
                // the nanosecond clock is used instead, so the callback still receives a generated
                // value.
                id = Md5Util.stringMd5(UUID.randomUUID().toString() + Math.random() + System.nanoTime());
            }
            return id;
        }

        @Override
        protected void onPostExecute(String id) {
            super.onPostExecute(id);
            // An empty or null id leaves the cached and stored value unchanged, yet the callback
            // is still called with it.
            if (!TextUtils.isEmpty(id)) {
                advertId = id;
                PreferenceStore.getInstance(context).put("advert_id", id);
            }
            if (callback != null) {
                callback.onResult(id);
            }
        }
    }
}
