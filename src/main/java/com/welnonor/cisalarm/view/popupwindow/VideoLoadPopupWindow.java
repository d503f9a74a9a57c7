/*
 * A small wrap-content popup with a title and a close image. Tapping the close image dismisses the
 * window. The title starts as the initial value of mTitle, set in the constructor, and setTitle
 * replaces it. This window does not dim the activity background.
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

public class VideoLoadPopupWindow extends PopupWindow implements View.OnClickListener{

    Button mBtnCancel;
    Button mBtnOk;
    private View conentView;
    /**
     * Shown as given in the title until setTitle is called.
     */
    String mTitle = "2131755259";
    public VideoLoadPopupWindow(final Activity context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 设置弹出窗体的View
        conentView = inflater.inflate(R.layout.video_load_popup_window, null);

        // This field is declared further down without an initializer, so the value assigned here
        // is kept.
        mViewClose = conentView.findViewById(R.id.img_close);


        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽
        this.setContentView(conentView);
        // Both dimensions follow the content, unlike the sibling popups that use 80% of the
        // display width.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();

        TextView textView = (TextView) conentView.findViewById(R.id.tv_title);
        // Field initializers run before the constructor body, so mTitle already holds its initial
        // value here.
        textView.setText(mTitle);

        mViewClose.setOnClickListener(this);

    }
    public void setTitle(String title)
    {
        // mTitle is stored as well as shown, so it always matches the displayed title.
        mTitle = title;
        TextView textView = (TextView) conentView.findViewById(R.id.tv_title);
        if (textView != null)
            textView.setText(mTitle);
    }

    private Object mUserObject;

    private View mViewClose;

    @Override
    public void onClick(View v) {
        // Only the close image is registered with this listener, so this check matches every tap
        // that reaches it.
        if (v.getId() == R.id.img_close)
        {
            dismiss();
        }
    }
}
