/*
 * Search form for a client. A hexadecimal client code opens that client's details directly;
 * otherwise a name or address search opens a result list. The code field can be filled by scanning
 * a QR code, and the location button starts location updates that show the current longitude and
 * latitude. MsgHandler takes a query reply as message 1 and, on status 200, turns the client
 * object of its JSON into title and value rows in mListData, which ResultListAdapter reads; the
 * same reply shows or hides the location button.
 */
package com.welnonor.cisalarm.query;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.AliLocationHelper;
import com.welnonor.cisalarm.scanner.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryUserFilterActivity extends CisBaseActivity implements View.OnClickListener {

    List<HashMap<String, Object>> mListData;
    ResultListAdapter mResultAdapter;
    LayoutInflater mInflater;
    MsgHandler mMsgHandler;
    ImageView mViewScan;
    View mBtnSearch;
    /**
     * Request code that ties the scanner result in onActivityResult to the scan started from
     * iv_qr.
     */
    static int SCAN_QR = 100;
    Button mBtnModifyXy;
    private AliLocationHelper aliHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_query_user_information);
        // findView must run before the listeners below are set, because it assigns mBtnSearch and
        // mBtnModifyXy.
        findView();

        mMsgHandler = new MsgHandler();
        aliHelper = new AliLocationHelper(this);
        mInflater = this.getLayoutInflater();

        TextView tvTitle = (TextView) findViewById(R.id.top_title);
        tvTitle.setText(getString(R.string.query_client_info));
        ImageView imgBack = (ImageView) findViewById(R.id.left_img);
        imgBack.setImageResource(R.drawable.back);
        imgBack.setOnClickListener(this);
        mViewScan = (ImageView) findViewById(R.id.iv_qr);
        mBtnModifyXy.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mViewScan.setOnClickListener(this);
        mListData = new ArrayList<HashMap<String, Object>>();

        mResultAdapter = new ResultListAdapter();

    }

    void findView() {
        mBtnSearch = findViewById(R.id.btn_search);
        mBtnModifyXy = (Button) findViewById(R.id.btn_modify_xy);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.user_information, menu);
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_search:
                // Earlier rows are dropped on each search click; this is the only place the list
                // is cleared.
                mListData.clear();
                EditText etKey = (EditText) findViewById(R.id.et_key);
                EditText etName = (EditText) findViewById(R.id.et_name);
                EditText etAddress = (EditText) findViewById(R.id.et_address);

                String key = etKey.getText().toString();
                String name = etName.getText().toString();
                String address = etAddress.getText().toString();

                String queryData;
                int queryType;
                // The fields are tried in the order code, name, address; the first non-blank one
                // decides the search and the others are ignored.
                if (key.trim().length() > 0) {
                    queryData = key.trim();
                    // The trimmed text is both checked and passed on as "user_id".
                    if (checkClientId(queryData.trim())) {
                        // For example, "  1a2B " trims to "1a2B", passes the hex check and is sent
                        // as user_id, while "12g" fails and only shows the wrong-code toast.
                        Intent iNext = new Intent(this, AlarmUserInfoActivity.class);
                        Bundle b = new Bundle();
                        b.putString("user_id", queryData);
                        iNext.putExtras(b);
                        startActivity(iNext);
                        return;
                    } else {
                        Toast.makeText(this, getString(R.string.user_code_wrong), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else if (name.trim().length() > 0) {
                    // Name (type 2) and address (type 3) are passed on untrimmed; only the blank
                    // check uses the trimmed text.
                    queryType = 2;
                    queryData = name;
                } else if (address.trim().length() > 0) {
                    queryType = 3;
                    queryData = address;
                } else {
                    // When all three fields are blank, the user is asked for input and the screen
                    // stays as it is.
                    Toast.makeText(this, getString(R.string.please_input_query_data), Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent iNext = new Intent(this, QueryUserListActivity.class);
                Bundle b = new Bundle();
                b.putInt("query_type",queryType);
                b.putString("query_data",queryData);
                iNext.putExtras(b);
                startActivity(iNext);
                break;
            case R.id.left_img:
                finish();
                this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
                break;
            case R.id.iv_qr:
                Intent iScan = new Intent(this, CaptureActivity.class);
                // Started for a result so that onActivityResult can copy the scanned code into the
                // code field.
                startActivityForResult(iScan, SCAN_QR);
                break;
            case R.id.btn_modify_xy:
                // The listener is replaced on each click, and its callback shows the new
                // coordinates in txt_xy.
                aliHelper.setLocationChangedListener(new AliLocationHelper.OnLocationChangeListener() {
                    @Override
                    public void OnLocationChanged(AMapLocation aMapLocation) {
                        String postStr = "{\"lon\":" + "\"" + aMapLocation.getLongitude() + "\"," + "\"lat\":" + "\"" +
                                aMapLocation.getLatitude() + "\"}";

                        TextView tvXy = (TextView) findViewById(R.id.txt_xy);
                        tvXy.setText("lon:" + aMapLocation.getLongitude() + "," + "lat:" + aMapLocation.getLatitude());
                    }
                });

                aliHelper.startAliLocation(10 * 1000L);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful scans with SCAN_QR are read; the result extra is split on commas and its
        // second part goes into the code field.
        if (requestCode == SCAN_QR && resultCode == RESULT_OK) {
            //分析扫描的二维码
            String resultStr = data.getExtras().getString("result");
            // For example, "a,1A2B,x" gives "1A2B", and a result without a comma leaves the field
            // unchanged.
            String[] tmp = resultStr.split(",");
            if (tmp != null && tmp.length > 1 && tmp[1] != null) {
                EditText etKey = (EditText) findViewById(R.id.et_key);
                etKey.setText(tmp[1]);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location updates that btn_modify_xy may have started.
        aliHelper.stopAliLocation();
    }

    /**
     * Throws JSONException when data is not valid JSON or lacks a result object holding a client
     * object, so callers must catch it.
     */
    void showClientInfo(String data) throws JSONException {
        JSONObject jData = new JSONObject(data);
        JSONObject jResult;
        JSONObject jClient = null;
        if (jData != null) {
            Object err = jData.get("err");
            jResult = jData.getJSONObject("result");
            if (jResult != null) {
                jClient = jResult.getJSONObject("client");
            }
        }
        if (jClient != null) {
            // Each key of the client object becomes one row, with its value read as a string; rows
            // are appended to whatever the list already holds.
            Iterator it = jClient.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                String value = jClient.getString(key);
                HashMap<String, Object> hm = new HashMap<String, Object>();
                hm.put("title", key);
                hm.put("value", value);
                mListData.add(hm);
            }
            // The location button is offered only when a client object was found.
            mBtnModifyXy.setVisibility(View.VISIBLE);
            mResultAdapter.notifyDataSetChanged();
        } else {
            mBtnModifyXy.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only for a non-blank string made of hex digits, such as "00ff" or "A1"; "0x1"
     * or "12 3" give false.
     */
    public boolean checkClientId(String clientId){
        if(clientId.trim().length() == 0)
            return false;

        Pattern pattern = Pattern.compile("^[0-9a-fA-F]+$");
        return pattern.matcher(clientId).matches();
    }

    class MsgHandler extends Handler {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 carries status_code and data in its bundle; only 200 is parsed, and
                // any other code shows the failure toast.
                case 1:
                    Bundle b = msg.getData();
                    int statusCode = b.getInt("status_code");
                    if (statusCode == 200) {
                        String data = b.getString("data");
                        try {
                            showClientInfo(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(QueryUserFilterActivity.this, getString(R.string.query_failure), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    class ResultListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the row map.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // text_item is inflated only when no recycled view is given; the title and value are
            // set on every call.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.text_item, null);
            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            // Each row map must hold title and value, as written by showClientInfo.
            HashMap<String, Object> hm = mListData.get(position);
            tvTitle.setText(hm.get("title").toString());
            tvValue.setText(hm.get("value").toString());

            return convertView;
        }
    }
}
