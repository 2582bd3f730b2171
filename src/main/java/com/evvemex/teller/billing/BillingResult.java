/*
 * Carries one flag, fixed at construction, telling whether a billing call succeeded.
 */
package com.evvemex.teller.billing;

/**
 * Outcome of a billing call.
 */
public class BillingResult {
    private final boolean success;

    public BillingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
