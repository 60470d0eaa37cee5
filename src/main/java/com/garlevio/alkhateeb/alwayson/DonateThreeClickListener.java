/*
 * Click handler that starts a donation purchase for product id "three", passed unchanged to
 * donation.purchase.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class DonateThreeClickListener implements View.OnClickListener {
    final Donation donation;
    
    DonateThreeClickListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onClick(View v) {
        donation.purchase("three");
    }
}
