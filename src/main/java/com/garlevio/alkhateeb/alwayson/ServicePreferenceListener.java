/*
 * Reacts to shared-preference changes by key. A change to the notification icons reloads them.
 * isCalling turning true removes both overlay views and stops the service. isCharging shows or
 * hides the charging spinner. Battery level repeats that charging check and then reapplies all
 * preferences. The keys are distinct, so each change runs at most one branch.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.SharedPreferences;
import android.view.View;

class ServicePreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final MainMagicService service;

    ServicePreferenceListener(MainMagicService service) {
        this.service = service;
    }

    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String key) {
        if (key.equals("notification icons")) {
            this.service.loadNotificationIcons();
        }

        // Only a change to true acts; isCalling turning false leaves the service running.
        if (key.equals("isCalling") && this.service.prefs.getBoolean("isCalling", false)) {
            try {
                // Both removals share one try, so a failure on the root layout skips the black
                // view; the error is dropped and stopSelf still runs.
                if (this.service.canDrawOverlays) {
                    if (this.service.rootLayout != null && this.service.windowManager != null) {
                        this.service.windowManager.removeView(this.service.rootLayout);
                    }

                    if (this.service.blackView != null && this.service.windowManager != null) {
                        this.service.windowManager.removeView(this.service.blackView);
                    }
                }
            } catch (Exception e) {
            }

            this.service.stopSelf();
        }

        if (key.equals("isCharging")) {
            if (this.service.prefs.getBoolean("isCharging", false)) {
                this.service.chargingView.setVisibility(View.VISIBLE);
                // The spinner drawable is fetched, recoloured with the clock colour and set back,
                // then the view's alpha follows the clock opacity.
                com.github.ybq.android.spinkit.sprite.Sprite indeterminateDrawable = this.service.chargingView.getIndeterminateDrawable();
                indeterminateDrawable.setColor(this.service.clockColor);
                this.service.chargingView.setIndeterminateDrawable(indeterminateDrawable);
                this.service.chargingView.setAlpha(this.service.opacity);
            } else {
                // INVISIBLE keeps the spinner's space in the layout, so other views do not shift.
                this.service.chargingView.setVisibility(View.INVISIBLE);
            }
        }

        if (key.equals("battery level")) {
            if (this.service.prefs.getBoolean("isCharging", false)) {
                this.service.chargingView.setVisibility(View.VISIBLE);
                com.github.ybq.android.spinkit.sprite.Sprite indeterminateDrawable = this.service.chargingView.getIndeterminateDrawable();
                indeterminateDrawable.setColor(this.service.clockColor);
                this.service.chargingView.setIndeterminateDrawable(indeterminateDrawable);
                this.service.chargingView.setAlpha(this.service.opacity);
            } else {
                this.service.chargingView.setVisibility(View.INVISIBLE);
            }

            // applyPreferences runs after the spinner is updated, whether or not the device is
            // charging.
            this.service.applyPreferences();
        }
    }
}
