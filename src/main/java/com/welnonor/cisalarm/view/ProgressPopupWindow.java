/*
 * A general progress popup with a title, a bar, a percentage label and two buttons. Callers update
 * it through setTitle and setProgressPos and can rename or hide either button. A button press goes
 * to its OnOkListener or OnCancelListener when one is set, and otherwise just dismisses the
 * window. showAsDropDown(View) and showAtLocation dim the activity to half alpha, and dismiss
 * restores it.
 */
package com.welnonor.cisalarm.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public class ProgressPopupWindow extends PopupWindow implements View.OnClickListener {

	TextView mViewTitle;
	TextView mProgressPos;
	TextView mBtnOk;
	TextView mBtnCancel;
	View	 mViewSplitVertical;
	ProgressBar mProgressBar;
	
	
	Context mContext;
	
	private View conentView; 
    public  PopupWindow mPopupWindow;
    
    OnOkListener mOkListener;
    OnCancelListener mCancelListener;
    
    
	public ProgressPopupWindow(Activity context)
    {
    	super();
    	
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	mContext = context;
    	mPopupWindow = this;
    	conentView = inflater.inflate(R.layout.progress_popup_window, null);
    	
    	context.getWindowManager().getDefaultDisplay().getHeight();
    	int w = context.getWindowManager().getDefaultDisplay().getWidth();
    	this.setContentView(conentView);
    	this.setWidth(w * 80/100);
    	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	this.setFocusable(true);
    	this.setOutsideTouchable(false);
    	
    	this.update();
    	
    	mViewTitle = (TextView) conentView.findViewById(R.id.tv_title);
    	mProgressBar = (ProgressBar) conentView.findViewById(R.id.pgb_download);
    	mViewSplitVertical = (View) conentView.findViewById(R.id.view_split_vertical);
    	mProgressPos = (TextView) conentView.findViewById(R.id.tv_download_pos);
    	mBtnOk = (TextView) conentView.findViewById(R.id.btn_positive);
    	mBtnCancel = (TextView) conentView.findViewById(R.id.btn_negative);
    	
    	mBtnOk.setOnClickListener(this);
    	mBtnCancel.setOnClickListener(this);
    	// The maximum is 100, so setProgressPos expects a percentage.
    	mProgressBar.setMax(100);
    	mProgressBar.setProgress(0);
    	
    	mProgressPos.setVisibility(View.VISIBLE);
    	
    }
    
    public void setOkBtnName(String name) {
    	mBtnOk.setText(name);
    }
    
    public void setCancelBtnName(String name) {
    	mBtnCancel.setText(name);
    }
    
    /**
     * OK and the vertical divider share one visibility; pass View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setOkBtnVisible(int visible) {
    	mBtnOk.setVisibility(visible);
    	mViewSplitVertical.setVisibility(visible);
    }
    
    public void setCancelBtnVisible(int visible) {
    	mBtnCancel.setVisibility(visible);
    }
    
    public void setOkListener(OnOkListener listener) {
    	mOkListener = listener;
    }
    
    public void setCancelListener(OnCancelListener listener) {
    	mCancelListener = listener;
    }
    
    public void setTitle(String str) {
    	mViewTitle.setText(str);
    }
    
    /**
     * For example, 42 sets the bar to 42 of 100 and the label to "42%". ProgressBar clamps values
     * outside 0 to 100, but the label shows the raw number.
     */
    public void setProgressPos(int pos) {
    	mProgressBar.setProgress(pos);
		mProgressPos.setText(pos + "%");
    }
    
    /**
	 * 设置窗口透明度
	 * @param bgAlpha 1为不透明，0为完全透明
	 */
	private void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window: 0.5 while shown, 1 on dismiss.
		WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity)mContext).getWindow().setAttributes(lp);
	}	
    
	/** 
	 * 显示弹出窗口
	 */  
	 public void showAsDropDown(View anchor) {
		 // Other showAsDropDown overloads are not overridden, so they show the popup without
		 // dimming.
		 backgroundAlpha(0.5f);
	     super.showAsDropDown(anchor);
    }

	 public void showAtLocation(View parent, int gravity, int x, int y) {
		 backgroundAlpha(0.5f);
	     super.showAtLocation(parent, gravity, x, y);
    }

	 public void dismiss() {
		 backgroundAlpha(1f);
		 super.dismiss();
	 }

	public void onClick(View v) {
		switch(v.getId()){
		//点击确定
		case R.id.btn_positive:
			// When a listener is set it alone handles the click, and the window stays open unless
			// the listener dismisses it.
			if ( mOkListener != null ) {
				mOkListener.OnOk();
			} else {
				this.dismiss(); 
			}
	        break;
		case R.id.btn_negative:
			// As with OK, a set listener replaces the default dismiss.
			if ( mCancelListener != null ) {
				mCancelListener.OnCancel();
			} else {
				this.dismiss();  
			}
	        break;
		}
	}
	
	public interface OnOkListener 
	{
		public void OnOk();
	}
	
	public interface OnCancelListener {
		public void OnCancel();
	}
}
