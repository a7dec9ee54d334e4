// Replacement for mobile-ffmpeg's Config (not served by the registry): holds the callback that receives ffmpeg's log lines.
package com.arthenica.mobileffmpeg;

public class Config {

    private static volatile LogCallback logCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    static void log(String line) {
        LogCallback callback = logCallback;
        if (callback != null) {
            callback.apply(new LogMessage(line));
        }
    }
}
