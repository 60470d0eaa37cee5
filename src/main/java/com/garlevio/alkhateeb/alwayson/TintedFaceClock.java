/*
 * Analog clock that uses the plain face but passes tinted as true, so the face takes the clock
 * colour.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Context;

public class TintedFaceClock extends AnalogClockView {

    public TintedFaceClock(Context context){
        super(context);

        setResources(R.drawable.always_face,R.drawable.hours_hand,R.drawable.minutes_hand,R.drawable.second_hand,true);

    }
}
