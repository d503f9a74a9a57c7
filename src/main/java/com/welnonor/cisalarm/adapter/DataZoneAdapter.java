/*
 * Shows each alarm zone row as seven labelled fields and records the user's edits in a separate
 * shared list instead of in the row data. getView builds the items and chooses the editor for each
 * key. Keys in the select list get a spinner over mAlarmArr, keys in the date list open a date
 * picker on click, and the rest are typed. Any edit already recorded for that row and key is laid
 * over the bound value. The text watcher, spinner callback and date callback all write maps keyed
 * by "key", "pos", "newvalue" and "ischeck" into mZoneCheckData, adding one entry per key and
 * position or updating the existing one.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.utils.DatePickDialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Both data lists are held by reference, so mZoneCheckData, filled by the listeners, stays
 * readable by whoever passed it in.
 */
public class DataZoneAdapter extends BaseAdapter {

	private List<HashMap<String, Object>> mZoneData;
	/**
	 * Entries have "key", "pos", "newvalue" and "ischeck"; getView, setOnEditChange,
	 * setOnItemSelect and setOnClick all share this shape.
	 */
	private ArrayList<HashMap<String, Object>> mZoneCheckData;
	private List<String> mReadonlyList;
	/**
	 * Keys whose field opens a date picker instead of the keyboard.
	 */
	private List<String> mDateList;
	/**
	 * Keys whose field is paired with the alarm type spinner.
	 */
	private List<String> mSelectList;
	/**
	 * Spinner choices in order. The last entry is the fallback for a value that matches no entry;
	 * its text is never copied into the field.
	 */
	private String[] mAlarmArr;
	private Activity mContext;
	private LayoutInflater mInflater;
	private CaService.ServiceBinder mBinder;

	public DataZoneAdapter(@SuppressWarnings("rawtypes") Context activity,
			List<HashMap<String, Object>> zoneData,
			ArrayList<HashMap<String, Object>> zoneCheckData,
			List<String> readonly, List<String> date, List<String> select,
			String[] alarmArr,Binder binder) {
		this.mContext = (Activity) activity;
		this.mZoneData = zoneData;
		this.mZoneCheckData = zoneCheckData;
		this.mReadonlyList = readonly;
		this.mDateList = date;
		this.mSelectList = select;
		this.mAlarmArr = alarmArr;
		this.mBinder = (CaService.ServiceBinder) binder;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mZoneData.size();
	}

	public Object getItem(int position) {
		// Unlike getCount's list it indexes, this throws for a position outside mZoneData.
		return mZoneData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = mInflater.inflate(R.layout.alarm_zone_info_item, null);
		} else {
			view = convertView;
		}

		LinearLayout ll_panel = (LinearLayout) view.findViewById(R.id.ll_panel);
		// Recycled rows still hold the previous position's items, so they are removed before
		// rebuilding.
		ll_panel.removeAllViews();
		final HashMap<String,Object> zoneMap = mZoneData.get(position);
		// An empty map counts as not new; otherwise a row is new when it has an "isnewadd" key.
		final boolean isNew = zoneMap.isEmpty()?false:zoneMap.containsKey("isnewadd");
		// A missing alarm type becomes an empty string, which is kept for the fallback display
		// below.
		final String type = zoneMap.containsKey("报警类型")?(String)zoneMap.get("报警类型"):""; 
		
