/*
 * Writes two spaces plus AM or PM into the ticker's label; a Calendar.AM_PM value of 0 means AM.
 */
package com.garlevio.alkhateeb.alwayson;

import java.util.Calendar;

class AmPmRefresher implements Runnable {
    final AmPmTicker ticker;

    AmPmRefresher(AmPmTicker ticker) {
        this.ticker = ticker;
    }

    public void run() {
        this.ticker.magicAmPm.setText("  " + (Calendar.getInstance().get(Calendar.AM_PM) == 0 ? "AM" : "PM"));
    }
}
