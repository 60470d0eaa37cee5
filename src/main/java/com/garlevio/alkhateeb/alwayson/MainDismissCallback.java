/*
 * Removes the activity's overlay view if one was added, restores the stored key-light value
 * (default 0), and finishes the activity. A removal failure is printed and does not stop the rest.
 */
package com.garlevio.alkhateeb.alwayson;

class MainDismissCallback implements Clearable {
    final MainMagic mainMagic;

    MainDismissCallback(MainMagic mainMagic) {
        this.mainMagic = mainMagic;
    }

    public void clear() {
        try {
            if (this.mainMagic.overlayAllowed && this.mainMagic.everythingLayout != null && this.mainMagic.windowManager != null) {
                this.mainMagic.windowManager.removeView(this.mainMagic.everythingLayout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.mainMagic.sendKeyLight(this.mainMagic.prefs.getInt("keylight int", 0));
        this.mainMagic.finish();
    }
}
