/*
 * On a broadcast, tears down the activity (overlay, doze, reset, key light, finish). It acts only
 * when the device runs API 16 or later and has a secure keyguard configured.
 */
package com.garlevio.alkhateeb.alwayson;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

class MainUnlockReceiver extends BroadcastReceiver {
    final MainMagic mainMagic;

    MainUnlockReceiver(MainMagic mainMagic) {
        this.mainMagic = mainMagic;
    }

    public void onReceive(Context context, Intent intent) {
        // isKeyguardSecure tells whether a PIN, pattern or password is set, not whether the device
        // is locked now; without one, the broadcast is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure()) {
            Log.e("PHONE UNLOCKED", "-----SUCCESS-----");

            try {
                if (this.mainMagic.overlayAllowed && this.mainMagic.everythingLayout != null && this.mainMagic.windowManager != null) {
                    this.mainMagic.windowManager.removeView(this.mainMagic.everythingLayout);
                }
            } catch (Exception e) {
            }

            this.mainMagic.unforceDoze();
            this.mainMagic.reset();
            this.mainMagic.sendKeyLight(this.mainMagic.prefs.getInt("keylight int", 0));
            this.mainMagic.finish();
        }
    }
}
