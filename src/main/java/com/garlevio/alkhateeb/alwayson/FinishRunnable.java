package com.garlevio.alkhateeb.alwayson;

/**
 * Closes the screen turner once its window flags have woken the screen.
 */
class FinishRunnable implements Runnable {
    final ScreenTurner screenTurner;

    FinishRunnable(ScreenTurner screenTurner) {
        this.screenTurner = screenTurner;
    }

    /**
     * Must be posted to the main thread, where finish() belongs.
     */
    @Override
    public void run() {
        screenTurner.finish();
    }
}
