/*
 * Re-reads the clock, redraws the date, and reposts itself while the date view stays attached.
 */
package com.garlevio.alkhateeb.alwayson;

import java.util.Calendar;

class DateRefresher implements Runnable {
    final MagicDate magicDate;

    DateRefresher(MagicDate magicDate) {
        this.magicDate = magicDate;
    }

    public void run() {
        this.magicDate.calendar = Calendar.getInstance();
        this.magicDate.updateDate();
        // Only whole hours count: at 15:40 the delay is 9 hours, so the next run falls near 00:40.
        if (this.magicDate.attached) {
            // Wait the hours left until the day changes
            this.magicDate.getHandler().postDelayed(this, (24 - this.magicDate.calendar
                    .get(Calendar.HOUR_OF_DAY)) * 1000 * 60 * 60);
        }
    }
}
