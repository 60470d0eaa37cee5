/*
 * Click handler that opens the clock screen's position dialog, whatever view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class PositionDialogClickListener implements View.OnClickListener {
    final Clock clock;

    PositionDialogClickListener(Clock clock){
        this.clock = clock;
    }

    @Override
    public void onClick(View v) {
        clock.showPositionDialog();
    }
}
