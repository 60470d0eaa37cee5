package com.garlevio.alkhateeb.alwayson;

import android.app.Dialog;

/**
 * Redraws the preview in the chosen font and closes the font dialog.
 */
class FontChoiceListener implements FontSelectionListener {
    final Clock clock;
    final Dialog dialog;

    FontChoiceListener(Clock clock, Dialog dialog) {
        this.clock = clock;
        this.dialog = dialog;
    }

    @Override
    public void onFontSelected(String fontName) {
        clock.updateClockView();
        dialog.dismiss();
    }
}
