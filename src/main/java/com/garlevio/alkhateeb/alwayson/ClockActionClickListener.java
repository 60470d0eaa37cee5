/*
 * Click handler that asks the clock screen to request a font file, ignoring which view was tapped.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;

class ClockActionClickListener implements View.OnClickListener {
    final Clock clock;

    ClockActionClickListener(Clock clock){
        this.clock = clock;
    }

    @Override
    public void onClick(View v) {
        clock.requestFontFile();
    }
}
