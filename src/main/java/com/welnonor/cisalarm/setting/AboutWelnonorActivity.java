/*
 * Shows the about screen: a center name, the installed version name and three clickable items.
 * Clicking the version item queries a remote version endpoint. When the JSON reply has result 0,
 * it shows a VersionCheckPopupWindow built from the reply's data object. Clicking either protocol
 * text loads a fixed page into a popup WebView. The popup and its WebView are built on the first
 * such click and kept in fields, so later clicks only reload the URL and show the window again.
 */
package com.welnonor.cisalarm.setting;

import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.PackageUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.AsyncHttpClientHelper;
import com.welnonor.cisalarm.view.popupwindow.VersionCheckPopupWindow;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutWelnonorActivity extends CisBaseActivity implements View.OnClickListener {
    private TextView mTvVersionName,mUserProtocolTv, mPrivacyProtocolTv;
    private View mViewCheckVersion;
    private WebView mWebView;
    /**
     * Built on the first protocol click and reused after that; mWebView is assigned at the same
     * moment, so both stay null until then.
     */
    private PopupWindow mWebWindow;
    private TextView mCenterName;

    private static final String mUserProtocolUrl = "http://pub.vendor.example/apple/app-eula.html";
    private static final String mPrivacyProtocolUrl = "http://pub.vendor.example/apple/app-privacy.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_welnonor);
        // initView must come first, because initData writes into mCenterName and mTvVersionName,
        // which stay null until initView looks them up.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(getString(R.string.about_ac));
        mTvVersionName = (TextView) findViewById(R.id.tv_version_name);
        mViewCheckVersion = findViewById(R.id.check_version);
        mUserProtocolTv = (TextView) findViewById(R.id.tv_user_protocol);
        mPrivacyProtocolTv = (TextView) findViewById(R.id.tv_privacy_protocol);
        mViewCheckVersion.setOnClickListener(this);
        mUserProtocolTv.setOnClickListener(this);
        mPrivacyProtocolTv.setOnClickListener(this);

        mCenterName = (TextView)findViewById(R.id.tv_center_name);
    }

    @Override
    protected void initData() {
        String letter = getString(R.string.center_name);
        mCenterName.setText(letter);
        // If the package info cannot be read, the version text keeps whatever the layout gives it.
        PackageInfo packageInfo = PackageUtils.getAppVersionInfo(this);
        if (packageInfo != null) {
            mTvVersionName.setText(packageInfo.versionName);
        }
    }

    void checkVersion() {
        //检查版本
        showDialog("");
        final String url = "http://download.vendor.example/api/get-last-version?model=cn0900&level=alpha";
        // Both onFailure overloads are overridden because the handler reports a failure through
        // the text variant or the JSON variant, depending on whether the error body parses as
        // JSON; each one shows the same toast.
        AsyncHttpClientHelper.client.get(url, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable
                    throwable) {
                hideDialog();
                showToast(getString(R.string.get_version_failure));
                super.onFailure(statusCode, headers, res, throwable);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                    JSONObject errorResponse) {
                hideDialog();
                showToast(getString(R.string.get_version_failure));
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                hideDialog();
                try {
                    // getInt throws if "result" is missing or not numeric, and the catch only logs
                    // it; a nonzero result also ends with no popup and no message.
                    int ret = response.getInt("result");
                    if (ret == 0) {
                        JSONObject data = response.getJSONObject("data");
                        VersionCheckPopupWindow versionWindow = new VersionCheckPopupWindow(AboutWelnonorActivity.this, data);
                        // The popup is centred, with no offset, over this window's content view.
                        versionWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(statusCode, headers, response);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first so the base class still sees every click; ids not listed below
        // get no further handling here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.check_version:
                checkVersion();
                break;
            case R.id.tv_user_protocol:
                showLinkedWebPageWindow(mUserProtocolUrl);
                break;
            case R.id.tv_privacy_protocol:
                showLinkedWebPageWindow(mPrivacyProtocolUrl);
                break;
        }
    }
    private void showLinkedWebPageWindow(String url) {
        if (mWebWindow == null) {
            View popupView = LayoutInflater.from(this).inflate(R.layout.web_popup_layout,
                    null, true);
            // The popup spans the full display width and 80% of its height, using integer
            // arithmetic: a 1080x1920 display gives 1080x1536, since 1920*8/10 = 1536.
            int w = getWindowManager().getDefaultDisplay().getWidth();
            int h = getWindowManager().getDefaultDisplay().getHeight();
            mWebWindow = new PopupWindow(popupView, w, h*8/10, true);
            ColorDrawable dw = new ColorDrawable(0x00000000);
            mWebWindow.setBackgroundDrawable(dw);

            mWebView = (WebView)popupView.findViewById(R.id.webview);

            mWebWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Clipping is off, so the window may extend to the screen edges.
            mWebWindow.setClippingEnabled(false);
            mWebWindow.setOutsideTouchable(true);//点击外部popupwindow消失
            mWebWindow.setTouchable(true);//响应点击事件
        }
        // Clearing first keeps a reused window from briefly showing the other protocol page while
        // the new URL loads.
        mWebView.clearView();
        WebSettings settings = mWebView.getSettings();
        // Page text is rendered at 90% of its normal size.
        settings.setTextZoom(90);
        mWebView.loadUrl(url);

        mWebWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }
}
