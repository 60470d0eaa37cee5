/*
 * Analog clock with the numbered face and the shared hand images. The tinted flag is true, so the
 * face also takes the clock colour.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Context;

public class NumberedAnalogClock extends AnalogClockView {

    public NumberedAnalogClock(Context context){
        super(context);

        setResources(R.drawable.analog_clock_1,R.drawable.hours_hand,R.drawable.minutes_hand,R.drawable.second_hand,true);
    }
}
