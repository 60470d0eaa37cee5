/*
 * Color callback for the drawing screen. It shows a warning toast when black is chosen, but it
 * still stores the color as "stroke color" and applies it to the drawing surface.
 */
package com.garlevio.alkhateeb.alwayson;

import android.graphics.Color;
import android.view.View;
import android.widget.Toast;

class StrokeColorListener implements com.b.a.l {
    final DrawActivity activity;

    StrokeColorListener(DrawActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(View view, int color) {
        if (color==Color.BLACK) {
            Toast.makeText(activity, R.string.no_black, Toast.LENGTH_SHORT).show();
        }
        activity.prefs.edit().putInt("stroke color",color).apply();
        activity.fabricView.setColor(color);

    }

}
