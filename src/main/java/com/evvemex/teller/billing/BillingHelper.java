package com.evvemex.teller.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.BillingService;
import com.evvemex.teller.api.ApiCallback;
import com.evvemex.teller.api.ApiClient;
import com.evvemex.teller.manager.UserManager;
import com.evvemex.teller.model.Transaction;
import com.evvemex.teller.util.Logger;
import com.evvemex.teller.util.SubscriptionEvents;

import java.util.List;

/**
 * Talks to the store's billing service for one screen. A subscription the store reports (bought
 * now, or owned) is sent to the backend as an order, then the user is refreshed; the backend's
 * VIP flag decides the outcome. Callbacks come on the main thread, and none after dispose.
 */
public class BillingHelper {
    private Activity activity;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BillingHelper(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    public void startConnection(BillingCallbacks.BillingSetupListener listener) {
        listener.onSetupFinished(new BillingResult(BillingService.isBillingSupported(context)));
    }

    public void purchase(int source, String productId, PurchaseCallback callback) {
        Logger.logTagged("BillingHelper", "purchase " + productId + " source=" + source);
        SubscriptionEvents.logCheckoutStart(context, productId);
        BillingService.Purchase purchase = BillingService.purchase(activity, productId);
        if (purchase == null) {
            // The store's flow ended without payment.
            SubscriptionEvents.logTryCancel(context, productId);
            report(callback, false);
            return;
        }
        // Every plan the screens sell starts with a 3-day free trial.
        SubscriptionEvents.logTrialStart(context, purchase.orderId, purchase.productId);
        sendOrder(purchase, callback);
    }

    /** Sends the newest owned subscription to the backend; nothing owned reports false. */
    public void restore(boolean silent, int source, PurchaseCallback callback) {
        Logger.logTagged("BillingHelper", "restore silent=" + silent + " source=" + source);
        List<BillingService.Purchase> owned = BillingService.queryPurchases(context);
        if (owned.isEmpty()) {
            report(callback, false);
        } else {
            sendOrder(owned.get(owned.size() - 1), callback);
        }
    }

    public void queryPurchases(boolean silent, int source, PurchaseCallback callback) {
        restore(silent, source, callback);
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The store stand-in answers purchases directly, not through an activity result.
    }

    public void dispose() {
        activity = null;
    }

    private void sendOrder(BillingService.Purchase purchase, PurchaseCallback callback) {
        ApiClient.getInstance().createOrder(purchase.purchaseToken, purchase.productId, purchase.orderId,
                new ApiCallback<Transaction>() {
                    @Override
                    public void onSuccess(Transaction data) {
                        // The VIP change of this refresh sends "be_membership".
                        UserManager.getInstance().refreshUser(user ->
                                report(callback, user != null && UserManager.getInstance().isVip()));
                    }

                    @Override
                    public void onError(int code, String message) {
                        Logger.logTagged("BillingHelper", "order refused: " + code + " " + message);
                        report(callback, false);
                    }

                    @Override
                    public void onFailure() {
                        report(callback, false);
                    }
                });
    }

    /** Reports on the main thread after the current message, as the store's answers come. */
    private void report(PurchaseCallback callback, boolean success) {
        handler.post(() -> {
            if (activity != null && callback != null) {
                callback.onFinished(success);
            }
        });
    }

    public interface PurchaseCallback {
        void onFinished(boolean success);
    }
}
