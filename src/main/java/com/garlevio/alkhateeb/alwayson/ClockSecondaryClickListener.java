/*
 * Click handler that asks the clock screen it holds to open its colour dialog.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class ClockSecondaryClickListener implements View.OnClickListener {

    final Clock clock;

    ClockSecondaryClickListener(Clock clock) {
        this.clock = clock;
    }

    @Override
    public void onClick(View view) {
        clock.showColorDialog();
    }
}
