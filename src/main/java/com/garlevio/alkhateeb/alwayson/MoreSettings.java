/*
 * Settings screen that applies the stored language, shows a toolbar with up navigation, and hosts
 * LanguageSettingsFragment in the container. The locale is applied again on every resume, so a
 * language chosen meanwhile takes effect when the screen returns.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.util.Locale;

public class MoreSettings extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The locale is applied before setContentView so that the inflated layout and toolbar
		// title use the chosen language.
		applyLocale();
		setContentView(R.layout.more_settings_layout);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setTitle(R.string.settings);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getFragmentManager().beginTransaction().replace(R.id.container, new LanguageSettingsFragment()).commit();
	}

	/**
	 * Uses the same code-to-locale mapping as the service, with English for unknown codes; the
	 * configuration changes only when the default differs.
	 */
	public void applyLocale() {

		Locale locale;
		String lang = PreferenceManager.getDefaultSharedPreferences(this).getString("lang", Locale.getDefault().getLanguage());

		//Checks all possible language codes to apply match and takes into consideration custom dual codes.
		if (lang.equals("ar") || lang.equals("hr") || lang.equals("hu") || lang.equals("vi")
				|| lang.equals("cs") || lang.equals("da") || lang.equals("de") ||
				lang.equals("es") || lang.equals("pl") || lang.equals("tr") || lang.equals("fr")
				|| lang.equals("it") || lang.equals("ru") || lang.equals("id") || lang.equals("el") || lang.equals("ko")) {
			locale = new Locale(lang);
		} else if (lang.equals("pt_BR")) {
			locale = new Locale("pt", "BR");
		} else if (lang.equals("zh_CN")) {
			locale = new Locale("zh", "CN");
		} else if (lang.equals("zh_TW")) {
			locale = new Locale("zh", "TW");
		} else {
			locale = new Locale("en");
		}

		if (!Locale.getDefault().equals(locale)) {
			Locale.setDefault(locale);
			Configuration configuration = new Configuration();
			configuration.locale = locale;
			getBaseContext().getResources().updateConfiguration(configuration,
					getResources().getDisplayMetrics());
			onConfigurationChanged(configuration);
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		applyLocale();

	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
