/*
 * Shows a grid of two tools, ping and telnet, and opens the matching activity when a cell is
 * tapped. onCreateView inflates the layout and calls initView, which builds the adapter and fills
 * its list before attaching it to the grid. The inner adapter reads the fragment's list and
 * inflater, so both must be set before the grid asks for views. The order of the list matters,
 * because the click handler chooses the activity by position.
 */
package com.welnonor.cisalarm.toolbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.object.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class ToolBoxFragment extends CisBaseFragment implements View.OnClickListener{

    View mRootView;
    GridView mToolsGridView;
    ToolsAdapter mToolsAdapter;
    List<MenuItem> mToolsData;

    /**
     * Kept from onCreateView so the adapter can inflate grid cells.
     */
    LayoutInflater mInflater;

    public ToolBoxFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        mRootView = inflater.inflate(R.layout.fragment_toolbox, container, false);
        initView(mRootView);

        return mRootView;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mTitleView.setText(getString(R.string.main_menu_toolbox));

        mToolsGridView = (GridView) mRootView.findViewById(R.id.grid_tools);
        mToolsAdapter = new ToolsAdapter();
        mToolsData = new ArrayList<MenuItem>();
        // The list is filled before setAdapter, so the grid's first count is already 2.
        initToolsData();
        mToolsGridView.setAdapter(mToolsAdapter);
    }

    /**
     * Each MenuItem holds only resource ids: a title, a subtitle and an icon. Ping is added first
     * (position 0) and telnet second (position 1).
     */
    void initToolsData() {
        MenuItem item = new MenuItem();
        item.setNameId(R.string.tool_menu_ping);
        item.seteNameId(R.string.tool_e_menu_ping);
        item.setIconId(R.mipmap.icon_ping);
        mToolsData.add(item);

        item = new MenuItem();
        item.setNameId(R.string.tool_menu_telnet);
        item.seteNameId(R.string.tool_e_menu_telnet);
        item.setIconId(R.mipmap.icon_telnet);
        mToolsData.add(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the left image asks the host to switch to menu item 16; the cast assumes the
            // host is a CisHomeActivity.
            case R.id.left_img:
                ((CisHomeActivity) getActivity()).changeMenuItem(16);
                break;
            default:
                break;
        }
    }

    class ToolsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mToolsData.size();
        }

        @Override
        public Object getItem(int position) {
            return mToolsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused, and every view in the cell is set again below, so no old
            // content remains.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tool_item, null);
            }

            ImageView ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tvSubtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);

            MenuItem item = mToolsData.get(position);
            tvTitle.setText(item.getNameId());
            tvSubtitle.setText(item.geteNameId());
            ivIcon.setImageResource(item.getIconId());

            // A new listener is set on each bind, so it captures this cell's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 opens ping and any other position opens telnet, so a third entry
                    // would also open telnet.
                    if (position == 0) {
                        startActivity(new Intent(getActivity(), PingActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), TelnetActivity.class));
                    }

                }
            });

            return convertView;
        }
    }
}
