package com.garlevio.alkhateeb.alwayson;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Calendar;

/**
 * Base analog clock: subclasses pick drawables through setResources, which builds the views; hands
 * rotate by animation while handler ticks drive the burner and the schedule check.
 */
public abstract  class AnalogClockView extends RelativeLayout {

    //The clock elements
    Drawable faceDrawable;
    Drawable minuteDrawable;
    Drawable secondDrawable;
    Drawable hourDrawable;


    Context context;
    SharedPreferences preferences;
    
    //Resources to inflate the view with

    int secondResId;
    int minuteResId;
    int faceResId;
    int hourResId;
    boolean tinted;

    //Hands' "y" displacement
    int handOffset;
    float opacity;
    int fontSize;
    int clockColor;

    /**
     * Both listeners are optional and checked for null before use.
     */
    Clearable closingListener;
    IntValueListener burner;


    AppCompatImageView faceView, hourView, minuteView, secondView;

    //Used to check the schedule every minute
    final Runnable scheduleTicker = new ScheduleTicker(this);

    //Used to notify the burner every ten seconds
    final Runnable secondTicker = new SecondTicker(this);

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    Calendar now;
    /**
     * Read by the tickers to decide whether to reschedule themselves, so clearing it stops both
     * loops.
     */
    boolean started = false;

    //Init context
    public AnalogClockView(Context context) {
        super(context);
        this.context = context;

    }

    //close the clock when the current time is outside the schedule
    final void checkSchedule(){
        boolean enabled =  PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Schedule Enabled", false);

        if(enabled){
            boolean enoughBrightness;
            int startHour,startMinute, endHour, endMinute;

            //fetch start and end time from prefs
            startHour = PreferenceManager.getDefaultSharedPreferences(context).getInt("startHr", 0);
            startMinute =  PreferenceManager.getDefaultSharedPreferences(context).getInt("startMin", 0);
            endHour =  PreferenceManager.getDefaultSharedPreferences(context).getInt("endHr", 0);
            endMinute =  PreferenceManager.getDefaultSharedPreferences(context).getInt("endMin", 0);

            //set time objects,
            Calendar startTime = Calendar.getInstance();
            // Only hour and minute are set, so seconds and milliseconds stay at the current
            // instant on all three calendars.
            startTime.set(Calendar.HOUR_OF_DAY,startHour);
            startTime.set(Calendar.MINUTE,startMinute);

            Calendar endTime = Calendar.getInstance();
            endTime.set(Calendar.HOUR_OF_DAY,endHour);
            endTime.set(Calendar.MINUTE,endMinute);

            //current time
            Calendar now = Calendar.getInstance();

            //if end time before start time, make the next event the next day
            if(endTime.compareTo(startTime) == -1){
                endTime.add(Calendar.DATE,1);
            }

            // Before today's start, the window may have started the day before
            if(now.compareTo(startTime) == -1){
                startTime.add(Calendar.DATE,-1);
                endTime.add(Calendar.DATE,-1);
            }

            // Inclusive at both ends: closes only when now is strictly before start or strictly
            // after end.
            enoughBrightness = (now.compareTo(startTime) != -1 && now.compareTo(endTime) != 1);

            if(!enoughBrightness){
                if(closingListener != null) {
                    closingListener.clear();
                }
            }

        }
    }

    //Shift the hand up by half its height plus the offset
    final void setPositionFor(View clockElement){
        // Moving up half the height puts the hand's bottom end, its pivot, at the face centre;
        // handOffset nudges it down slightly.
        clockElement.setTranslationY(-clockElement.getHeight()/2+handOffset);
    }

