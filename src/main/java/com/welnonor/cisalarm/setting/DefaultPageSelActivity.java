/*
 * Lets the user choose which main-menu section opens by default and stores that choice in the
 * app's local JSON config. onCreate builds a fixed list of seven title/value entries, finds the
 * entry whose value matches the stored config.default_page so it starts preselected, and hands the
 * list to PageSelAdapter. Tapping a row only updates mCurSel and redraws the list; the chosen
 * value is written through saveConfig when the activity is destroyed. The values are not list
 * positions: they are 2, 3, 4, 6, 7, 8 and 9.
 */
package com.welnonor.cisalarm.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPageSelActivity extends CisBaseActivity implements View.OnClickListener{
	ListView mPageListView;
	PageSelAdapter mPageAdapter;
	List<HashMap<String, Object>> mDataList;
	LayoutInflater mInflater;
	/**
	 * Position of the selected row, or -1 for none; it stays -1 when the stored default matches no
	 * entry, and then nothing is saved on destroy.
	 */
	int mCurSel = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_default_page_sel);
		mInflater = this.getLayoutInflater();
		
		ImageView leftTitleBarImg = (ImageView) findViewById(R.id.left_img);
        leftTitleBarImg.setImageResource(R.drawable.back);
        leftTitleBarImg.setVisibility(View.VISIBLE);
        leftTitleBarImg.setOnClickListener(this);
        
        TextView tvTitle = (TextView) findViewById(R.id.top_title);
        tvTitle.setText(getString(R.string.default_show_page));
        
        mPageListView = (ListView) findViewById(R.id.lv_page);
        mDataList = new ArrayList<HashMap<String,Object>>();
        mPageAdapter = new PageSelAdapter();
        
        initData();
        
        // Read with the dotted key "config.default_page", while saveConfig writes "default_page"
        // inside the "config" object.
        int defaultPage = ((CisApplication)getApplication()).getLocalConifgItem("config.default_page");
        // Example: a stored value of 6 matches the fourth entry, so mCurSel becomes 3.
        for(int i=0; i< mDataList.size(); i++){
        	// Values are stored as boxed Integers, so toString followed by parseInt recovers the
        	// int.
        	int value = Integer.parseInt(mDataList.get(i).get("value").toString());
        	if(value == defaultPage){
        		mCurSel = i;
        		break;
        	}
        }
        
        mPageListView.setAdapter(mPageAdapter);
		
	}
	
	/**
	 * Insertion order fixes each row's position and therefore the index held in mCurSel.
	 */
	protected void initData(){
    	HashMap<String, Object> hm = new HashMap<String, Object>();
		hm.put("title", this.getString(R.string.main_menu_device));
		hm.put("value", 2);
		mDataList.add(hm);
		
		hm = new HashMap<String, Object>();
		hm.put("title", this.getString(R.string.main_menu_query));
		hm.put("value", 3);
		mDataList.add(hm);
		
		hm = new HashMap<String, Object>();
		hm.put("title", this.getString(R.string.main_menu_police));
		hm.put("value", 4);
		mDataList.add(hm);
		
		hm = new HashMap<String, Object>();
		hm.put("title", this.getString(R.string.main_menu_fix));
		hm.put("value", 6);
		mDataList.add(hm);
		
		hm = new HashMap<String, Object>();
		hm.put("title", this.getString(R.string.main_menu_contact));
		hm.put("value", 7);
		mDataList.add(hm);
		
		hm = new HashMap<String, Object>();
		hm.put("title", this.getString(R.string.main_menu_toolbox));
		hm.put("value", 8);
		mDataList.add(hm);
		
		hm = new HashMap<String, Object>();
		hm.put("title", this.getString(R.string.main_menu_set));
		hm.put("value", 9);
		mDataList.add(hm);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			this.finish();
			break;
		default:
			break;
		}
		
	}
	
	void saveConfig(String name, int value)
    {
		JSONObject jCfg = ((CisApplication)getApplication()).getLocalConfig();
		// Returns without saving when there is no config or it has no "config" object.
		if((jCfg == null) || !jCfg.has("config")){
			return;
		}
		try
		{
			JSONObject config = jCfg.getJSONObject("config");
			if(config !=null)
			{
				// put replaces any earlier value for the key, and the whole local config is then
				// persisted.
				config.put(name, value);
				((CisApplication)getApplication()).saveLocalConfig();
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
    }
	
	class PageSelAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every bind resets the icon visibility and background;
			// otherwise a reused row could keep an old highlight.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.page_sel_item, null);
			}
			HashMap<String, Object> hm = mDataList.get(position);
			TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			tvTitle.setText(hm.get("title").toString());
			ImageView ivStatus = (ImageView) convertView.findViewById(R.id.img_status);
			LinearLayout llPanel = (LinearLayout) convertView.findViewById(R.id.ll_panel);
			if(mCurSel == position){
				//当前选中
				ivStatus.setVisibility(View.VISIBLE);
				llPanel.setBackgroundColor(getResources().getColor(R.color.color_white));
			}else{
				ivStatus.setVisibility(View.INVISIBLE);
				llPanel.setBackgroundColor(getResources().getColor(R.color.color_light_gray));
			}
			
			// The tag is rewritten on every bind, so a recycled row's listener reads its current
			// position at click time.
			convertView.setTag(position);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int postiton = (Integer) v.getTag();
					mCurSel = postiton;
					// Redraws every row so the previously selected row loses its highlight.
					mPageAdapter.notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

    @Override
    protected void onDestroy() {
        if(mCurSel > -1){
        	// Example: mCurSel 3 saves value 6 under default_page.
        	saveConfig("default_page", Integer.parseInt(mDataList.get(mCurSel).get("value").toString()));
        }
        super.onDestroy();
    }
}
