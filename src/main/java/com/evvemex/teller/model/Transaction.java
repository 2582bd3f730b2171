/*
 * Purchase record mapped from JSON keys transaction_id, order_id and product_id, with no
 * behaviour.
 */
package com.evvemex.teller.model;

import com.google.gson.annotations.SerializedName;

public class Transaction {
    @SerializedName("transaction_id")
    public String transactionId;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("product_id")
    public String productId;
}
