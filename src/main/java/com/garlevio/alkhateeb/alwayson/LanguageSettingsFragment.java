package com.garlevio.alkhateeb.alwayson;

import android.os.Bundle;
import android.preference.PreferenceFragment;

/**
 * Language list; the chosen code is stored under "lang", where every screen's locale code reads it.
 */
public class LanguageSettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These preferences save straight to the default shared preferences. This class registers
        // no listener of its own.
        addPreferencesFromResource(R.xml.language);
    }
}
