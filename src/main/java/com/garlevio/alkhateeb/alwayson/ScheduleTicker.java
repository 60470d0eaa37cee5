/*
 * Once-a-minute task that asks the owning clock view to check its schedule. It reposts itself only
 * while that view is started.
 */
package com.garlevio.alkhateeb.alwayson;

import android.util.Log;

import java.util.Calendar;

class ScheduleTicker implements Runnable {

    final AnalogClockView owner;

    ScheduleTicker(AnalogClockView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.checkSchedule();
        Log.e("ran","ticker"+owner.now.get(Calendar.SECOND));

        //run again at the start of the next minute
        if (owner.started) {
            // The delay runs to the next whole minute, using the second in owner.now, which
            // SecondTicker refreshes: second 42 waits 18000 ms.
            owner.getHandler().postDelayed(owner.scheduleTicker, (1000 * (60 - owner.now.get(Calendar.SECOND))));
        }
    }
}
