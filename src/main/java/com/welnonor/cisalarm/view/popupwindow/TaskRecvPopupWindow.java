/*
 * A two-button popup whose buttons report the window itself to positive and negative listeners.
 * setUserTag lets a caller attach an object to the window, and getUserTag returns it, so a
 * listener can tell which item a window refers to. The buttons get click handlers only when the
 * listener setters are called, so until then tapping them does nothing. showPopupWindow toggles
 * the window below an anchor. This popup does not change the activity's background alpha.
 */
package com.welnonor.cisalarm.view.popupwindow;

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

    private View conentView;



    /**
     * The empty string is applied to the title in the constructor; setTitle replaces it later.
     */
    String mTitle = "";

    OnPositiveTaskListener  mPositiveListener;
    OnNegativeTaskListener mNegativeListener;

    Button mBtnOk;

    Button mBtnCancel;

    private Object mUserObject;

    public interface OnPositiveTaskListener
    {
        void OnPositive(TaskRecvPopupWindow window);
    }

    public interface OnNegativeTaskListener
    {
        void OnNegative(TaskRecvPopupWindow window);
    }



    public TaskRecvPopupWindow(final Activity context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置弹出窗体的View
        conentView = inflater.inflate(R.layout.task_recv_popup_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽
        this.setContentView(conentView);
        // Width is 80% of the display width, integer-truncated.
        this.setWidth(w * 80 / 100);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();


        TextView textView = (TextView) conentView.findViewById(R.id.tv_title);
        textView.setText(mTitle);
        mBtnOk = (Button) conentView.findViewById(R.id.btn_positive);
        mBtnCancel = (Button) conentView.findViewById(R.id.btn_negative);


    }



    /**
     * Each call installs a new click handler on OK. The stored listener is invoked without a null
     * check, so l must not be null.
     */
    public void setOnPositiveListener(OnPositiveTaskListener l)
    {
        mPositiveListener = l;
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPositiveListener.OnPositive(TaskRecvPopupWindow.this);
            }
        });

    }



    /**
     * Same contract as setOnPositiveListener, for the Cancel button.
     */
    public void setOnNegativeListener(OnNegativeTaskListener l)
    {
        mNegativeListener = l;
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNegativeListener.OnNegative(TaskRecvPopupWindow.this);
            }
        });
    }

    public void setTitle(String title)
    {
        mTitle = title;
        TextView textView = (TextView) conentView.findViewById(R.id.tv_title);
        if (textView != null)
            textView.setText(mTitle);
    }


    /**
     * Toggles: the first call shows the window, and the next call dismisses it. The x offset is
     * half the anchor's layout-param width, e.g. 200 px gives 100. MATCH_PARENT (-1) gives 0,
     * because integer division truncates toward zero. The window is placed 18 px below the anchor.
     */
    public void showPopupWindow(View anchor) {
        if (!this.isShowing()) {
            this.showAsDropDown(anchor, anchor.getLayoutParams().width/2, 18);

        } else {
            this.dismiss();
        }
    }


    /**
     * The window only stores the tag and never reads it itself.
     */
    public void setUserTag(Object tag)
    {
        mUserObject = tag;
    }

    public Object getUserTag()
    {
        return mUserObject;
    }
}
