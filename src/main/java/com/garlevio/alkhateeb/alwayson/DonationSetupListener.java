/*
 * Handles the result of billing setup. On failure it sets donation.billingHelper to null and
 * returns; on success it calls donation.initBilling.
 */
package com.garlevio.alkhateeb.alwayson;

import com.garlevio.alkhateeb.alwayson.billing.BillingResult;
import com.garlevio.alkhateeb.alwayson.billing.SetupFinishedListener;

//Donation Related listeners
class DonationSetupListener implements SetupFinishedListener {
    final Donation donation;

    DonationSetupListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onSetupFinished(BillingResult result) {
        if (!result.isSuccess()) {
            donation.billingHelper = null;
            return;
        }

        // Reached only on success, so initBilling never runs after a failed setup.
        donation.initBilling();
    }
}
