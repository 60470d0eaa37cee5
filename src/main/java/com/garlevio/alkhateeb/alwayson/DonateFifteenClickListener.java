/*
 * Click handler that starts a donation purchase for product id "fifteen", the same id
 * DonationPurchaseListener then matches.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class DonateFifteenClickListener implements View.OnClickListener {
    final Donation donation;
    
    DonateFifteenClickListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onClick(View v) {
        donation.purchase("fifteen");
    }
}
