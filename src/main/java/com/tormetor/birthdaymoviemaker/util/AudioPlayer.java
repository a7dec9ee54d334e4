/*
 * Plays one sound at a time through a single shared MediaPlayer: each play call releases the
 * previous player before creating a new one, so a new sound cuts off the one before.
 */
package com.tormetor.birthdaymoviemaker.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayer {

    private static MediaPlayer player = null;

    /**
     * Resets the player without releasing it; the next play call still releases it.
     */
    public static void stop() {
        if(player != null) {
            player.reset();
        }
    }

    public static void playRaw(Context ctx, int rawId) {
        if(player != null) {
            player.release();
        }
        player = MediaPlayer.create(ctx, rawId);
        player.start();
    }

    public static void playUri(Context ctx, Uri uri) {
        if(player != null) {
            player.release();
        }
        player = MediaPlayer.create(ctx, uri);
        // create() returns null when the uri cannot be played
        if(player != null) {
            player.start();
        }
    }
}
