package com.welnonor.cisalarm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface the Dahua player draws the live or recorded video on (sv_screen in video_player).
 */
public class VideoSurfaceView extends SurfaceView {

    public VideoSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
