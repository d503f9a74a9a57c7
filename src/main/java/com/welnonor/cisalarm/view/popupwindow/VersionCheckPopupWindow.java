/*
 * Compares the version_code in a JSON payload with the installed app's version code and shows
 * either an "already latest" layout or an update prompt. When OK is tapped, it downloads the APK
 * through DownloadManager and then installs it. The constructor registers a completion broadcast
 * receiver and a content observer on the downloads provider. Observer callbacks become messages on
 * MsgHandler that drive the progress bar. The completion broadcast for the enqueued id dismisses
 * the window and installs the file, but only after its package name and signatures match the
 * running app. mDownloadId ties these paths together, with -1 meaning nothing enqueued. dismiss
 * unregisters both listeners, which ends the instance's useful life.
 */
package com.welnonor.cisalarm.view.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.util.DownloadManagerPro;
import cn.trinea.android.common.util.PackageUtils;

import com.welnonor.cisalarm.R;

import java.io.File;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckPopupWindow extends PopupWindow implements View.OnClickListener{

    Activity mContext;
    private View conentView;
    TextView mViewTitle;
    ProgressBar mDownloadProgressBar;
    TextView mDownloadPos;

    String mTitle = "";
    /**
     * Set by parseVersionData only when the payload's version is newer. It selects the update
     * layout in updateWindow.
     */
    boolean mNeedUpdate = false;

    String mDownloadUrl = "";

    TextView mBtnOk;

    TextView mBtnCancel;
    TextView mBtnYingYongBao;
    private View mViewSplitVertical1;
    private View mViewSplitVertical2;

    //1:下载中
    int mDownloadStatus = 0;

    /**
     * Holds the id returned by enqueue while a download runs. It is reset to -1 on completion or
     * dismiss, so the observer and receiver ignore unrelated events.
     */
    long mDownloadId = -1;

    DownloadManager mDownloadManager;

    DownloadManagerPro mDownloadPro;
    public PopupWindow mPopupWindow;

    Handler mMsgHandler;

    /*
    下载文件的广播接收者
     */
    DownloadCompleteReceiver mDownloadCompleteReceiver;
    //广播接受者，接收下载状态
    class DownloadCompleteReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Compares against the enqueued id, so completions of other downloads are ignored.
                if (mDownloadId == id) {
                    mContext.getContentResolver().unregisterContentObserver(mDownloadObserver);
                    mDownloadStatus = 0;
                    // Cleared before dismiss, so dismiss does not call DownloadManager.remove on
                    // this id. remove would delete the file that is about to be installed.
                    mDownloadId = -1;
                    mPopupWindow.dismiss();

                    // Uses the id from the intent, because the field has just been reset to -1.
                    String downloadApkPath = getFileName(id);

                    installApk(downloadApkPath);

                }
            }
        }
    }

    private DownloadChangeObserver mDownloadObserver;
    //监听下载过程
    class DownloadChangeObserver extends ContentObserver {

        private Handler handler;

        private Context context;

        public DownloadChangeObserver(Context context, Handler handler) {
            super(handler);
            this.context = context;
            this.handler = handler;
        }


        @Override
        public void onChange(boolean selfChange) {

            // The observer fires for changes to any row under the downloads URI. Only a download
            // started by this window is queried.
            if (mDownloadId > -1)
            {
                int[] bytesAndStatus = mDownloadPro.getDownloadBytes(mDownloadId);
                Message msg = mMsgHandler.obtainMessage();
                msg.what = 1;
                // Per the inline notes, index 0 is bytes downloaded and index 1 is total bytes;
                // the handler turns them into a percentage.
                msg.arg1 = bytesAndStatus[0]; //already download;
                msg.arg2 = bytesAndStatus[1]; //total
                mMsgHandler.sendMessage(msg);
            }

        }
    }

    class MsgHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what)
            {
                case 1://download
                {
                    // The total can be 0 or negative before the size is known. Skipping those
                    // messages avoids a division by zero and leaves the bar unchanged.
                    if (msg.arg1 >= 0 && msg.arg2 > 0)
                    {
                        // For example, 3,500,000 of 10,000,000 bytes gives 35. arg1*100 is long
                        // arithmetic, so large byte counts stay in range.
                        int pos = (int) ((long) msg.arg1*100/msg.arg2);
                        mDownloadProgressBar.setProgress(pos);
                        mDownloadPos.setText(pos + "%");
                    }

                }
            }
            super.handleMessage(msg);
        }
    }

    @SuppressLint("InflateParams")
    public VersionCheckPopupWindow(final Activity context, JSONObject jsonData) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mPopupWindow = this;
        // 设置弹出窗体的View
        conentView = inflater.inflate(R.layout.version_check_popup_window, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的宽
        this.setContentView(conentView);
        this.setWidth(w * 80 / 100);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the sibling popups, this window is not focusable, so it does not take key events
        // away from the activity.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        // 刷新状态
        this.update();

        mMsgHandler = new MsgHandler();

        mDownloadCompleteReceiver = new DownloadCompleteReceiver();
        mDownloadObserver = new DownloadChangeObserver(mContext, mMsgHandler);
        //注册广播，监听apk是否下载完成
        mContext.registerReceiver(mDownloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // notifyForDescendants is true, so changes to individual download rows below this URI also
        // reach onChange.
        mContext.getContentResolver().registerContentObserver(
                Uri.parse("content://downloads/my_downloads"), true,
                mDownloadObserver);

        mViewTitle = (TextView) conentView.findViewById(R.id.tv_title);
        mDownloadProgressBar = (ProgressBar) conentView.findViewById(R.id.pgb_download);
        mViewSplitVertical1 = conentView.findViewById(R.id.view_split_vertical_1);
        mViewSplitVertical2 = conentView.findViewById(R.id.view_split_vertical_2);
        mDownloadPos = (TextView) conentView.findViewById(R.id.tv_download_pos);
        mBtnOk = (TextView) conentView.findViewById(R.id.btn_positive);
        mBtnCancel = (TextView) conentView.findViewById(R.id.btn_negative);
        mBtnYingYongBao= (TextView) conentView.findViewById(R.id.btn_yinyongbao);
        mBtnOk.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
        mBtnYingYongBao.setOnClickListener(this);
        mDownloadProgressBar.setMax(100);
        mDownloadProgressBar.setProgress(0);

        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        mDownloadPro = new DownloadManagerPro(mDownloadManager);
        // Parsing must come before updateWindow, because the layout chosen depends on mNeedUpdate.
        parseVersionData(jsonData);
        updateWindow();


    }
    /**
     * Example: installed version 12 and version_code 13 means an update is needed, and durl plus
     * the optional description are stored. A missing version_code throws JSONException, which is
     * printed. mNeedUpdate then stays false, and the "already latest" layout is shown.
     */
    void parseVersionData(JSONObject jsonData)
    {
        try {
            int downloadVersion = jsonData.getInt("version_code");
            int vcode = PackageUtils.getAppVersionCode(mContext);
            if (vcode < downloadVersion)
            {
                mNeedUpdate = true;
                mDownloadUrl = jsonData.getString("durl");
                if (jsonData.has("description"))
                    updateDescribe = jsonData.getString("description");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Picks one of three layouts: downloading (status 1), update available, or already latest.
     * mDownloadPos is reused as the percentage label while downloading and as the release-note
     * text otherwise.
     */
    void updateWindow()
    {
        if (mDownloadStatus == 1)
        {
            mViewTitle.setText(R.string.downloading2);
            mDownloadPos.setVisibility(View.VISIBLE);
            mDownloadPos.setGravity(Gravity.CENTER_HORIZONTAL);
            mBtnOk.setVisibility(View.GONE);
            mBtnYingYongBao.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);
            mViewSplitVertical1.setVisibility(View.INVISIBLE);
            mViewSplitVertical2.setVisibility(View.INVISIBLE);
        }
        else {
            if (mNeedUpdate)
            {
                mViewTitle.setText(R.string.update_version2);
                mDownloadPos.setVisibility(View.VISIBLE);
                mDownloadPos.setGravity(Gravity.LEFT);
                this.mDownloadPos.setPadding(15,10,10,10);
                // updateDescribe stays null when the payload has no description.
                mDownloadPos.setText(updateDescribe);
                mBtnOk.setVisibility(View.VISIBLE);
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnYingYongBao.setVisibility(View.VISIBLE);
                mViewSplitVertical1.setVisibility(View.VISIBLE);
                mViewSplitVertical2.setVisibility(View.VISIBLE);
            }
            else {
                mViewTitle.setText(R.string.already_last_version);
                mDownloadPos.setVisibility(View.GONE);
                mBtnOk.setVisibility(View.GONE);
                mBtnYingYongBao.setVisibility(View.GONE);
                mBtnCancel.setVisibility(View.VISIBLE);
                mViewSplitVertical1.setVisibility(View.GONE);
                mViewSplitVertical2.setVisibility(View.GONE);


            }
        }
    }



    /**
     * Enqueues the APK from mDownloadUrl into a public "welnonor" directory. The returned id is
     * what the receiver and observer match against.
     */
    void startDownloadApk()
    {
        Uri uri = Uri.parse(mDownloadUrl);
        // The millisecond timestamp makes every download a new file, e.g.
        // welnonor-jnode-1700000000000.apk, in the public "welnonor" directory.
        String desFileName = "welnonor-jnode-" + System.currentTimeMillis() + ".apk";
        DownloadManagerPro.RequestPro request = new DownloadManagerPro.RequestPro(uri);
        request.setDestinationInExternalPublicDir("welnonor", desFileName);
        request.setTitle("2131755162");
        request.setDescription("2131755159");
        request.setVisibleInDownloadsUi(true);
        mDownloadId = mDownloadManager.enqueue(request);
    }

    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha= bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);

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

    /**
     * Resets state, then unregisters both listeners before restoring the background.
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * dismiss() may run only once per instance. A download still running is removed from
     * DownloadManager.
     */
    @Override
    public void dismiss(){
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

    private static final String mYYBUrl = "http://android.myapp.com/myapp/detail.htm?apkName=com.welnonor.cisalarm&ADTAG=mobile";

    private String updateDescribe;


    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_positive:
            {
                // The status is set and the description text cleared before updateWindow, so the
                // downloading layout starts with an empty label until the first progress message
                // arrives.
                mDownloadStatus = 1;
                mDownloadPos.setText("");
                updateWindow();
                startDownloadApk();
            }
            break;

            case R.id.btn_negative:
            {
                dismiss();
            }
            break;

            case R.id.btn_yinyongbao: {
                // Dismiss runs first, which unregisters the listeners and removes any running
                // download. Then a VIEW intent opens mYYBUrl.
                dismiss();
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(mYYBUrl);
                intent.setData(content_url);
                mContext.startActivity(intent);
            }
            break;


        }

    }

    /**安装下载好的APK*/
    private void installApk(String downloadApkPath){
        // A null path, a missing file or an APK that fails matchesInstalledPackage each return
        // without starting any installer.
        if (downloadApkPath == null){
            return;
        }
        File apkFile = new File(downloadApkPath);
        if (!apkFile.exists()){
            return;
        }
        if (!matchesInstalledPackage(apkFile)){
            return;
        }
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            Uri apkUri = FileProvider.getUriForFile(mContext, "com.welnonor.cisalarm.fileprovider", apkFile);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // From O on, installing needs the install-unknown-apps permission. When it is missing,
            // a toast is shown and the settings screen is opened; the install intent is still
            // started afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean installAllowed = mContext.getPackageManager().canRequestPackageInstalls();
                if (!installAllowed) {
                    Toast.makeText(mContext, "安装app需要您勾选允许安装未知应用权限", Toast.LENGTH_SHORT).show();
                    //处理没有权限的情况
                    startInstallPermissionSettingActivity();
                }
            }
        }else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType( Uri.fromFile(apkFile),"application/vnd.android.package-archive");
        }
        mContext.startActivity(intent);
    }


    /**下载的APK须与当前应用包名及签名一致*/
    private boolean matchesInstalledPackage(File apkFile) {
        try {
            PackageManager pm = mContext.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !mContext.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //跳转到“安装未知应用”页面

    private void startInstallPermissionSettingActivity() {
        // No package URI is attached, so this opens the general settings screen for allowing apps
        // to install unknown apps.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);

    }

    /**
     * 获取下载文件的路径
     */
    private String getFileName(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor mCursor = null;
        try{
            mCursor  =mDownloadManager.query(query);
            if (mCursor != null && mCursor.moveToFirst()) {
                String uri = mCursor.getString(mCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (uri != null) {
                        return Uri.parse(uri).getPath();
                    }
                }else {
                    return mCursor.getString(mCursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                }
            }
            return null;
        }finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }

    }


}
