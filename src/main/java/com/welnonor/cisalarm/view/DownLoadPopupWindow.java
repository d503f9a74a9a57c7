/*
 * Offers an app update in a popup. The OK button queues the file with the system DownloadManager,
 * a ContentObserver on the downloads table feeds byte counts through MsgHandler to the progress
 * bar, and a broadcast receiver catches completion and installs the file. The constructor
 * registers both the receiver and the observer, and dismiss unregisters them and removes any
 * download still held in mDownloadId. mDownloadId is -1 while nothing is tracked, and
 * mDownloadStatus decides in initWindow whether the OK button is shown.
 */
package com.welnonor.cisalarm.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DownloadManagerPro;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisHomeActivity;

import java.io.File;
import java.util.Arrays;

public class DownLoadPopupWindow extends PopupWindow implements View.OnClickListener {

	TextView mViewTitle;
	TextView mDownloadPos;
	TextView mBtnOk;
	TextView mBtnCancel;
	View	 mViewSplitVertical;
	ProgressBar mDownloadProgressBar;
	
	String mTitle = "";
	boolean mNeedUpdate = false;
	String mDownloadUrl = "";
	String mNewVersionName = "";
	String mNewVersionDescription = "";
	int mDownloadStatus = 0; //0:未下载, 1:下载中
	Context mContext;
	
	private View conentView; 
    public  PopupWindow mPopupWindow;
    
    DownloadManager mDownloadManager;
    
    DownloadCompleteReceiver mDownloadCompleteReceiver;
    
    
	public DownLoadPopupWindow(Activity context, String url)
    {
    	super();
    	
    	LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	
    	mContext = context;
    	// The inner receiver calls dismiss through this field, so the overridden dismiss below
    	// runs.
    	mPopupWindow = this;
    	conentView = inflater.inflate(R.layout.version_check_popup_window, null);
    	
    	context.getWindowManager().getDefaultDisplay().getHeight();
    	int w = context.getWindowManager().getDefaultDisplay().getWidth();
    	this.setContentView(conentView);
    	// The width is 80% of the screen, and multiplying before dividing keeps the int maths
    	// exact enough: a width of 1079 gives 86320 / 100 = 863.
    	this.setWidth(w * 80/100);
    	this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    	this.setFocusable(true);
    	this.setOutsideTouchable(false);
    	
    	this.update();
    	
        // The handler must exist before the observer, which is built with it, so onChange is
        // delivered on this handler's thread.
        mMsgHandler = new MsgHandler();
        
    	mDownloadCompleteReceiver = new DownloadCompleteReceiver();
    	
    	mDownloadObserver = new DownloadChangeObserver(mContext, mMsgHandler);
    	
    	// This registration is undone in dismiss; after dismiss nothing registers again, so
    	// showing the same instance again gives no progress and no install.
    	mContext.registerReceiver(mDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    	
    	// The true flag also reports changes under descendant URIs, so every progress update of a
    	// row under this URI triggers onChange.
    	mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);
    	
    	mViewTitle = (TextView) conentView.findViewById(R.id.tv_title);
    	mDownloadProgressBar = (ProgressBar) conentView.findViewById(R.id.pgb_download);
    	mViewSplitVertical = (View) conentView.findViewById(R.id.view_split_vertical);
    	mDownloadPos = (TextView) conentView.findViewById(R.id.tv_download_pos);
    	mBtnOk = (TextView) conentView.findViewById(R.id.btn_positive);
    	mBtnCancel = (TextView) conentView.findViewById(R.id.btn_negative);
    	
    	mBtnOk.setOnClickListener(this);
    	mBtnCancel.setOnClickListener(this);
    	// A maximum of 100 makes the value a percentage, which MsgHandler computes from byte
    	// counts.
    	mDownloadProgressBar.setMax(100);
    	mDownloadProgressBar.setProgress(0);
    	
    	mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    	mDownloadPro = new DownloadManagerPro(mDownloadManager);
    	mDownloadUrl = url;
    	
    	// This runs before setNewVersionName can be called, so the title first takes the
    	// empty-name branch; setNewVersionName runs initWindow again.
    	initWindow();
    	
    }

    
    /**
     * The title depends on the version name, so call this after construction; a blank name gives
     * the same title as before.
     */
    public void setNewVersionName( String str ) {
    	mNewVersionName = str;
    	initWindow();
    }
    
    void initWindow() {
    	String str;
    	// trim makes a name of only spaces count as empty.
    	if ( mNewVersionName.trim().length() == 0 ) {
    		str = "-32504927";
    	} else {
    		str = "2131231184" + mNewVersionName + "2131231185";
    	}
    	
    	mViewTitle.setText(str);
    			
    	mDownloadPos.setVisibility(View.VISIBLE);
    	mBtnCancel.setVisibility(View.VISIBLE);
    	// While downloading, OK and its divider are hidden, so only one download can be queued per
    	// showing; Cancel stays visible to stop it.
    	if ( mDownloadStatus == 1) { //正在下载
        	mBtnOk.setVisibility(View.GONE);
        	mViewSplitVertical.setVisibility(View.GONE);
        } else {
        	mBtnOk.setVisibility(View.VISIBLE);
        	mViewSplitVertical.setVisibility(View.VISIBLE);
        }
    }
    /**
	 * 设置窗口透明度
	 * @param bgAlpha 1为不透明，0为完全透明
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Dims the whole activity window behind the popup: 0.5 while it is shown and 1 again on
		// dismiss.
		WindowManager.LayoutParams lp = ((Activity)mContext).getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		((Activity)mContext).getWindow().setAttributes(lp);
	}	
    
	/** 
	 * 显示弹出窗口
	 */  
	 public void showAsDropDown(View anchor) {
		 // Only this overload and showAtLocation dim the window; the other showAsDropDown
		 // overloads go straight to PopupWindow.
		 backgroundAlpha(0.5f);
	     super.showAsDropDown(anchor);
    }

