// Replacement for mobile-ffmpeg's FFmpeg (not served by the registry): runs the machine's ffmpeg program
// with the same arguments and hands each line it prints to the Config log callback.
package com.arthenica.mobileffmpeg;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FFmpeg {

    // Returns ffmpeg's exit code, or 1 when it could not be run
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        // Needs an ffmpeg program on the PATH; the library ships its own.
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            Process process = new ProcessBuilder(command)
                    .redirectErrorStream(true)
                    .redirectInput(new File("/dev/null"))
                    .start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Config.log(line);
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            Config.log(e.toString());
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 1;
        }
    }
}
