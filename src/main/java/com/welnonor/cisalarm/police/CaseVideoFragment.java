/*
 * Lists the video channels of the devices that belong to a case's chat group, reading device
 * details from the SDK's synced variables. initData checks basic.close_tid in the JSON given to
 * the constructor, then reads the group's member map and passes each member of type device to
 * getChListFromDev. That method adds one row per video entry, has getDevConfig fill in the channel
 * number, address, port and credentials, and sorts the rows by channel number. For the list to
 * fill on first display, CisHomeActivity.mSvrBinder must be set when the view is created, and the
 * list is rebuilt each time the fragment is shown again.
 */
package com.welnonor.cisalarm.police;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.VideoListAdapter;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CaseVideoFragment extends Fragment{
    ListView mListView;
    /**
     * Rows backing the adapter; each map holds tid, dev_name, ch_name, ch and the connection keys
     * set by getDevConfig.
     */
    List<HashMap<String,Object>> mChListData;
    VideoListAdapter mListAdapter;
    private JSONObject mJsData;
    /**
     * Copied from CisHomeActivity.mSvrBinder in onCreateView and used to look up devices and check
     * rights.
     */
    private CaService.ServiceBinder mBinder = null;
    private String caseType;

    public CaseVideoFragment() {

    }

    public CaseVideoFragment(JSONObject jsData) {
        this.mJsData = jsData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_case_video, container, false);
        mListView = (ListView) view.findViewById(R.id.lv_channel);
        mChListData = new ArrayList<>();
        mBinder = CisHomeActivity.mSvrBinder;
        mListAdapter = new VideoListAdapter(getActivity(), mChListData);
        mListView.setAdapter(mListAdapter);

        if (mBinder != null && mJsData!= null) {
            initData();
        }
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads each time the fragment is unhidden, as the activity's hide/show switching does;
        // initData clears the list first, so rows are not duplicated.
        if (!hidden && mJsData != null) {
            initData();
        }
    }

    void initData() {
        try {
            mChListData.clear();
            if (mListAdapter != null)
                mListAdapter.notifyDataSetChanged();
            // A missing basic or close_tid throws and leaves the list empty. A JSON null comes
            // back as JSONObject.NULL, which equals null, so it counts as open; any non-empty
            // value ends the load with no rows.
            Object closeTid = mJsData.getJSONObject("basic").get("close_tid");
            if (!closeTid.equals(null) && closeTid.toString().length() >0) {
                return;
            }
            caseType = mJsData.getJSONObject("basic").getString("type");
            String groupTid = mJsData.getJSONObject("basic").getString("group_tid");
            // Member map keyed by tid, each value carrying a type; only device entries contribute
            // channels.
            String modify = ThingsSDK.GetSyncVar(groupTid, "sessions.1.runtime.members");
            System.out.println(modify);
            JSONObject jsModify = new JSONObject(modify);
            Iterator it = jsModify.keys();
            while (it.hasNext()) {
                String key = it.next().toString();
                String type =  jsModify.getJSONObject(key).getString("type");
                if (type.equals("device")) {
                    getChListFromDev(key);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void getChListFromDev(String  tid) {
        ThingsObject thing = mBinder.getThingsItem(tid);

        if (thing == null) {
            return;
        }

        // Rows are added only when the binder grants this right; otherwise the device is skipped
        // without notice.
        if (mBinder.checkRight("视频操作")) {
            String srtDevVideos = ThingsSDK.GetSyncVar(thing.mTid, "sessions.1.runtime.devs.videos");
            String profileVideos = ThingsSDK.GetSyncVar(thing.mTid, "sessions.1.runtime.profile.devs.videos");
            String channels = ThingsSDK.GetSyncVar(thing.mTid, "sessions.1.runtime.parts");
            String devVideos;
            // The runtime video list is preferred; the profile copy is used only when the runtime
            // one is empty.
            devVideos = (srtDevVideos.length() == 0)? profileVideos:srtDevVideos;
            if (devVideos.length() > 0) {
                try {
                    JSONObject jsDevVideos = new JSONObject(devVideos);
                    Iterator it = jsDevVideos.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        // The default entry holds the shared access settings that getDevConfig
                        // reads, so it gets no row of its own.
                        if (!key.equals("default")) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("tid", tid);
                            map.put("dev_name", thing.mName);
                            map.put("ch_name", key);
                            // A key such as ch3 becomes the tag *.ch3.
                            getDevConfig(thing.mTid, "*." + key, map);
                            mChListData.add(map);
                        }
                    }
                    // Runs after each device, so with several devices the whole list is re-sorted
                    // by channel number alone, regardless of device.
                    sortData(mChListData);
                    if (mListAdapter != null)
                        mListAdapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    private void sortData( List<HashMap<String, Object>> data) {
        Collections.sort(data, new Comparator<HashMap<String,Object>>(){
            public int compare (HashMap<String,Object> o1, HashMap<String,Object> o2) {
                // Takes the text after "ch": ch12 splits into an empty string and 12, so it
                // compares as 12 and sorts after ch2, unlike a text comparison.
                int chO1Int = Integer.parseInt(o1.get("ch_name").toString().split("ch")[1]);
                int chO2Int = Integer.parseInt(o2.get("ch_name").toString().split("ch")[1]);
                return chO1Int - chO2Int;
            }
        });
        // The list is sorted in place, so this assignment keeps the same object.
        mChListData = data;
    }
    void getDevConfig(String tid, String chTag,HashMap<String, Object> map) {
        // split takes a regex, so .ch matches the dot together with ch: *.ch3 gives fields * and
        // 3, and ch is stored as 3.
        String[] fields = chTag.split(".ch");
        map.put("ch", Integer.parseInt(fields[1]));
        // private address ranges
        long[][] ipRange = new long[3][2];
        ipRange[0][0] = CisHelper.ipToLong("10.0.0.1");
        ipRange[0][1] = CisHelper.ipToLong("10.255.255.255");
        ipRange[1][0] = CisHelper.ipToLong("172.16.0.0");
        ipRange[1][1] = CisHelper.ipToLong("172.31.255.255");
        ipRange[2][0] = CisHelper.ipToLong("192.168.0.0");
        ipRange[2][1] = CisHelper.ipToLong("192.168.255.255");
        // True for every tag built in getChListFromDev; all connection keys come from the device's
        // default access settings.
        if (fields[0].equals("*")) {
            String raddr = ThingsSDK.GetSyncVar(tid, "sessions.1.raddr");
            String defaultIP = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.ip");
            // When the remote address is empty, is localhost or lies strictly inside one of the
            // private ranges, the configured default IP is used; any other remote address is
            // stored directly.
            if ( raddr.length() > 0 && !raddr.equals("localhost")) {
                if (CisHelper.ipToLong(raddr) > ipRange[0][0] && CisHelper.ipToLong(raddr) < ipRange[0][1]){
                    map.put("ip", defaultIP);
                } else if (CisHelper.ipToLong(raddr) > ipRange[1][0] && CisHelper.ipToLong(raddr) < ipRange[1][1]) {
                    map.put("ip", defaultIP);
                } else if (CisHelper.ipToLong(raddr) > ipRange[2][0] && CisHelper.ipToLong(raddr) < ipRange[2][1]) {
                    map.put("ip", defaultIP);
                } else {
                    map.put("ip", raddr);
                }
            } else {
                map.put("ip", defaultIP);
            }
            String entryPort = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.upnp-port");
            // The UPnP port wins unless it is empty or 0; otherwise the plain access port is used
            // unless it is empty or the text null, and with neither no port key is set.
            if (entryPort.length() > 0 && !entryPort.equals("0")) {
                map.put("port", Integer.parseInt(entryPort));
            } else {
                entryPort = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.port");
                if (entryPort.length() > 0 && !entryPort.equals("null")) {
                    map.put("port", Integer.parseInt(entryPort));
                }
            }

            // Credentials are stored even when empty.
            String user = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.user");
            String pass = ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.pass");
            map.put("user", user);
            map.put("pass", pass);
            // p2pSvr is added only when the enabled flag parses as true, ignoring case.
            if (Boolean.parseBoolean(ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.p2p.enabled"))) {
                map.put("p2pSvr", ThingsSDK.GetSyncVar(tid, "sessions.1.runtime.devs.videos.default.access.p2p.server"));
            }
        }
    }
}
