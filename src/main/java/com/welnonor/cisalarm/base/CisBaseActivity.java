/*
 * Base screen that wires up the title bar, the offline warning panel and the incoming-message
 * banner, whichever of them the subclass's layout contains. onResume records the activity as
 * CisHomeActivity.gTopWindow and syncs the warning with the static gNetStatus. OnNetStatusChange
 * and OnThingsMessage update the panels, and tapping the banner opens the message history for its
 * tagged id. Every view is optional, so layouts without a title bar still work.
 */
package com.welnonor.cisalarm.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.message.MsgHistoryActivity;
import com.welnonor.cisalarm.object.OnCisSystemMsgListener;
import com.gyf.immersionbar.ImmersionBar;

public class CisBaseActivity extends BaseActivity implements OnCisSystemMsgListener, View.OnClickListener{

    protected ImageView mRightImgView;
    protected TextView mTitleView, mSubTitleView, mRightTV;

    private ImageView mBackImgView;
    private ImageView mMsgCloseView;
    private LinearLayout mWarnLayout;

    private TextView mMsgTextView;
    private LinearLayout mMsgLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keyboardEnable(true) has the immersive bar adjust the layout for the soft keyboard.
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initView() {
        // Any lookup may return null when the layout lacks that view. For that reason listeners
        // are set only on views that were found, and every later use checks for null.
        mBackImgView = (ImageView) findViewById(R.id.left_img);
        if(mBackImgView != null){
            mBackImgView.setImageResource(R.drawable.back);
            mBackImgView.setOnClickListener(this);
        }

        mTitleView = (TextView) findViewById(R.id.top_title);              //标题
        mSubTitleView = (TextView) findViewById(R.id.bottom_title);        //副标题

        mRightImgView = (ImageView) findViewById(R.id.right_img);   //右边图标
        mRightTV = (TextView) findViewById(R.id.right_text);  //右边字体

        //对于无标题样式的布局，界面用户自己添加下面控件
        mMsgCloseView = (ImageView) findViewById(R.id.tmsg_close);
        if(mMsgCloseView != null)
            mMsgCloseView.setOnClickListener(this);
        mWarnLayout = (LinearLayout) findViewById(R.id.panel_warn);
        mMsgTextView = (TextView) findViewById(R.id.tv_things_msg);
        mMsgLayout = (LinearLayout) findViewById(R.id.panel_tmsg);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        // Records this screen as the top window, then syncs the warning panel so it is correct as
        // soon as the screen returns.
        CisHomeActivity.gTopWindow = this;
        OnNetStatusChange();
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.left_img: {
                // The back icon closes the screen with a left-to-right slide.
                this.finish();
                overridePendingTransition(R.anim.enter_left, R.anim.out_right);
                break;
            }
            case R.id.tmsg_close: {
                if (mMsgLayout != null)
                    mMsgLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.panel_tmsg: {


                // The tag holds the tid set by OnThingsMessage. If it is missing or mBinder no
                // longer has that item, a toast appears and the banner stays visible.
                String tid = (String) v.getTag();
                if(tid == null || mBinder.getThingsItem(tid) == null){
                    Toast.makeText(this, R.string.toast_case_end_no_info, Toast.LENGTH_SHORT).show();
                    break;
                }

                // The banner is hidden before MsgHistoryActivity opens with the id in the "tid"
                // extra.
                v.setVisibility(View.GONE);
                Bundle bundle = new Bundle();
                bundle.putString("tid", tid);
                Intent intent = new Intent(this, MsgHistoryActivity.class);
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
            // gNetStatus 0 shows the warning panel, and any other value hides it.
            if(CisHomeActivity.gNetStatus == 0)
                mWarnLayout.setVisibility(View.VISIBLE);
            else
                mWarnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnThingsMessage(String tid, String sender, String msg)
    {
        // Shows "sender: msg" and tags the banner with tid so a tap opens that message. A newer
        // message replaces both.
        if (mMsgTextView != null)
            mMsgTextView.setText(sender + ": " + msg);
        if (mMsgLayout != null){
            mMsgLayout.setVisibility(View.VISIBLE);
            mMsgLayout.setTag(tid);
            mMsgLayout.setOnClickListener(this);
        }
    }
}
