/*
 * Long-press handler that plays the icon animation resource on the pressed view.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

class IconLongClickListener implements View.OnLongClickListener {

    final SlideOneFragment fragment;

    IconLongClickListener(SlideOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        Animation iconAnimation = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.icon);
        v.startAnimation(iconAnimation);
        // Returning true consumes the long press, so the view does not go on to handle it in any
        // other way.
        return true;
    }
}
