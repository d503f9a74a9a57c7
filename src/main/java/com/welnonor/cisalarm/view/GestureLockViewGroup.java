package com.welnonor.cisalarm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pattern lock: a 3x3 grid of points numbered 1 to 9, left to right and top to bottom. The
 * finger joins points; each new one is reported by onBlockSelected, and lifting the finger
 * reports whether the joined digits equal the answer (same digits, same order). Each mismatch
 * uses up one of the tries set by setUnMatchExceedBoundary (5 by default); the one that uses up
 * the last also calls onUnmatchedExceedBoundary.
 */
public class GestureLockViewGroup extends ViewGroup {

    public interface OnGestureLockViewListener {
        /** A point was joined; cId is its digit, 1 to 9. */
        void onBlockSelected(int cId);

        /** The finger was lifted after joining at least one point. */
        void onGestureEvent(boolean matched);

        /** The last allowed try was a mismatch. */
        void onUnmatchedExceedBoundary();
    }

    private static final int COUNT = 3;

    private final GestureLockView[] mLockViews = new GestureLockView[COUNT * COUNT];
    private final List<GestureLockView> mChoose = new ArrayList<>();
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureLockViewListener mListener;
    private int[] mAnswer;
    private int mTryTimes = 5;
    /** Where the finger is, for the line from the last joined point; NaN when lifted. */
    private float mFingerX = Float.NaN;
    private float mFingerY = Float.NaN;

    public GestureLockViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < mLockViews.length; i++) {
            mLockViews[i] = new GestureLockView(context, i + 1);
            addView(mLockViews[i]);
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mLinePaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnGestureLockViewListener(OnGestureLockViewListener listener) {
        mListener = listener;
    }

    /** The pattern to match, as digits 1 to 9 in the order they must be joined. */
    public void setAnswer(int[] answer) {
        mAnswer = answer;
    }

    /** How many mismatches from now on are allowed before onUnmatchedExceedBoundary. */
    public void setUnMatchExceedBoundary(int boundary) {
        mTryTimes = boundary;
    }

    /** Clears the drawn pattern. */
    public void reset() {
        mChoose.clear();
        for (GestureLockView view : mLockViews) {
            view.setStatus(GestureLockView.STATUS_NO_FINGER);
        }
        mFingerX = Float.NaN;
        mFingerY = Float.NaN;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A square as wide as allowed, shrunk to the height only when that is given.
        int side = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width : Math.min(width, height);
        int point = side / COUNT * 3 / 5;
        int spec = MeasureSpec.makeMeasureSpec(point, MeasureSpec.EXACTLY);
        for (GestureLockView view : mLockViews) {
            view.measure(spec, spec);
        }
        setMeasuredDimension(side, side);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getMeasuredWidth() / COUNT;
        for (int i = 0; i < mLockViews.length; i++) {
            GestureLockView view = mLockViews[i];
            int left = (i % COUNT) * cell + (cell - view.getMeasuredWidth()) / 2;
            int top = (i / COUNT) * cell + (cell - view.getMeasuredHeight()) / 2;
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                // fall through: the point under the finger counts at once
            case MotionEvent.ACTION_MOVE:
                mFingerX = x;
                mFingerY = y;
                GestureLockView hit = pointAt(x, y);
                if (hit != null && !mChoose.contains(hit)) {
                    mChoose.add(hit);
                    hit.setStatus(GestureLockView.STATUS_FINGER_ON);
                    if (mListener != null) {
                        mListener.onBlockSelected(hit.getNumber());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mFingerX = Float.NaN;
                mFingerY = Float.NaN;
                if (mChoose.isEmpty()) {
                    return true;
                }
                boolean matched = checkAnswer();
                for (GestureLockView view : mChoose) {
                    view.setStatus(matched ? GestureLockView.STATUS_MATCHED
                            : GestureLockView.STATUS_UNMATCHED);
                }
                if (!matched) {
                    mTryTimes--;
                }
                invalidate();
                if (mListener != null) {
                    mListener.onGestureEvent(matched);
                    if (!matched && mTryTimes == 0) {
                        mListener.onUnmatchedExceedBoundary();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                reset();
                return true;
            default:
                return true;
        }
    }

    private boolean checkAnswer() {
        if (mAnswer == null || mAnswer.length != mChoose.size()) {
            return false;
        }
        for (int i = 0; i < mAnswer.length; i++) {
            if (mAnswer[i] != mChoose.get(i).getNumber()) {
                return false;
            }
        }
        return true;
    }

    /** The point whose circle holds (x, y), or null. */
    private GestureLockView pointAt(float x, float y) {
        for (GestureLockView view : mLockViews) {
            float dx = x - (view.getLeft() + view.getRight()) / 2f;
            float dy = y - (view.getTop() + view.getBottom()) / 2f;
            float radius = view.getWidth() / 2f;
            if (dx * dx + dy * dy <= radius * radius) {
                return view;
            }
        }
        return null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines first, so the points are drawn over them.
        if (!mChoose.isEmpty()) {
            mLinePaint.setColor(GestureLockView.colorOf(mChoose.get(0).getStatus()));
            for (int i = 1; i < mChoose.size(); i++) {
                drawLine(canvas, mChoose.get(i - 1), centerX(mChoose.get(i)), centerY(mChoose.get(i)));
            }
            if (!Float.isNaN(mFingerX)) {
                drawLine(canvas, mChoose.get(mChoose.size() - 1), mFingerX, mFingerY);
            }
        }
        super.dispatchDraw(canvas);
    }

    private void drawLine(Canvas canvas, GestureLockView from, float toX, float toY) {
        canvas.drawLine(centerX(from), centerY(from), toX, toY, mLinePaint);
    }

    private static float centerX(GestureLockView view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private static float centerY(GestureLockView view) {
        return (view.getTop() + view.getBottom()) / 2f;
    }
}
