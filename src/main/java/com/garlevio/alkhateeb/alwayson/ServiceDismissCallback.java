/*
 * Removes the service's two overlay views when overlay drawing is allowed, restores the stored
 * key-light value and stops the service.
 */
package com.garlevio.alkhateeb.alwayson;

class ServiceDismissCallback implements Clearable {
    final MainMagicService service;

    ServiceDismissCallback(MainMagicService service) {
        this.service = service;
    }

    /**
     * Removes both overlay views and restores the key light; onDestroy undoes doze and cleans up.
     */
    public void clear() {
        // One try covers both removals, so if the first removeView throws, the black view is not
        // removed here; the error is printed and shutdown continues.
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
            e.printStackTrace();
        }
        this.service.sendKeyLight(this.service.prefs.getInt("keylight int", 0));
        this.service.stopSelf();
    }
}
