/*
 * Click handler that starts a donation purchase for product id "five", passed unchanged to
 * donation.purchase.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class DonateFiveClickListener implements View.OnClickListener {
    final Donation donation;
    
    DonateFiveClickListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onClick(View v) {
        donation.purchase("five");
    }
}
