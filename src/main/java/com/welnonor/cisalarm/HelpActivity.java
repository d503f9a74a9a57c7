/*
 * Shows a help page in a WebView with JavaScript enabled, with a progress bar driven by the chrome
 * client and back, forward and refresh icons wired to the WebView. Tapping the page title opens
 * VideoWorkActivity, and the back button closes the screen with a slide animation. Page scripts
 * can reach a Java object registered as "nativeObject". Its sendOrder, like the refresh icon, runs
 * the page's own orderDelay() function rather than reloading the page.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

public class HelpActivity extends Activity {
	WebView mWebView;//帮助页面
	ProgressBar mProLoad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);
    	//进度条
		mProLoad = (ProgressBar)this.findViewById(R.id.pro_load);
    	// Range 0 to 100 matches the progress values WebChromeClient reports.
    	mProLoad.setMax(100);
    	mProLoad.setProgress(0);
    	//视频教程
    	View v = findViewById(R.id.page_title);
        v.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	Intent i = new Intent(HelpActivity.this, VideoWorkActivity.class);
            	HelpActivity.this.startActivity(i);
            }
        });
        //退出
        View btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	HelpActivity.this.finish();
				//显示被压入栈的activity时的切换效果
				HelpActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
            }
        });
        mWebView = (WebView)findViewById(R.id.web_help);
        WebSettings settings = mWebView.getSettings();    
        settings.setJavaScriptEnabled(true);        //使WebView可以解析Javascript的脚本       
        //加载需要显示的网页
        String url = "https://app.vendor.example/manual.html";
        WebSettings webSettings = mWebView.getSettings();  
        webSettings.setJavaScriptEnabled(true);
        mWebView.setDownloadListener(new DownloadListener() {  
            @Override  
            public void onDownloadStart(String url, String userAgent,  
                                            String contentDisposition, String mimetype,  
                                            long contentLength) {  
            } });
        //显示加载进度
        mWebView.setWebChromeClient(new MyWebChromeClient()); 
        // Page JavaScript reaches this object as window.nativeObject.
        mWebView.addJavascriptInterface(new NativeObject(this), "nativeObject");
        mWebView.loadUrl(url);
        
        ImageView ivBack = (ImageView)this.findViewById(R.id.page_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Moves back within the WebView's own history, not between activities.
            	mWebView.goBack();
            }
        });
        
        ImageView ivForward = (ImageView)this.findViewById(R.id.page_forward);
        ivForward.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	mWebView.goForward();
            }
        });
        
        ImageView ivRefush = (ImageView)this.findViewById(R.id.page_refush);
        ivRefush.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
            	// Refresh runs the page-defined orderDelay() function in the current page instead
            	// of reloading.
            	mWebView.loadUrl("javascript:orderDelay()");
            }
        });
	}
	
	/**
	 * Feeds WebView load progress into mProLoad; alerts are left to the default handling.
	 */
	final class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        	// At 100 the bar is hidden; at 0 it is shown again for a new load; any other value
        	// just updates the bar.
        	if (newProgress == 100){
        		//加载完毕进度条消失
        		mProLoad.setVisibility(View.INVISIBLE);
        	}else if (newProgress == 0){
        		mProLoad.setVisibility(View.VISIBLE);
        		mProLoad.setProgress(newProgress);
        	}else{
        		mProLoad.setProgress(newProgress);
        	}
            super.onProgressChanged(view, newProgress);
        }
    }
	/**
	 * Methods of this object can be called from page JavaScript through the name given to
	 * addJavascriptInterface.
	 */
	private class NativeObject{
        Context mContext;
        public NativeObject(Context context){
            mContext=context;
        }
        /**
         * Toasts the id passed by the page, asks the page to run orderDelay(), and returns true to
         * the script.
         */
        public boolean sendOrder(String orderId){
            Toast.makeText(mContext, orderId, Toast.LENGTH_SHORT).show();
        	mWebView.loadUrl("javascript:orderDelay()");
            return true;
        }
    }
}
