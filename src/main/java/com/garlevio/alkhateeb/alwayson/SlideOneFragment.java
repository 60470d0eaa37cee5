/*
 * First intro slide that animates its frame and icon in. After a 600 ms delay, FirstRunTask picks
 * either a circular reveal followed by an icon scale animation, or plain visibility. The
 * long-press handler replays an icon animation; RevealEndListener links the reveal's end to
 * animateIconIn.
 */
package com.garlevio.alkhateeb.alwayson;

import android.animation.Animator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class SlideOneFragment extends Fragment {

    View view;
    RelativeLayout frame;
    ImageView icon;

    /**
     * The listener is built at construction and set on the icon once the view exists.
     */
    View.OnLongClickListener longClickListener = new IconLongClickListener(this);

    //icon scale animation
    final void animateIconIn(){
        Animation animScale;
        animScale = AnimationUtils.loadAnimation(getContext(),R.anim.activator);
        animScale.setInterpolator(new OvershootInterpolator());
        // These values replace the interpolator and duration from the animation resource.
        animScale.setDuration(600);

        // The icon must be visible first, or the scale animation would draw nothing.
        icon.setVisibility(View.VISIBLE);
        icon.startAnimation(animScale);
    }

    //circle animation
    final void revealFrame(){

        // The radius is deliberately oversized: for a 400 by 600 frame it is 1000, while the
        // farthest corner is about 361 from the centre, so the circle covers everything.
        float finalRadius = frame.getWidth()+frame.getHeight();

        // createCircularReveal exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //circle animation after kitkat
            int cx = frame.getWidth() / 2;
            // The reveal takes its centre in the frame's own coordinates.
            int cy = frame.getHeight() / 2;

            Animator anim = ViewAnimationUtils.createCircularReveal(frame, cx, cy, 0, finalRadius);
            anim.setInterpolator(new AccelerateInterpolator());
            // The default reveal duration is lengthened by 300 ms.
            anim.setDuration(anim.getDuration() + 300);
            frame.setVisibility(View.VISIBLE);
            anim.start();


            //animate the icon once the reveal ends
            anim.addListener(new RevealEndListener(this));
        } else {
            // make view visible without animation for sdk < 21
            frame.setVisibility(View.VISIBLE);
            animateIconIn();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.slide_one, container, false);

        frame = (RelativeLayout) view.findViewById(R.id.frame);
        icon = (ImageView) view.findViewById(R.id.icon);

        //Run icon and frame animations on the first open
        final Handler handler = new Handler();
        // revealFrame reads the frame size; delaying the task lets layout give the frame real
        // dimensions first.
        handler.postDelayed(new FirstRunTask(this), 600);

        //Icon effect
        icon.setLongClickable(true);
        icon.setOnLongClickListener(longClickListener);
        
        return view;
    }




}
