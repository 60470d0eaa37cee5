/*
 * Decides how the intro slide's frame and icon appear. On the first run it stores the "animated"
 * flag and plays the reveal animation; on later runs it only makes the frame and icon visible.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.view.View;

class FirstRunTask implements Runnable {

    final SlideOneFragment fragment;

    FirstRunTask(SlideOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        boolean firstTime = !(PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).getBoolean("animated", false));
        if (firstTime) {
            // The flag is written before the reveal starts, so even a reveal that is cut short
            // counts as shown.
            PreferenceManager.getDefaultSharedPreferences(fragment.getContext()).edit().putBoolean("animated", true).apply();
            fragment.revealFrame();
        } else {
            //after the first run make the icon visible without animation,as it will be annoying
            fragment.frame.setVisibility(View.VISIBLE);
            fragment.icon.setVisibility(View.VISIBLE);
        }
    }
}
