package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void startShowsEntriesAndStartsTheScreenService() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("intro", true).apply();
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        assertEquals(activity.getString(R.string.clock), ((Button) activity.findViewById(R.id.clock_screen)).getText().toString());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegisterScreenService.class.getName(), service.getComponent().getClassName());
        activity.findViewById(R.id.clock_screen).performClick();
        assertEquals(Clock.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunOpensTheIntroInstead() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).create().get();
        assertTrue(activity.isFinishing());
        assertEquals(Intro.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
