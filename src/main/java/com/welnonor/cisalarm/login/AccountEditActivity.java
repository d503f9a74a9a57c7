/*
 * Edits one saved server account. Mode 10 adds a new entry, and mode 11 changes the entry at index
 * pos of the "account_list" JSON array held in the application's local config. onCreate binds the
 * widgets through initView, then initData reads the mode, and when editing, initEditData fills the
 * form from the stored entry. The domain switch toggles between a domain field and an IP/port
 * pair, and that choice decides which fields are validated and stored. Saving writes the form back
 * at the head of the list and finishes; login does the same save and then starts
 * LoginProcessActivity with the connection details as extras.
 */
package com.welnonor.cisalarm.login;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***********************************
 * 添加账号Activity
 ************************************/
public class AccountEditActivity extends CisBaseActivity implements View.OnClickListener {
    private TextView mLoginTv;//登录按钮
    private TextView mSaveTv;//保存信息按钮
    private Switch mSimBindSwitch;//sim卡绑定开关
    private Switch mDominSwitch;//域名开关
    private EditText mEdtUserName;//用户名编辑框
    private EditText mEdtUserPwd;//用户密码编辑框
    private EditText mEdtServerIp;//服务器ip编辑框
    private EditText mEdtServerName;//服务器名称编辑框
    private EditText mEdtPort;//服务器端口编辑框
    private EditText mEdtDomain;//域名编辑框
    private LinearLayout mLLayoutDomain;
    private LinearLayout mLLayoutIP;
    /**
     * Set from the "mode" extra. initData treats any value other than 10 as editing, but only
     * exactly 11 makes initEditData load the stored entry.
     */
    private int mMode;//页面启动模式（添加账号：10；编辑账号：11）
    /**
     * Index into the stored "account_list" array of the entry being edited. It is read only when
     * not adding, and saveConfig uses it again to remove the old copy.
     */
    private int mPos;
    /**
     * Used by login's one-second click throttle. It is updated only after a click gets past the
     * permission request, so a click that only asks for permission does not start the wait.
     */
    private long lastClickTime = 0;//上次点击的时间
    private static final int MIN_CLICK_DELAY_TIME = 1000;//间隔时间1秒钟
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_edit);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        super.initView();
        mSimBindSwitch = (Switch) findViewById(R.id.switch_sim);
        mDominSwitch = (Switch) findViewById(R.id.switch_domain);
        // Only the domain switch gets a click listener, because its state must swap the visible
        // layouts at once; the SIM switch is just read at save or login time.
        mDominSwitch.setOnClickListener(this);
        mLoginTv = (TextView) findViewById(R.id.tv_login);
        mLoginTv.setOnClickListener(this);
        mSaveTv = (TextView) findViewById(R.id.tv_save);
        mSaveTv.setOnClickListener(this);

        mLLayoutDomain = (LinearLayout) findViewById(R.id.ll_domain);
        mLLayoutIP = (LinearLayout) findViewById(R.id.ll_ip);

        mEdtDomain = (EditText) findViewById(R.id.edt_domain);
        mEdtUserName = (EditText) findViewById(R.id.edt_username);
        mEdtUserPwd = (EditText) findViewById(R.id.edt_password);
        mEdtServerName = (EditText) findViewById(R.id.edt_servername);
        mEdtServerIp = (EditText) findViewById(R.id.edt_server);
        mEdtPort = (EditText) findViewById(R.id.edt_port);
    }

    @Override
    protected void initData() {
        // LoginFragment sends mode 10 from its add button, and mode 11 plus pos from a row's edit
        // button.
        Bundle bundle = getIntent().getExtras();
        mMode = bundle.getInt("mode");//获取启动模式
        if (mMode == 10) {
            mTitleView.setText(getString(R.string.account_insert));
        } else {
            mTitleView.setText(getString(R.string.account_edit));
            mPos = bundle.getInt("pos");
        }
        initEditData();

    }

    void initEditData() {
        if (mMode != 11) {
            return;
        }
        // Reads the same list that saveConfig writes; a config without "account_list" leaves the
        // form empty.
        JSONObject localConfig = ((CisApplication) getApplication()).getLocalConfig();
        if (localConfig != null && localConfig.has("account_list")) {//如果本地配置文件中有账号列表数据
            try {
                String accountData = localConfig.getString("account_list");
                JSONArray jsonArray = new JSONArray(accountData);
                // An index outside the array throws JSONException, which the catch below only
                // prints, leaving the form as far as it was filled.
                JSONObject jsonObject = jsonArray.getJSONObject(mPos);
                mEdtUserName.setText(jsonObject.getString("account"));
                mEdtUserPwd.setText(jsonObject.getString("password"));
                boolean domain;//标记是否是域名连接的方式
                // Entries without a "domain" flag are shown as IP entries, the same as a false
                // flag.
                if (jsonObject.has("domain")) {
                    domain = jsonObject.getBoolean("domain");
                    mDominSwitch.setChecked(domain);
                    if (domain) {
                        mLLayoutDomain.setVisibility(View.VISIBLE);
                        mLLayoutIP.setVisibility(View.GONE);
                        mEdtDomain.setText(jsonObject.getString("serverdomain"));

                    } else {
                        mLLayoutIP.setVisibility(View.VISIBLE);
                        mLLayoutDomain.setVisibility(View.GONE);
                        mEdtServerIp.setText(jsonObject.getString("host"));
                        mEdtPort.setText(jsonObject.getString("port"));
                    }
                } else {
                    mDominSwitch.setChecked(false);
                    mLLayoutIP.setVisibility(View.VISIBLE);
                    mLLayoutDomain.setVisibility(View.GONE);
                    mEdtServerIp.setText(jsonObject.getString("host"));
                    mEdtPort.setText(jsonObject.getString("port"));
                }
                // getString throws JSONException when the key is absent, which skips the server
                // name and the SIM flag below and leaves them unset.
                String serverNameStr = jsonObject.getString("server_name");//服务器名称
                if (serverNameStr == null) {
                    mEdtServerName.setText("");
                } else {
                    mEdtServerName.setText(serverNameStr);
                }
                // A missing "bindsim" key counts as not bound.
                boolean bindsim = false;//是否绑定sim卡标记
                if (jsonObject.has("bindsim")) {//配置文件中如果有是否绑定sim卡标记
                    bindsim = jsonObject.getBoolean("bindsim");
                }
                mSimBindSwitch.setChecked(bindsim);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_login://登录，点击事件处理
                login();
                break;
            case R.id.switch_domain:
                // The switch has already toggled when the click listener runs, so isChecked gives
                // the new state.
                if (mDominSwitch.isChecked()) {
                    mLLayoutDomain.setVisibility(View.VISIBLE);
                    mLLayoutIP.setVisibility(View.GONE);
                } else {
                    mLLayoutDomain.setVisibility(View.GONE);
                    mLLayoutIP.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_save:
                saveConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Validates the fields required by the selected connection mode, throttles repeated clicks,
     * and when SIM binding is on makes sure READ_PHONE_STATE is granted. It then saves the account
     * and launches LoginProcessActivity.
     */
    private void login() {//登录方法体
        String userName = mEdtUserName.getText().toString().trim();//用户名
        String userPwd = mEdtUserPwd.getText().toString().trim();//用户密码
        String ip = mEdtServerIp.getText().toString().trim();//服务器IP地址
        String port = mEdtPort.getText().toString().trim();//端口
        String domain = mEdtDomain.getText().toString().trim();//域名地址
        boolean bindSim = mSimBindSwitch.isChecked(); //是否绑定SIM卡
        boolean isDomain = mDominSwitch.isChecked(); //是否用域名连接
        //判断登录的账号信息是否完整
        if (userName.length() == 0 || userPwd.length() == 0
                || (isDomain ? domain.length() == 0 : (ip.length() == 0 || port.length() == 0))) {
            showToast(getString(R.string.toast_account_info));
            return;
        }
        // Throttle example: with lastClickTime 5000, a click at 5800 gives 800, which is not over
        // 1000, so it is ignored; a click at 6100 goes ahead.
        long curTime = System.currentTimeMillis();//当前时间毫秒数
        if ((curTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {//防止用户连击
            // Without the permission, the request is started and this click ends before anything
            // is saved.
            if (bindSim && ActivityCompat.checkSelfPermission(AccountEditActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(AccountEditActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                return;
            }
            // Saving first puts this entry at index 0 of the stored list, the order LoginFragment
            // shows. saveConfig also calls finish(), so this activity closes behind the login
            // screen.
            saveConfig();//保存账号到配置文件
            lastClickTime = curTime;
            Intent intent = new Intent(this, LoginProcessActivity.class);
            Bundle bundle = new Bundle();
            String userPassword = userPwd;
            if (bindSim) {
                TelephonyManager tm = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
                // Checked again right before getSubscriberId, which needs READ_PHONE_STATE.
                if (ActivityCompat.checkSelfPermission(AccountEditActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                String simSerialNumber = tm.getSubscriberId();

                if (simSerialNumber == null || simSerialNumber.length() == 0) {
                    showToast(getString(R.string.toast_unbind_sim));
                    return;
                } else {
                    // A bound SIM is sent inside the password: password "abc" with subscriber id S
                    // becomes "abc@S".
                    userPassword = userPassword + "@" + simSerialNumber;
                }
            }
            // Only the keys for the chosen mode go into the extras, and the port is passed as an
            // int parsed from the text.
            if (isDomain) {
                bundle.putString("domain", domain);
            } else {
                bundle.putString("host", ip);
                bundle.putInt("port", Integer.parseInt(port));
            }
            bundle.putString("account", userName);
            bundle.putString("password", userPassword);
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_right, R.anim.out_left);
        }
    }

    /**
     * Validates like login, then builds a fresh JSON object from the form, writes it at the head
     * of the stored list and persists it through CisApplication.
     */
    private void saveConfig() {//保存配置信息
        String userName = mEdtUserName.getText().toString().trim();//用户名
        String userPwd = mEdtUserPwd.getText().toString().trim();//用户密码
        String ip = mEdtServerIp.getText().toString().trim();//服务器IP地址
        String port = mEdtPort.getText().toString().trim();//端口
        String serverName = mEdtServerName.getText().toString().trim();//服务器名称
        String domain = mEdtDomain.getText().toString().trim();//域名地址
        boolean bindSim = mSimBindSwitch.isChecked();//是否绑定Sim卡标记（是=true）
        boolean isDomain = mDominSwitch.isChecked();//是否是域名连接模式标记（是=true）

        if (isDomain) {//域名连接模式下验证账号信息是否录入正确
            if (userName.length() == 0 || userPwd.length() == 0 || domain.length() == 0) {//账号信息填写不完整
                showToast(getString(R.string.toast_account_info));
                return;
            }
        } else {//IP连接模式下验证账号信息是否录入正确
            if (userName.length() == 0 || userPwd.length() == 0 || ip.length() == 0 || port.length() == 0) {//账号信息填写不完整
                showToast(getString(R.string.toast_account_info));
                return;
            }
        }
        JSONObject localConfig = ((CisApplication) getApplication()).getLocalConfig();//账号配置信息列表
        try {
            // A missing config or missing list is created here, so the very first account can be
            // saved.
            if (localConfig == null) {
                localConfig = new JSONObject();
            }
            if (!localConfig.has("account_list")) {//新建配置文件中添加存放账号列表的key
                localConfig.put("account_list", new JSONArray());
            }
            // The list is read back from its string form, which gives a separate array; it is put
            // back under the key after editing.
            String accountData = localConfig.getString("account_list");
            JSONArray accountarray = new JSONArray(accountData);//账号列表属性的JSON数组
            JSONObject object = new JSONObject();//账号属性的JSON对象
            // Only the keys for the active mode are written, so the other mode's old values are
            // dropped; "domain" records which mode applies.
            if (isDomain) {//域名连接
                object.put("serverdomain", domain);
            } else {//IP连接
                object.put("host", ip);
                object.put("port", port);
            }
            object.put("account", userName);
            object.put("password", userPwd);
            object.put("server_name", serverName);
            object.put("bindsim", bindSim);//是否绑定
            object.put("domain", isDomain);
            // Edit example: for list [A,B,C], editing pos 1 with B' removes B to give [A,C], then
            // the insert gives [B',A,C], so the edited entry moves to the top.
            if (mMode == 10) {//添加账号，添加到数组头部第一个位置
                addToPos(0, object, accountarray);
            } else {//修改，先删除数组中原位置的账号，再插入到数组头部第一个位置
                accountarray.remove(mPos);
                addToPos(0, object, accountarray);
            }
            localConfig.put("account_list", accountarray);
            ((CisApplication) getApplication()).setLocalConfig(localConfig);
            ((CisApplication) getApplication()).saveLocalConfig();
            // RESULT_OK makes LoginFragment's onActivityResult reload the list.
            setResult(RESULT_OK);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        finish();

    }


    //在JSONArray中指定位置插入一个JSONObject
    public void addToPos(int pos, JSONObject value, JSONArray data) throws JSONException {
        // Shifts each element from the end down to pos one slot to the right, then writes value at
        // pos; put(i) with i equal to the length appends. Example: for [A,B] and pos 0, put(2,B)
        // gives [A,B,B], put(1,A) gives [A,A,B], and then put(0,X) gives [X,A,B].
        for (int i = data.length(); i > pos; i--) {
            data.put(i, data.get(i - 1));
        }
        data.put(pos, value);
    }

}
