/*
 * Tears the service down on a broadcast, but only when the device runs API 16 or later and has a
 * secure keyguard. It runs cleanup, turns doze off, calls doNothing, restores the key light,
 * removes the overlays, then calls stopSelf.
 */
package com.garlevio.alkhateeb.alwayson;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class ServiceUnlockReceiver extends BroadcastReceiver {
    final MainMagicService service;

    ServiceUnlockReceiver(MainMagicService service) {
        this.service = service;
    }

    public void onReceive(final Context context, Intent intent) {
        // isKeyguardSecure reports whether a PIN, pattern or password is configured, not the
        // current lock state; without one the broadcast changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
            this.service.cleanup();
            this.service.disableDoze();
            this.service.doNothing();
            this.service.sendKeyLight(this.service.prefs.getInt("keylight int", 0));

            // removeView failures are dropped so stopSelf is still reached.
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
}
