/*
 * Runs one shell command through the library's root shell, Shell.SU.run, and blocks until it
 * finishes. It logs the output lines through its ShellUtils owner, or logs an error that names the
 * command when no output list comes back.
 */
package com.garlevio.alkhateeb.alwayson;

import android.util.Log;

import eu.chainfire.libsuperuser.Shell;

import java.util.List;

class CommandTask implements Runnable {

    final ShellUtils owner;
    final String command;

    CommandTask(ShellUtils owner, String command) {
        this.owner = owner;
        this.command = command;
    }

    @Override
    public void run() {
        List list = Shell.SU.run(command);
        if (list != null) {
            owner.logLines(list);
        } else {
            Log.i("H", "Error occurred while executing command (" + command + ")");
        }
    }
}
