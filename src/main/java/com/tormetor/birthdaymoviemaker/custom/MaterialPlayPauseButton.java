package com.tormetor.birthdaymoviemaker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tormetor.birthdaymoviemaker.R;

public class MaterialPlayPauseButton extends ImageView {

    // 0 = stopped, 1 = playing
    private int state;

    public MaterialPlayPauseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showStopped();
    }

    public void showPlaying() {
        state = 1;
        setImageResource(R.drawable.ic_pause);
    }

    public void showStopped() {
        state = 0;
        setImageResource(R.drawable.ic_play);
    }

    public int getState() {
        return state;
    }
}
