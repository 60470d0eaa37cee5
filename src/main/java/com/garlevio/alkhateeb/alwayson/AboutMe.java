/*
 * Shows the about screen. onCreate applies the saved language, inflates the layout, sets up the
 * toolbar with an up arrow, and then gives each button and the icon its own listener object built
 * with this activity. onResume applies the language again each time the screen comes back to the
 * foreground.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;

import java.util.Locale;

public class AboutMe extends android.support.v7.app.AppCompatActivity {

    /**
     * Must run after setContentView in onCreate, because every findViewById here would otherwise
     * return null and the setter calls on it would fail.
     */
    private void initViews() {

        ImageView blinker = (ImageView) findViewById(R.id.ico);
        // The icon gets only a long-click handler and no tap handler, so it has to be marked
        // long-clickable.
        blinker.setLongClickable(true);
        blinker.setOnLongClickListener(new AboutMeIconListener(this));
        Button version = (Button) findViewById(R.id.butto);
        // The label is the version format resource filled with a fixed literal, so the shown text
        // changes only when that literal is edited.
        version.setText(String.format(getString(R.string.version), "2.0.6"));
        Button google = (Button) findViewById(R.id.plus);
        Button gmail = (Button) findViewById(R.id.gmail);
        version.setOnClickListener(new VersionClickListener(this));
        google.setOnClickListener(new TwitterClickListener(this));
        gmail.setOnClickListener(new GmailClickListener(this));
        Button ai = (Button) findViewById(R.id.app_intro);
        ai.setOnClickListener(new AppIntroClickListener(this));
        Button mcp = (Button) findViewById(R.id.mcp);
        mcp.setOnClickListener(new ColorPickerLinkClickListener(this));
        Button mp = (Button) findViewById(R.id.progressbar);
        mp.setOnClickListener(new MagicProgressClickListener(this));
        Button dp = (Button) findViewById(R.id.dialating);
        dp.setOnClickListener(new SpinKitClickListener(this));
        Button di = (Button) findViewById(R.id.datetime);
        di.setOnClickListener(new DateTimePickerClickListener(this));
        Button su = (Button) findViewById(R.id.support);
        su.setOnClickListener(new LibraryDocsClickListener(this));
        Button lu = (Button) findViewById(R.id.su);
        lu.setOnClickListener(new SourceLinkListener(this));
        Button fabric = (Button) findViewById(R.id.fabric);
        fabric.setOnClickListener(new FabricViewLinkClickListener(this));
        Button trin = (Button) findViewById(R.id.tri);
        trin.setOnClickListener(new TriangleLabelLinkClickListener(this));
    }

    // Applies the language chosen in the settings, falling back to English for unsupported ones.
    @SuppressWarnings("deprecation")
    public void applyLanguage() {
        // A saved "lang" value wins; without one the device's current default language goes
        // through the same matching below.
        String language = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", Locale.getDefault().getLanguage());
        Locale locale;
        // Listed codes become language-only locales and the three underscore codes are split into
        // language and country; any other code, e.g. "ja", falls back to English.
        if (language.equals("ar") || language.equals("hr") || language.equals("hu") || language.equals("vi")
                || language.equals("cs") || language.equals("da") || language.equals("de") || language.equals("es")
                || language.equals("pl") || language.equals("tr") || language.equals("fr") || language.equals("it")
                || language.equals("ru") || language.equals("id") || language.equals("el") || language.equals("ko"))
            locale = new Locale(language);
        else if (language.equals("pt_BR"))
            locale = new Locale("pt", "BR");
        else if (language.equals("zh_CN"))
            locale = new Locale("zh", "CN");
        else if (language.equals("zh_TW"))
            locale = new Locale("zh", "TW");
        else
            locale = new Locale("en");
        // Skipping when the default already matches avoids a resource update on every resume;
        // Locale.setDefault changes the default for the whole process.
        if (!Locale.getDefault().equals(locale)) {
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            // updateConfiguration is deprecated, hence the suppression on the method.
            getBaseContext().getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
            onConfigurationChanged(configuration);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the inflated layout and toolbar title use the chosen
        // language.
        applyLanguage();
        setContentView(R.layout.about);
        Toolbar bar = (Toolbar) findViewById(R.id.toolbar);
        bar.setTitle(R.string.about);
        setSupportActionBar(bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Views inflated in onCreate keep their text, so a language change made while paused
        // reaches only strings loaded after this point.
        applyLanguage();
    }

}
