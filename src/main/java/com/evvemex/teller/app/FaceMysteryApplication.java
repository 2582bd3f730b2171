/*
 * Application class that runs the app's startup sequence. On creation it records the singleton,
 * restores the persisted params-ready flag and starts analytics and aging. It then launches two
 * asynchronous chains: an advertising-ID fetch followed by a user refresh, and an attribution
 * start that marks configuration parameters ready. getInstance returns null until onCreate has
 * run.
 */
package com.evvemex.teller.app;

import android.content.Intent;
import android.support.multidex.MultiDexApplication;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.manager.AdvertManager;
import com.evvemex.teller.manager.AgingManager;
import com.evvemex.teller.manager.AnonymousIdManager;
import com.evvemex.teller.manager.AttributionManager;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.util.Callback;
import com.evvemex.teller.util.Logger;
import com.facebook.appevents.AppEventsLogger;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class FaceMysteryApplication extends MultiDexApplication {
    private static FaceMysteryApplication instance;
    public boolean ready;
    public boolean paramsReady;   // 配置参数是否已经准备完毕

    private void loadParams() {
        AttributionManager.getInstance().start(new Callback() {
            @Override
            public void onResult(Object object) {
                // The guard makes the first attribution result persist the flag and broadcast
                // "params_f_finish". If the flag was already restored as true at startup, later
                // results in that process send nothing.
                if (!paramsReady) {
                    paramsReady = true;
                    PreferenceStore.getInstance(instance).putBoolean("params_f_finish", true);
                    LocalBroadcastManager.getInstance(instance).sendBroadcast(new Intent("params_f_finish"));
                }
            }
        });
    }

    public static FaceMysteryApplication getInstance() {
        return instance;
    }

    private void initServices() {
        initAdvertisingId();
        loadParams();
    }

    private void initAdvertisingId() {
        // The fetch runs only when no advertising ID is stored. Both branches end in initUser, so
        // the user refresh follows whether the ID fetch succeeds or not.
        if (TextUtils.isEmpty(AdvertManager.getInstance().getAdvertId())) {
            AdvertManager.getInstance().fetchAdvertId(new Callback() {
                @Override
                public void onResult(Object object) {
                    if (object != null && object instanceof String) {
                        //只有成功的时候才会reset
                        AnonymousIdManager.getInstance().reset();
                    }
                    initUser();
                }
            });
        } else {
            initUser();
        }
    }

    private void initUser() {
        UserManager.getInstance().refreshUser(new Callback() {
            @Override
            public void onResult(Object object) {
                Logger.logTagged("FaceMysteryApplication", "initUser object = " + object);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, because the callbacks started below and ApiClient.createOrder reach the app
        // through getInstance.
        instance = this;
        // Restored before initServices, so the attribution callback sees whether parameters were
        // finished on an earlier launch.
        paramsReady = PreferenceStore.getInstance(this).getBoolean("params_f_finish", false);
        AppEventsLogger.activateApp(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        AgingManager.getInstance(this).startAging();
        initServices();
    }
}
