/*
 * Opens the TriangleLabelView project page on GitHub through an ACTION_VIEW intent, leaving the
 * choice of app that shows it to the system.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TriangleLabelLinkClickListener implements View.OnClickListener {

    final AboutMe aboutMe;

    TriangleLabelLinkClickListener(AboutMe aboutMe) {
        this.aboutMe = aboutMe;
    }

    @Override
    public void onClick(View view) {
        aboutMe.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://github.com/shts/TriangleLabelView")));
    }
}
