/*
 * Shows the saved accounts from the application's local config and lets the user add, edit, delete
 * or log in with them. initData creates the shared listeners and the list, then loads the accounts
 * through getAccountData. With an "autologin" argument, it logs in with the first account after
 * 300 ms. Adding and editing go through AccountEditActivity for a result, after which the list is
 * reloaded; deleting and logging in write "account_list" directly from mAccountListData.
 * getAccountData also keeps an encrypted copy of the config on external storage and restores the
 * list from it when the stored list is empty.
 */
package com.welnonor.cisalarm.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.object.Account;
import com.welnonor.cisalarm.utils.AES;
import com.welnonor.cisalarm.utils.FileWriterUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**********************************
 * 登录Fragment
 **********************************/
public class LoginFragment extends CisBaseFragment implements View.OnClickListener{
    private ImageView mAddImageView;
    private LoginAccountListAdapter mAdapter;
    private ListView mAcoountListView;
    /**
     * A single list shared with the adapter; it is cleared and refilled in place so that the
     * adapter keeps seeing it.
     */
    private ArrayList<Account> mAccountListData;
    /**
     * Despite the names, these are the request codes passed to startActivityForResult, and both
     * lead to the same reload.
     */
    private static final int RESULT_ADD = 0;
    private static final int RESULT_MODIFY = 1;
    private DeleteClickListener mDelListener;
    private LoginClickListener mLoginListener;
    private EditClickListener mEditListener;
    private ImageView mNoAccountTv;//无账号时显示
    private long lastClickTime = 0;//上次点击的时间
    /**
     * Key obtained from AES.getSerialNumber in initData; it is used both to write and to read the
     * backup file.
     */
    private String passwordkey;
    private static final int MIN_CLICK_DELAY_TIME = 1000;//间隔时间1秒钟

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_login, container, false);
        initview(view);
        initData();
        return view;

    }

    private void initview(View view) {
        mNoAccountTv = (ImageView) view.findViewById(R.id.iv_no_account);//无账号时显示
        mAddImageView = (ImageView) view.findViewById(R.id.iv_add);
        mAddImageView.setOnClickListener(this);
        mAcoountListView = (ListView) view.findViewById(R.id.account_listview);//账号列表
    }

    //初始化账号数据
    @Override
    protected void initData() {
        passwordkey = AES.getSerialNumber(getActivity());
        mAccountListData = new ArrayList<>();
        mDelListener = new DeleteClickListener();
        mLoginListener = new LoginClickListener();
        mEditListener = new EditClickListener();
        initAccountData();
        Bundle bundle = getArguments();
        // login(0) takes the head of the list, which is the account most recently logged in with
        // or saved, since both actions move an entry to index 0.
        if (bundle != null && bundle.getBoolean("autologin")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mAccountListData.size() > 0) {
                        login(0);
                    }
                }
            }, 300);

        }
    }

    //初始化账号列表数据
    private void initAccountData() {
        // Fills mAccountListData before the adapter is built on it.
        getAccountData();//获取配置文件中的账号列表数据
        mAdapter = new LoginAccountListAdapter(getActivity(), mAccountListData, mDelListener, mLoginListener, mEditListener);
        mAcoountListView.setAdapter(mAdapter);
        if (mAccountListData.size() > 0) {
            mNoAccountTv.setVisibility(View.GONE);
        } else {
            mNoAccountTv.setVisibility(View.VISIBLE);
        }
    }



    //获取配置文件中的账号列表数据
    private void getAccountData() {
        // Parses "account_list" with Gson into Account objects. A non-empty list overwrites
        // account.txt under the external storage directory with the whole config, encrypted with
        // passwordkey. An empty list instead reads that file back, decrypts it, and if it holds a
        // list, uses that list and stores it in the local config. A config without the key skips
        // both steps and yields an empty list.
        JSONObject localConfig = ((CisApplication) getActivity().getApplication()).getLocalConfig();
        List<Account> accounts = null;
        if (localConfig != null && localConfig.has("account_list")) {
            try {
                String accountsStr = localConfig.getString("account_list");
                accounts = new Gson().fromJson(accountsStr, new TypeToken<List<Account>>() {  }.getType());
                if(accounts.size()>0){
                    String path=Environment.getExternalStorageDirectory().getAbsolutePath()+"/welnonor/pro/";
                    FileWriterUtils.writeTxtToFile(AES.encrypt(passwordkey,localConfig.toString()),path,"account.txt",FileWriterUtils.MODE_OVERWRITE);
                }else{
                    // Restore path: it runs only when the key exists but the stored list is empty.
                    String accountConfig=FileWriterUtils.readTxtFile(Environment.getExternalStorageDirectory().getAbsolutePath()+"/welnonor/pro/account.txt");
                    String decryptedConfig=AES.decrypt(passwordkey,accountConfig);
                    if(!TextUtils.isEmpty(decryptedConfig)){
                        JSONObject config=new JSONObject(decryptedConfig);
                        if(config.has("account_list")){
                            String savedAccountsJson= config.getString("account_list");
                            List<Account> savedAccounts = new Gson().fromJson(savedAccountsJson, new TypeToken<List<Account>>() {  }.getType());
                            accounts=savedAccounts;
                            // The restored list is written back and saved, so the next load finds
                            // it non-empty and refreshes the backup instead.
                            localConfig.put("account_list",new JSONArray(savedAccountsJson));
                            ((CisApplication) getActivity().getApplication()).saveLocalConfig();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        // After a JSON error or with no list, it ends up empty.
        mAccountListData.clear();
        if (accounts != null) {
            mAccountListData.addAll(accounts);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add://添加按钮,跳转到添加账号的Activity
                Intent intent = new Intent(getActivity(), AccountEditActivity.class);
                Bundle bundle = new Bundle();
                // Mode 10 makes AccountEditActivity add a new entry instead of loading one.
                bundle.putInt("mode", 10);
                intent.putExtras(bundle);
                startActivityForResult(intent, RESULT_ADD);
                break;
        }
    }

    /**
     * Builds the extras for LoginProcessActivity from the account at position, then moves that
     * account to the top and persists the list. Unlike the edit screen, lastClickTime is set
     * before the permission check, so a click that only triggers the permission request still
     * starts the one-second wait.
     */
    private void login(int position) {
        long curTime = System.currentTimeMillis();//当前时间毫秒数
        if ((curTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {//防止用户连击
            lastClickTime = curTime;
            Intent intent = new Intent(getActivity(), LoginProcessActivity.class);
            String domain="";
            String ip="";
            int port=0;
            String account="";
            String password="";
            Bundle bundle = new Bundle();
            Account accountItem = mAccountListData.get(position);
            if(accountItem.isDomain()){
                domain=accountItem.getServerdomain();
            }else{
                ip=accountItem.getHost();
                port=accountItem.getPort();
            }
            account=accountItem.getAccount();
            password=accountItem.getPassword();
            if (accountItem.isBindsim()) {
                TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Service.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getActivity(), "需要电话权限才能登录该账号", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                    return;
                }
                String simSerialNumber = tm.getSubscriberId();

                if (simSerialNumber == null || simSerialNumber.length() == 0) {
                    Toast.makeText(getActivity(), getString(R.string.toast_unbind_sim), Toast.LENGTH_SHORT).show();
                    return;
                }
                password=password+"@"+simSerialNumber;
            }
            // All five keys are always put; the unused mode keeps the empty string or port 0.
            bundle.putString("domain", domain);
            bundle.putString("host", ip);
            bundle.putInt("port", port);
            bundle.putString("account", account);
            bundle.putString("password", password);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.enter_right, R.anim.out_left);
            //把点击的账号移到列表第一个位置
            mAccountListData.remove(position);
            mAccountListData.add(0, accountItem);
            JSONObject localConfig = ((CisApplication) getActivity().getApplication()).getLocalConfig();
            // Gson serializes the Account objects, and the text is parsed again into an org.json
            // array, because the config is an org.json object.
            JsonArray array = new Gson().toJsonTree(mAccountListData).getAsJsonArray();
            try {
                localConfig.put("account_list", new JSONArray(array.toString()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ((CisApplication) getActivity().getApplication()).setLocalConfig(localConfig);
            ((CisApplication) getActivity().getApplication()).saveLocalConfig();
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes reload from the config that AccountEditActivity has just saved.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_ADD:
                case RESULT_MODIFY:
                    getAccountData();
                    mAdapter.notifyDataSetChanged();
                    if (mAccountListData.size() > 0) {
                        mNoAccountTv.setVisibility(View.GONE);
                    } else {
                        mNoAccountTv.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }


    //账号项删除点击事件监听器
    private class DeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The position comes from the tag set in the adapter's getView.
            final int pos = (int) v.getTag();
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            builder.setTitle("提示").setIcon(R.mipmap.dialog_warn)
                    .setMessage("是否要删除该账号？")
                    .setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // pos was taken when the dialog opened, so it indexes the list as it
                            // was at that moment.
                            mAccountListData.remove(pos);//从数据集合中删除指定位置的账号信息
                            JSONObject localConfig = ((CisApplication) getActivity().getApplication()).getLocalConfig();
                            JsonArray array = new Gson().toJsonTree(mAccountListData).getAsJsonArray();
                            try {
                                localConfig.put("account_list", new JSONArray(array.toString()));//将数据集合存放到配置文件中
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ((CisApplication) getActivity().getApplication()).setLocalConfig(localConfig);//更新本地配置文件
                            ((CisApplication) getActivity().getApplication()).saveLocalConfig();
                            mAdapter.notifyDataSetChanged();
                            if (mAccountListData.size() > 0) {
                                mNoAccountTv.setVisibility(View.GONE);
                            } else {
                                mNoAccountTv.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .setNegativeButton(getString(android.R.string.cancel), null);
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    //账号项登录处理
    private class LoginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Goes through the same click throttle as auto-login.
            int pos = (int) v.getTag();
            login(pos);
        }
    }

    //账号项编辑处理
    private class EditClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int pos = (int) v.getTag();
            Intent intent = new Intent(getActivity(), AccountEditActivity.class);
            Bundle bundle = new Bundle();
            // Mode 11 with pos makes AccountEditActivity load this entry and later replace it. The
            // index refers to the stored "account_list", which is kept in the same order as this
            // list.
            bundle.putInt("mode", 11);
            bundle.putInt("pos", pos);
            intent.putExtras(bundle);
            startActivityForResult(intent, RESULT_MODIFY);
        }
    }


}
