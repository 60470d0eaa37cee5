package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of the key-light plug-in that the clock sends its key-light values to.
 */
class InstallClickListener implements View.OnClickListener {

    final SlideKeylightFragment fragment;

    InstallClickListener(SlideKeylightFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The market: scheme needs a store app. Without one, startActivity throws
        // ActivityNotFoundException.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=com.turkialkhateeb.alwaysonambientclockplug_in")));
    }
}
