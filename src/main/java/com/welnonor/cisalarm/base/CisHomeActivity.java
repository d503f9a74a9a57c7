/*
 * Hosts the app's main screen: one content area whose fragment is swapped by menu number, with
 * menu numbers indexing mMenuList. The activity binds to CaService and hands it the static
 * MsgHandler, so service messages such as exit, things messages, network changes and
 * "initialisation done" are handled here. Status then flows to whatever gTopWindow holds. Before
 * use, runtime permissions are requested and then a user-agreement dialog must be accepted. The
 * activity also routes notification intents to particular fragments and tabs, tracks background
 * state to raise the lock screen, and uploads the device's push token. Static fields (mSvrBinder,
 * gTopWindow, mCurrentMenu, gInBackground, gSid, gNetStatus) are shared with other classes.
 */
package com.welnonor.cisalarm.base;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.trinea.android.common.util.PackageUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.contact.ContactFragment;
import com.welnonor.cisalarm.fix.FixFragment;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.inspect.InspectFragment;
import com.welnonor.cisalarm.install.InstallFragment;
import com.welnonor.cisalarm.login.LoginFragment;
import com.welnonor.cisalarm.login.LoginProcessActivity;
import com.welnonor.cisalarm.main.MainFragment;
import com.welnonor.cisalarm.message.MsgHistoryActivity;
import com.welnonor.cisalarm.monitor.MonitorFragment;
import com.welnonor.cisalarm.object.EventObject;
import com.welnonor.cisalarm.object.OnCisSystemMsgListener;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.police.PoliceFragment;
import com.welnonor.cisalarm.push.HuaweiPushReceiver;
import com.welnonor.cisalarm.query.QueryFragment;
import com.welnonor.cisalarm.query.report.TroubleReportFragment;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.setting.GraphLockedActivity;
import com.welnonor.cisalarm.setting.SetFragment;
import com.welnonor.cisalarm.toolbox.ToolBoxFragment;
import com.welnonor.cisalarm.view.popupwindow.DownLoadPopupWindow;
import com.welnonor.cisalarm.web.WebFragment;
import com.welnonor.jnodesdk.ThingsSDK;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

