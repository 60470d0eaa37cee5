/*
 * Drives the intro, extras, about and language screens through Robolectric and checks what each
 * stores in the default shared preferences, which screens and system pages it starts, and which
 * toasts and dialogs it shows. Each test opens a screen, clicks its views, and reads the results
 * back from preferences and the activity's started-intent queue. Frame callbacks are paused before
 * every test so that animations hold their state between checks. The JVM default locale is saved
 * when the test object is built and restored after every test, because the language test changes
 * it.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * The intro, extras, about and language screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Captured when each test instance is constructed, before any test body runs, so it is the
     * locale to restore even after a test calls Locale.setDefault.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void pauseFrames() {
        // With the choreographer paused, animations advance only when a test idles the main
        // looper, so intermediate states such as a hidden icon can be checked.
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * Depth-first search that returns the first Button whose text exactly and case-sensitively
     * equals the given text, or null if none matches. For example, "NEXT" finds the intro's next
     * button but "Next" would not.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Object slide(Intro intro) {
        // Takes the first fragment in the activity's fragment manager as the slide currently
        // shown.
        return intro.getFragmentManager().getFragments().get(0);
    }

    @Test
    public void introShowsFiveSlidesAndDoneOpensTheSettings() {
        Intro intro = AlwaysOnClockTest.open(Intro.class);
        View root = intro.getWindow().getDecorView();
        Button next = button(root, "NEXT"), done = button(root, "DONE");
        assertEquals(View.GONE, button(root, "SKIP").getVisibility());
        // The expected order of slides: index 3 is the keylight slide, whose install button is
        // checked, and index 4 is the last slide.
        Class<?>[] slides = {SlideOneFragment.class, SlideThreeFragment.class, SlideFiveFragment.class,
                SlideKeylightFragment.class, SlideFourFragment.class};
        for (int i = 0; i < slides.length; i++) {
            assertEquals(slides[i], slide(intro).getClass());
            if (slides[i] == SlideKeylightFragment.class) {
                intro.findViewById(R.id.install).performClick();
                assertEquals("market://details?id=com.turkialkhateeb.alwaysonambientclockplug_in",
                        shadowOf(intro).getNextStartedActivity().getDataString());
            }
            // For i from 0 to 3 only next is visible; at i == 4 only done is visible. Next is
            // clicked only for the first four indexes, so the loop never goes past the last slide.
            assertEquals(i < 4, next.getVisibility() == View.VISIBLE);
            assertEquals(i == 4, done.getVisibility() == View.VISIBLE);
            if (i < 4) {
                next.performClick();
                AlwaysOnClockTest.settle();
            }
        }
        done.performClick();
        // Done must record that the intro was seen, finish the intro, and start the settings
        // screen.
        assertTrue(prefs.getBoolean("intro", false));
        assertTrue(intro.isFinishing());
        assertEquals(SettingsActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slideOneRevealsItsFrameOnlyOnTheFirstOpen() {
        SlideOneFragment first = (SlideOneFragment) slide(AlwaysOnClockTest.open(Intro.class));
        assertEquals(View.INVISIBLE, first.frame.getVisibility());
        // Idling 600 ms runs the first reveal. The test then expects the "animated" flag to be set
        // and the frame to be visible, while the icon is still hidden.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertTrue(prefs.getBoolean("animated", false));
        assertEquals(View.VISIBLE, first.frame.getVisibility());
        // The icon waits for the reveal to end.
        assertEquals(View.INVISIBLE, first.icon.getVisibility());

        // A second open happens after "animated" has been stored. Here the icon must be visible
        // with no animation attached, so the reveal does not run again.
        SlideOneFragment again = (SlideOneFragment) slide(AlwaysOnClockTest.open(Intro.class));
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, again.icon.getVisibility());
        assertEquals(null, again.icon.getAnimation());
    }

    @Test
    public void extrasSwitchesShowAndStoreTheirKeys() {
        Extras extras = AlwaysOnClockTest.open(Extras.class);
        // ids, keys and defaults are parallel arrays: entry i pairs a control with its preference
        // key and its default. For example, "charging only" starts unchecked and is stored as true
        // after one click.
        int[] ids = {R.id.battery_switch, R.id.texter, R.id.working_time_switch, R.id.double_tap_switch,
                R.id.sensor_switch, R.id.mover, R.id.screen_rotation_switch, R.id.fingerprinter};
        String[] keys = {"show battery", "text only", "charging only", "use double tap", "sensor", "move randomly",
                "prevent rotation", "fingerprint"};
        boolean[] defaults = {true, true, false, true, true, true, true, true};
        for (int i = 0; i < ids.length; i++) {
            CompoundButton control = extras.findViewById(ids[i]);
            // The key is used as the assertion message, so a failure names the preference that
            // went wrong.
            assertEquals(keys[i], defaults[i], control.isChecked());
            control.performClick();
            assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
        }
        // Battery as text only needs the battery shown.
        assertFalse(extras.textSwitch.isEnabled());
    }

    @Test
    public void dozeStoresWhetherRootWorks() {
        Extras extras = AlwaysOnClockTest.open(Extras.class);
        extras.dozeSwitch.performClick();
        assertTrue(prefs.getBoolean("doze", false));
        assertEquals(app.getString(R.string.su_success), ShadowToast.getTextOfLatestToast());
        // A second click turns doze off again, so the next click is a fresh attempt to turn it on.
        extras.dozeSwitch.performClick();

        // A su that refuses.
        System.setProperty("su", "false");
        try {
            extras.dozeSwitch.performClick();
        } finally {
            // The property is cleared in finally so that the refusing su does not leak into later
            // tests in the same JVM.
            System.clearProperty("su");
        }
        assertFalse(extras.dozeSwitch.isChecked());
        assertFalse(prefs.getBoolean("doze", true));
        assertEquals(app.getString(R.string.su_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void notificationIconsAskForListenerAccessAndPermissions() {
        Extras extras = AlwaysOnClockTest.open(Extras.class);
        extras.notifsSwitch.performClick();
        assertTrue(prefs.getBoolean("notifs_count", false));
        Set<String> asked = new HashSet<>();
        // Drains every queued activity start until none is left and gathers the permission names
        // from all the requests. This way the check does not depend on how many requests were made
        // or in what order.
        for (Intent request = shadowOf(extras).getNextStartedActivity(); request != null; request = shadowOf(extras).getNextStartedActivity()) {
            asked.addAll(Arrays.asList(request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        }
        assertEquals(new HashSet<>(Arrays.asList(android.Manifest.permission.READ_SMS, android.Manifest.permission.READ_CALL_LOG)), asked);
        // Accepting the dialog must lead to the system notification listener settings page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlwaysOnClockTest.settle();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(extras).getNextStartedActivity().getAction());

        // Turning the switch off and on again shows the dialog once more. Declining it must leave
        // the switch unchecked and the preference false.
        extras.notifsSwitch.performClick();
        extras.notifsSwitch.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AlwaysOnClockTest.settle();
        assertFalse(extras.notifsSwitch.isChecked());
        assertFalse(prefs.getBoolean("notifs_count", true));
    }

    @Test
    public void aboutShowsTheVersionOpensEachLinkAndAnimatesTheIcon() {
        AboutMe about = AlwaysOnClockTest.open(AboutMe.class);
        Button version = about.findViewById(R.id.butto);
        assertEquals("Version 2.0.6", version.getText().toString());
        version.performClick();
        assertEquals("Version 2.0.6", ShadowToast.getTextOfLatestToast());

        int[] links = {R.id.plus, R.id.gmail, R.id.app_intro, R.id.mcp, R.id.progressbar, R.id.dialating,
                R.id.datetime, R.id.support, R.id.su, R.id.fabric, R.id.tri};
        Set<String> pages = new HashSet<>();
        for (int link : links) {
            about.findViewById(link).performClick();
            pages.add(shadowOf(about).getNextStartedActivity().getDataString());
        }
        // Equal counts mean that each of the eleven links opened a different data string.
        assertEquals(links.length, pages.size());
        assertTrue(pages.contains("https://github.com/antwankakki/FabricView"));
        assertTrue(pages.contains("https://github.com/shts/TriangleLabelView"));
        assertTrue(pages.contains("mailto:app_author@example.com"));

        View icon = about.findViewById(R.id.ico);
        icon.performLongClick();
        assertNotNull(icon.getAnimation());
    }

    @Test
    public void theChosenLanguageIsStoredAndAppliedByTheScreensAndTheDate() {
        ActivityController<MoreSettings> more = Robolectric.buildActivity(MoreSettings.class).setup();
        AlwaysOnClockTest.settle();
        ListView list = more.get().findViewById(android.R.id.list);
        // Clicking the first list entry opens the language chooser. Choosing item 7 must store
        // "de".
        list.performItemClick(list.getChildAt(0), 0, 0);
        AlwaysOnClockTest.settle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(7);
        AlwaysOnClockTest.settle();
        assertEquals("de", prefs.getString("lang", null));
        // Pausing and resuming makes the screen apply the stored language to the JVM default
        // locale.
        more.pause().resume();
        assertEquals(new Locale("de"), Locale.getDefault());

        Calendar now = Calendar.getInstance();
        Locale german = new Locale("de");
        // The expected text is short weekday, comma, space, long month, space, day of month, all
        // in German.
        assertEquals(now.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, german) + ", "
                        + now.getDisplayName(Calendar.MONTH, Calendar.LONG, german) + " " + now.get(Calendar.DAY_OF_MONTH),
                new MagicDate(app).getText().toString());

        prefs.edit().putString("lang", "ko").apply();
        Class<?>[] screens = {AboutMe.class, Clock.class, Donation.class, Intro.class, MoreSettings.class, MainMagic.class};
        for (Class<?> screen : screens) {
            // The locale is reset to English before each screen, so each screen's own setup must
            // switch it to "ko".
            Locale.setDefault(Locale.ENGLISH);
            Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            assertEquals(screen.getSimpleName(), new Locale("ko"), Locale.getDefault());
        }
        Locale.setDefault(Locale.ENGLISH);
        // With overlay drawing allowed, creating the service by itself must also apply the stored
        // language.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildService(MainMagicService.class).create();
        assertEquals(new Locale("ko"), Locale.getDefault());

        // An unrecognized code such as "xx" must fall back to English.
        prefs.edit().putString("lang", "xx").apply();
        AlwaysOnClockTest.open(AboutMe.class);
        assertEquals(new Locale("en"), Locale.getDefault());
    }
}
