package com.garlevio.alkhateeb.alwayson;

/**
 * Posts an AM/PM refresh to the main-thread handler, then sleeps for the update interval. The loop
 * ends only when the thread is interrupted.
 */
class AmPmTicker implements Runnable {
    final MagicAmPm magicAmPm;

    AmPmTicker(MagicAmPm magicAmPm) {
        this.magicAmPm = magicAmPm;
    }

    public void run() {
        while (true) {
            try {
                this.magicAmPm.handler.post(new AmPmRefresher(this));
                Thread.sleep(this.magicAmPm.updateInterval);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }
    }
}
