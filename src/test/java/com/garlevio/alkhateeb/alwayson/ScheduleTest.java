/*
 * Tests the schedule and everything tied to it, under Robolectric with overlay permission granted.
 * Schedules are written straight into preferences relative to the hour and minute captured when
 * the test was created. Started services are popped one by one from the application's queue, and
 * services are then run by hand, since a start request alone runs nothing. Tests also cover the
 * alarm that StartClockService arms, boot and screen-off broadcasts, closing or locking outside
 * the schedule, brightness and time-out settings on the clock window, the quick-settings tile,
 * admin state and ScreenTurner.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.TimePickerDialog;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.service.quicksettings.Tile;
import android.view.WindowManager;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The schedule and its alarm, boot, the clock's brightness and time-out
 * settings, the quick-settings tile, device admin and the screen turner.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    private final int minute = Calendar.getInstance().get(Calendar.MINUTE);

    @Before
    public void allowOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        ShadowChoreographer.setPaused(true);
        // Every test starts with the "intro" flag already set.
        prefs.edit().putBoolean("intro", true).apply();
    }

    /**
     * A schedule from now plus the start offset to now plus the end offset, in hours.
     */
    private void schedule(int startOffset, int endOffset) {
        // Hours wrap around the day: at 23:40, offsets 2 and -1 give start 1:40 and end 22:40;
        // both ends use the current minute.
        prefs.edit().putBoolean("Schedule Enabled", true).putInt("startHr", (hour + startOffset + 24) % 24)
                .putInt("startMin", minute).putInt("endHr", (hour + endOffset + 24) % 24).putInt("endMin", minute).apply();
    }

    private String nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        // Takes the next start request off the queue, or returns null when none are left.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Picks a start time on the settings screen, runs the service it started, and returns the
     * start alarm that service armed.
     */
    private ShadowAlarmManager.ScheduledAlarm pickStart(SettingsActivity settings, int hourOfDay, int minuteOfHour) {
        // Confirming a time starts StartClockService. The test runs that service itself, settles,
        // and then reads the alarm it armed.
        settings.findViewById(R.id.start_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hourOfDay, minuteOfHour);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(StartClockService.class.getName(), nextStartedService());
        Robolectric.buildService(StartClockService.class).create().startCommand(0, 1);
        AlwaysOnClockTest.settle();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /**
     * Builds a time on a day relative to today with seconds and milliseconds zeroed; todayAt(5,
     * 30, 1) is tomorrow at 5:30:00.000.
     */
    private long todayAt(int hourOfDay, int minuteOfHour, int daysLater) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, hourOfDay);
        at.set(Calendar.MINUTE, minuteOfHour);
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        at.add(Calendar.DAY_OF_MONTH, daysLater);
        return at.getTimeInMillis();
    }

    @Test
    public void scheduleOnTheSettingsScreenArmsTheAlarmThatOpensTheClock() {
        // Noon here, whatever the machine's clock says.
        TimeZone zone = TimeZone.getDefault();
        // Picks a GMT offset that makes local time noon: at 15:00 UTC this gives "GMT-3". The
        // original zone is restored in the finally block.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d",
                12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        try {
            SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
            // Drops services started while the screen was set up, so the next one popped comes
            // from the switch.
            shadowOf(app).clearStartedServices();
            settings.findViewById(R.id.schedule_switch).performClick();
            assertTrue(prefs.getBoolean("Schedule Enabled", false));
            assertEquals(StartClockService.class.getName(), nextStartedService());
            // 22:30 is still ahead of noon, so it is armed for today and shown as "Start: 22:30".
            assertEquals(todayAt(22, 30, 0), pickStart(settings, 22, 30).getTriggerAtMs());
            assertEquals("Start: 22:30", ((android.widget.Button) settings.findViewById(R.id.start_time)).getText().toString());
            // A start already past today is armed for tomorrow.
            ShadowAlarmManager.ScheduledAlarm alarm = pickStart(settings, 5, 30);
            assertEquals(todayAt(5, 30, 1), alarm.getTriggerAtMs());

            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            // Firing the start alarm opens MainMagic and starts StartClockService again, which
            // arms the same 5:30 trigger once more.
            alarms.fireAlarm(alarm);
            AlwaysOnClockTest.settle();
            assertEquals(MainMagic.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(StartClockService.class.getName(), nextStartedService());
            Robolectric.buildService(StartClockService.class).create().startCommand(0, 1);
            assertEquals(todayAt(5, 30, 1), alarms.peekNextScheduledAlarm().getTriggerAtMs());
            // With the clock switched off, only the next start is armed.
            prefs.edit().putBoolean("POWER", false).apply();
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            AlwaysOnClockTest.settle();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertEquals(StartClockService.class.getName(), nextStartedService());
            Robolectric.buildService(StartClockService.class).create().startCommand(0, 1);

            // With the schedule switched off, the alarm left armed opens nothing and arms nothing.
            settings.findViewById(R.id.schedule_switch).performClick();
            alarms.fireAlarm(alarms.peekNextScheduledAlarm());
            AlwaysOnClockTest.settle();
            assertNull(shadowOf(app).getNextStartedActivity());
            assertNull(nextStartedService());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void bootStartsTheScreenServiceAndTheScheduleOnlyWhenItIsOn() {
        // Boot must reset "isCalling" to false, and with no schedule it starts only
        // RegisterScreenService.
        prefs.edit().putBoolean("isCalling", true).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AlwaysOnClockTest.settle();
        assertEquals(RegisterScreenService.class.getName(), nextStartedService());
        assertNull(nextStartedService());
        assertFalse(prefs.getBoolean("isCalling", true));

        // A schedule running from now to an hour ahead makes boot also start StartClockService.
        schedule(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AlwaysOnClockTest.settle();
        assertEquals(RegisterScreenService.class.getName(), nextStartedService());
        assertEquals(StartClockService.class.getName(), nextStartedService());
    }

    @Test
    public void screenOffStartsTheClockOnlyInsideTheSchedule() {
        Robolectric.buildService(RegisterScreenService.class).create();
        // Offset pairs in hours: {-1,1} surrounds now; {1,2} starts later; {2,1} wraps past
        // midnight and covers all but the next hour, so it holds now; {1,-1} covers all but the
        // last and next hour, so it does not.
        int[][] windows = {{-1, 1}, {1, 2}, {2, 1}, {1, -1}};
        boolean[] inside = {true, false, true, false};
        for (int i = 0; i < windows.length; i++) {
            schedule(windows[i][0], windows[i][1]);
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            AlwaysOnClockTest.settle();
            // Screen off starts MainMagicService only for the windows that hold now.
            assertEquals("window " + i, inside[i] ? MainMagicService.class.getName() : null, nextStartedService());
        }
    }

    @Test
    public void theClockClosesOutsideTheScheduleAndTheMinuteViewLocks() {
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // An active device admin is what lets the clock lock the phone.
        shadowOf(policy).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        for (String style : new String[]{"styleNormal", "styleAnalogNumbers"}) {
            prefs.edit().putString("style", style).apply();
            // Past midnight, from later today to just before it: still inside after midnight.
            schedule(2, 1);
            MainMagicService inside = AlwaysOnClockTest.startClock();
            assertFalse(style, shadowOf(inside).isStoppedBySelf());
            assertFalse(style, keyguard.isKeyguardLocked());
            // The clock is destroyed before the next one is started.
            inside.onDestroy();

            schedule(1, 2);
            MainMagicService outside = AlwaysOnClockTest.startClock();
            assertTrue(style, shadowOf(outside).isStoppedBySelf());
            // The minute view locks the phone; the analog view only closes the clock.
            assertEquals(style, style.equals("styleNormal"), keyguard.isKeyguardLocked());
            // The keyguard is unlocked again so the second style starts from an unlocked phone.
            shadowOf(keyguard).setKeyguardLocked(false);
        }
    }

    @Test
    public void brightnessAndTimeOutSettingsReachTheClockWindow() {
        // Brightness progress 49 stores 50, timer progress 4 stores 300, and the switch turns
        // "timeout" on.
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((SeekBar) settings.findViewById(R.id.brightness_seek)).setProgress(49);
        ((SeekBar) settings.findViewById(R.id.timer_seek)).setProgress(4);
        settings.findViewById(R.id.timeout_switch).performClick();
        assertEquals(50, prefs.getInt("brightness", 0));
        assertEquals(300, prefs.getInt("timer", 0));
        assertTrue(prefs.getBoolean("timeout", false));

        MainMagicService clock = Robolectric.buildService(MainMagicService.class).create().get();
        // A stored brightness of 50 reaches the clock window as 0.5.
        assertEquals(0.5f, ((WindowManager.LayoutParams) clock.rootLayout.getLayoutParams()).screenBrightness, 0.001f);
        clock.onDestroy();
        // With ctc_switch turned on, the window leaves brightness to the system.
        settings.findViewById(R.id.ctc_switch).performClick();
        clock = Robolectric.buildService(MainMagicService.class).create().get();
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE,
                ((WindowManager.LayoutParams) clock.rootLayout.getLayoutParams()).screenBrightness, 0.001f);
    }

    /**
     * Counts the tile's updates, which only then reach the panel.
     */
    @Implements(Tile.class)
    public static class CountingTile {
        /**
         * Replaces Tile.updateTile with a counter for tests run under this shadow; the static
         * count is reset at the start of the test that uses it.
         */
        static int updates;

        @Implementation
        protected void updateTile() {
            updates++;
        }
    }

    @Test
    @Config(shadows = CountingTile.class)
    public void tileTogglesThePower() {
        CountingTile.updates = 0;
        ActivateTile tile = Robolectric.buildService(ActivateTile.class).create().get();
        // The service made anew for a tile added earlier.
        tile.onStartListening();
        assertEquals(Tile.STATE_ACTIVE, tile.getQsTile().getState());
        assertNotNull(tile.getQsTile().getIcon());
        // Starting to listen pushes exactly one update, with the tile active and an icon set.
        assertEquals(1, CountingTile.updates);
        // Each click flips "POWER" and swaps the tile's state and icon: first to inactive and
        // inactiveIcon, then back to activeIcon.
        tile.onClick();
        assertEquals(Tile.STATE_INACTIVE, tile.getQsTile().getState());
        assertEquals(tile.inactiveIcon, tile.getQsTile().getIcon());
        assertFalse(prefs.getBoolean("POWER", true));
        tile.onClick();
        assertTrue(prefs.getBoolean("POWER", false));
        assertEquals(tile.activeIcon, tile.getQsTile().getIcon());
    }

    @Test
    public void adminStateIsMirrored() {
        // Only the system, holding BIND_DEVICE_ADMIN, may send these.
        new AdminReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        // Enabling and disabling device admin is mirrored in "isAdmin".
        assertTrue(prefs.getBoolean("isAdmin", false));
        new AdminReceiver().onReceive(app, new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertFalse(prefs.getBoolean("isAdmin", true));
    }

    @Test
    public void screenTurnerFinishesAtOnce() {
        ScreenTurner turner = Robolectric.setupActivity(ScreenTurner.class);
        // ScreenTurner is not yet finishing right after creation; it finishes once queued work has
        // run.
        assertFalse(turner.isFinishing());
        AlwaysOnClockTest.settle();
        assertTrue(turner.isFinishing());
    }
}
