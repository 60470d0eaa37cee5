/*
 * Ten-second tick for an analog clock view. It refreshes the view's shared now field, tells the
 * burner listener which ten-second slot was reached, and reposts itself while the view is started.
 */
package com.garlevio.alkhateeb.alwayson;

import android.util.Log;

import java.util.Calendar;

class SecondTicker implements Runnable {

    final AnalogClockView owner;

    SecondTicker(AnalogClockView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.now = Calendar.getInstance();
        int second = owner.now.get(Calendar.SECOND);

        //burn handler
        if (second == 0 || second == 10 || second == 20 || second == 30 || second == 40 || second == 50) {
            if (owner.burner != null)
                owner.burner.onValueSelected(second / 10);
        }
        Log.e("ran","fire at "+second);

        if (owner.started)
            //run again at the next multiple of ten seconds
            owner.getHandler().postDelayed(owner.secondTicker, (1000 * (10 - second % 10)));
    }
}
