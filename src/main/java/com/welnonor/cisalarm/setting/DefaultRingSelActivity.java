/*
 * Lists seven ring choices, the entry "none" and the entries "1" to "6", and marks the one saved
 * under config.ring_name in the application's local config. RingListAdapter gets the list, the
 * current name and this activity as its ItemSelCallback. When a row is picked, itemSel stores the
 * row's name, saves it, plays it and redraws the list.
 */
package com.welnonor.cisalarm.setting;

import android.os.Bundle;
import android.view.ViewStub;
import android.widget.ListView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.RingListAdapter;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.CisHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultRingSelActivity extends CisBaseActivity implements ItemSelCallback {
    private ListView mAudioListView;
    private RingListAdapter mRingListAdapter;
    private List<HashMap<String, Object>> mRingListData;
    /**
     * Compared with rows by their "name" value; it starts at "1", which is what stays when the
     * local config has no ring_name.
     */
    public String mCurrentRingName = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_ring_sel);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(getString(R.string.ring_set));
        mAudioListView = (ListView) findViewById(R.id.lv_ring);
        ViewStub footLayout = new ViewStub(this);
        mAudioListView.addFooterView(footLayout);
    }

    @Override
    protected void initData() {
        mRingListData = new ArrayList<HashMap<String, Object>>();
        // Row 0 is the "none" entry with the disable-ring title, and rows 1 to 6 use the index as
        // the name. For example, i = 3 gives name "3" and the ring_voice text followed by 3.
        for (int i = 0; i < 7; i++) {
            HashMap<String, Object> map = new HashMap<>();
            if (i == 0) {
                map.put("name", "none");
                map.put("title", getString(R.string.disenable_ring));
            } else {
                map.put("name", "" + i);
                map.put("title", getString(R.string.ring_voice) + i);
            }
            mRingListData.add(map);
        }

        // A missing local config, a missing "config" object or a missing ring_name all keep the
        // default; a JSONException is only logged.
        JSONObject localConfig = ((CisApplication) getApplication()).getLocalConfig();
        if(localConfig != null && localConfig.has("config")){
            try{
                JSONObject config = localConfig.getJSONObject("config");
                if(config != null && config.has("ring_name")){
                    mCurrentRingName = config.getString("ring_name");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        mRingListAdapter = new RingListAdapter(this, mRingListData, mCurrentRingName, this);
        mAudioListView.setAdapter(mRingListAdapter);
    }

    @Override
    public void itemSel(int pos) {
        // pos indexes mRingListData directly, so pos 0 selects "none" and pos 3 selects "3".
        String name = mRingListData.get(pos).get("name").toString();
        mCurrentRingName = name;
        ((CisApplication) getApplication()).saveConfig("config.ring_name", name);
        // Plays the chosen ring by its name; notifyDataSetChanged then redraws the rows so the
        // selection mark can move.
        CisHelper.playMsgWavFile(name, this);
        mRingListAdapter.notifyDataSetChanged();
    }
}
