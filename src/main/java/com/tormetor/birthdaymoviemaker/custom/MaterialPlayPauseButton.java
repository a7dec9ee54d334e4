/*
 * A labelled image button with two states. Playing shows the pause icon and the word Pause, and
 * stopped shows the play icon and Play. It starts stopped, and getState reports 1 or 0.
 */
package com.tormetor.birthdaymoviemaker.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.tormetor.birthdaymoviemaker.R;

public class MaterialPlayPauseButton extends LabeledImageView {

    // 0 = stopped, 1 = playing
    private int state;

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showStopped();
    }

    public void showPlaying() {
        state = 1;
        setImageResource(R.drawable.ic_pause);
        setContentDescription("Pause");
    }

    public void showStopped() {
        state = 0;
        setImageResource(R.drawable.ic_play);
        setContentDescription("Play");
    }

    public int getState() {
        return state;
    }
}
