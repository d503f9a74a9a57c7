/*
 * Shows a focusable popup built from the task_recv_popup_window layout, with a title line and
 * positive and negative buttons. Callers set the title, register a listener per button, and call
 * showPopupWindow to toggle it. Each listener gets the popup itself as its argument, so it can
 * read back the object stored with setUserTag or dismiss the popup.
 */
package com.welnonor.cisalarm.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.R;

public class TaskRecvPopupWindow extends PopupWindow{
	
    Button mBtnOk;   
    Button mBtnCancel;     

    String mTitle = "";
    
    private View conentView;
    
    public interface OnPositiveTaskListener {
    	public void OnPositive(TaskRecvPopupWindow popup);
    }
    
    public interface OnNegativeTaskListener {
    	public void OnNegative(TaskRecvPopupWindow popup);
    }

	OnPositiveTaskListener mPositiveListener;
	OnNegativeTaskListener mNegativeListener;
	
	private Object mUserObject;
	
    public TaskRecvPopupWindow(Activity context) {
   
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		conentView = inflater.inflate(R.layout.task_recv_popup_window, null);

        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(conentView);
        
        // Width is 80% of the display width in pixels, using integer math: a 1080-pixel-wide
        // display gives 864.
        setWidth(w * 80 / 100); 
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);             
        setFocusable(true);
        setOutsideTouchable(false);
        
        update();
        
        //显示标题和内容
        TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
        // mTitle still holds its initial empty value here, so the title stays blank until setTitle
        // is called.
        tvTitle.setText(mTitle);
              
        mBtnOk = (Button) conentView.findViewById(R.id.btn_positive);
        
        mBtnCancel = (Button) conentView.findViewById(R.id.btn_negative); 
    }
	
    /**
     * Stores the listener and wires the OK button to forward each click to it, passing this popup.
     * Calling it again replaces the earlier listener.
     */
    public void setOnPositiveListener(OnPositiveTaskListener listener) {
    	mPositiveListener = listener;
		
        mBtnOk.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		mPositiveListener.OnPositive(TaskRecvPopupWindow.this);
        	}
		});          	
    }
    
    public void setOnNegativeListener(OnNegativeTaskListener listener) {
    	mNegativeListener = listener;
		
    	mBtnCancel.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		mNegativeListener.OnNegative(TaskRecvPopupWindow.this);
        	}
        });         	
    }
    
    /**
     * Updates both the stored title and the visible text at once, so it works whether the popup is
     * showing or not.
     */
    public void setTitle(String title) {
    	mTitle = title;		
		
    	TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
    	if (tvTitle != null) {
    		tvTitle.setText(mTitle);
    	}
    }
    
    /**
     * 显示popupWindow
     * 
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: a call while hidden shows the popup below parent, and a call while
        // showing dismisses it. The x offset is half of the parent's layout-params width, in
        // integer division, and the y offset is 18 px. A MATCH_PARENT width (-1) gives 0 and
        // WRAP_CONTENT (-2) gives -1.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }
    
	/**
	 * Attach a user object to this popup window.
	 *
	 * @param obj The object to attach
	 */
	public void setUserTag(final Object obj){
		// Only kept as a reference for getUserTag; the popup itself never reads it.
		mUserObject = obj;
	}
	
    public Object getUserTag() {
    	return mUserObject;
    }
}
