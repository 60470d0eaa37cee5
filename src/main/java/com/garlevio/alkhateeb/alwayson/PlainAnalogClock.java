/*
 * Analog clock with the plain face. With tinted false the face keeps its own colours, while setup
 * still tints the hands.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Context;

public class PlainAnalogClock extends AnalogClockView {

    public PlainAnalogClock(Context context){
        super(context);

        setResources(R.drawable.always_face,R.drawable.hours_hand,R.drawable.minutes_hand,R.drawable.second_hand,false);
    }
}
