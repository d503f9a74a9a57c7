/*
 * Lets the user choose the live-stream connection type and test whether two stream servers can be
 * reached. On start it asks ThingsSDK for the fs1/fs2 profile, keeps host and port in fields, and
 * posts HANDLE_ADDRESS_LOADED to a Handler that fills the labels: fs2 is shown as the outer
 * address and fs1 as the inner one. Each test button sets mPressType and sends an OkHttp GET to
 * /cms/status with the session token. Its callbacks post a status message, and the Handler uses
 * mPressType to pick which result image to change. List choices arrive through itemSel into
 * mCurSel, which onDestroy saves as an int.
 */
package com.welnonor.cisalarm.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.StremConnTypeAdapter;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：实时视频连接类型选择
 */
public class StreamConnTypeActivity extends CisBaseActivity implements View.OnClickListener, ItemSelCallback {
    //消息处理
    private final static int HANDLE_ADDRESS_LOADED = 100;   //地址取到
    /**
     * The status codes are posted from the OkHttp callbacks and handled in MyHanler on the main
     * thread.
     */
    private final static int HANDLE_STATUS_OK = 101;        //测试结果成功
    private final static int HANDLE_STATUS_ERROR = 102;     //测试结果失败

    /**
     * Created in initData, which runs from onCreate, so it is bound to the main looper and may
     * touch views.
     */
    private Handler mHandler;
    /**
     * Taken from the binder and sent as the token query parameter of each status test.
     */
    private String mSessionId;
    /**
     * All four address fields stay null until the profile reply is parsed. fs2 backs the outer
     * test and fs1 the inner test.
     */
    private String mFs1Host;
    private String mFs1Port;
    private String mFs2Host;
    private String mFs2Port;
    private TextView mOuterTView;
    private TextView mInnerTView;
    private TextView mOuterTestBtn;
    private TextView mInnerTestBtn;
    private ImageView mOuterResultImg;
    private ImageView mInnerResultImg;

    //公网连接状态测试：当前按下的按键的类型(0:公网 1:内网)
    private int mPressType;

    /***********************************************************************************************/

    private ListView mSelListView;
    private StremConnTypeAdapter mSelAdapter;
    /**
     * Index into mSelData: 0 is the outer type and 1 the inner type, following the order the
     * strings are added.
     */
    private int mCurSel = 0;
    private LayoutInflater mInflater = null;
    private List<String> mSelData;

