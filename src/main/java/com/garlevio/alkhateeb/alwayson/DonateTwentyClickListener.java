/*
 * Click handler that starts a donation purchase for product id "twenty", passed unchanged to
 * donation.purchase.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class DonateTwentyClickListener implements View.OnClickListener {
    final Donation donation;
    
    DonateTwentyClickListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onClick(View v) {
        donation.purchase("twenty");
    }
}
