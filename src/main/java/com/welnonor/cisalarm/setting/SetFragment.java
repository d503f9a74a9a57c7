/*
 * Builds the settings screen: it inflates a view binding, shows the login name from the service
 * binder held by the home activity, and sends every tap through one onClick switch. Toggle states
 * are read in initData from the "config" object of the application's local config, and written
 * back by saveConfig, which stores the value as a string and persists the whole config. Turning on
 * the lock takes two steps: the gesture-lock screen opens with request code 101, and
 * onActivityResult either stores its result or reverts the check box. The cache size is read on a
 * background thread on each resume and after a cache clean, then posted to the UI thread.
 */
package com.welnonor.cisalarm.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.databinding.FragmentSetBinding;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.detector.listener.OnCleanListener;
import com.welnonor.detector.player.DetPlayer;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class SetFragment extends CisBaseFragment implements View.OnClickListener {
    /**
     * Created in onCreateView. Every view access goes through it, so neither init method may run
     * before inflation.
     */
    private FragmentSetBinding mViewBinding;

    /**
     * Copied from the static field on CisHomeActivity. It may still be null when the fragment is
     * created, so the GPS branch looks it up again before use.
     */
    private CaService.ServiceBinder mBinder = null;

    /**
     * Written by the background thread in getCacheSize and read inside the runnable it posts to
     * the UI thread.
     */
    private String mCacheSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mViewBinding = FragmentSetBinding.inflate(inflater, container, false);
        LinearLayout view = mViewBinding.getRoot();
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the figure is read again after returning from any of the
        // setting screens this fragment opens.
        getCacheSize();
    }

    //初始化
    @Override
    protected void initView(View view) {
        super.initView(view);

        //标题
        mTitleView.setText(getString(R.string.main_menu_set));

        mBinder = CisHomeActivity.mSvrBinder;
        // If the service is not bound yet, the label keeps its layout text and is not updated
        // later by this fragment.
        if (mBinder != null)
            mViewBinding.tvUser.setText(mBinder.getLoginName());

        //事件监听
        {
            // The fragment is the single listener, so a new row needs both a registration here and
            // a matching case in onClick.
            mViewBinding.userInfo.setOnClickListener(this);
            mViewBinding.aboutWelnonor.setOnClickListener(this);
            mViewBinding.lockPwdSet.setOnClickListener(this);
            mViewBinding.aboutWelnonor.setOnClickListener(this);
            mViewBinding.msgRing.setOnClickListener(this);
            mViewBinding.taskStatusFilter.setOnClickListener(this);
            mViewBinding.videoConnectType.setOnClickListener(this);
            mViewBinding.streamConnectType.setOnClickListener(this);
            mViewBinding.loginPwd.setOnClickListener(this);
            mViewBinding.clearCache.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults are lock off, password off and GPS on. They stay in effect when the config is
        // null, has no "config" object, or lacks a key. A JSONException stops the remaining reads,
        // so keys already parsed keep their values and later ones keep their defaults. getBoolean
        // also accepts the strings "true"/"false" that saveConfig writes.
        JSONObject jsonObject = ((CisApplication)getActivity().getApplication()).getLocalConfig();
        boolean enable_lock = false;
        boolean enable_pwd = false;
        boolean enable_gps = true;
        if (jsonObject != null && jsonObject.has("config")) {
            try {
                JSONObject jsonItem = jsonObject.getJSONObject("config");
                if (jsonItem != null) {
                    if (jsonItem.has("enable_lock")) {
                        enable_lock = jsonItem.getBoolean("enable_lock");
                    }
                    if (jsonItem.has("enable_pwd")) {
                        enable_pwd = jsonItem.getBoolean("enable_pwd");
                    }
                    if (jsonItem.has("enable_gps")) {
                        enable_gps = jsonItem.getBoolean("enable_gps");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        {
            // The change-password row is shown only while the lock is enabled. onClick and
            // onActivityResult keep it in step with the check box.
            mViewBinding.cbEnableLock.setChecked(enable_lock);
            mViewBinding.cbEnableLock.setOnClickListener(this);
            if (enable_lock)
                mViewBinding.lockPwdSet.setVisibility(View.VISIBLE);
            else
                mViewBinding.lockPwdSet.setVisibility(View.GONE);
        }
        {
            mViewBinding.cbEnablePwd.setChecked(enable_pwd);
            mViewBinding.cbEnablePwd.setOnClickListener(this);
        }
        {
            mViewBinding.cbEnableGps.setChecked(enable_gps);
            mViewBinding.cbEnableGps.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                ((CisHomeActivity) getActivity()).changeMenuItem(16);	//返回键处理
                break;
            case R.id.user_info:
                startActivity(new Intent(getActivity(), UserInfoSetActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.login_pwd:
                startActivity(new Intent(getActivity(), ResetPwdActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.cb_enable_lock:
                // The check box already shows its new state here. When enabling, nothing is saved
                // yet: the box stays checked while the lock screen runs, and onActivityResult
                // under code 101 either saves or unchecks it.
                boolean isChecked = ((CheckBox) v).isChecked();
                if (isChecked) {
                    Intent setIntent = new Intent(getActivity(), GraphLockSetActivity.class);
                    Bundle setData = new Bundle();
                    // "use" 1 goes with request code 101, and "use" 2 with 102 in the
                    // change-password branch. onActivityResult relies on the code to tell the two
                    // replies apart.
                    setData.putInt("use", 1);
                    setIntent.putExtras(setData);
                    startActivityForResult(setIntent, 101);//用以手势验证
                    getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                } else {
                    mViewBinding.lockPwdSet.setVisibility(View.GONE);
                    // Disabling saves at once with no lock-screen step. The stored lock_pwd entry
                    // is left as it is.
                    saveConfig("enable_lock", "false");
                }
                break;
            case R.id.lock_pwd_set:
                Intent chgIntent = new Intent(getActivity(), GraphLockSetActivity.class);
                Bundle chgData = new Bundle();
                chgData.putInt("use", 2);
                chgIntent.putExtras(chgData);
                startActivityForResult(chgIntent, 102);//用以修改密码
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.cb_enable_pwd:
                // String concatenation stores "true" or "false", which initData reads back through
                // getBoolean.
                saveConfig("enable_pwd", ((CheckBox) v).isChecked() + "");
                break;
            case R.id.cb_enable_gps:
                boolean gps = ((CheckBox) v).isChecked();
                saveConfig("enable_gps", gps + "");
                if (mBinder == null)
                    mBinder = CisHomeActivity.mSvrBinder;
                if (mBinder != null)
                    mBinder.setGPSControl(gps);
                break;
            case R.id.about_welnonor:
                startActivity(new Intent(getActivity(), AboutWelnonorActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.msg_ring:
                startActivity(new Intent(getActivity(), DefaultRingSelActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.task_status_filter:
                startActivity(new Intent(getActivity(), TaskStatusFilterActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.video_connect_type:
                startActivity(new Intent(getActivity(), VideoConnTypeActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.stream_connect_type:
                startActivity(new Intent(getActivity(), StreamConnTypeActivity.class));
                getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
                break;
            case R.id.clear_cache: {
                // The clean callbacks hop to the UI thread before touching views. onStart throws
                // NullPointerException if the fragment is detached, while onComplete simply
                // returns.
                DetPlayer.newInstance().clean(new OnCleanListener() {
                    @Override
                    public void onStart() {
                        Objects.requireNonNull(getActivity()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showDialog(getString(R.string.handle_ing));
                            }
                        });
                    }

                    @Override
                    public void onComplete() {
                        Activity activity = getActivity();
                        if (activity == null)
                            return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This starts another background read, so the size label updates
                                // some time after the dialog closes and the toast appears.
                                getCacheSize();
                                hideDialog();
                                ToastUtils.show(getContext(), getString(R.string.personal_item_cleanup));
                            }
                        });
                    }
                });
            } break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            // This is the state the user tapped into before the lock screen opened, normally true
            // on this path.
            boolean isChecked = mViewBinding.cbEnableLock.isChecked();
            if (resultCode == Activity.RESULT_OK) { // 设置成功
                // A RESULT_OK reply is expected to carry extras with the new "pwd".
                Bundle extras = data.getExtras();
                String pwd = extras.getString("pwd"); // 得到密码
                // Each saveConfig call persists the whole config, so a successful lock setup
                // writes it twice.
                saveConfig("enable_lock", isChecked + "");
                saveConfig("lock_pwd", pwd);
                if (isChecked)
                    mViewBinding.lockPwdSet.setVisibility(View.VISIBLE);
                else
                    mViewBinding.lockPwdSet.setVisibility(View.GONE);
            } else {
                // On cancel the box flips back, for example from checked to unchecked, restoring
                // what was shown before the tap. Nothing is saved.
                mViewBinding.cbEnableLock.setChecked(!isChecked);
            }
        } else if (requestCode == 102) {     // 修改密码
            if (resultCode == Activity.RESULT_OK) { // 设置成功
                Bundle extras = data.getExtras();
                String pwd = extras.getString("pwd"); // 得到密码
                // A change only replaces the password. The enable_lock flag is left untouched.
                saveConfig("lock_pwd", pwd);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Changes the shared config object in place and then asks the application to persist it. If
     * the config is null or has no "config" object, nothing is stored and no error is shown.
     */
    void saveConfig(String key, String val) {
        JSONObject jsonObject = ((CisApplication)getActivity().getApplication()).getLocalConfig();
        if (jsonObject != null && jsonObject.has("config")) {
            try {
                JSONObject jsonItem = jsonObject.getJSONObject("config");
                if (jsonItem != null) {
                    jsonItem.put(key, val);
                    ((CisApplication)getActivity().getApplication()).saveLocalConfig();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void getCacheSize() {
        // A new thread is started on each call with no cancellation. When calls overlap, each one
        // posts its own result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mCacheSize = DetPlayer.newInstance().getCacheTotalSize();
                Activity activity = getActivity();
                // The fragment may have been detached while the size was computed. In that case
                // the UI update is skipped.
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mViewBinding.tvCacheSize.setText(mCacheSize);
                    }
                });
            }
        }).start();
    }
}
