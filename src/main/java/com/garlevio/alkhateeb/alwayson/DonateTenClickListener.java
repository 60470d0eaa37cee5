/*
 * Click handler that starts a donation purchase for product id "ten", passed unchanged to
 * donation.purchase.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class DonateTenClickListener implements View.OnClickListener {
    final Donation donation;
    
    DonateTenClickListener(Donation donation){
        this.donation = donation;
    }

    @Override
    public void onClick(View v) {
        donation.purchase("ten");
    }
}
