// Stand-in for Google Play's billing service (the Play Store app, which can't run here).
// It answers unpaid: no owned subscriptions, and a purchase that does not go through.
// Only a test's own call to setPaying(true) makes purchases go through; the subscriptions bought
// then are owned until setPaying(false) puts the store back to unpaid. State is per JVM.
package com.android.vending.billing;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class BillingService {

    public static final class Purchase {
        public final String productId;
        public final String orderId;
        public final String purchaseToken;

        Purchase(String productId, String orderId, String purchaseToken) {
            this.productId = productId;
            this.orderId = orderId;
            this.purchaseToken = purchaseToken;
        }
    }

    private static boolean paying;
    private static final List<Purchase> owned = new ArrayList<>();

    private BillingService() {
    }

    /** Test-only switch: true lets purchases go through; false (the default) answers unpaid. */
    public static synchronized void setPaying(boolean paying) {
        BillingService.paying = paying;
        if (!paying) {
            owned.clear();
        }
    }

    public static boolean isBillingSupported(Context context) {
        return true;
    }

    /** The bought subscription, or null when the purchase did not go through. */
    public static synchronized Purchase purchase(Context context, String productId) {
        if (!paying || productId == null) {
            return null;
        }
        Purchase purchase = new Purchase(productId,
                "GPA." + UUID.randomUUID().toString().substring(0, 19), UUID.randomUUID().toString());
        owned.add(purchase);
        return purchase;
    }

    public static synchronized List<Purchase> queryPurchases(Context context) {
        return new ArrayList<>(owned);
    }
}
