/*
 * Opens a fixed profile web page on click. The view intent is started from the about screen it
 * holds.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class TwitterClickListener implements View.OnClickListener {

    final AboutMe aboutMe;

    TwitterClickListener(AboutMe aboutMe) {
        this.aboutMe = aboutMe;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("https://twitter.com/app_author");
        Intent twitterIntent = new Intent(Intent.ACTION_VIEW, uri);
        aboutMe.startActivity(twitterIntent);
    }
}
