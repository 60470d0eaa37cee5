/*
 * Moves the service's clock layout and sketch image by a step count v, in 15 dp units converted to
 * pixels. The position string picks the mode. Top pads from the top. Center translates. Bottom
 * pads from the bottom, moves the sketch up and also sets the charging view's bottom margin. Any
 * other position string changes nothing.
 */
package com.garlevio.alkhateeb.alwayson;

import android.util.TypedValue;
import android.widget.RelativeLayout;

class ServiceOffsetListener implements IntValueListener {
    final MainMagicService service;
    final String position;

    ServiceOffsetListener(MainMagicService service, String position) {
        this.service = service;
        this.position = position;
    }

    public void onValueSelected(int v) {
        RelativeLayout.LayoutParams params;

        if (this.position.equals("top")) {
            // applyDimension converts dp to px. For example, 15 dp at density 3.0
            // gives 45 px per step.
            int stepPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, this.service.getResources().getDisplayMetrics());
            this.service.magicLayout.setPadding(0, stepPx * v, 0, 0);
            this.service.sketchImage.setTranslationY(stepPx * v);
        }

        // Center uses translation only, which shifts drawing without changing the layout's padding
        // or size.
        if (this.position.equals("center")) {
            int stepPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, this.service.getResources().getDisplayMetrics());
            this.service.magicLayout.setTranslationY(stepPx * v);
            this.service.sketchImage.setTranslationY(stepPx * v);
        }

        if (this.position.equals("bottom")) {
            int stepPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, this.service.getResources().getDisplayMetrics());
            int shiftPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, this.service.getResources().getDisplayMetrics());
            int chargingMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30.0f, this.service.getResources().getDisplayMetrics());
            this.service.magicLayout.setPadding(0, 0, 0, stepPx * v);
            // The sketch moves by the negative amount, upward, while the padding lifts the
            // layout's content from the bottom.
            this.service.sketchImage.setTranslationY(-stepPx * v);
            params = (RelativeLayout.LayoutParams) this.service.chargingView.getLayoutParams();
            // Only v = 2 and v = 5 differ from the 30 dp base margin. At density 3.0 the step is
            // 45 px, the shift 30 px and the base 90 px. So v = 2 gives padding 90 and margin 120,
            // and v = 5 gives padding 225 and margin 60. Values outside 0 to 5 keep the old
            // margins.
            switch (v) {
                case 0:
                    params.setMargins(0, 0, 0, chargingMarginPx);
                    break;
                case 1:
                    params.setMargins(0, 0, 0, chargingMarginPx);
                    break;
                case 2:
                    params.setMargins(0, 0, 0, shiftPx + chargingMarginPx);
                    break;
                case 3:
                    params.setMargins(0, 0, 0, chargingMarginPx);
                    break;
                case 4:
                    params.setMargins(0, 0, 0, chargingMarginPx);
                    break;
                case 5:
                    params.setMargins(0, 0, 0, chargingMarginPx - shiftPx);
                    break;
            }
            this.service.chargingView.setLayoutParams(params);
        }
    }
}
