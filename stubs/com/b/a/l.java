package com.b.a;

import android.view.View;

/**
 * Stand-in for the colour picker's listener: told the view that was tapped and the colour picked.
 */
public interface l {
    void a(View view, int color);
}
