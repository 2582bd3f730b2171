/*
 * Holds the listener through which a billing setup reports its outcome.
 */
package com.evvemex.teller.billing;

public class BillingCallbacks {

    public interface BillingSetupListener {
        void onSetupFinished(BillingResult result);
    }
}
