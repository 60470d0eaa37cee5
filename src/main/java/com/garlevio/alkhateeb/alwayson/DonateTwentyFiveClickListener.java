/*
 * Click handler that starts a donation purchase for product id "twenty_five", with an underscore,
 * passed unchanged to donation.purchase.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class DonateTwentyFiveClickListener implements View.OnClickListener {
    final Donation donation;
    
    DonateTwentyFiveClickListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onClick(View v) {
        donation.purchase("twenty_five");
    }
}
