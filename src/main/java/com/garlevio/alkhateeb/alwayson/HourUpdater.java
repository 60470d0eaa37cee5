/*
 * Writes the current hour, two digits wide, to the view and reposts itself about once a minute
 * while the view is attached.
 */
package com.garlevio.alkhateeb.alwayson;

import java.util.Calendar;

class HourUpdater implements Runnable {
    final MagicHour magicHour;

    HourUpdater(MagicHour magicHour) {
        this.magicHour = magicHour;
    }

    public void run() {
        int hour;
        String h;
        this.magicHour.calendar = Calendar.getInstance();
        // When amPm is true the 24-hour field is read; when false the 12-hour field is read, which
        // runs 0 to 11.
        if (this.magicHour.amPm) {
            hour = this.magicHour.calendar.get(Calendar.HOUR_OF_DAY);
        } else {
            hour = this.magicHour.calendar.get(Calendar.HOUR);
        }
        // In 12-hour mode, midnight and noon show as 12
        if (!this.magicHour.amPm && hour == 0) {
            hour = 12;
        }
        if (hour < 10) {
            h = "0" + hour;
        } else {
            h = String.valueOf(hour);
        }
        this.magicHour.setText(h);
        // At second 45 the delay is (60 - 45) * 1000 = 15000 ms, so the next run lands near the
        // start of the next minute.
        if (this.magicHour.attached) {
            this.magicHour.getHandler().postDelayed(this,
                    (60 - this.magicHour.calendar.get(Calendar.SECOND)) * 1000);
        }
    }
}
