package com.b.a;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the colour-picker dialog: two rows of colour swatches; tapping one tells the
 * listener its colour and closes the dialog.
 */
public class a_2 extends Dialog {
    private static final int[] COLORS = {Color.WHITE, Color.LTGRAY, Color.RED, 0xffff9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    private l listener;

    public a_2(Context context) {
        super(context);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        LinearLayout grid = new LinearLayout(context);
        grid.setOrientation(LinearLayout.VERTICAL);
        grid.setBackgroundColor(Color.GRAY);
        LinearLayout row = null;
        for (int i = 0; i < COLORS.length; i++) {
            if (i % 5 == 0) {
                row = new LinearLayout(context);
                grid.addView(row);
            }
            final int color = COLORS[i];
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> pick(v, color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(4, 4, 4, 4);
            row.addView(swatch, params);
        }
        setContentView(grid);
    }

    public void a(l listener) {
        this.listener = listener;
    }

    private void pick(View swatch, int color) {
        if (listener != null) {
            listener.a(swatch, color);
        }
        dismiss();
    }
}
