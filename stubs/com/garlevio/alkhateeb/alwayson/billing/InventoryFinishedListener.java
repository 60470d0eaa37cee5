package com.garlevio.alkhateeb.alwayson.billing;

/**
 * Stand-in for Play billing's callback, told when the inventory step ends.
 */
public interface InventoryFinishedListener {
    void onInventoryFinished(BillingResult result, Inventory inventory);
}
