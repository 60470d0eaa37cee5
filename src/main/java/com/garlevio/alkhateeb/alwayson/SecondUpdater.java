/*
 * Writes the current second to the view and, while showSeconds is set, reposts itself for the next
 * whole second. Every ten seconds it also passes a step value to the listener.
 */
package com.garlevio.alkhateeb.alwayson;

import java.util.Calendar;

class SecondUpdater implements Runnable {
    final MagicSecond magicSecond;

    SecondUpdater(MagicSecond magicSecond) {
        this.magicSecond = magicSecond;
    }

    public void run() {
        this.magicSecond.calendar = Calendar.getInstance();
        int second = this.magicSecond.calendar.get(Calendar.SECOND);
        String sec;

        // Every ten seconds, report the step (0 to 5) to the listener
        if ((second == 0 || second == 10 || second == 20 || second == 30 || second == 40 || second == 50) && this.magicSecond.burningListener != null) {
            // At second 40 the step is 40 / 10 = 4; only exact multiples of ten trigger it.
            this.magicSecond.burningListener.onValueSelected(second / 10);
        }

        if (second < 10) {
            sec = "0" + second;
        } else {
            sec = String.valueOf(second);
        }

        if (this.magicSecond.style.equals("styleNormal")) {
            this.magicSecond.setText(":" + sec);
        } else {
            this.magicSecond.setText(sec);
        }

        if (this.magicSecond.showSeconds) {
            // At millisecond 300 the delay is 700 ms, which aligns the next run with the second
            // boundary.
            this.magicSecond.handler.postDelayed(this, 1000 - this.magicSecond.calendar.get(Calendar.MILLISECOND));
        }
    }
}
