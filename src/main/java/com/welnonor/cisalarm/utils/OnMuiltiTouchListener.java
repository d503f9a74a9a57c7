/*
 * Turns raw touch events on one view into three gestures: a tap, a one-finger drag, and a
 * two-finger pinch reported as 1 when the fingers spread and 0 when they close. parseTouchEvent
 * keeps the finger spacing, the drag anchor and the tap flag in fields between events, and each
 * ACTION_DOWN resets them.
 */
package com.welnonor.cisalarm.utils;

import android.view.MotionEvent;
import android.view.View;

public class OnMuiltiTouchListener {
	
	public interface OnCisTouchListener {
		
		void onCisClick();
		void onCisTouchSingleDrag(float x, float y);
		void onCisTouchDoubleGrag(int direction);
	}
	
	OnCisTouchListener mListener;
	View mView;
	float mPointDistance;
	float mSinglePointLastX;
	float mSinglePointLastY;
	boolean mClickFlg;
	/**
	 * A change in pixels, of finger spacing or of drag length, must pass this value before a pinch
	 * or drag callback fires; being static, it is shared by all instances.
	 */
	static int mTouchThreshold = 100;
	
	public OnMuiltiTouchListener(View v) {
		mView = v;
		mPointDistance = 0;
		mSinglePointLastX = 0;
		mSinglePointLastY = 0;
	}
	
	public void setListener(OnCisTouchListener listener) {
		mListener = listener;
		// Events reach parseTouchEvent only after this call, so mListener is already assigned;
		// returning false lets the view's own touch handling still run.
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				parseTouchEvent(v, event);
				return false;
			}
		});
	}
	
	void parseTouchEvent(View v, MotionEvent event) {
		float diffX,diffY, distance;
		switch(event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			mClickFlg = false;
			// 第2个手指按下
			if(event.getPointerCount() == 2) { 
				diffX = event.getX(0) - event.getX(1);
				diffY = event.getY(0) - event.getY(1);
				mPointDistance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
			}
			// Zeroing the anchor stops single-finger drag reports while two fingers are down.
			mSinglePointLastX = 0;
			mSinglePointLastY = 0;
			break;
		case MotionEvent.ACTION_DOWN:
			// 第1个手指按下
			mClickFlg = true;
			mPointDistance = 0;
			mSinglePointLastX = event.getX();
			mSinglePointLastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if(event.getPointerCount() == 2) { 
				diffX = event.getX(0) - event.getX(1);
				diffY = event.getY(0) - event.getY(1);
				distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
				// Example: fingers 150 px apart at the second touch and now 260 px apart give 110
				// > 100, so 1 is reported and 260 becomes the new baseline.
				if(distance - mPointDistance > mTouchThreshold) {
					//放大操作
					mPointDistance = distance;
					mListener.onCisTouchDoubleGrag(1);
				} else if(distance - mPointDistance < 0 - mTouchThreshold) {
					//缩小操作
					mPointDistance = distance;
					mListener.onCisTouchDoubleGrag(0);
				}
			}
			if(mSinglePointLastX != 0 && mSinglePointLastY != 0) {
				diffX = event.getX() - mSinglePointLastX;
				diffY = event.getY() - mSinglePointLastY;
				distance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
				// mPointDistance is 0 after ACTION_DOWN, so this compares the plain drag length.
				// Past 100 px the drag is reported and the anchor moves to the current point.
				if(distance - mPointDistance > mTouchThreshold || distance - mPointDistance < 0 - mTouchThreshold) {
					mListener.onCisTouchSingleDrag(diffX, diffY);
					mSinglePointLastX = event.getX();
					mSinglePointLastY = event.getY();
				} 
				if(distance - mPointDistance > 20 || distance - mPointDistance < -20) {
					//开始拖拽时就禁用点击事件
					mClickFlg = false;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if(mClickFlg) {
				mListener.onCisClick();
			}
			mClickFlg = false;
			mPointDistance = 0;
			mSinglePointLastX = 0;
			mSinglePointLastY = 0;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			if(event.getPointerCount() == 2) {
				diffX = event.getX(0) - event.getX(1);
				diffY = event.getY(0) - event.getY(1);
				mPointDistance = (float) Math.sqrt(diffX * diffX + diffY * diffY);
			}
			break;
		}		
	}
}
