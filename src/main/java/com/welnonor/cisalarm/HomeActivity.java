/*
 * Hosts fragments in a drawer layout: the side list is built from maps holding a "title" and a
 * "fragment", and picking an entry swaps that fragment into the main content area and closes the
 * drawer. onCreate calls initFragmentList(true), so the list gets a monitor entry and a toolbox
 * entry; the other branch builds only the toolbox. The adapter reads the same list, so list
 * position, drawer row and fragment line up.
 */
package com.welnonor.cisalarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import fragment.MonitorFragment;
import fragment.ToolBoxFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {
	
	FragmentManager mFragmentManager;
	DrawerLayout mDrawerLayout;//抽屉
	View mLeftDrawer;
	ListView mMemuListView;
	MenuListAdapter mMenuListAdapter;
	/**
	 * Each entry maps "title" to the row text and "fragment" to the Fragment instance shown for
	 * that row.
	 */
	List<HashMap<String, Object>> mMemuListData;
	LayoutInflater mInflater;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		
		mInflater = LayoutInflater.from(this);
		mFragmentManager = getSupportFragmentManager();
		
		mDrawerLayout = (DrawerLayout)findViewById(R.id.id_drawerlayout);
		mLeftDrawer = findViewById(R.id.left_drawer);
		
		mMemuListView = (ListView)findViewById(R.id.list_menu);
		mMemuListData = new ArrayList<HashMap<String, Object>>();
		mMenuListAdapter = new MenuListAdapter();
		
		// Passing true gives the two-entry menu, monitor first.
		initFragmentList(true);
	}
	
	/**
	 * Must run once after the list and adapter exist; calling it again would append duplicate
	 * entries to the same list.
	 */
	void initFragmentList(boolean isLogined){
		if(isLogined){
			HashMap<String, Object> hmMonitor = new HashMap<String, Object>();
			hmMonitor.put("title", "监视器");
			Fragment monitorFragment = new MonitorFragment();
			hmMonitor.put("fragment", monitorFragment);
			mMemuListData.add(hmMonitor);
			
			HashMap<String, Object> hmToolBox = new HashMap<String, Object>();
			hmToolBox.put("title", "工具箱");
			Fragment toolBoxFragment = new ToolBoxFragment();
			hmToolBox.put("fragment", toolBoxFragment);
			mMemuListData.add(hmToolBox);
			
		}else{
			HashMap<String, Object> hmToolBox = new HashMap<String, Object>();
			hmToolBox.put("title", "工具箱");
			Fragment toolBoxFragment = new ToolBoxFragment();
			hmToolBox.put("fragment", toolBoxFragment);
			mMemuListData.add(hmToolBox);
		}
		
		// Both branches add at least one entry, so index 0 exists and the first entry's fragment
		// is shown at start.
		selectItem(0);
		
		mMemuListView.setAdapter(mMenuListAdapter);
		mMemuListView.setOnItemClickListener(new MenuItemClickListener());
		
		new ToolBoxFragment();
	}

	private class MenuItemClickListener implements AdapterView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        // The clicked row's position indexes mMemuListData directly, since getItemId returns
	        // the position.
	        selectItem(arg2);
	    }
	}
	
	private void selectItem(int position) {
		HashMap<String, Object> hm = mMemuListData.get(position);
    	FragmentManager fragmentManager = mFragmentManager;
    	// Fragment instances are created once in initFragmentList and reused on each selection;
    	// replace removes whatever currently sits in main_content.
    	fragmentManager.beginTransaction().replace(R.id.main_content, (Fragment)hm.get("fragment")).commit();
    	// Runs on the first selection too, so the drawer starts closed.
    	mDrawerLayout.closeDrawer(mLeftDrawer);

    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		}
	}
	
	class MenuListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mMemuListData.size();
		}
		@Override
		public Object getItem(int arg0) {
			return mMemuListData.get(arg0);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused and only its icon and title are rebound; a fresh row is
			// inflated only when none is passed in.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.drawer_menu_item, null);
			}
			HashMap hm = (HashMap)mMemuListData.get(position);
			RoundAngleImageView imgIcon = (RoundAngleImageView)convertView.findViewById(R.id.img_icon);
			// Every row gets the same icon; only the title differs.
			imgIcon.setImageResource(R.drawable.user);
			TextView tvTitle = (TextView)convertView.findViewById(R.id.tv_title);
			tvTitle.setText(hm.get("title").toString());
			return convertView;
		}
		
	}
}
