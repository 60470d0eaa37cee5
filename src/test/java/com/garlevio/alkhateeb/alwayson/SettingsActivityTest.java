/*
 * Checks the launcher settings screen: what it displays from stored preferences, the service it
 * starts, the screens its entries open, and the permission requests it makes. When the intro has
 * not been seen yet, it must hand off to the intro and finish instead. Each test starts activities
 * through Robolectric and reads the resulting intents from the shadow queues.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * The launcher screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startOpensEveryScreenAndStartsTheScreenService() {
        // Setting "intro" to true skips the hand-off to the intro. The stored timer of 60 is
        // displayed as 1 min, so the displayed minutes are the stored value divided by 60.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro", true)
                .putInt("brightness", 1).putInt("timer", 60).apply();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Stored values at the bars' minimum show too.
        assertEquals("Brightness: 1% Time-out: 1 min", settings.brightnessText.getText() + " " + settings.timerText.getText());
        // Creating the screen must start the screen-registration service.
        assertEquals(RegisterScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        int[] entries = {R.id.clock_screen, R.id.extras_screen, R.id.draw_screen, R.id.language_screen, R.id.about_screen, R.id.donate_screen};
        Class<?>[] screens = {Clock.class, Extras.class, DrawActivity.class, MoreSettings.class, AboutMe.class, Donation.class};
        // entries and screens are parallel arrays. Each click takes its own intent off the
        // started-activity queue, so every check sees only the screen that its click started.
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // A screen's up arrow leads back here.
        Activity clock = Robolectric.setupActivity(Clock.class);
        assertEquals(SettingsActivity.class.getName(), clock.getParentActivityIntent().getComponent().getClassName());
        // Returning true shows that the up arrow is handled by the screen.
        assertTrue(shadowOf(clock).clickMenuItem(android.R.id.home));
    }

    @Test
    public void itAsksForTheOverlayAndDeviceAdminUntilGranted() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro", true).apply();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Neither overlay drawing nor device admin is granted yet, so each button must launch the
        // matching system request.
        settings.overlayButton.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(settings).getNextStartedActivity().getAction());
        settings.adminButton.performClick();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(settings).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
        // A new activity is created after both grants, so the check covers button visibility as it
        // is decided during setup. Both buttons must be hidden.
        settings = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(View.GONE, settings.overlayButton.getVisibility());
        assertEquals(View.GONE, settings.adminButton.getVisibility());
    }

    @Test
    public void firstRunOpensTheIntroInstead() {
        // No "intro" preference is stored, so create alone must finish the screen and start the
        // intro.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).create().get();
        assertTrue(settings.isFinishing());
        assertEquals(Intro.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
