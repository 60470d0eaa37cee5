/*
 * Click handler that opens the clock screen's alpha dialog on any tap, whatever view was pressed.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class AlphaDialogClickListener implements View.OnClickListener {
    final Clock clock;

    AlphaDialogClickListener(Clock clock){
        this.clock = clock;
    }

    @Override
    public void onClick(View v) {
        clock.showAlphaDialog();
    }
}
