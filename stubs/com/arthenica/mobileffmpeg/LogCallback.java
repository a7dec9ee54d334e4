// Replacement for mobile-ffmpeg's log callback type (not served by the registry).
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
