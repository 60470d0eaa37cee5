/*
 * onCreate either hands off to the intro and finishes, or starts RegisterScreenService and builds
 * the screen through initViews. initViews wires each screen button to a StartIntentClickListener
 * and each setting control to a small listener class that writes through the shared prefs field;
 * the schedule listeners call back into showScheduleTimes and armSchedule. Controls are set from
 * stored values before their listeners are attached, and onResume hides the overlay and admin
 * buttons once the permission each one requests is held.
 */
package com.garlevio.alkhateeb.alwayson;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Launcher screen: opens the other screens, keeps the screen-watching service running, asks for the
 * overlay permission and device admin the clock needs, and holds the sketch, schedule, brightness
 * and time-out settings. Until the intro has been seen, it opens the intro instead.
 */
public class SettingsActivity extends AppCompatActivity {
    /**
     * Opened in onCreate before any listener exists; the listener classes write settings through
     * this field rather than opening their own.
     */
    SharedPreferences prefs;
    /**
     * Kept as fields because onResume toggles the first two and showScheduleTimes relabels the
     * last two after initViews.
     */
    Button overlayButton, adminButton, startButton, endButton;
    /**
     * Written by BrightnessSeekListener and TimerSeekListener on each bar change.
     */
    TextView brightnessText, timerText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Calling finish inside onCreate skips onStart and onResume, so onResume never reaches the
        // buttons that stay null on this path.
        if (!prefs.getBoolean("intro", false)) {
            startActivity(new Intent(this, Intro.class));
            finish();
            return;
        }
        // Started on every launch; a service that already runs only gets another onStartCommand,
        // so its receivers are not registered twice.
        startService(new Intent(this, RegisterScreenService.class));
        setContentView(R.layout.settings);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);
        initViews();
    }

    private void initViews() {
        overlayButton = (Button) findViewById(R.id.overlay_permission);
        overlayButton.setOnClickListener(new StartIntentClickListener(this,
                new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()))));
        // The system admin page is told which receiver to enable and shows R.string.device_admin
        // as the reason.
        Intent adminIntent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        adminIntent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(this, AdminReceiver.class));
        adminIntent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.device_admin));
        adminButton = (Button) findViewById(R.id.device_admin);
        adminButton.setOnClickListener(new StartIntentClickListener(this, adminIntent));
        openOnClick(R.id.clock_screen, Clock.class);
        openOnClick(R.id.extras_screen, Extras.class);
        openOnClick(R.id.draw_screen, DrawActivity.class);
        openOnClick(R.id.language_screen, MoreSettings.class);
        openOnClick(R.id.about_screen, AboutMe.class);
        openOnClick(R.id.donate_screen, Donation.class);

        SwitchCompat sketchSwitch = (SwitchCompat) findViewById(R.id.sketch_switch);
        // Each switch is set from its stored value before its listener is attached, so restoring
        // the state writes nothing and does not arm the schedule.
        sketchSwitch.setChecked(prefs.getBoolean("sketch", false));
        sketchSwitch.setOnCheckedChangeListener(new StorePreferenceCheckListener(this, "sketch"));
        SwitchCompat scheduleSwitch = (SwitchCompat) findViewById(R.id.schedule_switch);
        scheduleSwitch.setChecked(prefs.getBoolean("Schedule Enabled", false));
        scheduleSwitch.setOnCheckedChangeListener(new ScheduleCheckListener(this));
        startButton = (Button) findViewById(R.id.start_time);
        // One listener class serves both buttons; only the pair of keys it reads and writes
        // differs.
        startButton.setOnClickListener(new ScheduleTimeListener(this, "startHr", "startMin"));
        endButton = (Button) findViewById(R.id.end_time);
        endButton.setOnClickListener(new ScheduleTimeListener(this, "endHr", "endMin"));
        showScheduleTimes();

        brightnessText = (TextView) findViewById(R.id.brightness_value);
        SeekBar brightnessSeek = (SeekBar) findViewById(R.id.brightness_seek);
        // The bar runs 0 to 99 for a brightness of 1 to 100 percent.
        brightnessSeek.setProgress(prefs.getInt("brightness", 10) - 1);
        BrightnessSeekListener brightnessListener = new BrightnessSeekListener(this);
        brightnessSeek.setOnSeekBarChangeListener(brightnessListener);
        // setProgress reports no change at the bar's minimum, so the listener is told once here.
        brightnessListener.onProgressChanged(brightnessSeek, brightnessSeek.getProgress(), false);
        SwitchCompat ctcSwitch = (SwitchCompat) findViewById(R.id.ctc_switch);
        ctcSwitch.setChecked(prefs.getBoolean("ctc", false));
        ctcSwitch.setOnCheckedChangeListener(new StorePreferenceCheckListener(this, "ctc"));
        SwitchCompat timeoutSwitch = (SwitchCompat) findViewById(R.id.timeout_switch);
        timeoutSwitch.setChecked(prefs.getBoolean("timeout", false));
        timeoutSwitch.setOnCheckedChangeListener(new StorePreferenceCheckListener(this, "timeout"));
        timerText = (TextView) findViewById(R.id.timer_value);
        SeekBar timerSeek = (SeekBar) findViewById(R.id.timer_seek);
        // "timer" is in seconds; the bar runs 0 to 119 for 1 to 120 minutes.
        timerSeek.setProgress(prefs.getInt("timer", 1800) / 60 - 1);
        TimerSeekListener timerListener = new TimerSeekListener(this);
        timerSeek.setOnSeekBarChangeListener(timerListener);
        // As with brightness, this call also writes the value back: a stored 1800 s gives progress
        // 29 and is rewritten as 1800, while a stored 90 s gives progress 0 and is rewritten as
        // 60.
        timerListener.onProgressChanged(timerSeek, timerSeek.getProgress(), false);
    }

    /**
     * Wires one screen button to open the given activity of this app.
     */
    private void openOnClick(int buttonId, Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new StartIntentClickListener(this, new Intent(this, screen)));
    }

    /**
     * Formats the stored start and end hour and minute into the two button labels, with 0 for any
     * key not yet set; ScheduleTimeListener calls it again after each pick.
     */
    final void showScheduleTimes() {
        startButton.setText(getString(R.string.schedule_start, prefs.getInt("startHr", 0), prefs.getInt("startMin", 0)));
        endButton.setText(getString(R.string.schedule_end, prefs.getInt("endHr", 0), prefs.getInt("endMin", 0)));
    }

    /**
     * Has the start alarm armed again for the stored start time, while the schedule is on.
     */
    final void armSchedule() {
        // With the schedule off nothing is started, since StartClockService is what has NScheduler
        // set the alarm.
        if (prefs.getBoolean("Schedule Enabled", false)) {
            startService(new Intent(this, StartClockService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either may have been granted on the page its button opened.
        overlayButton.setVisibility(Settings.canDrawOverlays(this) ? View.GONE : View.VISIBLE);
        DevicePolicyManager policy = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        // Checks the same AdminReceiver component that the admin request in initViews asks to
        // enable.
        adminButton.setVisibility(policy.isAdminActive(new ComponentName(this, AdminReceiver.class)) ? View.GONE : View.VISIBLE);
    }
}
