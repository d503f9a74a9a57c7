/*
 * Lets the user pick one of three video connection modes and writes the choice back to the
 * application's local JSON config. onCreate lays out the view and then fills the list. The stored
 * index is read once in initData, changed in memory by the adapter's itemSel callback, and written
 * only in onDestroy, so a pick is not stored until the screen is destroyed.
 */
package com.welnonor.cisalarm.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.StremConnTypeAdapter;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频连接设置
 */
public class VideoConnTypeActivity extends CisBaseActivity implements ItemSelCallback{

    private ListView mSelListView;
    private StremConnTypeAdapter mSelAdapter;
    private List<String> mSelData;

    /**
     * Index of the chosen row; -1 until initData reads the stored value.
     */
    private int mCurSel = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_conn_type);

        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // A value of -1 or below is not written, so the saved entry stays as it was.
        if (mCurSel > -1) {
            saveConfig("video_connect_type", mCurSel);
        }
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(getString(R.string.video_connect_type));

        mSelListView = (ListView) findViewById(R.id.lv_sel);
    }

    @Override
    protected void initData() {
        mSelData = new ArrayList<String>();

        // The stored index selects a row by position: 0 direct, 1 p2p, 2 relay, in the order the
        // strings are added below.
        mCurSel = ((CisApplication) getApplication()).getLocalConifgItem("config.video_connect_type");

        mSelData.add(getString(R.string.video_connect_direct));
        mSelData.add(getString(R.string.video_connect_p2p));
        mSelData.add(getString(R.string.video_connect_relay));

        mSelAdapter = new StremConnTypeAdapter(this, mSelData, mCurSel, this);
        mSelListView.setAdapter(mSelAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_conn_type, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the value into the nested "config" object of the app's JSON config and then asks the
     * application to save it. If the config is null or lacks "config", nothing is written and
     * nothing is reported.
     */
    void saveConfig(String key, int mValue) {
        final JSONObject obj = ((CisApplication) getApplication()).getLocalConfig();
        if (obj != null && obj.has("config")) {
            try {
                JSONObject jobj = obj.getJSONObject("config");

                if (jobj != null) {
                    jobj.put(key, mValue);

                    ((CisApplication) getApplication()).saveLocalConfig();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void itemSel(int mSel) {
        // Called by the adapter when a row is picked; only memory changes here, and saving waits
        // for onDestroy.
        mCurSel = mSel;
        mSelAdapter.notifyDataSetChanged();
    }
}