    /***********************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_conn_type);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();

        //标题
        mTitleView.setText(getString(R.string.title_stream_connect_type));

        //选择列表
        mSelListView = findViewById(R.id.lv_sel);

        //公网、内网
        mOuterTView = findViewById(R.id.tv_outer_address);
        mInnerTView = findViewById(R.id.tv_inner_address);
        mOuterTestBtn = findViewById(R.id.btn_outer_test);
        mOuterTestBtn.setOnClickListener(this);
        mInnerTestBtn = findViewById(R.id.btn_inner_test);
        mInnerTestBtn.setOnClickListener(this);

        //测试结果图片
        mOuterResultImg = findViewById(R.id.img_outer_result);
        mInnerResultImg = findViewById(R.id.img_inner_result);
    }

    @Override
    protected void initData() {
        mHandler = new MyHanler();
        mInflater = getLayoutInflater();
        mSelData = new ArrayList<>();
        // mBinder comes from the base activity and must be set by now, or this line throws.
        mSessionId = mBinder.getSid();

        // -1 is treated as "no saved value" and mapped to 0, the outer type.
        mCurSel = ((CisApplication) getApplication()).getLocalConifgItem("config.stream_connect_type");
        if (mCurSel == -1) // 默认
            mCurSel = 0;
        mSelAdapter = new StremConnTypeAdapter(this, mSelData, mCurSel, this);
        mSelListView.setAdapter(mSelAdapter);
        // The profile request is asynchronous, so the list strings below are added before its
        // reply arrives.
        getAddress();
        {
            mSelData.clear();
            mSelData.add(getString(R.string.outer_stream_connect_type));
            mSelData.add(getString(R.string.inner_stream_connect_type));
        }
    }

    private void getAddress() {
        // The dialog is closed in the callback for every response code. There is no timeout here.
        showDialog("");
        ThingsSDK.RequestEx(".",
                "/sys/get-profile?keys=fs1;fs2",
				"",
                new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(int code, int subCode, String body, String message) {
                        hideDialog();
                        String result = body;
                        // For a non-200 reply nothing is posted, and the address labels keep their
                        // layout text.
                        if (code == 200) {//成功
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.has("result")) {
                                    JSONObject jsonAllItem = jsonObject.getJSONObject("result");
                                    if (jsonAllItem != null) {
                                        if (jsonAllItem.has("fs1")) {
                                            // A missing host or port throws JSONException, which
                                            // skips the loaded message, so the labels are not
                                            // updated.
                                            JSONObject jsonItem = jsonAllItem.getJSONObject("fs1");
                                            mFs1Host = jsonItem.getString("host");
                                            mFs1Port = jsonItem.getString("port");
                                        }
                                        if (jsonAllItem != null && jsonAllItem.has("fs2")) {
                                            JSONObject jsonItem = jsonAllItem.getJSONObject("fs2");
                                            mFs2Host = jsonItem.getString("host");
                                            mFs2Port = jsonItem.getString("port");
                                        }
                                    }
                                }
                                // Posted even when "result" lacks fs1 or fs2. Concatenating null
                                // fields then shows "null:null" in that label.
                                mHandler.sendEmptyMessage(HANDLE_ADDRESS_LOADED);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_outer_test:
                mPressType = 0;
                testConnect();
                break;
            case R.id.btn_inner_test:
                mPressType = 1;
                testConnect();
                break;
        }
    }

    private void testConnect() {
        String url;
        if (mPressType == 0) {
            url = "http://" + mFs2Host + ":" + mFs2Port + "/cms/status?token=" + mSessionId;
        } else {
            url = "http://" + mFs1Host + ":" + mFs1Port + "/cms/status?token=" + mSessionId;
        }
        // Without a loaded address (null host and port) the test fails at once.
        HttpUrl httpUrl = HttpUrl.parse(url);
        // The error is posted directly, without showing a dialog.
        if (httpUrl == null) {
            mHandler.sendEmptyMessage(HANDLE_STATUS_ERROR);
            return;
        }
        // A new client is built for each test.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .url(httpUrl)
                .get()
                .build();
        showDialog("");
        Call call = mOkHttpClient.newCall(request);
        // enqueue runs the callbacks on an OkHttp worker thread, so results go through mHandler
        // and not straight to the views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideDialog();
                mHandler.sendEmptyMessage(HANDLE_STATUS_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideDialog();
                // Only HTTP 200 counts as success. Any other code shows the error image.
                if (response.code() == 200)
                    mHandler.sendEmptyMessage(HANDLE_STATUS_OK);
                else
                    mHandler.sendEmptyMessage(HANDLE_STATUS_ERROR);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Saved on every destroy, even when the selection did not change. Unlike SetFragment, the
        // value is stored as an int.
        if (mCurSel > -1) {
            saveConfig("stream_connect_type", mCurSel);
        }
        super.onDestroy();
    }

    void saveConfig(String key, int val) {
        JSONObject jsonObject = ((CisApplication) getApplication()).getLocalConfig();
        if (jsonObject != null && jsonObject.has("config")) {
            try {
                JSONObject jsonItem = jsonObject.getJSONObject("config");
                if (jsonItem != null) {
                    jsonItem.put(key, val);
                    ((CisApplication) getApplication()).saveLocalConfig();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void itemSel(int pos) {
        // Adapter callback. It records the choice for onDestroy and asks the list to redraw.
        mCurSel = pos;
        mSelAdapter.notifyDataSetChanged();
    }

    private class MyHanler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_ADDRESS_LOADED:
                    mOuterTView.setText(mFs2Host + ":" + mFs2Port);
                    mInnerTView.setText(mFs1Host + ":" + mFs1Port);
                    break;
                case HANDLE_STATUS_OK:
                    if (mPressType == 0) {
                        mOuterResultImg.setImageResource(R.mipmap.stream_connect_ok);
                    } else {
                        mInnerResultImg.setImageResource(R.mipmap.stream_connect_ok);
                    }
                    break;
                case HANDLE_STATUS_ERROR:
                    if (mPressType == 0) {
                        mOuterResultImg.setImageResource(R.mipmap.stream_connect_error);
                    } else {
                        mInnerResultImg.setImageResource(R.mipmap.stream_connect_error);
                    }
                    break;
            }
        }
    }
}
