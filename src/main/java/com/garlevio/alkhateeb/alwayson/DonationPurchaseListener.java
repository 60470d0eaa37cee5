/*
 * Handles the end of one purchase flow for the sku this listener was built with. It logs the
 * result message, then either shows an already-bought toast or records the donation and shows the
 * thanks screen.
 */
package com.garlevio.alkhateeb.alwayson;

import android.util.Log;
import android.widget.Toast;

import com.garlevio.alkhateeb.alwayson.billing.BillingResult;
import com.garlevio.alkhateeb.alwayson.billing.Purchase;
import com.garlevio.alkhateeb.alwayson.billing.PurchaseFinishedListener;

class DonationPurchaseListener implements PurchaseFinishedListener {
    final Donation donation;
    final String sku;
    
    DonationPurchaseListener(Donation donation, String sku){
        this.donation = donation;
        this.sku = sku;
    }

    @Override
    public void onPurchaseFinished(BillingResult result, Purchase info) {
        Log.e("result", result.getMessage() );
        // Both checks compare info's sku with this listener's sku, so a result for another product
        // changes nothing.
        if (result.getResponse() == 7 && info.getSku().equals(sku)){
            Toast.makeText( donation, R.string.already_bought, Toast.LENGTH_SHORT).show();
        }

        if (result.isSuccess() && info.getSku().equals(sku)) {
            // The sku becomes a true preference flag, the same key that DonationInventoryListener
            // sets for restored purchases.
            donation.prefs.edit().putBoolean(sku, true).apply();
            donation.showThanks();
        }

    }
}
