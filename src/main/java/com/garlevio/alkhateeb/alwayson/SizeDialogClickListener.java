/*
 * Click handler that opens the clock screen's size dialog, whatever view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class SizeDialogClickListener implements View.OnClickListener {
    final Clock clock;

    SizeDialogClickListener(Clock clock){
        this.clock = clock;
    }

    @Override
    public void onClick(View v) {
        clock.showSizeDialog();
    }
}