public class CisHomeActivity extends FragmentActivity implements
        EasyPermissions.PermissionCallbacks, HuaweiPushReceiver.IPushCallback {

    /**
     * Index into mMenuList of the fragment now shown. It starts at -1 so the first changeMenuItem
     * call, for any index, is not skipped as a repeat.
     */
    public static int mCurrentMenu = -1;

    /**
     * Created in initData before the service is bound, because onServiceConnected passes it to the
     * service as the client handler. It is static so other classes can post to it.
     */
    public static MsgHandler mMsgHandler;

    private final static String TAG = "CisHomeActivity";

    private static final String SCREEN_OFF_ACTION = "android.intent.action.SCREEN_OFF";
    private static final String SCREEN_ON_ACTION = "android.intent.action.SCREEN_ON";

    /**
     * Set when the service connects and cleared on disconnect or destroy. Every static caller here
     * checks it for null, except the handler cases and exitApp, which assume a connection.
     */
    public static CaService.ServiceBinder mSvrBinder;

    public static String gSid = "";

    public static int gNetStatus;

    /**
     * Set when the screen turns off or when onStop finds the app not in the foreground. onStart
     * reads it to decide whether to show the lock screen, then clears it.
     */
    public static boolean gInBackground;

    /**
     * The object currently receiving status callbacks. This activity sets itself here at start;
     * the fragment checks in the handlers and the back-key logic rely on other code replacing it
     * with the visible fragment.
     */
    public static Object gTopWindow;

    public static final String START_NORMAL = "START_NORMAL";

    /**
     * Display texts of the status words in the things' variables (多语言翻译), read by getText.
     */
    public static HashMap<String, String> gTxtMap = new HashMap<String, String>();

    static {
        // Lookups are exact string matches, so a phrase key such as "away delay" only matches that
        // full text; "unknow" and "null" map to an empty string.
        gTxtMap.put("open", "撤防");
        gTxtMap.put("away", "布防");
        gTxtMap.put("alarm", "报警");
        gTxtMap.put("online", "在线");
        gTxtMap.put("offline", "离线");
        gTxtMap.put("unknow", "");
        gTxtMap.put("na", "未知");
        gTxtMap.put("nr", "未准备");
        gTxtMap.put("bypass", "旁路");
        gTxtMap.put("unbypass", "解除旁路");
        gTxtMap.put("normal", "正常");
        gTxtMap.put("nm", "正常");
        gTxtMap.put("null", "");
        gTxtMap.put("away delay", "布防");
        gTxtMap.put("away enter delay", "布防");
        gTxtMap.put("stay enter delay", "留守布防");
        gTxtMap.put("stay delay", "留守布防");
        gTxtMap.put("stay", "留守布防");
    }

    public List<HashMap<String, Object>> gSendReqList;

    private List<Fragment> mMenuList;

    private Intent mSvrIntent;

    private SharedPreferences sharedPreferences;

    /**
     * Read from the START_NORMAL intent extra, default true; when false, message 32 does not
     * signal LoginProcessActivity.
     */
    private boolean mIsStartNormal = true;

    /**
     * Stays true until the service connects and reports otherwise; it decides whether a
     * "FixFragment" notification opens FixFragment or InstallFragment.
     */
    private boolean mIsOperateVersion6 = true;

    /**
     * Persisted under "USER_PRIVACY_GRANTED"; while false, each permission path ends by showing
     * the agreement dialog.
     */
    private boolean mIsPrivacyGranted = false;

    private FragmentManager mFragmentManager;

    private ScreenOffBroadcastReceiver mScreenOffBR;

    private static final String mUserProtocolUrl = "http://pub.andun.example/apple/app-eula.html";
    private static final String mPrivacyProtocolUrl = "http://pub.andun.example/apple/app-privacy.html";

    // 从系统设置页手动授权返回的请求码
    public final static int REQUEST_MANUAL_GRANTED = 1;


    // 运行时需要申请的权限
    private String[] permissionPerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};

    /**
     * Built once and reused; showLinkedWebPageWindow anchors to its message view, so the dialog
     * must be showing before a link window opens.
     */
    private AlertDialog mProtocolDialog;

    private PopupWindow mWebWindow;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).init();

        setContentView(R.layout.activity_cis_home);

        initData();
    }

    /**
     * The order matters: the handler must exist before binding, and the menu list must exist
     * before any changeMenuItem call. The service's onServiceConnected callback arrives later on
     * the main thread, after mFragmentManager is set.
     */
    private void initData() {
        gTopWindow = this;
        EventBus.getDefault().register(this);

        // A missing extra counts as a normal start.
        mIsStartNormal = getIntent().getBooleanExtra(START_NORMAL, true);

        mMsgHandler = new MsgHandler();

        // This preference file holds the agreement flag, the saved login fields cleared by
        // exitApp, and the stored "MiPushID" push token.
        sharedPreferences = getSharedPreferences("conwinalarm", Context.MODE_PRIVATE);

        bindCisServer();
        initMenu(); // 初始化菜单

        gSendReqList = new ArrayList<HashMap<String, Object>>();
        mFragmentManager = getSupportFragmentManager();
        mScreenOffBR = new ScreenOffBroadcastReceiver();
        // 监听亮屏/息屏的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCREEN_ON_ACTION);
        filter.addAction(SCREEN_OFF_ACTION);
        // Screen on/off broadcasts reach only receivers registered at runtime, so this receiver is
        // registered here and unregistered in onDestroy.
        registerReceiver(mScreenOffBR, filter);

        mIsPrivacyGranted = sharedPreferences.getBoolean("USER_PRIVACY_GRANTED", false);

        // This may raise the system permission prompt or the agreement dialog; it does not wait,
        // so the login menu below is shown underneath either of them.
        checkPermission();

        // Shows LoginFragment first; once the service connects, the menu is switched to 1 if a
        // session id already exists.
        changeMenuItem(0);
    }




    @Override
    protected void onStart() {
        // gInBackground is only true after a screen-off or a backgrounding stop, so a plain first
        // start never triggers the lock screen.
        if (gInBackground) {
            CisApplication cisApplication = (CisApplication) getApplication();
            // Only the exact config value "true" enables the graphic lock.
            if (cisApplication.getLocalConifgStringItem("config.enable_lock").equals("true")) {
                Intent intent = new Intent(this, GraphLockedActivity.class);
                startActivity(intent);
            }
        }

        gInBackground = false;
        super.onStart();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * BIND_AUTO_CREATE starts CaService if it is not running. The result arrives in mConnection,
     * not as a return value.
     */
    void bindCisServer() {
        mSvrIntent = new Intent(this, CaService.class);
        bindService(mSvrIntent, mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 申请运行时权限
     */
    private void checkPermission() {
        // Below SDK 23 nothing happens here, so the agreement dialog is not raised from this path
        // on older devices.
        if (Build.VERSION.SDK_INT >= 23) {
            if (EasyPermissions.hasPermissions(this, permissionPerms)) {
                // 已经获取权限
                Log.i(TAG, "已获取权限");
                // Permissions are already held, so go straight to the agreement dialog, and only
                // if it was not accepted earlier.
                if (!mIsPrivacyGranted) {
                    showUserAndPrivacyGrantDialog();
                }
            } else {
                // 没有获取权限，则申请获取
                EasyPermissions.requestPermissions(this,
                        getString(R.string.jingyun_permission_need),
                        0,
                        permissionPerms);

            }
        }

    }

    /**
     * 权限回调函数
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the result into onPermissionsGranted and onPermissionsDenied on
        // this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        Log.i(TAG, "获取成功的权限" + list);
        // The dialog is shown from here only when this single callback lists all five requested
        // permissions. With a partial grant, the denied branch raises it after its own prompt
        // instead.
        if (!mIsPrivacyGranted && list.size() == permissionPerms.length) {
            showUserAndPrivacyGrantDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        Log.i(TAG, "获取失败的权限" + list);
        // The denied names are copied into an array so hasPermissions can recheck them. The
        // settings prompt appears only if at least one is still missing.
        String[] temp = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            temp[i] = list.get(i);
        }
        if (list.size() > 0 && !EasyPermissions.hasPermissions(this, temp)) {
            new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert))
                    .setTitle(getString(R.string.toast_permission_not_open))
                    .setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Declining the trip to settings still leads to the agreement dialog,
                            // so the user is never left without it.
                            if (!mIsPrivacyGranted) {
                                showUserAndPrivacyGrantDialog();
                            }
                        }
                    })
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // 跳转到本应用的系统设置页去手动授权
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            // Request code 1 equals REQUEST_MANUAL_GRANTED, so onActivityResult
                            // re-checks the agreement when the user returns from settings.
                            startActivityForResult(intent, 1);
                        }
                    }).show();
        }
    }

    private void showUserAndPrivacyGrantDialog() {
        // The span offsets below are fixed character indexes into this literal. Each covers six
        // characters: the two bracketed link titles, one character apart. Any change to the text
        // means recounting them.
        SpannableString spannableString = new SpannableString("请你务必审慎阅读、充分理解\"用户协议\"和\"隐私政策\"各条款，包括但不限于：为了向你提供报警，视频等服务, 我们需要获取你的登录信息、操作日志等信息。你可以在\"设置-关于安盾\"中查看、更除个人信息并管理你的授权。你可阅读《用户协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始我们的服务");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showLinkedWebPageWindow(mUserProtocolUrl);
            }

            // Turning the underline off makes the link show only by the blue foreground span.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // 《用户协议》的位置
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 109, 115, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The clickable span uses the same range as the colour span, so the whole coloured title
        // opens the user agreement page.
        spannableString.setSpan(clickableSpan, 109, 115, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showLinkedWebPageWindow(mPrivacyProtocolUrl);
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // 《隐私政策》的位置
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), 116, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers 116 to 121 (the end index is exclusive) and opens the privacy page.
        spannableString.setSpan(clickableSpan, 116, 122, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The dialog is created once. Later calls reuse it, so the spannable built above on later
        // calls is not used.
        if (mProtocolDialog == null) {
            mProtocolDialog = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light_Dialog_Alert))
                    .setTitle("用户协议和隐私政策")
                    .setMessage(spannableString)
                    .setCancelable(false)
                    .setNegativeButton("暂不使用", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Refusing the agreement clears saved login fields, stops the service
                            // and finishes the activity; the dialog cannot be cancelled any other
                            // way.
                            exitApp();
                        }
                    })
                    .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // commit writes synchronously, so the flag is on disk before the
                            // dialog closes; the next start skips the dialog.
                            mIsPrivacyGranted = true;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("USER_PRIVACY_GRANTED", true);
                            editor.commit();
                        }
                    })
                    .create();
        }


        // The message TextView exists only after show(), so link handling is attached afterwards.
        // LinkMovementMethod makes the ClickableSpans respond to taps, and the transparent
        // highlight hides the tap colour.
        mProtocolDialog.show();
        ((TextView) mProtocolDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) mProtocolDialog.findViewById(android.R.id.message)).setHighlightColor(Color.TRANSPARENT);

    }

    private void showLinkedWebPageWindow(String url) {
        // The popup and its WebView are inflated once and reused for both agreement links; each
        // call only reloads the URL.
        if (mWebWindow == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View view = layoutInflater.inflate(R.layout.web_popup_layout,
                    null, true);
            // The popup takes 90% of the display width and 70% of its height, e.g. a 1080×1920
            // display gives 972×1344 pixels.
            int width = this.getWindowManager().getDefaultDisplay()
                    .getWidth();
            int height = this.getWindowManager().getDefaultDisplay()
                    .getHeight();
            // 创建PopupWindow
            mWebWindow = new PopupWindow(view, width * 9 / 10, height * 7 / 10, true);
            mWebView = (WebView) view.findViewById(R.id.webview);

            mWebWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mWebWindow.setClippingEnabled(false);
            // Focusable (the last constructor argument) plus outside-touchable lets a tap outside
            // dismiss the window, returning to the agreement dialog.
            mWebWindow.setOutsideTouchable(true);
            mWebWindow.setTouchable(true);
        }
        // The old page is cleared first so the previous document does not flash before the new one
        // loads.
        mWebView.clearView();
        mWebView.getSettings().setTextZoom(90);
        mWebView.loadUrl(url);

        // The window is anchored to the agreement dialog's message view, so it relies on
        // mProtocolDialog having been created and shown.
        mWebWindow.showAtLocation(((TextView) mProtocolDialog.findViewById(android.R.id.message)), Gravity.CENTER, 0, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus first so no event is delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);

        if (mWebWindow != null) {
            mWebWindow.dismiss();
            mWebWindow = null;
        }

        if (mSvrBinder != null) {
            mSvrBinder = null;
        }

        unregisterReceiver(mScreenOffBR);

        // Resets a flag in CisHelper before the process ends.
        CisHelper.mInitSDCardDir = 0;

        // Ends the whole process, which also discards every static field in this class.
        System.exit(0);    //退出程序
        super.onDestroy();
    }

    /**
     * mConnection is nulled by exitApp after unbinding, so it is used for only one binding per
     * activity.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mSvrBinder = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            System.out.println("client bind service success");
            mSvrBinder = (CaService.ServiceBinder) service;
            // Caches the service's session id, network status and version mode, so statics like
            // gSid can be read without a binder call.
            mIsOperateVersion6 = mSvrBinder.isOperateVersion6();
            // From here the service sends its messages to MsgHandler on the main thread.
            mSvrBinder.setClientHandler(mMsgHandler);
            gSid = mSvrBinder.getSid();
            gNetStatus = mSvrBinder.getNetStatus();
            // 根据是否登录成功设置初始菜单
            if (mSvrBinder.getSid().length() > 0) {
                // A non-empty session id means a login already exists, so the monitor menu (1) is
                // shown instead of login (0).
                changeMenuItem(1);
            } else {
                changeMenuItem(0);
            }
            mSvrBinder.reqInitLastVersion();
        }
    };

    /**
     * Menus 1, 2, 3 and 5 need a connected service and a right; menu 1 checks profile
     * initialisation and the others check a named right. Any other number, e.g. 4 or 16, returns
     * true even with no service.
     */
    static public boolean enableRightAtMenu(int menu) {
        boolean f = false;
        switch (menu) {
            case 1:
                if (mSvrBinder != null && mSvrBinder.isInitPorfile()) f = true;
                break;
            case 2:
                if (mSvrBinder != null && mSvrBinder.checkRight("查询操作")) f = true;
                break;
            case 3:
                if (mSvrBinder != null && mSvrBinder.checkRight("出警操作")) f = true;
                break;
            case 5:
                if (mSvrBinder != null && mSvrBinder.checkRight("维修操作")) f = true;
                break;
            default:
                f = true;
                break;
        }
        return f;
    }

    /**
     * The display text of a status word; an unmapped word comes back unchanged.
     */
    public static String getText(String text) {
        // A null key also returns null, because HashMap.get(null) finds no entry and ret is then
        // set to the null input. The string "null" maps to an empty string.
        String ret = gTxtMap.get(text);
        if (ret == null) {
            ret = text;
        }
        return ret;
    }


    //网络状态变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(final EventObject.NetChangeEvent event) {
        // With no service connected the event is dropped, and gNetStatus keeps its last value.
        if (mSvrBinder != null) {
            gNetStatus = mSvrBinder.getNetStatus();
            // Only base fragment or activity windows are told; this activity itself, set at
            // startup, is neither.
            if (gTopWindow instanceof CisBaseFragment ||
                    gTopWindow instanceof CisBaseActivity) {
                ((OnCisSystemMsgListener) gTopWindow).OnNetStatusChange();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMain(final ThingsEvent event) {
        switch (event.mEventType) {
            // 系统消息
            case 11:
                // Passes the target tid, name and event title to the top window in that order.
                if (gTopWindow instanceof OnCisSystemMsgListener) {
                    String mTitle = event.mTitle;
                    String mToName = event.mToName;
                    String mToTid = event.mToTid;
                    ((OnCisSystemMsgListener) gTopWindow).OnThingsMessage(mToTid, mToName, mTitle);
                }
                break;

            // 检查应用更新
            case 33:
                // getLastVersion must return the remote version object. A missing key such as
                // "code" throws JSONException, which is logged, and no popup appears.
                JSONObject versionInfo = mSvrBinder.getLastVersion();
                try {
                    int code = versionInfo.getInt("code");
                    int localCode = PackageUtils.getAppVersionCode(this);
                    // Example: remote code 25 against installed code 24 goes on, while equal or
                    // lower remote codes do nothing.
                    if (localCode < code) {
                        String durl = versionInfo.getString("durl");
                        int autoUpdate = versionInfo.getInt("auto_update");
                        String name = versionInfo.getString("name");
                        // Only auto_update equal to 1 shows the download popup, centred on the
                        // content view. Other values skip the update silently.
                        if (autoUpdate == 1) {
                            DownLoadPopupWindow mDownLoadPopupWindow = new DownLoadPopupWindow(CisHomeActivity.this, durl);
                            mDownLoadPopupWindow.setNewVersionName(name);
                            mDownLoadPopupWindow.showAtLocation((View) getWindow().getDecorView().findViewById(android.R.id.content), Gravity.CENTER, 0, 0);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;
        }
    }


    private void initMenu() {
        // Each list position is the menu number used by changeMenuItem and mCurrentMenu. Positions
        // 6 to 10 and 17 each get their own InstallFragment instance, so those menus do not share
        // one fragment.
        mMenuList = new ArrayList<Fragment>();
        Fragment fragment;
        fragment = new LoginFragment();
        mMenuList.add(0, fragment);
        fragment = new MonitorFragment();
        mMenuList.add(1, fragment);
        fragment = new QueryFragment();
        mMenuList.add(2, fragment);
        fragment = new PoliceFragment();
        mMenuList.add(3, fragment);
        fragment = new InspectFragment();
        mMenuList.add(4, fragment);
        fragment = new FixFragment();
        mMenuList.add(5, fragment);
        fragment = new InstallFragment();
        mMenuList.add(6, fragment);
        fragment = new InstallFragment();
        mMenuList.add(7, fragment);
        fragment = new InstallFragment();
        mMenuList.add(8, fragment);
        fragment = new InstallFragment();
        mMenuList.add(9, fragment);
        fragment = new InstallFragment();
        mMenuList.add(10, fragment);
        fragment = new ContactFragment();
        mMenuList.add(11, fragment);
        fragment = new ToolBoxFragment();
        mMenuList.add(12, fragment);
        fragment = new SetFragment();
        mMenuList.add(13, fragment);
        fragment = new TroubleReportFragment();
        mMenuList.add(14, fragment);
        fragment = new WebFragment();
        mMenuList.add(15, fragment);
        fragment = new MainFragment();
        mMenuList.add(16, fragment);
        fragment = new InstallFragment();
        mMenuList.add(17, fragment);

    }

    /**
     * Switches the content area to mMenuList[menuItem]. A request for the menu already current
     * does nothing, and an index outside 0 to 17 throws. Because onNewIntent sets mCurrentMenu
     * without using this list, a later call for that same number is skipped even though a
     * different instance is showing.
     */
    public void changeMenuItem(int menuItem) {
        // 如果当期页面点击了当前界面菜单，则不会切换
        if (menuItem == mCurrentMenu) {
            return;
        }

        mCurrentMenu = menuItem;
        Fragment fragment = mMenuList.get(menuItem);
        // commitAllowingStateLoss lets the switch run even after onSaveInstanceState, for example
        // from a service message while the activity is stopped, without throwing.
        mFragmentManager.beginTransaction()
                .replace(R.id.main_content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        // Replaces the stored intent so the getIntent calls below read the notification's extras
        // rather than the launch intent.
        setIntent(intent);

        String messageType = getIntent().getStringExtra("message");
        Log.d(TAG, "messageType:" + messageType);
        // A non-empty "message" extra names the screen to open. A value that matches no case does
        // nothing.
        if (!TextUtils.isEmpty(messageType)) {
            switch (messageType) {
                case "MsgHistoryActivity":
                    Intent msgIntent = new Intent(this, MsgHistoryActivity.class);
                    // All extras of the notification are forwarded to the message history screen.
                    msgIntent.putExtras(getIntent().getExtras());
                    startActivity(msgIntent);
                    break;
                case "InspectFragment":
                    final InspectFragment inspectFragment = new InspectFragment();
                    // A fragment created on the line above has not been added yet, so this check
                    // always passes and the delayed switch is always posted.
                    if (!inspectFragment.isAdded()) {
                        // The replace runs 500 ms later on MsgHandler. mCurrentMenu is set by hand
                        // because this fragment instance is not the one stored in mMenuList.
                        mMsgHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("currentTab", 1);
                                inspectFragment.setArguments(bundle);
                                mCurrentMenu = 4;
                                mFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, inspectFragment)
                                        .commit();
                            }
                        }, 500);
                    }

                    break;
                case "FixFragment":
                    // Before the service connects, mIsOperateVersion6 is still true, so this
                    // branch opens FixFragment (menu 5); otherwise InstallFragment is shown as
                    // menu 10, tab 1.
                    if (mIsOperateVersion6) {
                        final FixFragment fixFragment = new FixFragment();
                        if (!fixFragment.isAdded()) {
                            mMsgHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("currentTab", 1);
                                    fixFragment.setArguments(bundle);
                                    mCurrentMenu = 5;
                                    mFragmentManager.beginTransaction()
                                            .replace(R.id.main_content, fixFragment)
                                            .commit();
                                }
                            }, 500);
                        }
                    } else {
                        final InstallFragment installFragment = new InstallFragment();
                        if (!installFragment.isAdded()) {
                            mMsgHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("currentTab", 1);
                                    installFragment.setArguments(bundle);
                                    mCurrentMenu = 10;
                                    mFragmentManager.beginTransaction()
                                            .replace(R.id.main_content, installFragment)
                                            .commit();
                                }
                            }, 500);
                        }
                    }
                    break;

                case "PoliceFragment":
                    final PoliceFragment policeFragment = new PoliceFragment();
                    if (!policeFragment.isAdded()) {
                        mMsgHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putInt("currentTab", 1);
                                policeFragment.setArguments(bundle);
                                mCurrentMenu = 3;
                                mFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, policeFragment)
                                        .commit();
                            }
                        }, 500);
                    }
                    break;

                case "InstallFragment":
                    // The "type" extra picks both the menu number and the opening tab below.
                    String type = getIntent().getStringExtra("type");
                    final InstallFragment fragment = new InstallFragment();
                    if (!fragment.isAdded()) {
                        final String finalType = type;
                        mMsgHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Bundle bundle = new Bundle();
                                bundle.putString("type", finalType);
                                // The bundle is attached before the switch fills it. It is the
                                // same Bundle object that is set again afterwards, so the fragment
                                // still gets the tab value.
                                fragment.setArguments(bundle);

                                // Type to menu id: install, surs-ld and test-ld go to 6; surs-rm,
                                // test-rm and shifting to 7; stop to 8; run and test-rn to 9;
                                // trouble to 10; inspect to 17. An unknown type leaves
                                // mCurrentMenu unchanged and sets no currentTab.
                                switch (finalType) {
                                    // Tabs follow the type: "surs-" types open tab 0, "test-"
                                    // types open tab 2, and the rest open tab 1; e.g. "test-rm"
                                    // gives tab 2 on menu 7.
                                    case "install":
                                        bundle.putInt("currentTab", 1);

                                        mCurrentMenu = 6;
                                        break;
                                    case "surs-ld":
                                        bundle.putInt("currentTab", 0);

                                        mCurrentMenu = 6;
                                        break;
                                    case "test-ld":
                                        bundle.putInt("currentTab", 2);

                                        mCurrentMenu = 6;
                                        break;
                                    case "surs-rm":
                                        bundle.putInt("currentTab", 0);

                                        mCurrentMenu = 7;
                                        break;
                                    case "test-rm":
                                        bundle.putInt("currentTab", 2);

                                        mCurrentMenu = 7;
                                        break;

                                    case "run":
                                        bundle.putInt("currentTab", 1);

                                        mCurrentMenu = 9;
                                        break;
                                    case "test-rn":
                                        bundle.putInt("currentTab", 2);

                                        mCurrentMenu = 9;
                                        break;

                                    case "stop":
                                        bundle.putInt("currentTab", 1);

                                        mCurrentMenu = 8;
                                        break;

                                    case "trouble":
                                        bundle.putInt("currentTab", 1);

                                        mCurrentMenu = 10;
                                        break;
                                    case "inspect":
                                        bundle.putInt("currentTab", 1);

                                        mCurrentMenu = 17;
                                        break;
                                    case "shifting":
                                        bundle.putInt("currentTab", 1);

                                        mCurrentMenu = 7;
                                        break;
                                    default:
                                        break;
                                }
                                fragment.setArguments(bundle);
                                mFragmentManager.beginTransaction()
                                        .replace(R.id.main_content, fragment)
                                        .commit();
                            }
                        }, 500);
                    }
                    break;
            }
        } else {
            // A notification without a type: if the service reports it has exited, login is shown
            // without auto-login.
            if (mSvrBinder != null && mSvrBinder.isExitServer()) {
                Fragment fragment = new LoginFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("autologin", false);
                fragment.setArguments(bundle);
                mCurrentMenu = 0;
                mFragmentManager.beginTransaction()
                        .replace(R.id.main_content, fragment)
                        .commit();
            } else {
                // A connected service with the query right counts as logged in, so the home
                // MainFragment (menu 16) is shown; otherwise login opens with auto-login on.
                if (enableRightAtMenu(2)) {
                    Fragment fragment = new MainFragment();
                    mCurrentMenu = 16;
                    mFragmentManager.beginTransaction()
                            .replace(R.id.main_content, fragment)
                            .commit();
                } else {
                    System.out.println("======================================autologin=================================");
                    Fragment fragment = new LoginFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("autologin", true);
                    fragment.setArguments(bundle);
                    mCurrentMenu = 0;
                    mFragmentManager.beginTransaction()
                            .replace(R.id.main_content, fragment)
                            .commit();
                }
            }
        }
    }

    /**
     * Runs on the main thread that created it. CaService posts here after setClientHandler, and
     * onNewIntent reuses it for delayed fragment switches.
     */
    public class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message inputMessage) {
            String data = "";
            String name = "";
            String tid = "";
            Bundle bundle = inputMessage.getData();
            // The data, name and tid strings are read for every message; only cases 11 and 115 use
            // them, and they are null when absent.
            data = bundle.getString("data");
            name = bundle.getString("name");
            tid = bundle.getString("tid");
            switch (inputMessage.what) {
                // 退出
                case 6:
                    exitApp();
                    break;

                // 物联消息
                case 11:
                // Both codes are forwarded alike, but only to base fragment or activity windows,
                // unlike case 24, which accepts any listener.
                case 115:
                    if ((gTopWindow instanceof CisBaseFragment ||
                            gTopWindow instanceof CisBaseActivity)) {
                        ((OnCisSystemMsgListener) gTopWindow).OnThingsMessage(tid, name, data);
                    }
                    break;

                // 关闭图形锁并清除登录信息后退出
                case 16:
                    ((CisApplication) getApplication()).saveConfig("config.enable_lock", "false");
                    // The lock is turned off before login data is cleared, so the next start is
                    // not stopped by the graphic lock.
                    clearLoginConfig();
                    exitApp();
                    break;

                // 出警刷新
                case 27:
                    // The police or inspect screen refreshes by calling its own onResume again
                    // when it is on top; otherwise the message is ignored.
                    if (gTopWindow instanceof PoliceFragment) {
                        ((PoliceFragment) gTopWindow).onResume();
                    }
                    break;

                // 初始化完成：上传推送token并进入主页
                case 32:
                    // Message 32 marks the end of the service's start-up. The token is sent first,
                    // then the service is flagged started and the home menu 16 is shown.
                    uploadPushToken();

                    mSvrBinder.setStartFlg();

                    changeMenuItem(16);

                    if (gTopWindow instanceof OnCisSystemMsgListener) {
                        ((OnCisSystemMsgListener) gTopWindow).OnNetStatusChange();
                    }

                    // On a normal start, LoginProcessActivity, if alive, is sent message 1.
                    if (mIsStartNormal) {
                        if (LoginProcessActivity.mMsgHandler != null) {
                            Message msg = Message.obtain();
                            msg.what = 1;
                            LoginProcessActivity.mMsgHandler.sendMessage(msg);
                        }
                    }
                    break;

                // 巡检刷新
                case 39:
                    if (gTopWindow instanceof InspectFragment) {
                        ((InspectFragment) gTopWindow).onResume();
                    }
                    break;

                case 113:
                    // Calls the profile check and ignores its result.
                    mSvrBinder.isInitPorfile();
                    break;

                // 延时切换到指定菜单
                case 23: {
                    // arg1 carries the target menu number; the switch runs 100 ms later on a new
                    // Handler bound to this thread.
                    final int pos = inputMessage.arg1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            changeMenuItem(pos);
                        }
                    }, 100);
                }
                break;

                // 网络状态变化
                case 24:
                    if (gTopWindow instanceof OnCisSystemMsgListener) {
                        ((OnCisSystemMsgListener) gTopWindow).OnNetStatusChange();
                    }
                    break;
            }
            // Unknown message codes fall through the switch and are only passed to the base class.
            super.handleMessage(inputMessage);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onReceive(Intent msg) {
        // Callback from the push receiver: only the "action.updateToken" action with extras is
        // used, and its token is sent with carrier "huawei".
        if (msg != null) {
            String action = msg.getAction();
            Bundle extras = msg.getExtras();
            if (extras != null && "action.updateToken".equals(action)) {
                String token = extras.getString("action.updateToken");
                sendToken(token, "huawei");
            }
        }
    }

    /**
     * Screen-on is ignored; screen-off marks the app as backgrounded so the next onStart may show
     * the lock screen.
     */
    public class ScreenOffBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    SCREEN_ON_ACTION)) {

            } else if (intent.getAction().equals(
                    SCREEN_OFF_ACTION)) {
                gInBackground = true;
            }
        }
    }

    private void sendToken(String token, String carrier) {
        token = token + "@" + "android-andun-pro" + "@" + carrier;
        String key = "apn-token";
        StringBuffer sb = new StringBuffer();
        sb.append("/user/set-profile");
        sb.append("?location=");
        sb.append("priv");
        sb.append("&key=");
        sb.append(key);
        sb.append("&value=");
        sb.append(token);

        // Sends the request through ThingsSDK with "." as the target. The result is not checked.
        ThingsSDK.RequestEx(".", sb.toString(), "", null);
    }

    private void uploadPushToken() {
        // The manufacturer string picks the push route. On a "huawei" device the token is
        // requested through HMSAgent and comes back later through onReceive, after the callback
        // registered below.
        if ("huawei".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.d(TAG, "HMS connect end:" + rst);
                }
            });

            HMSAgent.Push.getToken(new GetTokenHandler() {
                @Override
                public void onResult(int rtnCode) {
                    Log.d(TAG, "HUAWEI register Id:" + rtnCode);
                }
            });

            HuaweiPushReceiver.registerPushCallback(this);

        } else {
            // On a "xiaomi" device the token already saved as "MiPushID" is sent, but only if it
            // is non-empty; any other manufacturer uploads nothing.
            if ("xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                String xiaomiToken = sharedPreferences.getString("MiPushID", "");
                Log.w(TAG, "MI register Id:" + xiaomiToken);
                if (!TextUtils.isEmpty(xiaomiToken)) {
                    sendToken(xiaomiToken, "xiaomi");
                }
            }
        }
    }

    /**
     * Blanks the saved login name, password and address, tells the service to stop, unbinds, stops
     * the service and finishes, after which onDestroy ends the process.
     */
    void exitApp() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("LOGIN_NAME", "");
        editor.putString("LOGIN_PASSWORD", "");
        editor.putString("LOGIN_ADDRESS", "");
        editor.commit();
        mSvrBinder.setStopFlg();
        unbindService(mConnection);
        mConnection = null;
        stopService(mSvrIntent);
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down press of Back is handled here. Key-up and repeated presses go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
            // From any of these nine fragments, Back returns to the home menu 16 instead of
            // leaving the activity.
            if(gTopWindow instanceof MonitorFragment
                    || gTopWindow instanceof QueryFragment
                    || gTopWindow instanceof PoliceFragment
                    || gTopWindow instanceof InspectFragment
                    || gTopWindow instanceof InstallFragment
                    || gTopWindow instanceof ContactFragment
                    || gTopWindow instanceof ToolBoxFragment
                    || gTopWindow instanceof WebFragment
                    || gTopWindow instanceof SetFragment){
                changeMenuItem(16);
                return false; //处理响应的事件
            }
            // On every other top window, including the home and login screens, the press is
            // consumed, so Back never closes the activity from here.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onStop() {
        CisApplication application = (CisApplication) getApplication();
        // 这里判断当前应用是否在后台
        if (!application.checkAppOnForeground()) {
            gInBackground = true;
        } else {
            gInBackground = false;
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the settings request started from onPermissionsDenied; the result code is
        // ignored because only the agreement flag matters here.
        if (requestCode == REQUEST_MANUAL_GRANTED) {
            // 从设置页授权返回后，若尚未同意用户协议则再次弹出
            if (!mIsPrivacyGranted) {
                showUserAndPrivacyGrantDialog();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Blanks the "password" of every entry in "account_list" and saves the config. A missing list
     * throws JSONException, which is logged and nothing is saved; account names are kept.
     */
    void clearLoginConfig() {
        CisApplication cisApplication = (CisApplication) this.getApplication();
        JSONObject config = cisApplication.getLocalConfig();
        try {
            JSONArray array = config.getJSONArray("account_list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                obj.put("password", "");
            }
            cisApplication.saveLocalConfig();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
