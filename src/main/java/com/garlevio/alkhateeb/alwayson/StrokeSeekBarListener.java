/*
 * Connects the stroke-width seek bar to the drawing screen, adding one to the progress so the
 * width starts at 1. For example, progress 0 shows and stores 1, and progress 9 gives 10.
 */
package com.garlevio.alkhateeb.alwayson;

import android.widget.SeekBar;
import android.widget.TextView;

class StrokeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final DrawActivity activity;
    final TextView valueView;

    StrokeSeekBarListener(DrawActivity activity, TextView valueView){
        this.activity = activity;
        this.valueView = valueView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueView.setText("" + (progress+1));
        activity.prefs.edit().putInt("stroke", progress+1).apply();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The drawing surface gets the new size only when dragging ends, while the label and the
        // stored preference follow every move.
        activity.fabricView.setSize(seekBar.getProgress() + 1);
    }
}
