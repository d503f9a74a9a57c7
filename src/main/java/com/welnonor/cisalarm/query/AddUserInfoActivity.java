/*
 * Collects a new user's data across three tab fragments and submits it in two chained requests. A
 * ViewPager hosts the base-info, zone and contact fragments, and the right text in the title bar
 * starts the submit. checkData has the base fragment validate itself, then queries the client id;
 * a 200 reply stops with a toast, and any other status moves on to updateData. updateData gathers
 * each fragment's data into one JSON object, URL-encodes it into a report request, and closes the
 * screen when that request returns 200. The progress dialog opened before the first request stays
 * up until one of these replies hides it.
 */
package com.welnonor.cisalarm.query;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.utils.CisBaseUtils;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddUserInfoActivity extends CisBaseActivity implements View.OnClickListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private BaseUserInfoFragment mBaseInfoFragment;
    private ZoneInfoFragment mZoneInfoFragment;
    private ContInfoFragment mContInfoFragment;

    /**
     * Pages are kept in tab order, and the adapter reads position and count straight from this
     * list, so indexes 0, 1 and 2 must match the titles in getPageTitle.
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_info);

        initView();
    }

    @Override
    protected void initView() {
        super.initView();

        mTitleView.setText("新增用户");
        mRightTV.setText("提交审核");
        mRightTV.setVisibility(View.VISIBLE);
        mRightTV.setOnClickListener(this);

        mTabLayout = (TabLayout) findViewById(R.id.tablayout);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        mBaseInfoFragment = new BaseUserInfoFragment();
        mFragmentList.add(mBaseInfoFragment);
        mZoneInfoFragment = new ZoneInfoFragment();
        mFragmentList.add(mZoneInfoFragment);
        mContInfoFragment = new ContInfoFragment();
        mFragmentList.add(mContInfoFragment);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the instances created above rather than building new ones.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {

                // Starts with the first tab's title, so any position past 2 also falls back to it.
                String title = "基本资料";
                switch (position) {
                    case 0:
                        title = "基本资料";
                        break;
                    case 1:
                        title = "防区资料";
                        break;
                    case 2:
                        title = "联系人资料";
                        break;
                }
                return title;

            }

        });

        // All three tabs are kept, so the submit can read the contacts tab before it was shown.
        mViewPager.setOffscreenPageLimit(2);
        // With false, the TabLayout does not re-read titles when the adapter reports a change; the
        // three titles are read from getPageTitle at setup.
        mTabLayout.setupWithViewPager(mViewPager, false);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()){
            case R.id.right_text:
                checkData();
                break;
        }

    }

    private void checkData() {

        // Only the base-info fragment is validated here; zone and contact data go out unchecked by
        // this method.
        if(!mBaseInfoFragment.checkValid()){
            return;
        }

        // a successful query means the client id is already taken
        String url = "/acw/query?id=" + mBaseInfoFragment.getClientId() + "&ver=" + CisBaseUtils.getVersionCode(this);
        showDialog("");

        ThingsSDK.RequestEx(".", url, "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int status_code, int extended_code, final String data, String reason) {

                // The reply is handled inside runOnUiThread so the dialog and toast are touched on
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Every status other than 200 goes on to updateData with the dialog still
                        // showing, and updateData's reply is what hides it then.
                        if (status_code == 200) {
                            hideDialog();
                            showToast("该用户编号已存在，请更换用户编号");
                        } else {

                            updateData();

                        }

                    }
                });

            }
        });

    }

    private void updateData() {

        JSONObject client = mBaseInfoFragment.getData();
        JSONArray zoneArray = mZoneInfoFragment.getData();
        JSONArray contArray = mContInfoFragment.getData();

        JSONObject root = new JSONObject();
        // If a put throws, the exception is only printed, and the request below still goes out
        // with whatever root held by then.
        try {
            JSONObject req = new JSONObject();
            req.put("ReqType", "新增");
            req.put("ReqDesc", "用户新增");
            root.put("Req", req);
            root.put("client", client);
            root.put("zone", zoneArray);
            root.put("cont", contArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON travels in the query string as the data parameter, encoded by
        // CisHelper.urlEncodeMatchJs, with the client id repeated as id.
        ThingsSDK.RequestEx(".", "/acw/report?type=clientdata&id=" + mBaseInfoFragment.getClientId() + "&data=" + CisHelper.urlEncodeMatchJs(root.toString()), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int status_code, int extended_code, final String data, String reason) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        hideDialog();
                        // On 200 the activity finishes; otherwise it stays open with the entered
                        // data and shows the server's data text, so the user can submit again.
                        if(status_code == 200){
                            showToast("新增用户请求发送成功");
                            finish();
                        }else{
                            showToast("新增用户请求失败：" + data);
                        }

                    }
                });

            }
        });

    }

}
