/*
 * Compares the "code" field of a JSON object with the installed app's version code and offers to
 * download a newer APK through DownloadManager. It then shows the download's percent progress and
 * launches the package installer when the download completes. The constructor registers a
 * completion broadcast receiver and a content observer on the downloads provider. The observer
 * posts byte counts to MsgHandler, which updates the progress views. The receiver matches the
 * finished download id, dismisses the window and installs the file. mDownloadStatus and
 * mDownloadId are shared by all these paths, and dismiss unregisters the receiver and observer
 * that the constructor registered.
 */
package com.welnonor.cisalarm.view;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.trinea.android.common.util.DownloadManagerPro;
import cn.trinea.android.common.util.PackageUtils;

import com.welnonor.cisalarm.R;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckPopupWindow extends PopupWindow implements View.OnClickListener {   
    /**
     * Refers to this instance, so the inner receiver can dismiss the outer window.
     */
    public PopupWindow mPopupWindow;
    Context mContext;
    private View conentView;
    
    TextView mBtnOk;	  
    TextView mBtnCancel;
    TextView mViewTitle;
    TextView mDownloadPos;
    ProgressBar mDownloadProgressBar;
    View mViewSplitVertical;
    String mTitle = "";
    
    /**
     * 1 while a download is running and 0 otherwise; updateWindow checks it before mNeedUpdate.
     */
    int mDownloadStatus = 0;
    /**
     * -1 means no download is active; dismiss and the observer only act when it is above -1.
     */
    long mDownloadId = -1;
    boolean mNeedUpdate = false;
    String mDownloadUrl = "";
    
    private DownloadChangeObserver mDownloadObserver;
    DownloadCompleteReceiver mDownloadCompleteReceiver;
    
    Handler mMsgHandler;    
    
    DownloadManager mDownloadManager;
    DownloadManagerPro mDownloadPro;
    
    public VersionCheckPopupWindow(Activity context, JSONObject data) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        mContext = context;
        mPopupWindow = this;
        conentView = inflater.inflate(R.layout.version_check_popup_window, null);

        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
 
        setContentView(conentView);
        
        setWidth(w * 80 / 100); 
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);         
        
        setFocusable(true);
        setOutsideTouchable(false);
       
        update();
        
        mMsgHandler = new MsgHandler();       
        mDownloadCompleteReceiver = new DownloadCompleteReceiver();
        mDownloadObserver = new DownloadChangeObserver(mContext, mMsgHandler);
        // Both listeners are registered before any download starts. The observer also watches
        // descendant URIs, so any change to this app's downloads calls onChange.
        mContext.registerReceiver(mDownloadCompleteReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        mContext.getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, mDownloadObserver);
        
        //显示标题和内容
        mViewTitle = (TextView) conentView.findViewById(R.id.tv_title);
        mDownloadProgressBar = (ProgressBar) conentView.findViewById(R.id.pgb_download);
        mViewSplitVertical = (View) conentView.findViewById(R.id.view_split_vertical);
        
        mDownloadPos = (TextView) conentView.findViewById(R.id.tv_download_pos);
        
        mBtnOk = (TextView) conentView.findViewById(R.id.btn_positive);
        mBtnCancel = (TextView) conentView.findViewById(R.id.btn_negative);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        
        // The bar runs in percent, from 0 to 100, which matches what MsgHandler computes.
        mDownloadProgressBar.setMax(100);
        mDownloadProgressBar.setProgress(0);
        
        mDownloadManager = (android.app.DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadPro = new DownloadManagerPro(mDownloadManager);
        
        // Parsing must come before updateWindow, because it sets mNeedUpdate, which picks the
        // layout.
        parseVersionData(data);
        updateWindow();
    }
    
    void parseVersionData(JSONObject data) {
		try {
			// If "code" is missing, the JSONException leaves mNeedUpdate false, and the window
			// reports the app as up to date.
			int lastCode = data.getInt("code");
			int localCode = PackageUtils.getAppVersionCode(mContext);
			// For example, installed 12 and server 13 gives an update; equal codes give none.
			if (localCode < lastCode) {
				mNeedUpdate = true;
				mDownloadUrl = data.getString("durl");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}  	
    }
    
    void updateWindow() {
    	// Three layouts: downloading shows the progress text and only Cancel; update available
    	// shows OK, Cancel and the divider; up to date shows only Cancel.
    	if (mDownloadStatus == 1) {
    		mViewTitle.setText(R.string.downloading2);
    		mDownloadPos.setVisibility(View.VISIBLE);
        	mBtnOk.setVisibility(View.GONE);   
        	mBtnCancel.setVisibility(View.VISIBLE);  
        	mViewSplitVertical.setVisibility(View.INVISIBLE);    		
    	} else if (mNeedUpdate) {
    		mViewTitle.setText(R.string.update_version2);
    		mDownloadPos.setVisibility(View.GONE);  
    		mBtnOk.setVisibility(View.VISIBLE);   
    		mBtnCancel.setVisibility(View.VISIBLE); 
    		mViewSplitVertical.setVisibility(View.VISIBLE);
    	}
    	else {
    		mViewTitle.setText(R.string.already_last_version);
    		mDownloadPos.setVisibility(View.GONE);  
    		mBtnOk.setVisibility(View.GONE);   
    		mBtnCancel.setVisibility(View.VISIBLE); 
    		mViewSplitVertical.setVisibility(View.GONE);
    	}
    }
    
    /**
     * Dims or restores the host activity's whole window by setting its alpha: 0.5 while shown, 1
     * on dismiss.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        ((Activity) mContext).getWindow().setAttributes(lp);
    }  
    
    @Override  
    public void showAsDropDown(View anchor) {  
        // 设置背景颜色变暗  
        backgroundAlpha(0.5f);  
        super.showAsDropDown(anchor);  
    } 
    
    @Override
    public void showAtLocation(android.view.View parent, int gravity, int x, int y) {
        backgroundAlpha(0.5f);
        super.showAtLocation(parent, gravity, x, y);
    }
    
    /**
     * Resets state, and removes any download still in flight, so Cancel during a download aborts
     * it. Then it unregisters both listeners and restores full alpha.
     */
    @Override  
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_negative:
            {
        		dismiss();            	
            }
            	break;
            case R.id.btn_positive:
            {
            	//调用下载软件接口
        		mDownloadStatus = 1;
        		mDownloadPos.setText("");            		
        		updateWindow();        		
        		startDownloadApk();
            }
                break;
            default:
                break;
        }         
    }
    
    void startDownloadApk() {
    	Uri uri = Uri.parse(mDownloadUrl);    	
    	DownloadManagerPro.RequestPro req = new DownloadManagerPro.RequestPro(uri);
    	// Saves into a "welnonor" folder of public external storage, with a millisecond timestamp
    	// in the name so repeated downloads get distinct files.
    	req.setDestinationInExternalPublicDir("welnonor", "welnonor-jnode-" + System.currentTimeMillis() + ".apk");
        
    	req.setTitle("2131230863");
    	req.setDescription("2131230861");
    	req.setVisibleInDownloadsUi(true);
    	
    	//enqueue相当于开始下载
    	mDownloadId = mDownloadManager.enqueue(req);
    }
    
    /**
     * A null path, from a missing download row, does nothing. Otherwise it opens the APK with
     * ACTION_VIEW through a FileProvider content URI, with a read grant so the installer can open
     * the file. The authority has to match a FileProvider the app declares.
     */
    private void installApk(String path) {
    	if (path == null) {
    		return;
    	}
    	File apkfile = new File(path);
    	if (apkfile.exists()) {
    		Intent intent= new Intent();
    		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    		intent.setAction(Intent.ACTION_VIEW);

    		//通过FileProvider获取apk的Uri
    		Uri apkFileURI = FileProvider.getUriForFile(mContext, "com.welnonor.cisalarm.base.provider", apkfile);
        	intent.setDataAndType(apkFileURI, "application/vnd.android.package-archive");
        	mContext.startActivity(intent);    			
    	}
    	
    }
    
	/**
	 * Looks up the download's row by id and returns null when there is none. Above API 23 it
	 * parses the file path out of the COLUMN_LOCAL_URI value; on older versions it reads
	 * COLUMN_LOCAL_FILENAME directly. The cursor is closed in finally even if the query throws.
	 */
	private String getFileName(long downloadId) {    
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = null;
		String fileName = null;
		try {        
			c = mDownloadManager.query(query);    
			if (c != null && c.moveToFirst()) {    
				String result = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				
				if (android.os.Build.VERSION.SDK_INT > 23) {
					if (result != null) {
						fileName = Uri.parse(result).getPath();
					}
				}
				else {
					int fileNameIdx = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
					fileName = c.getString(fileNameIdx);
				}
			}    
		} finally {    
			if (c != null) {    
				c.close();    
			}    
		}	
		
		return fileName;        
	}    
	
    /**
     * For what 1, arg1 is the bytes done and arg2 the total. A total of 0 or less, meaning
     * unknown, is skipped to avoid dividing by zero. The 100L keeps the product in long range:
     * 30,000,000 × 100 would overflow int. For example, 5,242,880 of 20,971,520 bytes gives 25%.
     */
    class MsgHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.arg1 >= 0 && msg.arg2 > 0) {
					int pos = (int) (msg.arg1 * 100L / msg.arg2);
					mDownloadProgressBar.setProgress(pos);
					mDownloadPos.setText(pos + "%");
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
    
    /**
     * Acts only on the id this window enqueued. It clears mDownloadId before calling dismiss, so
     * dismiss does not remove the finished download, and getFileName can still query its row
     * afterwards.
     */
    class DownloadCompleteReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			long downloadId;
			if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
				downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				if (mDownloadId == downloadId) {
					//取消监听
					mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
					mDownloadStatus = 0;
					mDownloadId = -1;
					mPopupWindow.dismiss();
					String fileName = getFileName(downloadId);
					//安装apk
					installApk(fileName);
				}
			}
		}
	}
    
    /**
     * Because the handler is passed to super, onChange runs on that handler's thread. Each change
     * reads the byte counts for the active download and forwards them to MsgHandler, which treats
     * the first entry as bytes done and the second as the total.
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
			if (mDownloadId > -1) {
				int[] status = mDownloadPro.getDownloadBytes(mDownloadId);
				
				Message uiMsg = mMsgHandler.obtainMessage();
				uiMsg.what = 1;
				uiMsg.arg1 = status[0];
				uiMsg.arg2 = status[1];
				mMsgHandler.sendMessage(uiMsg);
			}
		}
	}
}
