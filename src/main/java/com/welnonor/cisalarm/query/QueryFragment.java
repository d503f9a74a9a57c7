/*
 * Builds the query screen's menu grid. Every user gets a user-info entry, and three record entries
 * are added only when the service binder reports a supervisor. The binder is read from
 * CisHomeActivity's static field; when it is null, no entries are added and the grid stays empty.
 * The inner adapter renders each MenuItem from the list and opens the matching activity on click,
 * relying on the position order set in initData.
 */
package com.welnonor.cisalarm.query;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.welnonor.cisalarm.service.CaService;

import java.util.ArrayList;
import java.util.List;

public class QueryFragment extends CisBaseFragment implements View.OnClickListener{

    GridView mGridView;
    List<MenuItem> mGridData;
    GridAdapter mGridAdapter;
    LayoutInflater mLayoutInflater;

    /**
     * Copied from CisHomeActivity.mSvrBinder in initView; if it is null there, the menu is left
     * empty.
     */
    private CaService.ServiceBinder mBinder = null;


    static  int SCAN_QR=100;//扫描二维码请求码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = inflater.inflate(R.layout.fragment_query, container, false);
        // Kept for the adapter, which inflates its item views with this inflater.
        mLayoutInflater = inflater;
        initView(view);
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTitleView.setText(getString(R.string.query));
        mGridView =  (GridView) view.findViewById(R.id.gridView);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridData = new ArrayList<MenuItem>();
        mGridAdapter = new GridAdapter();

        // The binder is read only once, so the grid is not refilled if the binder becomes
        // available after this view is created.
        mBinder  = CisHomeActivity.mSvrBinder;
        if(null!= mBinder) {
            initData();
        }
        // The list is filled before the adapter is attached, so the first layout already shows
        // every entry.
        mGridView.setAdapter(mGridAdapter);
    }

    @Override
    protected void initData() {
        // The user-info entry is always added first, so it sits at position 0, where the click
        // handler opens UserInfoQueryActivity.
        MenuItem userMenuItem = new MenuItem();
        userMenuItem.setNameId(R.string.user_info);
        userMenuItem.seteNameId(R.string.query_e_menu_user);
        userMenuItem.setIconId(R.mipmap.query_user_icon);
        mGridData.add(userMenuItem);

        // The order of the entries matters, because the click handler maps positions 1 to 3 to
        // police, fix and inspect records. A non-supervisor gets only position 0, so those cases
        // are never reached.
        if(mBinder.isSupervisor()) {
            MenuItem policeRecordItem = new MenuItem();
            policeRecordItem.setNameId(R.string.police_record_1);
            policeRecordItem.seteNameId(R.string.query_e_menu_police);
            policeRecordItem.setIconId(R.mipmap.query_police_icon);
            mGridData.add(policeRecordItem);

            MenuItem fixRecordItem = new MenuItem();
            fixRecordItem.setNameId(R.string.maintain_record_1);
            fixRecordItem.seteNameId(R.string.query_e_menu_fix);
            fixRecordItem.setIconId(R.mipmap.query_fix_icon);
            mGridData.add(fixRecordItem);

            MenuItem inspectItem = new MenuItem();
            inspectItem.setNameId(R.string.inspect_record_1);
            inspectItem.seteNameId(R.string.main_e_menu_inspect);
            inspectItem.setIconId(R.mipmap.query_inspect_icon);
            mGridData.add(inspectItem);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The left image in the title bar asks the home activity to switch its menu to item
            // 16.
            case R.id.left_img:
                ((CisHomeActivity)getActivity()).changeMenuItem(16);
                break;
            default:
                break;
        }
    }


    class GridAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // The row count follows the list directly; getItem and getItemId below return 0 for
            // every position.
            return mGridData.size();
        }

        @Override
        public Object getItem(int position) {
            return 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled view when the grid supplies one; otherwise a new view is
            // inflated without a parent.
            if(null==convertView){
                convertView = mLayoutInflater.inflate(R.layout.query_navgation_item,null);
            }
            MenuItem menuItem = mGridData.get(position);
            ((ImageView)convertView.findViewById(R.id.iv_icon)).setImageResource(menuItem.getIconId());
            ((TextView)convertView.findViewById(R.id.tv_title)).setText((menuItem.getNameId()));
            ((TextView)convertView.findViewById(R.id.tv_subtitle)).setText((menuItem.geteNameId()));
            // The position is stored as the tag so the click handler reads the row this view
            // currently shows, even after recycling.
            convertView.setTag(position);
            // A new listener is set on every bind, replacing the one left from a previous row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position 0 opens the user-info query. Positions 1, 2 and 3 open
                    // QueryRecordActivity for police, fix and inspect records.
                    int itemPosition = (int)v.getTag();
                    // The tag holds the adapter position, so with two supervisor entries shown,
                    // tapping the third cell yields 2 and opens fix records.
                    switch (itemPosition){
                        case 0:{
                            Intent intent = new Intent(getActivity(),UserInfoQueryActivity.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_right,R.anim.out_left);
                          }
                            break;
                        case 1:{
                            Intent intent = new Intent(getActivity(),QueryRecordActivity.class);
                            intent.putExtra("casetype",QueryRecordActivity.POLICE_RECORD);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_right,R.anim.out_left);
                        }
                            break;
                        case 2:{
                            Intent intent = new Intent(getActivity(),QueryRecordActivity.class);
                            intent.putExtra("casetype",QueryRecordActivity.FIX_RECORD);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_right,R.anim.out_left);
                        }
                            break;
                        case 3:{
                            Intent intent = new Intent(getActivity(),QueryRecordActivity.class);
                            intent.putExtra("casetype",QueryRecordActivity.INSPECT_RECORD);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.enter_right,R.anim.out_left);
                        }
                            break;

                        default:
                            break;
                    }
                }
            });
            return convertView;
        }
    }




}
