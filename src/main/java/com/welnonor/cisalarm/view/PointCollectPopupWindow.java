/*
 * Shows a four-button menu popup, 80% of the screen wide, and dims the activity while it is shown.
 * Each button click becomes an index from 0 to 3 and is passed to the OnClickItemListener. The
 * window does not dismiss itself on a click, so the listener decides whether to close it.
 */
package com.welnonor.cisalarm.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.welnonor.cisalarm.R;

public class PointCollectPopupWindow extends PopupWindow implements View.OnClickListener {

	OnClickItemListener mClickListener;
	
	Context mContext;
	
	private View conentView; 
	
    public  PopupWindow mPopupWindow;
    
    
	public PointCollectPopupWindow(Activity context)
    {
    	super();
    	
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	mContext = context;
    	mPopupWindow = this;
    	conentView = inflater.inflate(R.layout.point_collect_popup_window, null);
    	
    	context.getWindowManager().getDefaultDisplay().getHeight();
    	int w = context.getWindowManager().getDefaultDisplay().getWidth();
    	this.setContentView(conentView);
    	this.setWidth(w * 80/100);
    	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	this.setFocusable(true);
    	this.setOutsideTouchable(false);
    	
    	this.update();
    	
        // All four buttons route through onClick, which tells them apart by view id.
        conentView.findViewById(R.id.tv_submit).setOnClickListener(this);
        conentView.findViewById(R.id.tv_modify).setOnClickListener(this);
        conentView.findViewById(R.id.tv_navigation).setOnClickListener(this);
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        
        // A Handler built without a Looper binds to the Looper of the constructing thread, so the
        // window must be created on a thread that has one, such as the UI thread.
        mMsgHandler = new MsgHandler();
    }

    
    public void setOnClickItemListener(OnClickItemListener listener) {
    	mClickListener = listener;
    }
    
    
    /**
	 * 设置窗口透明度
	 * @param bgAlpha 1为不透明，0为完全透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window: 0.5 while the popup is shown, 1 on dismiss.
		WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity)mContext).getWindow().setAttributes(lp);
	}	
    
	/** 
	 * 显示弹出窗口
	 */  
	 public void showAsDropDown(View anchor) {
		 // Only this overload and showAtLocation dim the window; the other showAsDropDown
		 // overloads do not.
		 backgroundAlpha(0.5f);
	     super.showAsDropDown(anchor);
    }

	 public void showAtLocation(View parent, int gravity, int x, int y) {
		 backgroundAlpha(0.5f);
	     super.showAtLocation(parent, gravity, x, y);
    }

	 public void dismiss() {
		 // The alpha is restored before super.dismiss, so the activity is undimmed however the
		 // window closes.
		 backgroundAlpha(1f);
		 super.dismiss();
	 }

	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_submit:
			// The indices map to the buttons as submit 0, modify 1, navigation 2, cancel 3;
			// mClickListener is called without a null test, so it must be set before the window is
			// shown.
			mClickListener.onClick(0);
		    break;
		case R.id.tv_modify:
			mClickListener.onClick(1);
		    break;
		case R.id.tv_navigation:
			mClickListener.onClick(2);
		    break;
		case R.id.tv_cancel:
			mClickListener.onClick(3);
			break;
		}
	}
	
	Handler mMsgHandler;
	
	class MsgHandler extends Handler {
        @Override
        //重写handleMessage()方法，此方法在UI线程运行
        public void handleMessage(Message msg) {
        	switch(msg.what){
        	case 1:
        		
            	break;
        	}
            super.handleMessage(msg);
        }
    }
	

   /**
    * Receives the index of the pressed button, from 0 to 3 in the order the ids are checked in
    * onClick.
    */
   public interface OnClickItemListener {
	   public void onClick(int index);
   }
}
