/*
 * Shows a drop-down box with a title, one text field, and OK and cancel buttons, and reports
 * button presses to listeners supplied by the caller. Each button gets its click handler only when
 * its listener is set, and neither handler closes the window, so the caller decides when to
 * dismiss it. An arbitrary object can be stored as a user tag for the callbacks to read back.
 */
package com.welnonor.cisalarm.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public class EditPopupWindow extends PopupWindow {

	private View conentView;
	String mTitle="";
	OnPositiveListener mPositiveListener;
	public interface OnPositiveListener {

		void OnPositive(EditPopupWindow popupWindow, String str);
	}

	OnNegativeListener mNegativeListener;
	public interface OnNegativeListener {

		void OnNegative(EditPopupWindow popupWindow);
	}
	
	Button mBtnOk;
	Button mBtnCancel;
	private Object mUserObject;
	public EditPopupWindow(Activity context) {
		
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.edit_popup_window, null);
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置PopupWindow的View
		this.setContentView(conentView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(w * 4 / 5);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);

		// 刷新状态
		this.update();

		
		TextView title = (TextView)conentView.findViewById(R.id.tv_title);
		title.setText(mTitle);
		mBtnOk = (Button) conentView.findViewById(R.id.btn_positive);
		mBtnCancel = (Button) conentView.findViewById(R.id.btn_negative);
		
	}

	/**
	 * Until this is called, OK does nothing; afterwards it passes this window and the field's
	 * text, untrimmed and possibly empty.
	 */
	public void setOnPositiveListener(OnPositiveListener l) {
		mPositiveListener = l;
		
		//添加按键事件监听
		mBtnOk.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EditText vValue = (EditText)conentView.findViewById(R.id.et_value);
				String str = vValue.getText().toString();
				mPositiveListener.OnPositive(EditPopupWindow.this, str);
				
			}
		});
	}
	/**
	 * Until this is called, cancel does nothing; afterwards it only reports this window to the
	 * listener.
	 */
	public void setOnNegativeListener(OnNegativeListener l) {
		mNegativeListener = l;
		
		//添加按键事件监听
		mBtnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mNegativeListener.OnNegative(EditPopupWindow.this);
				
			}
		});
	}
	/**
	 * Stores the title and shows it at once, replacing the empty title set by the constructor.
	 */
	public void setTitle(String title) {
		mTitle = title;
		TextView title_v = (TextView)conentView.findViewById(R.id.tv_title);
		if(title_v != null) {
			title_v.setText(mTitle);
		}
		
	}
	
	/**
	 * Toggles the window: if it is hidden, shows it as a drop-down below parent, shifted right by
	 * half the parent's layout width and down by 18 px, so a width of 200 gives an x offset of
	 * 100; if it is already showing, dismisses it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
		} else {
			this.dismiss();
		}
	}
	public void setUserTag(Object object) {
		mUserObject = object;
	}
	public Object getUserTag() {
		return mUserObject;
	}
    


}