	 public void showAtLocation(View parent, int gravity, int x, int y) {
		 backgroundAlpha(0.5f);
	     super.showAtLocation(parent, gravity, x, y);
    }

	 public void dismiss() {
		 // The queued download is removed, and clearing the id makes later observer or receiver
		 // callbacks ignore it.
		 mDownloadStatus = 0;
		 if (mDownloadId > -1) {
			 // remove also deletes a finished file, which is why the completion receiver clears
			 // mDownloadId before it dismisses, leaving the file it is about to install in place.
			 mDownloadManager.remove(mDownloadId);
		 }
		 mDownloadId = -1;
		 mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
		 mContext.unregisterReceiver(mDownloadCompleteReceiver);
		 backgroundAlpha(1f);
		 super.dismiss();
	 }

	public void onClick(View v) {
		switch(v.getId()){
		//点击确定，开始下载
		case R.id.btn_positive:
			// The status is set before initWindow so the refreshed layout hides OK; the percentage
			// text is cleared until the first progress message arrives.
			mDownloadStatus = 1;
			mDownloadPos.setText("");
			initWindow();
			startDownloadApk();
	        break;
		case R.id.btn_negative:
	        this.dismiss();
	        break;
		}
	}
	
	class MsgHandler extends Handler {
        @Override
        //重写handleMessage()方法，此方法在UI线程运行
        public void handleMessage(Message msg) {
        	switch(msg.what){
        	case 1: //下载UI更新 msg.arg1:当前下载数据量, msg.arg2:总数据量
        		// The total is zero or negative while the size is unknown, and that case is
        		// skipped to avoid dividing by zero. The 100L forces long maths: 30,000,000 of
        		// 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50, where an int product
        		// would overflow.
        		if ( msg.arg1 >= 0 && msg.arg2 > 0 ) {
        			int i = (int) (msg.arg1*100L/msg.arg2);
            		mDownloadProgressBar.setProgress(i);
            		mDownloadPos.setText(i + "%");
        		}
        		
            	break;
        	}
            super.handleMessage(msg);
        }
    }
	
	/**
	 * -1 means nothing is queued; startDownloadApk sets it, and dismiss and the receiver reset it.
	 */
	long mDownloadId = -1;
	Handler mMsgHandler;
	
	class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				long extra = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1); 
				// Completions of other downloads fail this test, and so does this download once
				// dismiss has reset the id.
				if ( mDownloadId == extra ) {
					// Unregistering first stops further progress messages; dismiss then runs with
					// the id already -1.
					mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
					//下载完成并且升级按钮点击后做的升级操作
					//安装文件.apk
					mDownloadStatus = 0;
					mDownloadId = -1;
					mPopupWindow.dismiss();
					// The path is looked up with extra, which still holds the finished id after
					// mDownloadId is cleared.
					String str = mDownloadPro.getFileName(extra);
					installApk(str);
				}
				
			} 
		}

	}

    DownloadManagerPro mDownloadPro;
	
	void startDownloadApk() {
		
		Uri uri = Uri.parse(mDownloadUrl);
		DownloadManagerPro.RequestPro req = new DownloadManagerPro.RequestPro(uri);
		// The timestamp gives each download its own file in the public "welnonor" directory on
		// external storage, so earlier files are not overwritten.
		req.setDestinationInExternalPublicDir("welnonor", "welnonor-jnode-" + System.currentTimeMillis() + ".apk" );
		req.setTitle("2131230863");
		req.setDescription("2131230861");
		req.setVisibleInDownloadsUi(true);
		// The id returned here is the one that the observer, the receiver and dismiss compare
		// against.
		mDownloadId = mDownloadManager.enqueue(req);
		
	}
	
    /** 
	 * 安装新版本应用
	 * @param url
	 */
	private void installApk(String url) {
		File file = new File(url);  
		// A missing file or a failed signature check ends the install without any message to the
		// user.
		if (!file.exists()) {
			return;
		}
		if (!isSignedLikeThisApp(file)) {
			return;
		}
		// A message with what = 6 goes to CisHomeActivity's static handler before the installer
		// opens, so that handler must already be set.
		Message msg = Message.obtain();
		msg.what = 6;
		CisHomeActivity.mMsgHandler.sendMessage(msg);
		
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
	    mContext.startActivity(intent);
	}

	private boolean isSignedLikeThisApp(File file) {
		PackageManager pm = mContext.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, carries no signatures, or has a package name
		// other than this app's.
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !mContext.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so the signatures must match in both
			// count and order.
			return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
    
	private DownloadChangeObserver mDownloadObserver;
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
	    	// -1 means no download is tracked, so changes to other rows are ignored.
	    	if ( mDownloadId > -1 ) {
		    	int[] bytesAndStatus = mDownloadPro.getDownloadBytes(mDownloadId);
		    	Message msg = mMsgHandler.obtainMessage();
		    	msg.what = 1;
		    	// Element 0 is the bytes downloaded so far and element 1 the total; both go to
		    	// MsgHandler as arg1 and arg2.
		    	msg.arg1 = bytesAndStatus[0];
		    	msg.arg2 = bytesAndStatus[1];
		    	mMsgHandler.sendMessage(msg);
		    	
	    	}
	    }  
	    
	}
}
