/*
 * A progress dialog with a title, a 0–100 progress bar, a percentage label and OK/Cancel buttons.
 * The caller sets texts and button visibility, then pushes progress through setProgressPos. OK and
 * Cancel taps go to optional listeners. When a listener is not set, the tap dismisses the window
 * instead. Showing dims the host activity to alpha 0.5, and dismiss restores alpha 1.
 */
package com.welnonor.cisalarm.view.popupwindow;

import android.annotation.SuppressLint;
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

    Context mContext;
    private View conentView;
    TextView mViewTitle;
    ProgressBar mProgressBar;
    TextView mProgressPos;
    View mViewSplitVertical;

    TextView mBtnOk;

    TextView mBtnCancel;

    OnOkListener mOkListener;
    OnCancelListener mCancelListener;

    public PopupWindow mPopupWindow;

    @SuppressLint("InflateParams")
    public ProgressPopupWindow(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mPopupWindow = this;
        // 设置弹出窗体的View
        conentView = inflater.inflate(R.layout.progress_popup_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽
        this.setContentView(conentView);
        // 80% of the display width, truncated, e.g. 720 px gives 576 px.
        this.setWidth(w * 80 / 100);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();


        mViewTitle = (TextView) conentView.findViewById(R.id.tv_title);
        mProgressBar = (ProgressBar) conentView.findViewById(R.id.pgb_download);
        mViewSplitVertical = conentView.findViewById(R.id.view_split_vertical);
        mProgressPos = (TextView) conentView.findViewById(R.id.tv_download_pos);
        mBtnOk = (TextView) conentView.findViewById(R.id.btn_positive);
        mBtnCancel = (TextView) conentView.findViewById(R.id.btn_negative);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        // With max 100, setProgressPos takes a percentage directly.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        // The label is made visible here so it shows the percentage from the start.
        mProgressPos.setVisibility(View.VISIBLE);
    }

    public void setOkBtnName(String name)
    {
        mBtnOk.setText(name);
    }

    public void setCancelBtnName(String name)
    {
        mBtnCancel.setText(name);
    }

    /**
     * The vertical divider follows the OK button. Passing View.GONE hides both, so no separator is
     * left beside a lone Cancel button.
     */
    public void setOkBtnVisible(int visible)
    {
        mBtnOk.setVisibility(visible);
        mViewSplitVertical.setVisibility(visible);
    }

    /**
     * Unlike setOkBtnVisible, this leaves the divider unchanged.
     */
    public void setCancelBtnVisible(int visible)
    {
        mBtnCancel.setVisibility(visible);

    }



    public void setOkListener(OnOkListener l)
    {
        this.mOkListener = l;
    }


    public void setCancelListener(OnCancelListener l)
    {
        this.mCancelListener = l;
    }

    public interface OnOkListener{
        void OnOk();
    }

    public interface OnCancelListener{
        void OnCancel();
    }

    public void setTitle(String title)
    {
        mViewTitle.setText(title);
    }


    /**
     * The same value drives the bar and the label, e.g. 42 fills 42 of 100 and shows "42%". The
     * label prints pos as given, with no range check.
     */
    public void setProgressPos(int pos)
    {
        mProgressBar.setProgress(pos);
        mProgressPos.setText(pos + "%");
    }


    private void backgroundAlpha(float bgAlpha)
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
        switch (v.getId())
        {
            case R.id.btn_positive:
            {
                // When a listener is set, it owns the follow-up, and the window stays open unless
                // the listener dismisses it.
                if (mOkListener != null)
                {
                    mOkListener.OnOk();
                }
                else {
                    dismiss();
                }
            }
            break;

            case R.id.btn_negative:
            {
                // Same rule as OK: a set listener replaces the default dismiss.
                if (mCancelListener != null)
                {
                    mCancelListener.OnCancel();
                }
                else {
                    dismiss();
                }
            }

        }

    }

}
