/*
 * Shows a list of members in one of two modes chosen by the "use_for" extra. Mode 1 reads a
 * group's members as JSON from a ThingsSDK sync variable for the given tid. Mode 2 lists every
 * "user" thing known to mBinder and lets one be picked. Each row is a HashMap with "tid", "name"
 * and "online" set to "on" or "off", and the adapter shares that same list. The adapter reports a
 * pick through memberCheck, and the right button returns the picked tid and name to the caller.
 * initView must run before initData, because initData uses the views it looks up.
 */
package com.welnonor.cisalarm.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.MemberListAdapter;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupMembersListActivity extends CisBaseActivity implements View.OnClickListener, MemberCheckCallback {

    private TextView mRightTextView;// 右边按钮
    private ListView mMemberListView;//成员列表
    private MemberListAdapter MemberListAdapter;//成员列表适配器
    private List<HashMap<String, Object>> mMemberListData;//成员列表数据

    private String mTid = "";//群组的tid，用于查询群组成员
    /**
     * Stays 1 when "use_for" is missing or not positive; any value other than 1 or 2 leaves the
     * list empty and the title unchanged.
     */
    private int mUseFor = 1;//列表使用场景，1默认为群组成员查看，2为新建或添加群组成员使用

    private int mCheckIndex = -1;//在适配器中选择的成员数据列下标

    /* (non-Javadoc)
     * @see com.welnonor.cisalarm.base.CisBaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members_list);
        initView();
        initData();
    }

    /* (non-Javadoc)
     * @see com.welnonor.cisalarm.base.CisBaseActivity#initView()
     */
    @Override
    protected void initView() {
        super.initView();
        mRightTextView = (TextView) findViewById(R.id.right_text);
        mRightTextView.setOnClickListener(this);
        mMemberListView = (ListView) findViewById(R.id.lv_members);
    }

    /* (non-Javadoc)
     * @see com.welnonor.cisalarm.base.CisBaseActivity#initData()
     */
    @Override
    protected void initData() {

        Bundle arg = getIntent().getExtras();
        // getInt returns 0 for a missing key, so only a positive value replaces the default mode.
        if(arg.getInt("use_for")>0){
            mUseFor = arg.getInt("use_for");
        }
        // The tid is read only in mode 1, so mode 2 always keeps the empty tid.
        if(arg.getString("tid")!=null&&mUseFor==1){
            mTid = arg.getString("tid");
        }

        // The init methods fill this list before the adapter is built, and the adapter keeps the
        // same instance, so the rows it shows are exactly these maps.
        mMemberListData = new ArrayList<HashMap<String, Object>>();

        switch (mUseFor){
            case 1:
                mTitleView.setText(getString(R.string.group_member));
                initDataGroupMember();
                break;
            case 2:
                mTitleView.setText(getString(R.string.select_member));
                mRightTextView.setVisibility(View.VISIBLE);
                mRightTextView.setText(getString(R.string.complete));
                initDataAllUser();
                break;
        }

        // The activity passes itself as the MemberCheckCallback, which is how memberCheck receives
        // the row index.
        MemberListAdapter = new MemberListAdapter(this, mMemberListData,mUseFor,this);

        mMemberListView.setAdapter(MemberListAdapter);

    }

    /**
     * 获取群组成员信息设置视图数据
     */
    void initDataGroupMember(){
        // The returned string is read as an object whose keys are member tids, each mapping to an
        // object with a "name" field.
        String jsonList = ThingsSDK.GetSyncVar(mTid, "sessions.1.runtime.members");

        // If the string is not valid JSON, the list stays as it was. If a member lacks "name",
        // parsing stops there, and the rows added before that point are kept.
        try {
            JSONObject jsonObj = new JSONObject(jsonList);
            Iterator keys = jsonObj.keys();
            mMemberListData.clear();
            while (keys.hasNext()){
                String tid = keys.next().toString();
                String name = jsonObj.getJSONObject(tid).getString("name")   ;
                HashMap<String,Object> tempMap = new HashMap<String,Object>();
                tempMap.put("tid",tid);
                tempMap.put("name",name);
                // Only a follow status of exactly 1 counts as online; every other value is shown
                // as "off".
                if(mBinder.getFollowedNetStatus(tid)== 1){
                    tempMap.put("online","on");
                }else{
                    tempMap.put("online","off");
                }

                mMemberListData.add(tempMap);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有用户信息设置视图数据
     */
    void initDataAllUser(){

        // Rows keep the order of the returned tid list, and every tid is looked up again for its
        // name and online flag.
        ArrayList<String> userList = mBinder.getThingsList("user");
        for(int i=0;i<userList.size(); i++){
            String tid = userList.get(i);
            ThingsObject tempObj = mBinder.getThingsItem(tid);

            HashMap<String,Object> tempMap = new HashMap<String,Object>();
            tempMap.put("tid",tempObj.mTid);
            tempMap.put("name",tempObj.mName);
            if(tempObj.mIsOnline){
                tempMap.put("online","on");
            }else{
                tempMap.put("online","off");
            }

            mMemberListData.add(tempMap);
        }
    }

    /*
     * (non-Javadoc)
     * @see com.welnonor.cisalarm.message.MemberCheckCallback#memberCheck(int)
     */
    @Override
    public void memberCheck(int index) {
        // Only the latest reported index is kept; the list is redrawn after each change.
        mCheckIndex = index;
        MemberListAdapter.notifyDataSetChanged();
    }

    /* 重写
     * (non-Javadoc)
     * @see com.welnonor.cisalarm.base.CisBaseActivity#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.right_text:
                // -1 is the starting value, meaning nothing has been picked yet, so the screen
                // stays open and shows a hint.
                if(mCheckIndex<0){
                    showToast(getString(R.string.please_select));
                    return;
                }
                HashMap<String,Object> tempMap = mMemberListData.get(mCheckIndex);
                Bundle bundle = new Bundle();
                bundle.putString("tid", tempMap.get("tid").toString());
                bundle.putString("name",tempMap.get("name").toString());

                Intent resultIntent = new Intent();
                resultIntent.putExtras(bundle);
                // The caller receives RESULT_OK with "tid" and "name" extras taken from the picked
                // row.
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }
}
