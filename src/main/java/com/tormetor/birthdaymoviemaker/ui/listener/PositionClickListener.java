/*
 * Click listener that stores a fixed position and, on each click, forwards that position with the
 * clicked view to an OnPositionClick callback, so one callback can serve many rows.
 */
package com.tormetor.birthdaymoviemaker.ui.listener;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    final int position;
    final OnPositionClick listener;

    public PositionClickListener(final OnPositionClick listener, final int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        listener.onPositionClick(position, v);
    }

    public interface OnPositionClick {
        void onPositionClick(int position, View view);
    }
}
