/*
 * Searches clients by the name and address passed in the launching intent and lists the matches.
 * The request goes out through ThingsSDK. Its callback wraps the status code and body in a message
 * to a handler, so parsing and the list refresh run on the main thread that created the handler.
 * Each row holds a client id, name and address, and picking a row opens AlarmUserInfoActivity with
 * that id.
 */
package com.welnonor.cisalarm.query;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.UserListAdapter;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserListActivity extends CisBaseActivity {
    private MsgHandler mMsgHandler;
    private  ListView mUserListView;
    /**
     * Backing list shared with UserListAdapter; parseData appends rows to it and then notifies the
     * adapter.
     */
    private List<HashMap<String,Object>> mListData;
    private UserListAdapter mResultAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_user_list);
        initView();
        initData();

    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(getString(R.string.select_query_item));
        mUserListView = (ListView) findViewById(R.id.lv_user);

    }

    @Override
    protected void initData() {
        // Created here on the main thread, so its messages are handled there.
        mMsgHandler = new MsgHandler();
        mListData = new ArrayList<HashMap<String, Object>>();
        mResultAdapter = new UserListAdapter(this, mListData, new UserListAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelect(String userId) {
                // 跳转到所选客户的信息界面
                Intent intent = new Intent(QueryUserListActivity.this,AlarmUserInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_id",userId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mUserListView.setAdapter(mResultAdapter);
        Bundle extras = getIntent().getExtras();
        // Assumes the intent carries extras; getData encodes both query values before sending
        // them.
        String queryString = extras.getString("query_name");
        String queryAddr = extras.getString("query_address");
        // 通过网络获取数据
        getData(queryString,queryAddr);
    }

    /**
     * 通过网络请求获取数据
     * @param queryString
     *  客户名称
     * @param addr
     *  客户地址
     */
    void getData(String queryString,String addr){
        //查询数据
        String method = ".";
        // Both values go through CisHelper.urlEncodeMatchJs before they are joined into the query
        // string.
        String url = "/acw/query?type=searchclient&name="+
                CisHelper.urlEncodeMatchJs(queryString)+
                "&addr="+
                CisHelper.urlEncodeMatchJs(addr);
        String param = "";
        ThingsSDK.RequestEx(method, url, param, new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int code, int requestCode, String data, String desc) {
                // The callback only packs the status code and body into message 100; all handling
                // is left to MsgHandler.
                Message msg = Message.obtain();
                msg.what = 100;
                Bundle b = new Bundle();
                b.putInt("status_code", code);
                b.putString("data", data);
                msg.setData(b);
                mMsgHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.query_user_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100://更新数据
                    Bundle b = msg.getData();
                    int code = b.getInt("status_code");
                    String data = b.getString("data");

                    // Only status 200 is parsed; any other code leaves the list unchanged.
                    if (code == 200) {
                        parseData(data);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**解析数据
     * 将用户名和用户id都显示到列表中
     * 点击就显示对应的用户信息
     * @param strData
     */
    void parseData(String strData){
        try {
            JSONObject jObject = new JSONObject(strData);
            // Rows come from the result array. Their keys for id, name and address come from
            // string resources, while the list uses the fixed keys user_id, name and address.
            if(jObject.get("err") != null){
                JSONArray jResult = jObject.getJSONArray("result");
                Log.i("TAG", "jResult: "+jResult);
                for (int i = 0; i < jResult.length(); i++) {
                    JSONObject object = jResult.getJSONObject(i);
                    HashMap<String,Object> item = new HashMap<String, Object>();
                    item.put("user_id",object.getString(getString(R.string.client_id)));//客户ID
                    item.put("name",object.getString(getString(R.string.client_name)));//客户姓名
                    item.put("address",object.getString(getString(R.string.address)));//地址
                    // Rows are appended, not replaced. getData runs once per activity, so the list
                    // starts empty.
                    mListData.add(item);
                }
            }

        } catch (JSONException e) {
            // On a parse error the stack trace is printed and rows added before the failure
            // remain; the list refresh below still runs.
            e.printStackTrace();
        }
        // 刷新列表
        mResultAdapter.notifyDataSetChanged();
    }
}
