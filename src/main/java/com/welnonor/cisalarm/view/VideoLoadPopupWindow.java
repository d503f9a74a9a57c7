/*
 * Shows a focusable popup from the video_load_popup_window layout, sized to its content, with a
 * title line and a close image that dismisses it. The title can be replaced at any time through
 * setTitle, and clicks are routed through onClick, which only reacts to the close view.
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

public class VideoLoadPopupWindow extends PopupWindow implements View.OnClickListener {
	
    Button mBtnOk;
    Button mBtnCancel;

    String mTitle = "2131230930";
    
    private Object mUserObject;
    
    private View conentView;
    
    View mViewClose;    
	
    public VideoLoadPopupWindow(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        conentView = inflater.inflate(R.layout.video_load_popup_window, null);
               
        mViewClose = conentView.findViewById(R.id.img_close);

        context.getWindowManager().getDefaultDisplay().getHeight();
        context.getWindowManager().getDefaultDisplay().getWidth();

        setContentView(conentView);
        
        // Both sizes follow the content rather than the display, so the layout decides how large
        // the popup is.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT); 
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);             
        setFocusable(true);
        setOutsideTouchable(false);
        
        update();
        
        //显示标题和内容
        TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
        tvTitle.setText(mTitle);
        
        mViewClose.setOnClickListener(this);

    }

    /**
     * Updates both the stored title and the visible text at once, so it takes effect while the
     * popup is showing.
     */
    public void setTitle(String title) {
    	mTitle = title;		
		
    	TextView tvTitle = (TextView) conentView.findViewById(R.id.tv_title);
    	if (tvTitle != null) {
    		tvTitle.setText(mTitle);
    	}
    }
    
    /**
     * Only the close image is registered as a click source, so that case is the one that dismisses
     * the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            default:
                break;
        }         
    }
}
