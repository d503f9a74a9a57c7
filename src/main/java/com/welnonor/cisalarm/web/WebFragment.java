package com.welnonor.cisalarm.web;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.service.CaService;

import org.json.JSONException;

/**
 * implements the widget display of the WebFragment class
 */

public class WebFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "WebFragment";

    /**
     * This is static so the static clickBack can reach it. It holds the WebView of the most
     * recently created view. It is null until onCreateView has run and again after onDestroyView.
     */
    private static WebView mWebView;
    private ImageView mivBack, mivRefresh, mivForward;
    private FragmentManager mManager;
    private ProgressBar mProgressBar;
    private String url;
    private String title;

    /**
     * Taken from CisHomeActivity.mSvrBinder each time the view is created; when it is null, url
     * and title are left as they were.
     */
    private CaService.ServiceBinder mBinder = null;

    public WebFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ad_webview, container, false);

        //initialize view
        mWebView = view.findViewById(R.id.wv_adpage);

        ImageView leftImg = view.findViewById(R.id.left_img);
        leftImg.setImageResource(R.mipmap.icon_back);
        leftImg.setVisibility(View.VISIBLE);
        leftImg.setOnClickListener(this);

        mManager = getFragmentManager();

        mBinder = CisHomeActivity.mSvrBinder;

        mProgressBar = view.findViewById(R.id.progressBar);
        //get ad webpage url
        if (null != mBinder) {
            try {
                String getUrl = mBinder.getAd().getString("url");
                if (getUrl.contains("http://")) {
                    url = getUrl;
                } else if (getUrl.contains("https://")) {
                    url = getUrl;
                } else {
                    url = "http://" + getUrl;
                }
                Log.e(TAG, "onCreateView: " + url);
                title = mBinder.getAd().getString("title");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        TextView tvTitle = view.findViewById(R.id.top_title);
        tvTitle.setText(title);


        mivBack = view.findViewById(R.id.iv_back);
        mivBack.setOnClickListener(this);
        mivRefresh = view.findViewById(R.id.iv_refresh);
        mivRefresh.setOnClickListener(this);
        mivForward = view.findViewById(R.id.iv_forward);
        mivForward.setOnClickListener(this);

        //load ad webpg
        loadPageView();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // the home screen's BACK handling goes by the top window
        CisHomeActivity.gTopWindow = this;
    }

    /*
     * load ad webpage
     */
    private void loadPageView() {
        // JavaScript is on; wide viewport with overview mode fits the page to the screen width;
        // pinch zoom stays available while the on-screen zoom buttons are hidden.
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true); // 关键点
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false); // 隐藏webview缩放按钮
        settings.setSupportZoom(true); // 支持缩放

        mWebView.loadUrl(url);

        // 设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            // 点击页面内的链接时，跳转到别的应用或者网页进行显示
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                WebView.HitTestResult hitTestResult = view.getHitTestResult();
                if (!TextUtils.isEmpty(hitTestResult.getExtra())) {
                    hitTestResult.getType();
                }

                // http and https links load in this same WebView; any other scheme, such as tel:,
                // goes to an ACTION_VIEW intent, and a failure such as no app for it is caught and
                // logged. Every branch returns true, so the WebView never loads a link by itself.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        getActivity().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
        });

        //网页加载进度控制
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // At 100 the bar hides; any lower value makes it visible again and updates it, so
                // it reappears for reloads and followed links.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);//加载完成
                } else {
                    if (View.GONE == mProgressBar.getVisibility()) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);//设置进度值
                }
                super.onProgressChanged(view, newProgress);

            }
        });

    }

    @Override
    public void onDestroyView() {
        // The static field is cleared only if it still holds this view's WebView, so a WebView
        // from a newer view is left in place.
        if (getView() != null && mWebView == getView().findViewById(R.id.wv_adpage)) {
            mWebView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // getActivity is cast to CisHomeActivity, so hosting this fragment in another activity
            // throws ClassCastException here.
            case R.id.left_img://back
                ((CisHomeActivity) getActivity()).changeMenuItem(16);
                break;
            case R.id.iv_back://webview back
                // History steps run only when available, so taps at either end of the history do
                // nothing.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
                break;
            case R.id.iv_refresh://webview refresh
                mWebView.reload();
                break;
            case R.id.iv_forward://webview forward
                if (mWebView.canGoForward()) {
                    mWebView.goForward();
                }
                break;
        }

    }

    /*
     * webview go back
     */
    public static boolean clickBack(KeyEvent event) {
        // Returns true only when the back key was used to step back in the WebView history.
        // Otherwise the caller handles it, including when no WebView view currently exists.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return false;
    }

}
