/*
 * Opens a fixed web address with an ACTION_VIEW intent when clicked, letting the system pick an
 * app such as a browser.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SourceLinkListener implements View.OnClickListener {
    final AboutMe aboutMe;

    SourceLinkListener(AboutMe aboutMe) {
        this.aboutMe = aboutMe;
    }

    public void onClick(View v) {
        this.aboutMe.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://github.com/Chainfire/libsuperuser")));
    }
}
