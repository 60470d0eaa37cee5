package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's AppCompatResources, over the platform's drawable loading.
 */
public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
