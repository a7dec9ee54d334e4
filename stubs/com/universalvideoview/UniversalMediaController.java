// Small replacement for UniversalVideoView's controller (not served by the registry): tapping it plays or pauses its video.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UniversalMediaController extends FrameLayout {

    private UniversalVideoView videoView;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(view -> {
            if (videoView == null) {
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        });
    }

    void setVideoView(UniversalVideoView videoView) {
        this.videoView = videoView;
    }
}
