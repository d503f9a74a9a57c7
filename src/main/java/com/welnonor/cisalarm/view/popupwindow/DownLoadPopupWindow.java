/*
 * Offers to download an application package from a given URL through the system DownloadManager,
 * shows the progress as a percentage, and then opens the package installer. The constructor
 * registers a completion broadcast receiver and a content observer on the downloads provider.
 * While a download id is held, each provider change reads the byte counts and posts them to
 * MsgHandler, which updates the bar and the text. Pressing OK marks the state as downloading,
 * hides the OK button and enqueues the request. The matching completion broadcast clears that
 * state, closes the window and starts installation, while dismissing cancels any pending download,
 * unregisters both listeners and restores the activity's brightness.
 */
package com.welnonor.cisalarm.view.popupwindow;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DownloadManagerPro;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;

import java.io.File;

public class DownLoadPopupWindow extends PopupWindow implements
		android.view.View.OnClickListener {

	Context mContext;
	public PopupWindow mPopupWindow;
	
 
	   
    /**
     * Built with the no-argument Handler constructor, so it runs on the thread that created the
     * window, normally the UI thread, where the progress views may be updated.
     */
    class MsgHandler extends Handler { 
        public MsgHandler() { 
        } 

        @Override 
        public void handleMessage(Message msg) { 
        	if(msg.what == 1) {
	        	if(msg.arg1 >= 0 && msg.arg2 > 0) {
	        		// Multiplies as a long so that large sizes cannot overflow int: 512000 of
	        		// 2048000 bytes gives 51200000 / 2048000 = 25%. The checks skip a negative
	        		// count or a total that is not yet positive, which also avoids dividing by
	        		// zero.
	        		int p = (int)((long)msg.arg1*100 / msg.arg2);        	
	
	        		mDownloadProgressBar.setProgress(p);
	        		mDownloadPos.setText(p + "%");
	            }
        	}
        	super.handleMessage(msg); 
        } 
    } 
    Handler mMsgHandler;
    
	String mTitle="";

	boolean mNeedUpdate = false;
	String mNewVersionName = "";
	String mNewVersionDescription = "";
	/**
	 * Set to 1 while a download is in progress and 0 otherwise; initWindow hides the OK button
	 * while it is 1.
	 */
	int mDownloadStatus = 0;
	/**
	 * Holds the id returned by enqueue, or -1 when no download is active; the observer, the
	 * receiver and dismiss all test it.
	 */
	long mDownloadId = -1;
	private View conentView;
	TextView mViewTitle;
	ProgressBar mDownloadProgressBar;
	View mViewSplitVertical;
	TextView mDownloadPos;
	TextView mBtnOk;
	TextView mBtnCancel;
	DownloadManager mDownloadManager;
	DownloadManagerPro mDownloadPro;
	String mDownloadUrl;
	class DownloadCompleteReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();   
			if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long downloadApkId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);   
				// Compares ids so that completion broadcasts for other downloads are ignored.
				if(mDownloadId == downloadApkId) {
					mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
					mDownloadStatus = 0;
					// The id is cleared before dismiss runs, so dismiss does not remove the
					// finished download.
					mDownloadId = -1;
					mPopupWindow.dismiss();
					// getFileName resolves the local path from the id; installApk silently ignores
					// a null path or a missing file.
					String file = mDownloadPro.getFileName(downloadApkId);
					installApk(file);
				}
		    }
			
		}
		
	}
	DownloadCompleteReceiver mDownloadCompleteReceiver;
	private DownloadChangeObserver mDownloadObserver;
	/**
	 * Passing the handler to super makes onChange run on that handler's thread.
	 */
	class DownloadChangeObserver extends ContentObserver {

		private Context mContext;
		private Handler mHandler;
		public DownloadChangeObserver(Context context, Handler handler) {
			super(handler);
			mContext = context;
			mHandler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			if(mDownloadId > -1) {
				
				// Index 0 is read as the bytes received so far and index 1 as the total bytes.
				int[] bytesAndStatus = mDownloadPro.getDownloadBytes(mDownloadId);
				Message msg = mMsgHandler.obtainMessage();
				msg.what = 1;
				msg.arg1 = bytesAndStatus[0];
				msg.arg2 = bytesAndStatus[1];
				mMsgHandler.sendMessage(msg);
			}
		}

	}
	/**
	 * 获取PopupWindow实例
	 */
	public DownLoadPopupWindow(Activity context,String downloadUrl) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContext = context;
		// Alias of this window that the completion receiver uses to dismiss it.
		mPopupWindow = this;
		conentView = inflater.inflate(R.layout.version_check_popup_window,
				null);
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置PopupWindow的View
		this.setContentView(conentView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(w * 4 / 5);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 刷新状态
		this.update();
		mMsgHandler = new MsgHandler();
		mDownloadCompleteReceiver = new DownloadCompleteReceiver();
		mDownloadObserver = new DownloadChangeObserver(mContext, mMsgHandler);
	    mContext.registerReceiver(mDownloadCompleteReceiver, new 
	            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)); 
	    // The true flag makes changes to any download row under this URI notify the observer, not
	    // only changes to the URI itself.
	    mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver); 
	    
		mViewTitle = (TextView)conentView.findViewById(R.id.tv_title);
		mDownloadProgressBar = (ProgressBar)conentView.findViewById(R.id.pgb_download);
		mViewSplitVertical = (View)conentView.findViewById(R.id.view_split_vertical_1);
		mDownloadPos = (TextView)conentView.findViewById(R.id.tv_download_pos);
		mBtnOk = (TextView)conentView.findViewById(R.id. btn_positive);
		mBtnCancel = (TextView)conentView.findViewById(R.id.btn_negative);
		
		mBtnOk.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		// The bar runs from 0 to 100 to match the percentage computed in MsgHandler.
		mDownloadProgressBar.setMax(100);
		mDownloadProgressBar.setProgress(0);
		
	
		mDownloadManager = (DownloadManager) mContext.getSystemService (Context.DOWNLOAD_SERVICE);	
		mDownloadPro = new DownloadManagerPro(mDownloadManager);
		mDownloadUrl = downloadUrl;
		initWindow();
	}

	/**
	 * Rebuilds the title at once; the name must not be null, because initWindow trims it.
	 */
	public void setNewVersionName(String newVersionName) {
		mNewVersionName = newVersionName;
		initWindow();
	}
	
	/**
	 * Picks one title when the version name is blank and another built around the name otherwise.
	 * It then shows or hides the OK button and its divider according to mDownloadStatus.
	 */
	void initWindow() {
		String newVer = "2131755622";
		if(mNewVersionName.trim().length() == 0) {
			newVer = "-31456051";
		}else{
			newVer = newVer + mNewVersionName + "2131755623";
		}
			
		mViewTitle.setText(newVer);
		mDownloadPos.setVisibility(View.VISIBLE);
		mBtnCancel.setVisibility(View.VISIBLE);
		
		if(mDownloadStatus == 1) {
			mBtnOk.setVisibility(View.GONE);
			mViewSplitVertical.setVisibility(View.GONE);
		}else{
			mBtnOk.setVisibility(View.VISIBLE);
			mViewSplitVertical.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
		// 0.5 dims the activity while the window is showing and 1 restores it; mContext must be an
		// Activity.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity) mContext).getWindow().setAttributes(lp);
	}
	public void showAsDropDown(View anchor) {
		backgroundAlpha(0.5f);
		super.showAsDropDown(anchor);
	}
	public void showAtLocation(View parent, int gravity, int x, int y) {
		backgroundAlpha(0.5f);
		super.showAtLocation(parent, gravity, x, y);	
	}
	/**
	 * Removing by id cancels an unfinished download in DownloadManager. The observer and receiver
	 * are then unregistered, so after dismiss the window gets no more progress or completion
	 * events.
	 */
	public void dismiss() {
		mDownloadStatus = 0;
		if (mDownloadId > -1) {
			mDownloadManager.remove(mDownloadId);
		}
		mDownloadId = -1;
		mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
		mContext.unregisterReceiver(mDownloadCompleteReceiver);
		backgroundAlpha(1f);
		super.dismiss();
		
	}
	@Override
	public void onClick(View v){ 
		switch(v.getId()) {
		case R.id.btn_positive:
			// The status is set before initWindow so that the OK button and divider are hidden
			// while downloading, which keeps this button from enqueueing a second request.
			mDownloadStatus = 1;
			mDownloadPos.setText("");
			initWindow();			
			startDownloadApk();
			break;
		case R.id.btn_negative:

			dismiss();
			break;
		}
	}
	
	void startDownloadApk() {
		DownloadManager.Request downloadRequest;
		Uri uri = Uri.parse(mDownloadUrl);
		downloadRequest = new DownloadManagerPro.RequestPro(uri);
		DownloadManagerPro.RequestPro downloadRequestPro = (DownloadManagerPro.RequestPro) downloadRequest;
		// The current time in milliseconds gives each file a different name,
		// welnonor-jnode-<millis>.apk, in the public welnonor directory.
		downloadRequestPro.setDestinationInExternalPublicDir("welnonor", "welnonor-jnode-"+System.currentTimeMillis()+".apk");
		downloadRequest.setTitle("2131755162");
		downloadRequest.setDescription("2131755159");
		downloadRequest.setVisibleInDownloadsUi(true);
		
		mDownloadId = mDownloadManager.enqueue(downloadRequest);
	    
	}
	private void installApk(String file) {
		if (file == null) {
			return;
		}
		File mFile = new File(file);
		if (!mFile.exists()){
			return;
		}
		// Posts message code 6 to CisHomeActivity's static handler before the installer is
		// launched.
		Message msg = Message.obtain();
		msg.what = 6;
		CisHomeActivity.mMsgHandler.sendMessage(msg);
		
		Intent i = new Intent();
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(mFile);
		i.setDataAndType(uri,
				"application/vnd.android.package-archive");
		mContext.startActivity(i);

	}
}