		// Insertion order fixes the display order of the seven fields.
		LinkedHashMap<String,Object> map = new LinkedHashMap<>();
		map.put("防区号", zoneMap.get("防区号"));
		map.put("防区位置", zoneMap.get("防区位置"));
		map.put("报警类型", type);
		map.put("入网日期", zoneMap.get("入网日期"));
		map.put("探头型号", zoneMap.get("探头型号"));
		map.put("探头类型", zoneMap.containsKey("探头类型")?zoneMap.get("探头类型"):null);
		map.put("探头数量", zoneMap.get("探头数量"));
		Iterator<Map.Entry<String,Object>> it = map.entrySet().iterator();
		while(it.hasNext()){
			Map.Entry<String, Object> item=it.next();
			LinearLayout zoneInfoItem = (LinearLayout) mInflater.inflate(R.layout.alarm_user_info_item, null);
			TextView tvKey = (TextView) zoneInfoItem.findViewById(R.id.tv_key);
			final EditText tvValue = (EditText) zoneInfoItem.findViewById(R.id.tv_value);
			final Spinner typeSpinner = (Spinner) zoneInfoItem.findViewById(R.id.type_spinner);
			final CheckBox zoneCheckBox = (CheckBox) zoneInfoItem.findViewById(R.id.cb_modify);
			
			final String key = item.getKey();
			// Null field values are shown as an empty string.
			final String value = item.getValue()!=null?item.getValue().toString():"";
			// Read-only keys, and all keys when the binder denies the right checked with
			// checkRight, get a disabled field and a hidden checkbox.
			if (isReadonly(key)||!mBinder.checkRight("修改操作")) {
				tvValue.setEnabled(false);
				zoneCheckBox.setVisibility(View.INVISIBLE);
			} else {
				tvValue.setEnabled(true);
				zoneCheckBox.setVisibility(View.VISIBLE);
			}
			
			if (isSelect(key)) {
				typeSpinner.setVisibility(View.VISIBLE);
			} else {
				typeSpinner.setVisibility(View.GONE);
			}
			
			// The field is freshly inflated and its watcher is only added on focus, so the setText
			// calls that follow do not create edit records.
			setOnEditChange(tvValue,zoneCheckBox,key,position,isNew);
			
			if (isNew) {
				zoneCheckBox.setChecked(true);
			}
			
			tvKey.setText(key);
			tvValue.setText(value);
			
			// Stays -1 for keys without a spinner; setOnItemSelect uses a negative index to skip
			// marking the box on selection.
			int selectIndex = -1;
			if (isSelect(key)) {
				// First exact match wins. With four entries and a value equal to entry 1,
				// selectIndex is 1.
				for (int i = 0; i < mAlarmArr.length; i++) {
					if (mAlarmArr[i].equals(value)) {
						selectIndex = i;
						break;
					}
				}
				
				// unknown alarm type: select the last entry and show the raw type text
				if (selectIndex==-1) {
					selectIndex = mAlarmArr.length-1;
					typeSpinner.setSelection(selectIndex);
					tvValue.setText(type);
				} else {
					typeSpinner.setSelection(selectIndex);
				}
			}
			
			// New rows skip this because their edits are never recorded. For others, an entry with
			// pos 2, this key and ischeck true puts its newvalue into row 2's field.
			if (!isNew) {
				if (mZoneCheckData.size()>0) {
					for (int j = 0; j < mZoneCheckData.size(); j++) {
						if (Integer.parseInt(mZoneCheckData.get(j).get("pos").toString()) == position) {
							if (mZoneCheckData.get(j).get("key").equals(key)&&(Boolean) mZoneCheckData.get(j).get("ischeck")) {
								zoneCheckBox.setChecked(true);
								tvValue.setText(mZoneCheckData.get(j).get("newvalue").toString());
								// Keep the spinner on the checked value so its selection callback does not
								// restore the bound label.
								if (isSelect(key)) {
									// A recorded value that matches no entry selects the last one,
									// the same fallback used for the bound value.
									int checkIndex = mAlarmArr.length-1;
									for (int i = 0; i < mAlarmArr.length; i++) {
										if (mAlarmArr[i].equals(mZoneCheckData.get(j).get("newvalue").toString())) {
											checkIndex = i;
											break;
										}
									}
									typeSpinner.setSelection(checkIndex);
								}
							}
						}
					}
				}
			}
			
			// The listener is attached after the selection is set. It compares each selection with
			// selectIndex to decide whether the value changed.
			setOnItemSelect(typeSpinner,zoneCheckBox,tvValue,selectIndex,key,position,isNew);
			
			// The tag keeps the bound value for the picker. The field cannot take focus, so the
			// focus-added watcher is never attached and changes arrive only through the picker
			// callback.
			if (isDate(key)) {
				tvValue.setTag(value);
				tvValue.setFocusable(false);
				setOnClick(tvValue,zoneCheckBox,key,position,isNew);
			}
			
			ll_panel.addView(zoneInfoItem);
		}
		return view;
	}

	/**
	 * Exact, case-sensitive lookups of a key in the read-only, date and select lists.
	 */
	private boolean isReadonly(String key) {
		for (int i = 0; i < mReadonlyList.size(); i++) {
			if (mReadonlyList.get(i).equals(key)) {
				return true;
			}
		}
		return false;
	}

	private boolean isDate(String key) {
		for (int i = 0; i < mDateList.size(); i++) {
			if (mDateList.get(i).equals(key)) {
				return true;
			}
		}
		return false;
	}

	boolean isSelect(String key) {
		for (int i = 0; i < mSelectList.size(); i++) {
			if (mSelectList.get(i).equals(key)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Wires one text field so that typing marks its checkbox and, for rows that are not new,
	 * stores the current text under the field's key and row position.
	 */
	private void setOnEditChange(final EditText tvValue,final CheckBox zoneCheckBox, final String key,final int pos,final boolean newadd) {
		tvValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			// Set once the watcher is attached, so later focus changes add no second one.
			boolean watching;
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus&&!watching) {
					watching = true;
					tvValue.addTextChangedListener(new TextWatcher() {
						// Text after the last change; null at first, so the first edit always
						// differs and counts.
						String temp;
						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count) {
							if (!s.toString().equals(temp)) {
								zoneCheckBox.setChecked(true);
								// The box was just checked, so only newadd decides whether the
								// edit is recorded.
								if (!newadd&&zoneCheckBox.isChecked()) {
									if (DataZoneAdapter.this.mZoneCheckData.size()>0) {
										boolean isadd = false;
										// Every entry matching both key and position gets the
										// current text; an append happens only when none matched.
										for (int j=0;j<DataZoneAdapter.this.mZoneCheckData.size();j++) {
											HashMap<String,Object> chackmap = DataZoneAdapter.this.mZoneCheckData.get(j);
											if (chackmap.get("key").equals(key)&&Integer.parseInt(chackmap.get("pos").toString()) == pos) {
												chackmap.put("newvalue", tvValue.getText().toString());
												chackmap.put("ischeck", zoneCheckBox.isChecked());
												isadd = true;
												if (chackmap.get("value")!=null&&chackmap.get("value").equals(tvValue.getText().toString())) {
													isadd = true;
												}
											}
										}
										
										if (!isadd) {
											HashMap<String,Object> chackmap = new HashMap<String,Object>();
											chackmap.put("key", key);
											chackmap.put("pos", pos);
											chackmap.put("newvalue", tvValue.getText().toString());
											chackmap.put("ischeck", zoneCheckBox.isChecked());
											DataZoneAdapter.this.mZoneCheckData.add(chackmap);
										}
									} else {
										HashMap<String,Object> chackmap = new HashMap<String,Object>();
										chackmap.put("key", key);
										chackmap.put("pos", pos);
										chackmap.put("newvalue", tvValue.getText().toString());
										chackmap.put("ischeck", zoneCheckBox.isChecked());
										DataZoneAdapter.this.mZoneCheckData.add(chackmap);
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
	
	/**
	 * Records a spinner choice. A selection at selectIndex leaves the box as it is, while any
	 * other index checks it. For a row that is not new and has a checked box, the field's text is
	 * saved as that key's new value.
	 */
	private void setOnItemSelect(final Spinner typeSpinner,final CheckBox zoneCheckBox, final EditText tvValue,final int selectIndex,final String key,final int pos,final boolean newadd) {
		typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: bound index 2 and the user picks 0, so the box is checked; a callback
				// reporting 2 again leaves it unchanged.
				if (selectIndex>=0&&selectIndex != position) {
					zoneCheckBox.setChecked(true);
				}
				
				// Picking any entry but the last copies that entry's text into the field. Picking
				// the last keeps the current text, such as an unknown raw type.
				if (position<mAlarmArr.length-1) {
					tvValue.setText((String)typeSpinner.getSelectedItem());
				}
				
				if (!newadd&&zoneCheckBox.isChecked()) {
					// Same update-or-append rule as the text watcher, keyed by key and position.
					if (mZoneCheckData.size()>0) {
						boolean isadd = false;
						for (int j=0;j<mZoneCheckData.size();j++) {
							HashMap<String,Object> chackmap = mZoneCheckData.get(j);
							if (chackmap.get("key").equals(key)&&Integer.parseInt(chackmap.get("pos").toString()) == pos) {
								chackmap.put("newvalue", tvValue.getText().toString());
								chackmap.put("ischeck", zoneCheckBox.isChecked());
								isadd = true;
							}
						}
						
						if (!isadd) {
							HashMap<String,Object> chackmap = new HashMap<String,Object>();
							chackmap.put("key", key);
							chackmap.put("pos", pos);
							chackmap.put("newvalue", tvValue.getText().toString());
							chackmap.put("ischeck", zoneCheckBox.isChecked());
							mZoneCheckData.add(chackmap);
						}
					} else {
						HashMap<String,Object> chackmap = new HashMap<String,Object>();
						chackmap.put("key", key);
						chackmap.put("pos", pos);
						chackmap.put("newvalue", tvValue.getText().toString());
						chackmap.put("ischeck", zoneCheckBox.isChecked());
						mZoneCheckData.add(chackmap);
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			
			}
			});
	}

	/**
	 * Opens the date picker for a date field. When the picker reports a change, the checkbox is
	 * marked and, for rows that are not new, the field's text is stored under its key and
	 * position.
	 */
	private void setOnClick(final EditText tvValue,final CheckBox zoneCheckBox, final String key,final int pos,final boolean newadd) {
		
		tvValue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the bound value stored as the tag in getView, not the field's current text.
				String tag = v.getTag().toString();
				DatePickDialogUtil dateUtil = new DatePickDialogUtil(DataZoneAdapter.this.mContext, tag);
				dateUtil.DatePicKDialog(tvValue);
				dateUtil.setOnTextChangeListener(new DatePickDialogUtil.OnTextChangeListener() {
					
					@Override
					public void isChanged(boolean isChanged) {
						// Nothing is recorded when the picker reports no change.
						if (isChanged) {
							zoneCheckBox.setChecked(true);
							if (!newadd&&zoneCheckBox.isChecked()) {
								// Same update-or-append rule used by the other listeners.
								if (DataZoneAdapter.this.mZoneCheckData.size()>0) {
									boolean isadd = false;
									for (int j=0;j<DataZoneAdapter.this.mZoneCheckData.size();j++) {
										HashMap<String,Object> chackmap = DataZoneAdapter.this.mZoneCheckData.get(j);
										if (chackmap.get("key").equals(key)&&Integer.parseInt(chackmap.get("pos").toString()) == pos) {
											chackmap.put("newvalue", tvValue.getText().toString());
											chackmap.put("ischeck", zoneCheckBox.isChecked());
											isadd = true;
										}
									}
									
									if (!isadd) {
										HashMap<String,Object> chackmap = new HashMap<String,Object>();
										chackmap.put("key", key);
										chackmap.put("pos", pos);
										chackmap.put("newvalue", tvValue.getText().toString());
										chackmap.put("ischeck", zoneCheckBox.isChecked());
										DataZoneAdapter.this.mZoneCheckData.add(chackmap);
									}
								} else {
									HashMap<String,Object> chackmap = new HashMap<String,Object>();
									chackmap.put("key", key);
									chackmap.put("pos", pos);
									chackmap.put("newvalue", tvValue.getText().toString());
									chackmap.put("ischeck", zoneCheckBox.isChecked());
									DataZoneAdapter.this.mZoneCheckData.add(chackmap);
								}
							}
						}
					}
				});
			}
		});
	}

}
