package com.garlevio.alkhateeb.alwayson;

import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Plays the icon animation on the about screen's long-pressed icon.
 */
class AboutMeIconListener implements View.OnLongClickListener {

    final AboutMe aboutMe;

    AboutMeIconListener(AboutMe aboutMe) {
        this.aboutMe = aboutMe;
    }

    @Override
    public boolean onLongClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(aboutMe, R.anim.icon));
        // Returning true consumes the long press, so no plain click follows it.
        return true;
    }
}
