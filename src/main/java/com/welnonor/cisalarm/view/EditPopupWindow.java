/*
 * Shows a popup with a title, a text field and OK/Cancel buttons, 80% of the screen wide. A button
 * does nothing until its setOn...Listener is called, which stores the listener and attaches the
 * click handler. Each callback receives the window itself, so the caller can read getUserTag and
 * dismiss it, since the window never closes itself on a button press.
 */
package com.welnonor.cisalarm.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public class EditPopupWindow extends PopupWindow  {

	String mTitle = "";
	OnPositiveListener mPositiveListener;
	OnNegativeListener mNegativeListener;
	Button mBtnOk;
	Button mBtnCancel;
	private Object mUserObject;
	
	private View conentView; 
    
    public EditPopupWindow(Activity context)
    {
    	super();
    	
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	conentView = inflater.inflate(R.layout.edit_popup_window, null);
    	
    	context.getWindowManager().getDefaultDisplay().getHeight();
    	int w = context.getWindowManager().getDefaultDisplay().getWidth();
    	this.setContentView(conentView);
    	this.setWidth(w * 80/100);
    	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	this.setFocusable(true);
    	this.setOutsideTouchable(false);
    	this.update();
    	
    	TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
    	// mTitle is still empty here, so the title stays blank until setTitle is called.
    	tvTitle.setText(mTitle);
    	
    	mBtnOk = (Button) conentView.findViewById(R.id.btn_positive);
    	mBtnCancel = (Button) conentView.findViewById(R.id.btn_negative);
    	
    }
    
    public void setOnPositiveListener(OnPositiveListener listener) {
    	mPositiveListener = listener;
    	mBtnOk.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The text is read at click time, so it is whatever is typed then; an empty field
				// gives an empty string.
				EditText etValue = (EditText) conentView.findViewById(R.id.et_value);
				String result = etValue.getText().toString();
				mPositiveListener.OnPositive(EditPopupWindow.this, result);
        		return;
			}
    	});
    }
    
    public interface OnPositiveListener 
	{
		public void OnPositive(EditPopupWindow window, String result);
	}
    
    public void setOnNegativeListener(OnNegativeListener listener) {
    	mNegativeListener = listener;
    	mBtnCancel.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				mNegativeListener.OnNegative(EditPopupWindow.this);
        		return;
			}
    	});
    }
    
    public interface OnNegativeListener 
	{
		public void OnNegative(EditPopupWindow window);
	}
    
    public void setTitle(String title) {
    	mTitle = title;
    	TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
    	if ( tvTitle != null ) {
    		tvTitle.setText(mTitle);
    	}
    }
    
    public  void showPopupWindow(View parent)
    {
    	 // This toggles: calling it on a window that is already showing closes it instead.
    	 if (!this.isShowing()) {
    		// 以下拉方式显示popupwindow    
 	        this.showAsDropDown(parent, parent.getLayoutParams().width/2, 18);
    	 }
     	else {
     		this.dismiss();
 		 }
    }
    
    /**
     * The object is kept as given and returned by getUserTag, so callbacks can tell which item
     * this window was opened for.
     */
    public void setUserTag(Object obj) {
    	mUserObject = obj;
    }
    
    public Object getUserTag() {
    	return mUserObject;
    }
}
