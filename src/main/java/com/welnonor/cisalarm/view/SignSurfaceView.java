package com.welnonor.cisalarm.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Signature pad: the finger draws black strokes on a white picture of the view's size, which
 * generateMarkPic returns (saved as JPEG by the caller, hence no transparency).
 */
public class SignSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;
    private float mLastX;
    private float mLastY;
    /** Between surfaceCreated and surfaceDestroyed: the surface can be drawn on. */
    private boolean mSurfaceReady;

    public SignSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        getHolder().addCallback(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new size starts a new, empty signature.
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
            mBitmapCanvas.drawColor(Color.WHITE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmapCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Smooth the stroke through the middle of two touch points.
                mPath.quadTo(mLastX, mLastY, (x + mLastX) / 2, (y + mLastY) / 2);
                break;
            case MotionEvent.ACTION_UP:
                mPath.lineTo(x, y);
                break;
            default:
                return true;
        }
        mLastX = x;
        mLastY = y;
        mBitmapCanvas.drawPath(mPath, mPaint);
        render();
        return true;
    }

    /** Wipes the signature. */
    public void clear() {
        mPath.reset();
        if (mBitmapCanvas != null) {
            mBitmapCanvas.drawColor(Color.WHITE);
        }
        render();
    }

    /** A copy of the signature picture, or null while the view has no size. */
    public Bitmap generateMarkPic() {
        if (mBitmap == null) {
            return null;
        }
        return mBitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    private void render() {
        if (mBitmap == null || !mSurfaceReady) {
            return;
        }
        Canvas canvas = getHolder().lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
            getHolder().unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        render();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        render();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }
}
