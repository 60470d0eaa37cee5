/*
 * Click handler that asks the clock screen it holds to open its font dialog.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class ClockPrimaryClickListener implements View.OnClickListener {

    final Clock clock;

    ClockPrimaryClickListener(Clock clock) {
        this.clock = clock;
    }

    @Override
    public void onClick(View view) {
        clock.showFontDialog();
    }
}
