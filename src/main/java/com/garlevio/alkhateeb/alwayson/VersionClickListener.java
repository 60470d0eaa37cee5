/*
 * Shows a short toast with the app version, built from a format string resource and a fixed
 * version string.
 */
package com.garlevio.alkhateeb.alwayson;

import android.view.View;
import android.widget.Toast;

class VersionClickListener implements View.OnClickListener {

    final AboutMe aboutMe;

    VersionClickListener(AboutMe aboutMe) {
        this.aboutMe = aboutMe;
    }

    @Override
    public void onClick(View view) {
        Toast.makeText(aboutMe.getApplicationContext(), String.format(aboutMe.getString(R.string.version), "2.0.6"), Toast.LENGTH_SHORT).show();
    }
}
