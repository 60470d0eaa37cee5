/*
 * Sends an ACTION_SENDTO intent with a mailto URI, which only apps that compose mail can take,
 * with the author's address already filled in.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens a mail to the author.
 */
class GmailClickListener implements View.OnClickListener {

    final AboutMe aboutMe;

    GmailClickListener(AboutMe aboutMe) {
        this.aboutMe = aboutMe;
    }

    @Override
    public void onClick(View view) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:app_author@example.com"));
        aboutMe.startActivity(mailIntent);
    }
}
