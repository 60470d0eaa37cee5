package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the support library's Fragment: the platform fragment.
 */
public class Fragment extends android.app.Fragment {

    /**
     * The context the fragment is attached to.
     */
    public Context g() {
        return getContext();
    }

    /**
     * The activity the fragment is attached to.
     */
    public Activity h() {
        return getActivity();
    }
}
