/*
 * Writes the colour int it is given under "clock color", then has the clock screen redraw its
 * preview; apply makes the write visible to later reads at once.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.view.View;

/**
 * Stores the picked clock colour and redraws the preview.
 */
class ColorPickedListener implements com.b.a.l {
    final Clock clock;

    ColorPickedListener(Clock clock) {
        this.clock = clock;
    }

    @Override
    public void a(View view, int color) {
        PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putInt("clock color", color).apply();
        clock.updateClockView();
    }
}
