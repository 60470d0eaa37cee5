package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

/**
 * Stand-in for SpinKit's SpinKitView: an indeterminate progress bar that spins a Sprite.
 */
public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateDrawable(new Sprite());
    }

    @Override
    public Sprite getIndeterminateDrawable() {
        return (Sprite) super.getIndeterminateDrawable();
    }
}
