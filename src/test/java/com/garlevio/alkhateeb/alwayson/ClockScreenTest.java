/*
 * Tests the Clock settings screen under Robolectric. Each test opens a fresh Clock through
 * AlwaysOnClockTest.open and drives its spinner, switches, buttons or dialogs. It then checks two
 * things: what landed in the default SharedPreferences, and which preview view the screen's
 * container now holds. Frame callbacks are paused before every test, and AlwaysOnClockTest.settle
 * is called after any change that has to reach the preview before it is inspected.
 */
package com.garlevio.alkhateeb.alwayson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Calendar;

/**
 * The clock screen's style, switches, font, custom font, colour, size, opacity and position.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default preference store the screen writes to, so each assertion reads back exactly
     * what the screen stored.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void pauseFrames() {
        // With the choreographer paused, frame callbacks wait until the test lets them run, so
        // preview changes appear only after a settle step.
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void styleSpinnerStoresTheStyleAndSwapsThePreview() {
        // Parallel arrays indexed by spinner position: picking position 2 must store
        // "styleNormal"'s neighbour "styleAnalogNumbers" and show a NumberedAnalogClock.
        String[] styles = {"styleNormal", "styleAnalogAlways", "styleAnalogNumbers", "styleAnalogRippleRing"};
        Class<?>[] previews = {Style1Layout.class, PlainAnalogClock.class, NumberedAnalogClock.class, TintedFaceClock.class};
        // Each new screen opens on the style stored by the previous pass, so visiting 2, 1, 3, 0
        // makes every setSelection a real change of position, including the final move back to the
        // first style.
        for (int position : new int[]{2, 1, 3, 0}) {
            Clock clock = AlwaysOnClockTest.open(Clock.class);
            clock.styleSpinner.setSelection(position);
            AlwaysOnClockTest.settle();
            assertEquals(styles[position], prefs.getString("style", null));
            assertEquals(previews[position], clock.container.getChildAt(0).getClass());
            // The AM/PM switch stays usable only for the first style; for position 2 it must be
            // disabled.
            assertEquals(position == 0, clock.amPmSwitch.isEnabled());
            // The tag view shows only for positions 2 and 3 and is gone for 0 and 1.
            assertEquals(position > 1 ? View.VISIBLE : View.GONE, clock.tagView.getVisibility());
            // Reopened, the screen shows the stored style.
            Clock reopened = AlwaysOnClockTest.open(Clock.class);
            assertEquals(position, reopened.styleSpinner.getSelectedItemPosition());
            assertEquals(previews[position], reopened.container.getChildAt(0).getClass());
        }
    }

    @Test
    public void switchesStoreTheirKeysAndRedrawThePreview() {
        Clock clock = AlwaysOnClockTest.open(Clock.class);
        clock.amPmSwitch.performClick();
        clock.secondsSwitch.performClick();
        clock.dateSwitch.performClick();
        AlwaysOnClockTest.settle();
        // Each read uses the opposite of the expected value as its default, so a key that was
        // never written fails the check instead of passing by chance.
        assertTrue(prefs.getBoolean("am pm", false));
        assertFalse(prefs.getBoolean("show seconds", true));
        assertFalse(prefs.getBoolean("show date", true));
        // The cast relies on no style having been stored in this test, so the preview is the first
        // style's Style1Layout.
        Style1Layout preview = (Style1Layout) clock.container.getChildAt(0);
        assertEquals(View.GONE, preview.findViewById(R.id.second).getVisibility());
        // With "am pm" stored true the preview shows the 24-hour hour, zero-padded; at 15:00 it
        // reads "15".
        assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.HOUR_OF_DAY)), hourText(preview));

        clock.amPmSwitch.performClick();
        AlwaysOnClockTest.settle();
        // After the second click "am pm" is false and the preview shows the 12-hour hour, with 0
        // shown as 12; at 15:00 it reads "03", at midnight "12".
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        // The container's child is fetched again instead of reusing the earlier reference, so the
        // check holds whether or not the redraw replaced the preview.
        assertEquals(String.format("%02d", hour == 0 ? 12 : hour), hourText((ViewGroup) clock.container.getChildAt(0)));
    }

    private String hourText(ViewGroup preview) {
        // Walks preview, then its first child, then that child's first child to reach the row
        // whose first child is the MagicHour; any change to that nesting breaks this helper.
        ViewGroup row = (ViewGroup) ((ViewGroup) preview.getChildAt(0)).getChildAt(0);
        return ((MagicHour) row.getChildAt(0)).getText().toString();
    }

    @Test
    public void fontDialogMarksTheCurrentFontAndStoresAPickUnlessACustomFontIsOn() {
        Clock clock = AlwaysOnClockTest.open(Clock.class);
        clock.fontButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The font rows are the children of the recycler's first child, one row per entry of
        // fontFiles.
        ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(R.id.recycler)).getChildAt(0);
        assertEquals(clock.fontFiles.length, list.getChildCount());
        TextView sample = list.getChildAt(0).findViewById(R.id.font);
        // With no font stored, the first row's sample is drawn in colorPrimary, marking it as
        // current.
        assertEquals(app.getColor(R.color.colorPrimary), sample.getCurrentTextColor());
        list.getChildAt(0).performClick();
        // Tapping a row both stores that font's file name and dismisses the dialog.
        assertEquals("Amiri-Bold.ttf", prefs.getString("clock font", null));
        assertFalse(dialog.isShowing());

        // Clearing first removes the font stored above, so the null read below shows the new pick
        // was not written, not that an old value vanished.
        prefs.edit().clear().putBoolean("isCustomFont", true).apply();
        clock.fontButton.performClick();
        list = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.recycler)).getChildAt(0);
        list.getChildAt(0).performClick();
        assertNull(prefs.getString("clock font", null));
    }

    @Test
    public void customFontNeedsTheSwitchThenStoragePermissionAndTakesOnlyTtfFiles() throws Exception {
        Clock clock = AlwaysOnClockTest.open(Clock.class);
        // The custom font button stays disabled until the switch turns "isCustomFont" on.
        assertFalse(clock.customFontButton.isEnabled());
        clock.customFontSwitch.performClick();
        assertTrue(prefs.getBoolean("isCustomFont", false));
        assertTrue(clock.customFontButton.isEnabled());

        clock.customFontButton.performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(clock).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as an activity started for result; taking it
        // off the queue here leaves the file picker as the next started activity.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(clock).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests on its own, so the grant is set on the
        // application and the result is then delivered to the activity by hand.
        clock.onRequestPermissionsResult(15, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent picker = shadowOf(clock).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File notAFont = File.createTempFile("notes", ".txt");
        // A picked file whose name does not end in .ttf leaves "custom path" unset.
        shadowOf(clock).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAFont)));
        assertNull(prefs.getString("custom path", null));

        File font = File.createTempFile("picked", ".ttf");
        // createTempFile already made the file, and Files.copy without REPLACE_EXISTING fails on
        // an existing target, so it is deleted first.
        font.delete();
        // A real font from the app's assets is copied in, so the picked file holds actual TrueType
        // data and not just a .ttf name.
        try (InputStream asset = app.getAssets().open("fonts/Amiri-Bold.ttf")) {
            Files.copy(asset, font.toPath());
        }
        shadowOf(clock).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(font)));
        assertEquals(font.getAbsolutePath(), prefs.getString("custom path", null));
    }

    @Test
    public void colourSizeOpacityAndPositionDialogsStoreTheirValues() {
        Clock clock = AlwaysOnClockTest.open(Clock.class);
        clock.colorButton.performClick();
        // The colour dialog's content holds a grid of rows; the first row's third swatch is red.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) swatches.getChildAt(0)).getChildAt(2).performClick();
        assertEquals(Color.RED, prefs.getInt("clock color", 0));

        clock.sizeButton.performClick();
        // The size slider stores its progress plus 10: progress 20 stores 30 and labels it
        // "30/100".
        Dialog size = ShadowDialog.getLatestDialog();
        ((SeekBar) size.findViewById(R.id.seek)).setProgress(20);
        assertEquals(30, prefs.getInt("font size", 0));
        assertEquals("30/100", ((TextView) size.findViewById(R.id.value)).getText().toString());

        clock.alphaButton.performClick();
        // The opacity slider stores (progress + 1) / 100: progress 49 stores 0.5 and labels it
        // "50/100".
        Dialog alpha = ShadowDialog.getLatestDialog();
        ((SeekBar) alpha.findViewById(R.id.seek)).setProgress(49);
        assertEquals(0.5f, prefs.getFloat("opacity", 0), 0.0001f);
        assertEquals("50/100", ((TextView) alpha.findViewById(R.id.value)).getText().toString());

        String[] positions = {"top", "center", "bottom"};
        // The dialog is opened afresh for each pick; item i must store positions[i], e.g. item 1
        // stores "center".
        for (int i = 0; i < positions.length; i++) {
            clock.positionButton.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            shadowOf(dialog).clickOnItem(i);
            assertEquals(positions[i], prefs.getString("clock position", null));
        }
    }
}
