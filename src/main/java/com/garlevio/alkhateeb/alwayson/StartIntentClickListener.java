package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.view.View;

/**
 * Settings screen button that opens another screen or a system page.
 */
class StartIntentClickListener implements View.OnClickListener {
    final SettingsActivity activity;
    final Intent intent;

    StartIntentClickListener(SettingsActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(View v) {
        // The one Intent passed in is started again on every click.
        activity.startActivity(intent);
    }
}
