/*
 * Fills two lists and a search box from the service binder. initData clears everything and refills
 * it: for each tid of type "user" or "group" it asks mBinder for the item. It adds the item to the
 * list and its name to both the suggestions and the name-to-tid map. initData runs on every resume
 * and every incoming message. Both list views are inflated into one container, and showTab only
 * switches which one is visible.
 */
package com.welnonor.cisalarm.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.databinding.FragmentContactBinding;
import com.welnonor.cisalarm.databinding.FragmentContactListBinding;
import com.welnonor.cisalarm.databinding.FragmentGroupListBinding;
import com.welnonor.cisalarm.message.MsgHistoryActivity;
import com.welnonor.cisalarm.object.ThingsObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Contacts (menu 11): the followed users and groups in two tabs, with online state and unread
 * count. A row, or a name picked in the search box, opens its message history.
 */
public class ContactFragment extends CisBaseFragment implements AdapterView.OnItemClickListener {

    private FragmentContactBinding mBinding;
    private FragmentContactListBinding mContactListBinding;
    private FragmentGroupListBinding mGroupListBinding;
    /**
     * Set in onCreateView before initView, which uses it for the two list bindings. ThingsAdapter
     * also uses it for rows.
     */
    private LayoutInflater mInflater;

    /**
     * These lists are shared with the adapters. fillList empties and refills them in place, so
     * each adapter keeps seeing the current items.
     */
    private List<ThingsObject> mContactData = new ArrayList<ThingsObject>();
    private List<ThingsObject> mGroupData = new ArrayList<ThingsObject>();
    private ThingsAdapter mContactAdapter;
    private ThingsAdapter mGroupAdapter;
    /**
     * Holds one suggestion per item of both lists.
     */
    private ArrayAdapter<String> mSearchAdapter;
    /** tid by name, for a name picked in the search box */
    private HashMap<String, String> mSearchTids = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mBinding = FragmentContactBinding.inflate(inflater, container, false);
        // initView needs mInflater and mBinding, so both are set before this call.
        initView(mBinding.getRoot());
        return mBinding.getRoot();
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mTitleView.setText(getString(R.string.main_menu_contact));

        // Both lists live in the container; the tabs switch which one is shown.
        mContactListBinding = FragmentContactListBinding.inflate(mInflater, mBinding.contactContainer, true);
        mGroupListBinding = FragmentGroupListBinding.inflate(mInflater, mBinding.contactContainer, true);
        mContactAdapter = new ThingsAdapter(mContactData, R.layout.contact_list_item);
        mGroupAdapter = new ThingsAdapter(mGroupData, R.layout.group_list_item);
        mContactListBinding.lvContactor.setAdapter(mContactAdapter);
        mContactListBinding.lvContactor.setOnItemClickListener(this);
        mGroupListBinding.lvGroup.setAdapter(mGroupAdapter);
        mGroupListBinding.lvGroup.setOnItemClickListener(this);

        mSearchAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line);
        mBinding.autoCompleteTextView.setAdapter(mSearchAdapter);
        // Suggestions appear from the first typed character.
        mBinding.autoCompleteTextView.setThreshold(1);
        mBinding.autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String name = (String) parent.getItemAtPosition(position);
                mBinding.autoCompleteTextView.setText("");
                // fillList puts users first and groups after them. A name shared by a user and a
                // group therefore maps to the group's tid.
                openHistory(mSearchTids.get(name));
            }
        });

        mBinding.tvUser.setOnClickListener(this);
        mBinding.tvGroup.setOnClickListener(this);
        // The users tab is shown first.
        showTab(true);
    }

    /**
     * Re-reads both lists from the service, so counts read or received meanwhile are current.
     */
    @Override
    protected void initData() {
        // Cleared before refilling, so repeated calls from onResume and OnThingsMessage never add
        // duplicate suggestions.
        mSearchAdapter.clear();
        mSearchTids.clear();
        fillList(mContactData, "user");
        fillList(mGroupData, "group");
        mContactAdapter.notifyDataSetChanged();
        mGroupAdapter.notifyDataSetChanged();
    }

    private void fillList(List<ThingsObject> list, String type) {
        list.clear();
        // An item that getThingsItem returns as null is skipped. It appears neither in the list
        // nor in the search box.
        for (String tid : mBinder.getThingsList(type)) {
            ThingsObject things = mBinder.getThingsItem(tid);
            if (things != null) {
                list.add(things);
                mSearchAdapter.add(things.mName);
                mSearchTids.put(things.mName, things.mTid);
            }
        }
    }

    private void showTab(boolean user) {
        mBinding.tvUser.setSelected(user);
        mBinding.tvGroup.setSelected(!user);
        mContactListBinding.getRoot().setVisibility(user ? View.VISIBLE : View.GONE);
        mGroupListBinding.getRoot().setVisibility(user ? View.GONE : View.VISIBLE);
    }

    private void openHistory(String tid) {
        Bundle bundle = new Bundle();
        bundle.putString("tid", tid);
        Intent intent = new Intent(getActivity(), MsgHistoryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return, so unread counts changed while the history was open are current.
        initData();
    }

    @Override
    public void OnThingsMessage(String tid, String sender, String msg) {
        super.OnThingsMessage(tid, sender, msg);
        // Every incoming message triggers a full reload of both lists and the search data.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The left image switches the home activity to menu 16. Ids not handled here go to the
            // base class.
            case R.id.left_img:
                ((CisHomeActivity) getActivity()).changeMenuItem(16);
                break;
            case R.id.tv_user:
                showTab(true);
                break;
            case R.id.tv_group:
                showTab(false);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists use ThingsAdapter, whose getItem returns the ThingsObject, so this cast holds
        // for either list.
        ThingsObject things = (ThingsObject) parent.getItemAtPosition(position);
        openHistory(things.mTid);
    }

    /**
     * Rows of contact_list_item (name, online state, unread count) or group_list_item (name,
     * unread count).
     */
    class ThingsAdapter extends BaseAdapter {
        private List<ThingsObject> mData;
        /**
         * Each adapter has one fixed layout, so a recycled view always has that layout.
         */
        private int mLayoutId;

        ThingsAdapter(List<ThingsObject> data, int layoutId) {
            mData = data;
            mLayoutId = layoutId;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(mLayoutId, parent, false);
            }
            ThingsObject things = mData.get(position);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvName.setText(things.mName);
            TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            // findViewById gives null for a layout without tv_status, so only rows with that view
            // show the online state.
            if (tvStatus != null) {
                tvStatus.setText(getString(things.mIsOnline ? R.string.online : R.string.offline));
            }
            TextView tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            // For example, 1200 shows "999+", 5 shows "5", and 0 is hidden by the next step.
            if (things.mUnReadCount > 999) {
                tvCount.setText("999+");
            } else {
                tvCount.setText("" + things.mUnReadCount);
            }
            // Visibility is set on every bind, so a recycled row never keeps the badge of an
            // earlier item.
            tvCount.setVisibility(things.mUnReadCount > 0 ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
