package eu.chainfire.libsuperuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for libsuperuser's Shell, of which the app calls only SU.
 */
public class Shell {

    /**
     * Stand-in for libsuperuser's SU shell: runs commands through the machine's su.
     */
    public static class SU {

        /**
         * Whether su works: a command run through it reports user id 0.
         */
        public static boolean available() {
            List<String> output = run("id");
            if (output != null) {
                for (String line : output) {
                    if (line.contains("uid=0")) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Runs the command under su and returns its output lines, or null when su could not run.
         */
        public static List<String> run(String command) {
            try {
                // The "su" property names another su command, as tests do to see one that refuses.
                Process su = new ProcessBuilder(System.getProperty("su", "su")).redirectError(ProcessBuilder.Redirect.DISCARD).start();
                try (Writer input = new OutputStreamWriter(su.getOutputStream())) {
                    input.write(command + "\nexit\n");
                }
                List<String> lines = new ArrayList<>();
                try (BufferedReader output = new BufferedReader(new InputStreamReader(su.getInputStream()))) {
                    for (String line = output.readLine(); line != null; line = output.readLine()) {
                        lines.add(line);
                    }
                }
                su.waitFor();
                return lines;
            } catch (IOException | InterruptedException e) {
                return null;
            }
        }
    }
}