    /**
     * Each hand jumps instantly to the current angle, then turns 360 degrees per cycle forever.
     */
    public void animateHands(){
        // get current time
        Calendar now = Calendar.getInstance();

        //Calculate hand angles
        long millis = now.get(Calendar.MILLISECOND);
        int seconds = now.get(Calendar.SECOND);
        int minute = now.get(Calendar.MINUTE);
        // HOUR is 0 to 11, which matches a twelve-hour dial.
        int hour = now.get(Calendar.HOUR);

        Log.e("sec",seconds+"");
        //Durations of a full turn for each hand
        long nextSecondFullCycle = 60000;
        // 3,600,000 ms per minute-hand turn; the hour hand takes twelve times that.
        long nextMinuteFullCycle = 60000*60;
        long nextHourFullCycle = nextMinuteFullCycle * 12;

        // add initial angle for the current position
        float secondsAngle = seconds * 6 + 0.006f * millis;

        Animation secondsAnimation0 = new RotateAnimation(0, secondsAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        secondsAnimation0.setFillAfter(true);
        // Zero duration with fill-after holds the starting angle while the second rotation adds on
        // top in the set.
        secondsAnimation0.setDuration(0);

        //wait until the initial position reached , then begin the regular rotation
        Animation secondsAnimation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        secondsAnimation1.setDuration(nextSecondFullCycle);
        secondsAnimation1.setRepeatMode(Animation.RESTART);
        secondsAnimation1.setRepeatCount(Animation.INFINITE);

        //combine both animations into a single one
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(secondsAnimation0);
        set.addAnimation(secondsAnimation1);
        set.setInterpolator(new LinearInterpolator());

        //finally, set it on the view object
        secondView.startAnimation(set);


        //MINUTES Animation
        float minutesAngle = minute * 6 + 0.1f * seconds + 1e-04f * millis;

        Animation minutesAnimation0 = new RotateAnimation(0, minutesAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        minutesAnimation0.setFillAfter(true);
        minutesAnimation0.setDuration(0);

        //wait until the initial position reached , then begin the regular rotation
        Animation minutesAnimation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        minutesAnimation1.setDuration(nextMinuteFullCycle);
        minutesAnimation1.setRepeatMode(Animation.RESTART);
        minutesAnimation1.setRepeatCount(Animation.INFINITE);

        //combine both animations into a single one
        AnimationSet set1 = new AnimationSet(true);
        set1.addAnimation(minutesAnimation0);
        set1.addAnimation(minutesAnimation1);
        set1.setInterpolator(new LinearInterpolator());

        //finally, set it on the view object
        minuteView.startAnimation(set1);

        //HOURS Animation
        float hoursAngle = 8.33333e-06f * millis + 0.00833333f * seconds + 0.5f * minute + hour * 30;

        Animation hoursAnimation0 = new RotateAnimation(0, hoursAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hoursAnimation0.setFillAfter(true);
        hoursAnimation0.setDuration(0);

        //wait until the initial position reached , then begin the regular rotation
        Animation hoursAnimation1 = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        hoursAnimation1.setDuration(nextHourFullCycle);
        hoursAnimation1.setRepeatMode(Animation.RESTART);
        hoursAnimation1.setRepeatCount(Animation.INFINITE);

        AnimationSet set2 = new AnimationSet(true);
        set2.addAnimation(hoursAnimation0);
        set2.addAnimation(hoursAnimation1);
        set2.setInterpolator(new LinearInterpolator());
        hourView.startAnimation(set2);
    }

    /**
     * Must be called from each subclass constructor; it stores the drawables and builds the whole
     * view.
     */
    public void setResources(int clockFaceId,int hoursFaceId,int minutesFaceId,int secondsFaceId,boolean tinted){
        this.faceResId = clockFaceId;
        this.hourResId = hoursFaceId;
        this.minuteResId = minutesFaceId;
        this.secondResId = secondsFaceId;
        this.tinted = tinted;
        // Called on every invocation, so a second call adds another inflated layout and another
        // layout listener.
        setup(context);
    }


    /**
     * Reads prefs, prepares tinted drawables, inflates the layout and sizes the face and hands.
     */
    public void setup(Context context){
        preferences = (PreferenceManager.getDefaultSharedPreferences(context));

        opacity = PreferenceManager.getDefaultSharedPreferences(context).getFloat("opacity",0.25f);
        fontSize = PreferenceManager.getDefaultSharedPreferences(context).getInt("font size",40);
        // -1 is opaque white in ARGB, the default tint.
        clockColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("clock color", Color.WHITE);

        faceDrawable = AppCompatResources.getDrawable(context, this.faceResId);
        hourDrawable = AppCompatResources.getDrawable(context, this.hourResId);
        minuteDrawable = AppCompatResources.getDrawable(context, this.minuteResId);

        secondDrawable = AppCompatResources.getDrawable(context, this.secondResId);


        //apply the opacity
        int alpha = (int)(opacity*255);
        faceDrawable.setAlpha(alpha);
        hourDrawable.setAlpha(alpha);
        minuteDrawable.setAlpha(alpha);

        secondDrawable.setAlpha(alpha);

        //wrap in compat drawables
        faceDrawable = DrawableCompat.wrap(faceDrawable);
        hourDrawable = DrawableCompat.wrap(hourDrawable);
        minuteDrawable = DrawableCompat.wrap(minuteDrawable);

        secondDrawable = DrawableCompat.wrap(secondDrawable);


        // Only the face tint depends on the flag; the hands are always tinted.
        if(tinted)
            DrawableCompat.setTint(faceDrawable.mutate(), clockColor);

        DrawableCompat.setTint(hourDrawable.mutate(), clockColor);
        DrawableCompat.setTint(minuteDrawable.mutate(), clockColor);

        DrawableCompat.setTint(secondDrawable.mutate(), clockColor);

        //inflate the component
        inflate(context, R.layout.style2_analog, this);

        faceView = (AppCompatImageView) findViewById(R.id.face);
        hourView = (AppCompatImageView) findViewById(R.id.hour);
        minuteView = (AppCompatImageView) findViewById(R.id.minute);
        secondView = (AppCompatImageView) findViewById(R.id.second);

        //hide second hand if it's disabled in the prefs
        boolean showSeconds = preferences.getBoolean("show seconds", true);
        if(!showSeconds)
            secondView.setVisibility(GONE);

        //fix image scaling
        faceView.setAdjustViewBounds(true);
        hourView.setAdjustViewBounds(true);
        minuteView.setAdjustViewBounds(true);
        secondView.setAdjustViewBounds(true);

        //needed for correct rotation
        hourView.setScaleType(ImageView.ScaleType.FIT_END);
        minuteView.setScaleType(ImageView.ScaleType.FIT_END);
        secondView.setScaleType(ImageView.ScaleType.FIT_END);



        //set desired sizes
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (4*(preferences.getInt("font size", 40)+25)), getResources().getDisplayMetrics());

        ViewGroup.LayoutParams faceParams = faceView.getLayoutParams();
        faceParams.width = radius;
        faceParams.height = radius;
        faceView.setLayoutParams(faceParams);

        ViewGroup.LayoutParams secondParams = secondView.getLayoutParams();
        // About 0.32 of the face, e.g. 260 gives 130 minus 47, so 82.
        secondParams.height = (int) ((radius/2)- (radius/5.5f));
        secondView.setLayoutParams(secondParams);

        ViewGroup.LayoutParams minuteParams = minuteView.getLayoutParams();
        minuteParams.height = (int) ((radius/2) -(radius/5.5f));
        minuteView.setLayoutParams(minuteParams);

        ViewGroup.LayoutParams hourParams = hourView.getLayoutParams();
        // Hour hand is one fifth of the face, e.g. 52 for 260.
        hourParams.height = radius/5;
        hourView.setLayoutParams(hourParams);

        //set drawables
        faceView.setImageDrawable(faceDrawable);
        hourView.setImageDrawable(hourDrawable);
        minuteView.setImageDrawable(minuteDrawable);
        secondView.setImageDrawable(secondDrawable);

        //Needed to set views to the correct rotation point
        handOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.5f, getResources().getDisplayMetrics());


        //Set watcher, will be called only once
        layoutListener = new LayoutFinishedListener(this);
        // Positions and starting angles need real view heights, which exist only after the first
        // layout pass.
        this.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    //When added to view tree
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        //Enable ticks
        started = true;
        // Needed before the first schedule tick, which reads the time from this field.
        now = Calendar.getInstance();

        //Remove current callbacks,if any
        this.getHandler().removeCallbacks(secondTicker);
        this.getHandler().removeCallbacks(scheduleTicker);

        //Run the ticks
        secondTicker.run();
        // Runs after secondTicker so now is fresh for the schedule delay.
        scheduleTicker.run();

    }

    /**
     * Stops both tick loops when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        //Stop updates
        started  = false;
        this.getHandler().removeCallbacks(secondTicker);
        this.getHandler().removeCallbacks(scheduleTicker);

        super.onDetachedFromWindow();
    }

    //Set listener to be called every ten seconds
    public void setBurner(IntValueListener listener){
        this.burner = listener;
    }

    /**
     * Called when the schedule check finds the time outside the window.
     */
    public void setClosingListener(Clearable listener){
        this.closingListener = listener;
    }

}
