/*
 * A four-item popup menu that reports which item was tapped as an index to one
 * OnClickItemListener. The constructor inflates the layout, sets the window to 80% of the display
 * width, and routes the four item views to onClick, which maps each view id to 0–3. Showing the
 * window through either show override dims the host activity's window to alpha 0.5, and dismiss
 * sets it back to 1, so each show should be matched by a dismiss. The window never closes itself
 * on a tap; the listener decides.
 */
package com.welnonor.cisalarm.view.popupwindow;

import android.annotation.SuppressLint;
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

public class PointCollectPopupWindow extends PopupWindow implements View.OnClickListener{

    Context mContext;
    private View conentView;
    OnClickItemListener mClickListener;

    Handler mMsgHandler;
    public PopupWindow mPopupWindow;

    /**
     * Receives 0 for tv_submit, 1 for tv_modify, 2 for tv_navigation and 3 for tv_cancel, as
     * mapped in onClick.
     */
    public interface OnClickItemListener{
        void onClick(int index);
    }

    /**
     * Has no cases, so every message goes straight to the base Handler.
     */
    class MsgHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {

            }
            super.handleMessage(msg);
        }
    }

    @SuppressLint("InflateParams")
    public PointCollectPopupWindow(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mPopupWindow = this;
        // 设置弹出窗体的View
        conentView = inflater.inflate(R.layout.point_collect_popup_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽
        this.setContentView(conentView);
        // Integer arithmetic truncates, e.g. a 1080 px display gives 1080 * 80 / 100 = 864 px.
        this.setWidth(w * 80 / 100);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();

        conentView.findViewById(R.id.tv_submit).setOnClickListener(this);
        conentView.findViewById(R.id.tv_modify).setOnClickListener(this);
        conentView.findViewById(R.id.tv_navigation).setOnClickListener(this);
        conentView.findViewById(R.id.tv_cancel).setOnClickListener(this);

        mMsgHandler = new MsgHandler();
    }


    public void setOnClickItemListener(OnClickItemListener l)
    {
        this.mClickListener = l;
    }

    /**
     * The cast to Activity holds because the constructor only accepts an Activity; alpha 0.5 dims
     * the activity behind the popup and 1 restores it.
     */
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
        lp.alpha= bgAlpha; //0.0-1.0
        ((Activity)mContext).getWindow().setAttributes(lp);

    }

    @Override
    public void showAsDropDown(View anchor) {
        backgroundAlpha(0.5f);
        super.showAsDropDown(anchor);
    }


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss(){
        backgroundAlpha(1f);
        super.dismiss();
    }



    @Override
    public void onClick(View v) {

        // Cancel (index 3) is reported like the others and does not dismiss; the caller must call
        // dismiss to restore the background alpha.
        switch (v.getId())
        {
            case R.id.tv_submit:
            {
                // The listener is called without a null check, so setOnClickItemListener must be
                // called before the window is shown.
                mClickListener.onClick(0);
            }
            break;
            case R.id.tv_modify:
            {
                mClickListener.onClick(1);
            }
            break;
            case R.id.tv_navigation:
            {
                mClickListener.onClick(2);
            }
            break;
            case R.id.tv_cancel:
            {
                mClickListener.onClick(3);
            }
            break;
        }
    }
}
