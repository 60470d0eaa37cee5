/*
 * Performs the same teardown as a double tap on the service, then sets the "turned by me"
 * preference and locks the device.
 */
package com.garlevio.alkhateeb.alwayson;

class ServiceLockRunnable implements Runnable {
    final MainMagicService service;

    ServiceLockRunnable(MainMagicService service) {
        this.service = service;
    }

    public void run() {
        this.service.cleanup();
        this.service.disableDoze();
        this.service.doNothing();
        this.service.sendKeyLight(this.service.prefs.getInt("keylight int", 0));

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

        // stopSelf only requests the stop, and the service object and its fields remain usable, so
        // the preference write and lockNow still run.
        this.service.stopSelf();
        // apply() updates memory at once, so the flag is set before lockNow.
        this.service.prefs.edit().putBoolean("turned by me", true).apply();
        this.service.devicePolicyManager.lockNow();
    }
}
