/*
 * Intro slideshow built on the AppIntro library. init applies the saved language, adds five slide
 * fragments in display order, uses white separators and a fade animation, and hides the skip
 * button. Pressing done stores "intro" as true, closes the intro and opens SettingsActivity. The
 * skip, next and slide-change callbacks do nothing.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

public class Intro extends com.github.paolorotolo.appintro.AppIntro {
    @Override
    public void init(Bundle savedInstanceState) {
        // Runs before the slides are added so their resources resolve in the chosen language.
        applyLocale();
        addSlide(new SlideOneFragment());
        addSlide(new SlideThreeFragment());
        addSlide(new SlideFiveFragment());
        addSlide(new SlideKeylightFragment());
        addSlide(new SlideFourFragment());
        setSeparatorColor(Color.WHITE);
        showSkipButton(false);
        setFadeAnimation();
    }

    @Override
    public void onSkipPressed() {
    }

    @Override
    public void onDonePressed() {
        PreferenceManager.getDefaultSharedPreferences(Intro.this).edit().putBoolean("intro", true).apply();
        // Finishing first removes the intro from the back stack, so Back from the settings screen
        // does not return here.
        finish();
        startActivity(new Intent(Intro.this, SettingsActivity.class));
    }

    @Override
    public void onNextPressed() {
    }

    @Override
    public void onSlideChanged() {
    }

    /**
     * Same mapping as in the donation screen. The sixteen listed codes are used as given, "pt_BR",
     * "zh_CN" and "zh_TW" become regional locales, and any other value falls back to English; for
     * example, "ko" stays ko and "nl" becomes en.
     */
    public void applyLocale() {
        String locale = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", Locale.getDefault().getLanguage());
        Locale loc = (locale.equals("ar") || locale.equals("hr") || locale.equals("hu") || locale.equals("vi") || locale.equals("cs") || locale.equals("da") || locale.equals("de") || locale.equals("es") || locale.equals("pl") || locale.equals("tr") || locale.equals("fr") || locale.equals("it") || locale.equals("ru") || locale.equals("id") || locale.equals("el") || locale.equals("ko")) ? new Locale(locale) : locale.equals("pt_BR") ? new Locale("pt", "BR") : locale.equals("zh_CN") ? new Locale("zh", "CN") : locale.equals("zh_TW") ? new Locale("zh", "TW") : new Locale("en");

        if (!Locale.getDefault().equals(loc)) {
            Locale.setDefault(loc);
            Configuration config = new Configuration();
            config.locale = loc;
            getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
            this.onConfigurationChanged(config);
        }
    }

}
