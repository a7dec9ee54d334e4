// Small replacement for UniversalVideoView (not served by the registry): the platform VideoView, driven by a UniversalMediaController.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class UniversalVideoView extends VideoView {

    public UniversalVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaController(UniversalMediaController controller) {
        controller.setVideoView(this);
    }
}
