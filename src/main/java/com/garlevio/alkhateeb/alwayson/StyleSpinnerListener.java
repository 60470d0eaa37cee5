/*
 * Applies a clock style picked from a spinner. It records the index in clock.clockStyle, shows the
 * tag view for indexes above 1, stores a matching style name under "style", and swaps the clock
 * container's child for the matching clock view. Indexes 0 to 3 map to the digital Style1Layout
 * and three analog views. Any other index stores the previous style name again and leaves the
 * container alone.
 */
package com.garlevio.alkhateeb.alwayson;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class StyleSpinnerListener implements AdapterView.OnItemSelectedListener {
    final Clock clock;

    StyleSpinnerListener(Clock clock){
        this.clock = clock;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Read first so that an index outside 0 to 3 writes the old name back unchanged.
        String prevStyle = PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).getString("style", "styleNormal");
        clock.clockStyle = position;
        if(position > 1){
            clock.tagView.setVisibility(View.VISIBLE);
        }else {
            clock.tagView.setVisibility(View.GONE);
        }
        String style=prevStyle;
        switch(position){
            case 0:
                style="styleNormal";
                break;
            case 1:
                style="styleAnalogAlways";
                break;
            case 2:
                style="styleAnalogNumbers";
                break;
            case 3:
                style="styleAnalogRippleRing";
                break;
        }
        PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).getBoolean("screened", false);
        boolean mDPro = true;
        if(mDPro || position<2) {
            PreferenceManager.getDefaultSharedPreferences(clock.getApplicationContext()).edit().putString("style", style).apply();
        }
        if(position==0){
            // A new view is built only when the first child is not already this type. Reselecting
            // the current style, which a spinner reports when first laid out, therefore keeps the
            // existing view.
            if(!(clock.container.getChildAt(0) instanceof Style1Layout)) {
                clock.container.removeAllViews();
                // The digital branch sets digitalView and the analog branches set analogView; the
                // other field keeps whatever object it held before.
                clock.digitalView = new Style1Layout(clock.getApplicationContext());
                clock.container.addView(clock.digitalView);
                // Only the digital layout enables the AM/PM switch; every analog branch disables
                // it.
                clock.amPmSwitch.setEnabled(true);
            }
        }else if(position==1){
            if(!(clock.container.getChildAt(0) instanceof PlainAnalogClock)) {
                clock.container.removeAllViews();
                clock.analogView = new PlainAnalogClock(clock.getApplicationContext());
                clock.container.addView(clock.analogView);
                clock.amPmSwitch.setEnabled(false);
            }
        }else if(position==2){
            if(!(clock.container.getChildAt(0) instanceof NumberedAnalogClock)) {
                clock.container.removeAllViews();
                clock.analogView = new NumberedAnalogClock(clock.getApplicationContext());
                clock.container.addView(clock.analogView);
                clock.amPmSwitch.setEnabled(false);
            }
        }else if(position==3){
            if(!(clock.container.getChildAt(0) instanceof TintedFaceClock)) {
                clock.container.removeAllViews();
                clock.analogView = new TintedFaceClock(clock.getApplicationContext());
                clock.container.addView(clock.analogView);
                clock.amPmSwitch.setEnabled(false);
            }
        }
    }
    /**
     * Clearing the selection changes nothing, so the last applied style stays.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {}
}
