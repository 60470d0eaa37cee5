/*
 * Short-lived activity that makes its window turn the screen on and show above the lock screen,
 * then posts a FinishRunnable for itself to the main thread with a 1 ms delay.
 */
package com.garlevio.alkhateeb.alwayson;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;

public class ScreenTurner extends android.support.v7.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("screenTurner", "turned");
        int lockScreenFlags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        getWindow().addFlags(lockScreenFlags);

        // The 1 ms delay runs the runnable after onCreate returns, once the window flags are in
        // place.
        new Handler().postDelayed(new FinishRunnable(this), 1);
    }

}
