// Replacement for mobile-ffmpeg's log message (not served by the registry): one line that ffmpeg printed.
package com.arthenica.mobileffmpeg;

public class LogMessage {

    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
