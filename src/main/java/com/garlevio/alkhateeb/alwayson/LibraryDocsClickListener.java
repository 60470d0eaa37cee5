/*
 * Click handler that opens a fixed support-library documentation page. It starts an ACTION_VIEW
 * intent from the about screen and lets the system choose the app that shows it.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class LibraryDocsClickListener implements View.OnClickListener {
    final AboutMe aboutMe;

    LibraryDocsClickListener(AboutMe aboutMe){
        this.aboutMe = aboutMe;
    }

    @Override
    public void onClick(View v) {
        Uri uriUrl = Uri.parse("https://developer.android.com/topic/libraries/support-library/index.html#overview");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
        aboutMe.startActivity(launchBrowser);
    }
}
