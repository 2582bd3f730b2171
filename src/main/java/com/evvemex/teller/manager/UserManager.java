/*
 * Keeps the current user's record, parsed from JSON in preferences, and refreshes it from the
 * server. refreshUser saves the fetched user and reloads it through loadUser. It sends a local
 * "be_membership" broadcast only when the user changes from non-VIP to VIP. openMembershipPage
 * chooses one of two membership screens from the config mode and passes the caller's source code
 * as an intent extra.
 */
package com.evvemex.teller.manager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.evvemex.teller.app.FaceMysteryApplication;
import com.evvemex.teller.storage.PreferenceStore;
import com.evvemex.teller.api.ApiCallback;
import com.evvemex.teller.api.ApiClient;
import com.evvemex.teller.model.User;
import com.evvemex.teller.ui.membership.MemberShipActivity;
import com.evvemex.teller.ui.membership.MemberShipSingleActivity;
import com.evvemex.teller.util.Callback;
import com.evvemex.teller.util.Logger;
import com.google.gson.Gson;

public class UserManager {

    private User user;
    private Context context;
    private static UserManager instance;

    private UserManager() {
        context = FaceMysteryApplication.getInstance();
        loadUser();
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public static void openMembershipPage(Context context, int source) {
        Intent intent;
        int mode = ParamManager.getInstance().getConfigParams().mode;
        // Mode 1 opens MemberShipActivity; every other value opens MemberShipSingleActivity.
        if (mode == 1) {
            intent = new Intent(context, MemberShipActivity.class);
        } else {
            intent = new Intent(context, MemberShipSingleActivity.class);
        }
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    public void refreshUser(Callback callback) {
        ApiClient.getInstance().fetchUser(new ApiCallback<User>() {

            @Override
            public void onFailure() {
                Logger.logTagged("UserManager", "onFailure");
                // Both failure paths report null to the callback and keep the current user.
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Logger.logTagged("UserManager", "onNotice");
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onSuccess(User result) {
                Logger.logTagged("UserManager", "result = " + result);
                if (result != null) {
                    // VIP state is read before and after the reload, so the broadcast fires only
                    // on the transition and not on every refresh of an existing member.
                    boolean isLastVip = isVip();
                    // The result is stored as its toString form and read back by loadUser as JSON,
                    // so that form must stay parseable by Gson.
                    PreferenceStore.getInstance(context).put("user_info", result.toString());
                    loadUser();
                    boolean isCurrentVip = isVip();
                    if (!isLastVip && isCurrentVip) {
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("be_membership"));
                    }
                }
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    public boolean isVip() {
        // Until a stored record has been loaded, the user counts as non-VIP.
        if (user == null) {
            return false;
        }
        return user.isVip;
    }

    public void loadUser() {
        String content = PreferenceStore.getInstance(context).get("user_info", null);
        // A missing or empty entry leaves the previously loaded user in place rather than clearing
        // it.
        if (!TextUtils.isEmpty(content)) {
            user = new Gson().fromJson(content, User.class);
        }
    }
}
