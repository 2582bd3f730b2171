/*
 * Holds the remote configuration. The constructor restores it from JSON saved in preferences, or
 * falls back to a default ConfigParams. fetchConfigParams asks the server for a new configuration,
 * sending the current config version, an "aq" flag derived from the attribution status, and the
 * media source, both read from AttributionManager. AttributionManager calls it after a status is
 * recorded. A successful non-null result replaces the held config, is initialised with the
 * context, and is saved in its toString form, which the constructor later parses with Gson.
 */
package com.evvemex.teller.manager;

import android.content.Context;
import android.text.TextUtils;

import com.evvemex.teller.api.ApiCallback;
import com.evvemex.teller.api.ApiClient;
import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.model.ConfigParams;
import com.evvemex.teller.util.Callback;
import com.evvemex.teller.util.Logger;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ParamManager {

    private Context context;
    private static ParamManager instance;
    private ConfigParams configParams;

    private ParamManager() {
        context = FaceMysteryApplication.getInstance();
        String content = PreferenceStore.getInstance(context).get("config_params", null);
        Logger.logTagged("ParamManager", "content = " + content);
        if (!TextUtils.isEmpty(content)) {
            configParams = new Gson().fromJson(content, ConfigParams.class);
        } else {
            configParams = new ConfigParams();
        }
    }

    public static ParamManager getInstance() {
        if (instance == null) {
            synchronized (ParamManager.class) {
                if (instance == null) {
                    instance = new ParamManager();
                }
            }
        }
        return instance;
    }

    public ConfigParams getConfigParams() {
        return configParams;
    }

    public void fetchConfigParams(Callback callback) {
        Map<String, String> params = new HashMap<>();
        // The version is sent only when the held config has one, so a default config sends none.
        if (!TextUtils.isEmpty(configParams.version)) {
            params.put("version", configParams.version);
        }
        AttributionManager attributionManager = AttributionManager.getInstance();
        String status = attributionManager.getStatus();
        String mediaSource = attributionManager.getMediaSource();
        // Only "Non-organic" maps to SH_FOU; any other status, including null before attribution
        // finishes, sends SH_SHI.
        params.put("aq", ("Non-organic".equals(status) ? ConfigParams.SH_FOU : ConfigParams.SH_SHI));
        if (!TextUtils.isEmpty(mediaSource)) {
            params.put("media", mediaSource);
        }
        ApiClient.getInstance().fetchConfig(params, new ApiCallback<ConfigParams>() {

            @Override
            public void onFailure() {
                // Failures and errors both report null, and the held config stays unchanged.
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(ConfigParams result) {
                // A null success result also keeps the old config but is still passed on to the
                // callback.
                if (result != null) {
                    configParams = result;
                    configParams.initData(context);
                    PreferenceStore.getInstance(context).put("config_params", result.toString());
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public boolean isShowAllowed() {
        // Only a value equal to SH_FOU disables; any other value allows.
        return !configParams.sh.equals(ConfigParams.SH_FOU);
    }

    public boolean isAqAllowed() {
        return !configParams.aq.equals(ConfigParams.SH_FOU);
    }
}
