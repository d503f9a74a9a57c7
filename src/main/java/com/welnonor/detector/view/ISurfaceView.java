/*
 * A SurfaceView that adds nothing but the two-argument constructor a layout uses to inflate it.
 */
package com.welnonor.detector.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * <p>Description: 视频显示窗口</p>
 */
public class ISurfaceView extends SurfaceView {

    public ISurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
