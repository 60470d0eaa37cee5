/*
 * Each test sets preferences and the overlay permission, then drives the app through broadcasts to
 * RegisterScreenService's receivers or by building MainMagicService directly. It checks the
 * outcome through the same preferences, the window manager's added views, recorded service and
 * activity starts, and the service's own views. broadcast and startClock both end with settle, so
 * posted work has run before any assertion. Started components are only recorded, not run, so a
 * test that needs the clock shown builds MainMagicService itself with startClock.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The screen-watching service starts the overlay clock on screen off, the clock
 * shows and updates what it should, and closes on each of its dismissals.
 */
@RunWith(RobolectricTestRunner.class)
public class AlwaysOnClockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's default preferences, which the receivers and the clock write and these
     * tests read and set.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void allowOverlay() {
        // The clock and the screen-off path both refuse to run without this permission, as the
        // permission cases below show, so each test starts with it granted.
        ShadowSettings.setCanDrawOverlays(true);
        // The analog hands turn forever; paused frames keep the looper from running them endlessly.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Views added to the window manager; the shown clock accounts for two of them, and none are
     * left once it closes.
     */
    static List<View> windows(Context context) {
        return ((ShadowWindowManagerImpl) Shadow.extract(context.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Lets a few frames pass: until a window's frame runs, its traversal holds back other messages.
     */
    static void settle() {
        // The second pass also runs what the first pass queued.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Only create is run, so everything the tests check has to come from the service's onCreate
     * and what it posts.
     */
    static MainMagicService startClock() {
        MainMagicService service = Robolectric.buildService(MainMagicService.class).create().get();
        settle();
        return service;
    }

    static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.setupActivity(screen);
        settle();
        return activity;
    }

    /**
     * Closed means every overlay view was removed and the service called stopSelf.
     */
    private void assertClosed(MainMagicService service) {
        assertTrue(windows(app).isEmpty());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /**
     * Builds a battery broadcast; as the tests below show, 45 of 200 is stored as a whole percent
     * of 22.
     */
    private Intent battery(int level, int scale, int status) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, scale).putExtra(BatteryManager.EXTRA_STATUS, status);
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        settle();
    }

    @Test
    public void screenOffStartsTheClockWithTimeAndBattery() {
        Robolectric.buildService(RegisterScreenService.class).create().startCommand(0, 1);
        // The battery broadcast comes first so level and charging state are stored before the
        // clock reads them.
        broadcast(battery(45, 200, BatteryManager.BATTERY_STATUS_CHARGING));
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertTrue(prefs.getBoolean("isTurnedOff", false));
        // The started service is only recorded here, so the clock is then built separately to
        // check what it shows.
        assertEquals(MainMagicService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        MainMagicService service = startClock();
        assertEquals(2, windows(app).size());
        assertTrue(service.minuteView.getText().toString().matches(":\\d\\d"));
        assertTrue(service.secondView.getText().toString().matches(":\\d\\d"));
        // 45 of 200 is 22.5 percent, cut down to 22 by whole-number division.
        assertEquals("22%", service.percentageText.getText().toString());
        assertEquals(View.VISIBLE, service.chargingView.getVisibility());
    }

    @Test
    public void screenOffStartsNothingWhenARuleSaysNo() {
        Robolectric.buildService(RegisterScreenService.class).create();
        // Each pass clears the preferences and sets only one flag, so every blocker is checked on
        // its own.
        String[] blockers = {"turned by me", "isCalling", "charging only"};
        for (String blocker : blockers) {
            prefs.edit().clear().putBoolean(blocker, true).apply();
            broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            assertNull(blocker, shadowOf(app).getNextStartedService());
        }
        // "turned by me" holds for one screen off only.
        assertFalse(prefs.getBoolean("turned by me", true));

        prefs.edit().clear().putBoolean("POWER", false).apply();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());

        prefs.edit().clear().apply();
        ShadowSettings.setCanDrawOverlays(false);
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());
        // Granted again afterwards, as the later cases assume it.
        ShadowSettings.setCanDrawOverlays(true);

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Start is an hour ahead and end two hours ahead, so now lies outside the window; at hour
        // 23 they wrap to 0 and 1.
        prefs.edit().clear().putBoolean("Schedule Enabled", true).putInt("startHr", (hour + 1) % 24)
                .putInt("endHr", (hour + 2) % 24).apply();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());

        // Within 2 s of the clock's last run the screen is woken instead.
        prefs.edit().clear().putLong("last run", System.currentTimeMillis()).apply();
        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(ScreenTurner.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void screenOnAndPhoneStateAreStored() {
        Robolectric.buildService(RegisterScreenService.class).create();
        broadcast(new Intent(Intent.ACTION_SCREEN_ON));
        assertFalse(prefs.getBoolean("isTurnedOff", true));
        // Ringing and off-hook count as calling and idle does not; the default passed to
        // getBoolean is the opposite answer, so a key never written fails the check.
        String[] states = {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_IDLE, TelephonyManager.EXTRA_STATE_OFFHOOK};
        boolean[] calling = {true, false, true};
        for (int i = 0; i < states.length; i++) {
            broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, states[i]));
            assertEquals(states[i], calling[i], prefs.getBoolean("isCalling", !calling[i]));
        }
    }

    @Test
    public void batteryLevelIsAPercentAndOnlyChargingCounts() {
        Robolectric.buildService(RegisterScreenService.class).create();
        broadcast(battery(45, 200, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals(22, prefs.getInt("battery level", 0));
        assertTrue(prefs.getBoolean("isCharging", false));
        // A full battery at 100 percent still reads as not charging, since only the charging
        // status counts.
        broadcast(battery(100, 100, BatteryManager.BATTERY_STATUS_FULL));
        assertEquals(100, prefs.getInt("battery level", 0));
        assertFalse(prefs.getBoolean("isCharging", true));
    }

    @Test
    public void screenOffClosesTheClockAndSendsTheKeyLightBack() {
        // Installing the plug-in package makes the clock exchange key-light values with it.
        PackageInfo plugIn = new PackageInfo();
        plugIn.packageName = "com.turkialkhateeb.alwaysonambientclockplug_in";
        shadowOf(app.getPackageManager()).installPackage(plugIn);
        prefs.edit().putInt("keylight int", 3).apply();
        MainMagicService service = startClock();
        // On showing, the clock sends a key light of 0; on closing it sends back the stored value
        // of 3.
        assertEquals(0, shadowOf(app).getNextStartedService().getIntExtra("key light", -1));

        broadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        assertClosed(service);
        assertEquals(3, shadowOf(app).getNextStartedService().getIntExtra("key light", -1));
        // The flag makes the next screen off start nothing, as the blocker test shows.
        assertTrue(prefs.getBoolean("turned by me", false));
    }

    @Test
    public void doubleTapClosesTheClock() {
        MainMagicService service = startClock();
        long t = SystemClock.uptimeMillis();
        View root = service.rootLayout;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // This second down comes 150 ms after the first, inside the platform's double-tap window;
        // the first tap alone left the clock open.
        root.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertClosed(service);
    }

    @Test
    public void unlockClosesTheClockOnlyBehindASecureKeyguard() {
        MainMagicService service = startClock();
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(2, windows(app).size());
        // With no secure keyguard the first unlock left both windows; only from here does the same
        // broadcast close the clock.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        broadcast(new Intent(Intent.ACTION_USER_PRESENT));
        assertClosed(service);
    }

    @Test
    public void callClosesTheClockAndEndsItsTimeOutAndDoze() throws Exception {
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Device admin and a 60 s time-out are both armed, so the test can check that the time-out
        // does not lock the phone after the call has closed the clock.
        shadowOf(policy).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        prefs.edit().putBoolean("timeout", true).putInt("timer", 60).putBoolean("doze", true).apply();
        // A su that echoes the commands it is given, which are then logged.
        System.setProperty("su", "cat");
        // The property is cleared in finally so later tests do not inherit the fake su.
        try {
            MainMagicService service = startClock();
            // The preference change alone closes the clock, with no broadcast or looper idling.
            prefs.edit().putBoolean("isCalling", true).apply();
            assertClosed(service);
            // Called by hand because a service built here is only marked stopped, so its teardown
            // would not run otherwise.
            service.onDestroy();
            // The commands run in order on AsyncTask's serial executor.
            FutureTask<Void> commandsRun = new FutureTask<>(() -> null);
            // Queued last, this task finishes only after every command queued before it; the 30 s
            // limit fails the test instead of hanging it.
            AsyncTask.SERIAL_EXECUTOR.execute(commandsRun);
            commandsRun.get(30, TimeUnit.SECONDS);
        } finally {
            System.clearProperty("su");
        }
        // A full 60 s passes, reaching the 60 s time-out, so a time-out still pending would have
        // locked the phone by now.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertFalse(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        // The doze command the clock ran is found among the echoed commands logged under tag "H".
        assertTrue(ShadowLog.getLogsForTag("H").stream().anyMatch(log -> log.msg.equals("dumpsys deviceidle unforce")));
    }

    @Test
    public void aClockThatMayNotShowStopsBeforeShowing() {
        // isTurnedOff false is what a screen-on broadcast stores, so the clock closes at once.
        prefs.edit().putBoolean("isTurnedOff", false).apply();
        assertClosed(startClock());
        // At 80 percent and not charging, charging-only mode closes the clock.
        prefs.edit().remove("isTurnedOff").putBoolean("charging only", true).putInt("battery level", 80).apply();
        MainMagicService notCharging = startClock();
        assertClosed(notCharging);
        // Torn down by hand so this instance is gone before the next clock is built.
        notCharging.onDestroy();
        prefs.edit().remove("charging only").apply();
        ShadowSettings.setCanDrawOverlays(false);
        assertClosed(startClock());
    }

    @Test
    public void timeOutLocksThePhoneWithDeviceAdmin() {
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        // With a 5 s timer the clock is still shown after 4 s and closed one second later.
        prefs.edit().putBoolean("timeout", true).putInt("timer", 5).apply();
        MainMagicService service = startClock();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(2, windows(app).size());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertClosed(service);
        // Device admin locked the phone, and "turned by me" keeps the screen off that follows from
        // restarting the clock.
        assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
        assertTrue(prefs.getBoolean("turned by me", false));
    }

    @Test
    public void chargingOnlyClosesTheClockUnlessChargingOrFull() {
        prefs.edit().putBoolean("charging only", true).putBoolean("isCharging", true).putInt("battery level", 80).apply();
        MainMagicService service = startClock();
        // Unplugged at 100 percent the clock stays, since a full battery counts; at 99 it closes
        // at once on the preference change.
        prefs.edit().putBoolean("isCharging", false).putInt("battery level", 100).apply();
        assertFalse(shadowOf(service).isStoppedBySelf());
        prefs.edit().putInt("battery level", 99).apply();
        assertClosed(service);
    }

    @Test
    public void chargingSpinnerFollowsCharging() {
        MainMagicService service = startClock();
        assertEquals(View.INVISIBLE, service.chargingView.getVisibility());
        // The charging view follows the preference as soon as it changes, without a broadcast.
        prefs.edit().putBoolean("isCharging", true).apply();
        assertEquals(View.VISIBLE, service.chargingView.getVisibility());
    }

    @Test
    public void proximityHidesTheClockAndTheOffsetMovesIt() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        MainMagicService service = startClock();
        // A reading of 0 counts as near and hides the clock; 5 counts as far and shows it again.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        assertEquals(View.INVISIBLE, service.magicLayout.getVisibility());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5}).build());
        assertEquals(View.VISIBLE, service.magicLayout.getVisibility());

        // A value of 2 from burningListener moves the clock down 2 * 15 dp, checked in pixels
        // within 1 for rounding.
        service.secondView.burningListener.onValueSelected(2);
        assertEquals(2 * 15 * app.getResources().getDisplayMetrics().density, service.magicLayout.getPaddingTop(), 1);
    }

    @Test
    public void analogStyleShowsItsFaceAndNotificationIconsAndSketch() {
        // A 1x1 PNG.
        String png = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGNgYPgPAAEDAQAIicLsAAAAAElFTkSuQmCC";
        // The same string serves as the single notification icon and as the sketch, with the
        // analog style chosen and notification count and sketch both on.
        prefs.edit().putString("style", "styleAnalogAlways").putBoolean("notifs_count", true)
                .putStringSet("notification icons", Collections.singleton(png))
                .putBoolean("sketch", true).putString("sketch data", png).apply();
        MainMagicService service = startClock();
        assertTrue(service.styleView instanceof PlainAnalogClock);
        assertNotNull(service.styleView.faceView.getDrawable());
        // One stored icon gives one child view in the icons row.
        assertEquals(1, service.notifIconsLayout.getChildCount());
        assertNotNull(service.sketchImage.getDrawable());
    }
}
