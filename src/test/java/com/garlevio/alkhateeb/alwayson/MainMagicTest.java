/*
 * Tests MainMagic in its two ways of showing the clock. Without overlay permission its own content
 * view holds the clock and only a double tap closes it. With the permission the clock layout is
 * added as a separate window and the activity's content stays empty. A stored "isTurnedOff" of
 * false makes it finish before any of this is set up.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSettings;

/**
 * The clock as an activity, with and without the overlay permission.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMagicTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void pauseFrames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void withoutOverlayItsOwnContentShowsTheClockAndADoubleTapClosesIt() {
        // A stored battery level of 64 must show as "64%".
        prefs.edit().putInt("battery level", 64).apply();
        MainMagic clock = AlwaysOnClockTest.open(MainMagic.class);
        // Without the overlay permission the clock layout is the activity's own content.
        assertEquals(clock.everythingLayout, clock.findViewById(R.id.everything));
        assertTrue(clock.minuteView.getText().toString().matches(":\\d\\d"));
        assertEquals("64%", clock.percentageText.getText().toString());

        clock.onBackPressed();
        // Back is swallowed both as onBackPressed and as a key event, and the activity stays open.
        assertTrue(clock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(clock.isFinishing());

        long t = SystemClock.uptimeMillis();
        View root = clock.everythingLayout;
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The second touch-down comes 150 ms after the first, close enough to count as a double
        // tap, and the clock finishes.
        root.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(clock.isFinishing());
    }

    @Test
    public void withOverlayTheClockIsAWindowOverABlackScreen() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putString("style", "styleAnalogRippleRing").apply();
        MainMagic clock = AlwaysOnClockTest.open(MainMagic.class);
        // With the overlay permission the layout is missing from the activity's content and sits
        // in its own window instead.
        assertNull(clock.findViewById(R.id.everything));
        assertTrue(AlwaysOnClockTest.windows(app).contains(clock.everythingLayout));
        // The "styleAnalogRippleRing" style builds a TintedFaceClock as the analog view.
        assertTrue(clock.analogView instanceof TintedFaceClock);
    }

    @Test
    public void itFinishesAtOnceWhileTheScreenIsOn() {
        ShadowSettings.setCanDrawOverlays(true);
        prefs.edit().putBoolean("isTurnedOff", false).apply();
        MainMagic clock = AlwaysOnClockTest.open(MainMagic.class);
        assertTrue(clock.isFinishing());
        // Nothing of the clock is set up: no overlay beside its own window, no receiver.
        assertEquals(Collections.singletonList(clock.getWindow().getDecorView()), AlwaysOnClockTest.windows(app));
        // No receiver is registered for unlocking either, so finishing early leaves nothing
        // running.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(Intent.ACTION_USER_PRESENT)));
    }
}
