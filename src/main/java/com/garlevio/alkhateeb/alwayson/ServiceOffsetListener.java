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

    /**
     * Moves the layout by v steps of 15 dp. The value is expected to be 0 to 5.
     */
    public void onValueSelected(int v) {
        RelativeLayout.LayoutParams params;

        if (this.position.equals("top")) {
            // applyDimension with unit 1 converts dp to px. For example, 15 dp at density 3.0
            // gives 45 px per step.
            int pxlv = (int) TypedValue.applyDimension(1, 15.0f, this.service.getResources().getDisplayMetrics());
            this.service.magicLayout.setPadding(0, pxlv * v, 0, 0);
            this.service.sketchImage.setTranslationY((float) (pxlv * v));
        }

        if (this.position.equals("center")) {
            int pxlv = (int) TypedValue.applyDimension(1, 15.0f, this.service.getResources().getDisplayMetrics());
            this.service.magicLayout.setTranslationY((float) (pxlv * v));
            this.service.sketchImage.setTranslationY((float) (pxlv * v));
        }

        if (this.position.equals("bottom")) {
            int pxlv = (int) TypedValue.applyDimension(1, 15.0f, this.service.getResources().getDisplayMetrics());
            int pxlvHalf = (int) TypedValue.applyDimension(1, 10.0f, this.service.getResources().getDisplayMetrics());
            int pxlvSaga = (int) TypedValue.applyDimension(1, 30.0f, this.service.getResources().getDisplayMetrics());
            this.service.magicLayout.setPadding(0, 0, 0, pxlv * v);
            this.service.sketchImage.setTranslationY((float) ((-pxlv) * v));
            params = (RelativeLayout.LayoutParams) this.service.chargingView.getLayoutParams();
            // The charging margin stays at 30 dp except at step 2, where it is 40 dp, and step 5,
            // where it is 20 dp. Any other v keeps the old margin.
            switch (v) {
                case 0:
                    params.setMargins(0, 0, 0, pxlvSaga);
                    break;
                case 1:
                    params.setMargins(0, 0, 0, pxlvSaga);
                    break;
                case 2:
                    params.setMargins(0, 0, 0, pxlvHalf + pxlvSaga);
                    break;
                case 3:
                    params.setMargins(0, 0, 0, pxlvSaga);
                    break;
                case 4:
                    params.setMargins(0, 0, 0, pxlvSaga);
                    break;
                case 5:
                    params.setMargins(0, 0, 0, pxlvSaga - pxlvHalf);
                    break;
            }
            this.service.chargingView.setLayoutParams(params);
        }
    }
}
