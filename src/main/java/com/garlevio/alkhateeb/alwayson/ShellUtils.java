/*
 * Helpers for shell and font tasks. They store the file path of a chosen TrueType font in
 * preferences, queue root shell commands as CommandTask runnables on a background executor, and
 * log each output line those tasks pass back.
 */
package com.garlevio.alkhateeb.alwayson;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.net.URI;
import java.util.Iterator;
import java.util.List;

public class ShellUtils {

    //Saves the path of a ttf font
    public void saveCustomFont(Context context,Uri uri){
        if (uri != null) {
            String path = uri.toString();
            // File(URI) accepts only absolute file: URIs, and any other scheme throws
            // IllegalArgumentException.
            File file = new File(URI.create(path));
            int dotIndex = file.getAbsolutePath().lastIndexOf(".");
            String ext = dotIndex >= 0 ? file.getAbsolutePath().substring(dotIndex) : "";
            // The match is case-sensitive, so "/sdcard/a.ttf" is saved but "/sdcard/a.TTF" is not.
            if(ext.equals(".ttf")){
                String trimmedPath = file.getAbsolutePath();
                PreferenceManager.getDefaultSharedPreferences(context).edit().putString("custom path",trimmedPath).apply();
            }
        }

    }

    //runs a command in the background
    public void runCommandAsync(String command) {
        // AsyncTask.execute uses the serial executor, so commands run one at a time in the order
        // they were submitted.
        AsyncTask.execute(new CommandTask(this,command));
    }

    //logs each line
    public void logLines(List list) {

        if (!list.isEmpty()) {
            // The loop body is empty; the update clause logs each element and casts it to String.
            for (Iterator iter = list.iterator(); iter.hasNext(); Log.i("H", (String) iter.next())) {
            }
        }
    }
}
