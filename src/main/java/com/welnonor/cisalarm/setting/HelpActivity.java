/*
 * Shows a help page in a WebView with a progress bar and back, forward and refresh controls.
 * JavaScript is enabled and a NativeObject is exposed to the page as nativeObject, so page script
 * can call sendOrder, which shows the given id in a toast and calls the page's orderDelay
 * function. Progress callbacks from the WebChromeClient drive the bar's value and visibility.
 * Tapping the title opens VideoWorkActivity, and the back button finishes with a slide transition.
 */
package com.welnonor.cisalarm.setting;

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

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.player.VideoWorkActivity;

public class HelpActivity extends Activity {
	
	WebView mWebView;
	ProgressBar mProLoad;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Window features must be requested before setContentView, which follows.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		this.setContentView(R.layout.activity_help);
		
		mProLoad = (ProgressBar) findViewById(R.id.pro_load);
		// Matches the 0 to 100 range that onProgressChanged reports.
		mProLoad.setMax(100);
		mProLoad.setProgress(0);
		
		View v = findViewById(R.id.page_title);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent i = new Intent(HelpActivity.this, VideoWorkActivity.class);
				HelpActivity.this.startActivity(i);
			}
		});
		
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
				HelpActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});
		
		mWebView = (WebView) findViewById(R.id.web_help);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		
		String url = "https://help.example/manual.html";
		
		mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
            }
        });
		
		mWebView.setWebChromeClient(new WebChromeClient() 
        {          
             @Override
             public boolean onJsAlert(WebView view, String url, String message,
                     JsResult result) {
            	 return super.onJsAlert(view, url, message, result); 
             }
             
             @Override
            public void onProgressChanged(WebView view, int newProgress) {
            	 // 100 hides the bar, 0 shows it and resets it, and any other value only moves it.
            	 if(newProgress == 100){
             		mProLoad.setVisibility(View.INVISIBLE);
             	}else if(newProgress == 0){
             		mProLoad.setVisibility(View.VISIBLE);
             		mProLoad.setProgress(newProgress);
             	}else{
             		mProLoad.setProgress(newProgress);
             	}
            	 super.onProgressChanged(view, newProgress);
            }
        });
		
		// Added before loadUrl so the page can see nativeObject on its first load.
		mWebView.addJavascriptInterface(new NativeObject(this), "nativeObject");
		mWebView.loadUrl(url);
		
		ImageView ivBack = (ImageView) findViewById(R.id.page_back);
		ivBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWebView.goBack();
			}
		});
		
		ImageView ivforward = (ImageView) findViewById(R.id.page_forward);
		ivforward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWebView.goForward();
			}
		});
		
		ImageView ivRefush = (ImageView) findViewById(R.id.page_refush);
		ivRefush.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This control does not reload the page; it runs the page's orderDelay function
				// through a javascript: URL.
				mWebView.loadUrl("javascript:orderDelay()");
			}
		});
	}

	/**
	 * Registered with the WebView under the name nativeObject; its mContext is this activity.
	 */
	private class NativeObject
    {
        Context mContext;

        /** Instantiate the interface and set the context */
        public NativeObject(Context c) {
            mContext = c;
        }

        /** Show a toast from the web page */
        public boolean sendOrder(String orderId) {
            Toast.makeText(mContext, orderId, Toast.LENGTH_SHORT).show();
            
            //通知js执行orderDelay
            mWebView.loadUrl("javascript:orderDelay()");
            return true;
        }
    }
}
