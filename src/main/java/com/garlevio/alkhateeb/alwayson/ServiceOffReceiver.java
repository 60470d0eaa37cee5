/*
 * On any broadcast it receives, sets the "turned by me" preference, then tears the service down.
 * It runs cleanup, turns doze off, calls doNothing, restores the key light, removes the overlays
 * and calls stopSelf.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class ServiceOffReceiver extends BroadcastReceiver {
    final MainMagicService service;

    ServiceOffReceiver(MainMagicService service) {
        this.service = service;
    }

    public void onReceive(final Context context, Intent intent) {
        Log.e("in magic receiver", "off");
        // The flag is written before the teardown starts, whereas the lock paths set it just
        // before lockNow.
        this.service.prefs.edit().putBoolean("turned by me", true).apply();
        this.service.cleanup();
        this.service.disableDoze();
        this.service.doNothing();
        this.service.sendKeyLight(this.service.prefs.getInt("keylight int", 0));

        // Both removals share one try; a failure on the root layout skips the black view and is
        // ignored.
        try {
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
}
