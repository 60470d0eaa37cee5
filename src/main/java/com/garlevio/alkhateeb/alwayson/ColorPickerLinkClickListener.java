/*
 * Opens a fixed project web page on click. It starts a view intent from the about screen it holds.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ColorPickerLinkClickListener implements View.OnClickListener {

    final AboutMe aboutMe;

    ColorPickerLinkClickListener(AboutMe aboutMe) {
        this.aboutMe = aboutMe;
    }

    @Override
    public void onClick(View view) {
        Uri uri = Uri.parse("https://github.com/app-author/Material-Color-Picker");
        // If no app can handle an https view intent, startActivity throws
        // ActivityNotFoundException.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
        aboutMe.startActivity(webIntent);
    }
}
