package com.evvemex.teller.billing;

import android.app.Activity;
import android.content.Intent;

public class BillingHelper {
    private Activity activity;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    public void startConnection(BillingCallbacks.BillingSetupListener listener) {
        listener.onSetupFinished(new BillingResult(false));
    }

    public void purchase(int source, String productId, PurchaseCallback callback) {
        callback.onFinished(false);
    }

    public void restore(boolean silent, int source, PurchaseCallback callback) {
        callback.onFinished(false);
    }

    public void queryPurchases(boolean silent, int source, PurchaseCallback callback) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void dispose() {
        activity = null;
    }

    public interface PurchaseCallback {
        void onFinished(boolean success);
    }
}
