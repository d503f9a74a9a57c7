/*
 * Shows each contact row as an editable list of four fields and records the user's edits in a
 * separate shared list instead of in the row data. getView builds one key/value item per field. It
 * locks a field when its key is read-only or the binder denies the right checked with checkRight.
 * It then overlays any edit already recorded for that row and key. Focus and text listeners write
 * new text into the edit list as maps keyed by "key", "pos", "newvalue" and "ischeck", so the
 * caller reads that list to learn what changed.
 */
package com.welnonor.cisalarm.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Binder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.service.CaService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows come from the caller's lists, held by reference, so edits recorded here are visible to
 * whoever passed mContactCheckData in.
 */
public class DataContactAdapter extends BaseAdapter {
	private List<HashMap<String,Object>> mContactData;
	/**
	 * Each entry holds "key" (field name), "pos" (row position), "newvalue" (edited text) and
	 * "ischeck" (Boolean); getView and the text watcher both read and write this shape.
	 */
	private ArrayList<HashMap<String,Object>> mContactCheckData;
	private Activity mContext;
	private List<String> mReadonlyList;
	private LayoutInflater mInflater;
	private boolean mIsNew;
	/**
	 * The Binder passed in is cast to CaService.ServiceBinder, so the constructor throws
	 * ClassCastException for any other binder type.
	 */
	private CaService.ServiceBinder mBinder;
	public DataContactAdapter(@SuppressWarnings("rawtypes") Context activity, List<HashMap<String,Object>> contactData,
			ArrayList<HashMap<String,Object>> contactCheckData, List<String> readonly, boolean isNew,Binder binder) {
		this.mContext = (Activity) activity;
		this.mContactData = contactData;
		this.mContactCheckData = contactCheckData;
		this.mReadonlyList = readonly;
		this.mIsNew = isNew;
		this.mBinder = (CaService.ServiceBinder) binder;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mContactData.size();
	}

	public Object getItem(int position) {
		// Returns the position itself rather than the row map.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.alarm_zone_info_item, null);
		} else {
			view = convertView;
		}

		// Recycled rows keep their old field items, so the panel is emptied before the items for
		// this position are added.
		LinearLayout ll_panel = (LinearLayout) view.findViewById(R.id.ll_panel);
		ll_panel.removeAllViews();
		final HashMap<String, Object> contactMap = mContactData.get(position);
		// An empty map counts as not new; otherwise a row is new when it carries an "isnewadd"
		// key, whatever its value.
		final boolean isNew = contactMap.isEmpty()?false:contactMap.containsKey("isnewadd");
		// LinkedHashMap keeps insertion order, so the fields always appear in the order they are
		// put here.
		Map<String,Object> map = new LinkedHashMap<String, Object>();
		
		map.put("联系人序号", contactMap.get("联系人序号"));
		map.put("姓名", contactMap.get("姓名"));
		map.put("电话", contactMap.get("电话"));
		map.put("电话1", contactMap.get("电话1"));
		Iterator<Map.Entry<String,Object>> it = map.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, Object> item=it.next();
            LinearLayout contactInfoItem = (LinearLayout) mInflater.inflate(R.layout.alarm_user_info_item, null);
            TextView tvKey = (TextView) contactInfoItem.findViewById(R.id.tv_key);
    		final EditText tvValue = (EditText) contactInfoItem.findViewById(R.id.tv_value);
    		final CheckBox contactCheckBox = (CheckBox) contactInfoItem.findViewById(R.id.cb_modify);
    		
    		final String key = item.getKey();
    		final String value = item.getValue().toString();
    		// Either condition disables editing and hides the checkbox, so no edit can be started
    		// for that field.
    		if (isReadonly(key)||!mBinder.checkRight("修改操作")) {
				tvValue.setEnabled(false);
				contactCheckBox.setVisibility(View.INVISIBLE);
			} else {
				tvValue.setEnabled(true);
				contactCheckBox.setVisibility(View.VISIBLE);
			}
    		
    		// Each item is freshly inflated and its watcher is only added on focus, so the setText
    		// calls below do not produce edit records.
    		setOnEditChange(tvValue,contactCheckBox,key,position,isNew);
    		
    		if (isNew) {
    			contactCheckBox.setChecked(true);
    		}
    		
    		tvKey.setText(key);
    		tvValue.setText(value);
    		
    		// Restores a recorded edit after recycling: an entry with pos 2, this key, ischeck
    		// true and newvalue "x" makes row 2's field show "x" with its box checked.
    		if (!isNew) {
    			if (mContactCheckData.size()>0) {
        			for (int j = 0; j < mContactCheckData.size(); j++) {
    					if (Integer.parseInt(mContactCheckData.get(j).get("pos").toString()) == position) {
    						if (mContactCheckData.get(j).get("key").equals(key)&&(Boolean) mContactCheckData.get(j).get("ischeck")) {
    							contactCheckBox.setChecked(true);
    							tvValue.setText(mContactCheckData.get(j).get("newvalue").toString());
    						}
    					}
    				}
    			}
    		}
    		
    		ll_panel.addView(contactInfoItem);
        }
		return view;
	}
	
	/**
	 * Exact, case-sensitive match against the read-only key list.
	 */
	private boolean isReadonly(String key) {
		for (int i = 0; i < mReadonlyList.size(); i++) {
			if (mReadonlyList.get(i).equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Wires one field so that typing marks its checkbox and, for rows that are not new, stores the
	 * text under the field's key and row position.
	 */
	private void setOnEditChange(final EditText tvValue,final CheckBox contactCheckBox, final String key,final int pos,final boolean newadd) {
		tvValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tvValue.addTextChangedListener(new TextWatcher() {
						// Text after the last change; null until the first edit, so the first
						// change always counts.
						String temp;
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if (!s.toString().equals(temp)) {
								contactCheckBox.setChecked(true);
								// The box was set checked on the line above, so in practice only
								// newadd decides whether an edit is recorded.
								if (!newadd&&contactCheckBox.isChecked()) {
									if (DataContactAdapter.this.mContactCheckData.size()>0) {
										boolean isadd = false;
										// Every entry matching both key and position is updated in
										// place with the current text.
										for (int j=0;j<DataContactAdapter.this.mContactCheckData.size();j++) {
											HashMap<String,Object> chackmap = DataContactAdapter.this.mContactCheckData.get(j);
											if (chackmap.get("key").equals(key)&&Integer.parseInt(chackmap.get("pos").toString()) == pos) {
												chackmap.put("newvalue", tvValue.getText().toString());
												chackmap.put("ischeck", contactCheckBox.isChecked());
												isadd = true;
											}
										}
										
										// No entry matched, so one record for this key and
										// position is appended.
										if (!isadd) {
											HashMap<String,Object> chackmap = new HashMap<String,Object>();
											chackmap.put("key", key);
											chackmap.put("pos", pos);
											chackmap.put("newvalue", tvValue.getText().toString());
											chackmap.put("ischeck", contactCheckBox.isChecked());
											DataContactAdapter.this.mContactCheckData.add(chackmap);
										}
									} else {
										HashMap<String,Object> chackmap = new HashMap<String,Object>();
										chackmap.put("key", key);
										chackmap.put("pos", pos);
										chackmap.put("newvalue", tvValue.getText().toString());
										chackmap.put("ischeck", contactCheckBox.isChecked());
										DataContactAdapter.this.mContactCheckData.add(chackmap);
									}
								}
							}
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							temp = s.toString();
						}
					});
				}
			}
		});
	}
}
