/*
 * Fragment version of the base screen. It wires up the title, warning panel and message banner
 * from the root view a subclass passes to initView, mirrors the network status, and opens the
 * message history when the banner is tapped. While resumed it holds CisHomeActivity.gTopWindow and
 * gives that slot up on pause. It also manages one progress dialog at a time.
 */
package com.welnonor.cisalarm.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.message.MsgHistoryActivity;
import com.welnonor.cisalarm.object.OnCisSystemMsgListener;
import com.welnonor.cisalarm.service.CaService;

public class CisBaseFragment extends Fragment implements OnCisSystemMsgListener, View.OnClickListener{

    protected CaService.ServiceBinder mBinder = null;
    private ImageView mBackImgView;
    protected TextView mTitleView;
    private ImageView mMsgCloseView;
    protected LinearLayout mWarnLayout;
    private TextView mMsgTextView;
    private LinearLayout mMsgLayout;
    protected ProgressDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binder is copied once here, so it holds whatever CisHomeActivity.mSvrBinder held
        // when the fragment was created.
        mBinder = CisHomeActivity.mSvrBinder;
    }

    /**
     * Subclasses must call this with their inflated root. Until then every view field stays null
     * and the callbacks change nothing.
     */
    protected void initView(View fragment_root) {
        mBackImgView = (ImageView) fragment_root.findViewById(R.id.left_img);
        if(mBackImgView != null){
            mBackImgView.setImageResource(R.drawable.back);
            mBackImgView.setOnClickListener(this);
        }
        mTitleView = (TextView) fragment_root.findViewById(R.id.top_title);              //标题
        mMsgCloseView = (ImageView) fragment_root.findViewById(R.id.tmsg_close);
        if(mMsgCloseView != null)
            mMsgCloseView.setOnClickListener(this);
        mWarnLayout = (LinearLayout) fragment_root.findViewById(R.id.panel_warn);
        mMsgTextView = (TextView) fragment_root.findViewById(R.id.tv_things_msg);
        mMsgLayout = (LinearLayout) fragment_root.findViewById(R.id.panel_tmsg);
    }

    protected void initData() {

    }

    @Override
    public void onResume() {
        CisHomeActivity.gTopWindow = this;
        OnNetStatusChange();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Clears gTopWindow only if it still points here, so a window that registered in between
        // keeps its place.
        if (CisHomeActivity.gTopWindow == this)
            CisHomeActivity.gTopWindow = null;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tmsg_close: {
                if (mMsgLayout != null)
                    mMsgLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.panel_tmsg: {
                String tid = (String) v.getTag();
                // Unlike the activity, a missing id or item is ignored silently and the banner
                // stays shown.
                if (tid == null || mBinder.getThingsItem(tid) == null) {
                    break;
                }

                v.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("tid", tid);
                Intent intent = new Intent(getActivity(), MsgHistoryActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void OnNetStatusChange()
    {
        if (mWarnLayout != null){
            if(CisHomeActivity.gNetStatus == 0)
                mWarnLayout.setVisibility(View.VISIBLE);
            else
                mWarnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnThingsMessage(String tid, String sender, String msg)
    {
        if (mMsgTextView != null)
            mMsgTextView.setText(sender + ": " + msg);
        if (mMsgLayout != null){
            mMsgLayout.setVisibility(View.VISIBLE);
            mMsgLayout.setTag(tid);
            mMsgLayout.setOnClickListener(this);
        }
    }

    /**
     * Builds a dialog only when none is open. A second call keeps the first dialog and its title,
     * and a new tip appears only after hideDialog.
     */
    public void showDialog(String tip) {
        if(mDialog == null){
            hideDialog();
            mDialog = new ProgressDialog(getContext());
            mDialog.setTitle(tip);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }
    }

    /**
     * Dismisses and forgets the dialog so the next showDialog builds a fresh one. It does nothing
     * when none is open.
     */
    public void hideDialog() {
        if(mDialog != null){
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
