package android.support.v4.view;

import android.content.Context;
import android.view.GestureDetector;

/**
 * Stand-in for the support library's GestureDetectorCompat: the platform GestureDetector.
 */
public class GestureDetectorCompat extends GestureDetector {
    public GestureDetectorCompat(Context context, GestureDetector.OnGestureListener listener) {
        super(context, listener);
    }
}
