/*
 * Animator callback that scales the intro icon in once the circular reveal finishes. The other
 * callbacks do nothing.
 */
package com.garlevio.alkhateeb.alwayson;

import android.animation.Animator;

class RevealEndListener implements Animator.AnimatorListener {

    final SlideOneFragment fragment;

    RevealEndListener(SlideOneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Animator.cancel() also calls onAnimationEnd, so a cancelled reveal still brings the icon
        // in.
        fragment.animateIconIn();
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
