package com.garlevio.alkhateeb.alwayson.billing;

/**
 * Stand-in for Play billing's callback, told when the purchase step ends.
 */
public interface PurchaseFinishedListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
