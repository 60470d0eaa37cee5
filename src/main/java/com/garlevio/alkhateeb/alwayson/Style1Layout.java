/*
 * Vertical linear layout whose content comes from the style layout resource. The content is
 * inflated in the constructor.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class Style1Layout extends LinearLayout {

    Context context;

    public Style1Layout(Context context) {
        super(context);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        inflateStyle();
    }

    //inflate the style layout
    public void inflateStyle(){
        // Clearing first stops repeated calls from stacking copies of the content.
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot true adds the inflated children directly into this layout.
        inflater.inflate(R.layout.style1_normal, this, true);
        invalidate();
        requestLayout();
    }

}
