package com.garlevio.alkhateeb.alwayson;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;

/**
 * Starts the app as Android's launcher does, with Robolectric as the host: SettingsActivity opens
 * the intro on the first run, the intro's done opens the settings screen, whose screenshot goes to
 * target/settings.png and whose texts are printed. Not part of the default test run:
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Only created, so a first-run finish can be seen before the activity starts.
        ActivityController<SettingsActivity> launched = Robolectric.buildActivity(SettingsActivity.class).create();
        if (launched.get().isFinishing()) {
            // Built from the intent SettingsActivity sent, as the launcher flow would.
            Intro intro = Robolectric.buildActivity(Intro.class, shadowOf(launched.get()).getNextStartedActivity()).setup().get();
            System.out.println("First run: the intro shows; its done button opens the settings.");
            intro.onDonePressed();
            launched = Robolectric.buildActivity(SettingsActivity.class, shadowOf(intro).getNextStartedActivity()).create();
        }
        System.out.println(screenshot(launched.start().resume().visible().get(), "target/settings.png"));
    }

    /**
     * Draws the activity's window into the PNG file and returns the texts it shows, one a line.
     */
    static String screenshot(Activity activity, String path) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // At hdpi, 1.5 pixels to the dp, 540 x 960 pixels match the configured 360 x 640 dp
        // screen.
        int width = 540, height = 960;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(decor, texts);
        return texts.toString();
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // Hidden or gone views and their children are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with empty text add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
