/*
 * Reacts to changes in the shared preferences by key. A change to the notification icons reloads
 * them. isCalling turning true removes the overlay and finishes the activity. isCharging shows or
 * hides the charging spinner. Battery level runs the same charging check and then reapplies all
 * preferences. The keys are distinct, so each change runs at most one branch.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;

class MainPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MainMagic mainMagic;

    MainPreferenceListener(MainMagic mainMagic) {
        this.mainMagic = mainMagic;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        if (key.equals("notification icons")) {
            Log.e("notifs count changed", "true");
            this.mainMagic.loadNotificationIcons();
        }
        if (key.equals("isCalling")) {
            Log.e("calling changed", "true");
            // Only a change to true acts; isCalling turning false leaves the activity open.
            if (this.mainMagic.prefs.getBoolean("isCalling", false)) {
                try {
                    if (this.mainMagic.overlayAllowed && this.mainMagic.everythingLayout != null && this.mainMagic.windowManager != null) {
                        this.mainMagic.windowManager.removeView(this.mainMagic.everythingLayout);
                    }
                } catch (Exception e) {
                }
                this.mainMagic.finish();
            }
        }
        if (key.equals("isCharging")) {
            if (this.mainMagic.prefs.getBoolean("isCharging", false)) {
                this.mainMagic.chargingView.setVisibility(View.VISIBLE);
                // The spinner drawable is fetched, recoloured with the clock colour and set back,
                // then the view's alpha follows the clock opacity.
                com.github.ybq.android.spinkit.sprite.Sprite indeterminateDrawable = this.mainMagic.chargingView.getIndeterminateDrawable();
                indeterminateDrawable.setColor(this.mainMagic.clockColor);
                this.mainMagic.chargingView.setIndeterminateDrawable(indeterminateDrawable);
                this.mainMagic.chargingView.setAlpha(this.mainMagic.opacity);
            } else {
                // INVISIBLE keeps the spinner's space in the layout, so other views do not shift.
                this.mainMagic.chargingView.setVisibility(View.INVISIBLE);
            }
            Log.e("charging changed", "true");
        }
        if (key.equals("battery level")) {
            if (this.mainMagic.prefs.getBoolean("isCharging", false)) {
                this.mainMagic.chargingView.setVisibility(View.VISIBLE);
                com.github.ybq.android.spinkit.sprite.Sprite indeterminateDrawable = this.mainMagic.chargingView.getIndeterminateDrawable();
                indeterminateDrawable.setColor(this.mainMagic.clockColor);
                this.mainMagic.chargingView.setIndeterminateDrawable(indeterminateDrawable);
                this.mainMagic.chargingView.setAlpha(this.mainMagic.opacity);
            } else {
                this.mainMagic.chargingView.setVisibility(View.INVISIBLE);
            }
            // applyPreferences runs after the spinner is updated, whether or not the device is
            // charging.
            this.mainMagic.applyPreferences();
            Log.e("level changed", "true");
        }
    }
}
