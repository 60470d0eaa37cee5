/*
 * Restores past donations after an inventory query. When the query succeeds, it walks every id in
 * donation.productIds and sets a true preference flag named after each id that the inventory lists
 * as purchased.
 */
package com.garlevio.alkhateeb.alwayson;

import com.garlevio.alkhateeb.alwayson.billing.BillingResult;
import com.garlevio.alkhateeb.alwayson.billing.Inventory;
import com.garlevio.alkhateeb.alwayson.billing.InventoryFinishedListener;

class DonationInventoryListener implements InventoryFinishedListener {
    final Donation donation;
    
    DonationInventoryListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onInventoryFinished(BillingResult result, Inventory inv) {

        // A failed query writes nothing, and flags are never cleared here, so earlier true values
        // stay.
        if (result.isSuccess()){
            for (int i=0;i<donation.productIds.length;i++){
                if (inv.getPurchase(donation.productIds[i]) != null){
                    donation.prefs.edit().putBoolean(donation.productIds[i], true).apply();
                }
            }
        }
    }
}
