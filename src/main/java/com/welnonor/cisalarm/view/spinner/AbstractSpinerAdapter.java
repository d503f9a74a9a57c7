/*
 * Adapter for a filter dropdown. Row titles come from a list of objects, while the checked states
 * live in the shared static MainActivity.gFilterList, whose rows hold a "0" or "1" flag at index
 * 1. Items arrive only through refreshData, so the list shows nothing until that is called.
 * Checkbox clicks and typing in the search row write straight into that shared state or into
 * MainActivity.gFilterKey. Each such change then posts a message with what 12 to
 * MainActivity.mMsgHandler.
 */
package com.welnonor.cisalarm.view.spinner;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.welnonor.cisalarm.MainActivity;
import com.welnonor.cisalarm.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {
	private Context mContext;

	private List<T> mObjects = new ArrayList<T>();
	private LayoutInflater mInflater;
	private int mSelectItem = 0;

	private BaseAdapter mAdapter;
	
	public interface IOnItemSelectListener {
		public void onItemClick(int pos);
	};

	public AbstractSpinerAdapter(Context context) {
		init(context);
		// Kept so the anonymous click listener can redraw this adapter after it changes filter
		// flags.
		mAdapter = this;
	}

	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		if (selIndex < 0) {
			selIndex = 0;
		}
		
		// Clamps selIndex into 0..size-1: with 5 items, 9 gives 4 and -3 gives 0; an empty list
		// leaves -1. The list is held by reference, not copied.
		mSelectItem = selIndex >= mObjects.size()?mObjects.size()-1:selIndex;
	}

	private void init(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mObjects.size();
	}

	public Object getItem(int pos) {
		// Returns the element's toString text rather than the element itself; getView shows this
		// text as the row title.
		Object item = mObjects.get(pos).toString();
		return item;
	}

	public long getItemId(int pos) {
		return pos;
	}

	public View getView(final int pos, View convertView, ViewGroup parent) {
		View view;
		
		// position 7 is the keyword search row, all others are filter checkboxes
		if(pos != 7){
		// Each call inflates a fresh row and ignores convertView, so every call attaches new
		// listeners to new views.
		view = mInflater.inflate(R.layout.filter_item, null);
		TextView tvTitle = (TextView) view.findViewById(R.id.title);
		CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBox);
		checkBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox c = (CheckBox)v;
				boolean isC = c.isChecked();
				String tmp = "0";
				if(isC)
					tmp = "1";
				// Takes the row index from the tag set in getView, not from the outer pos.
				int pos = (Integer)v.getTag();
				// Row 0 acts as select-all: checking or unchecking it sets every flag to the same
				// value.
				if(pos == 0){
					if(isC){
						for(int i=0;i<MainActivity.gFilterList.length;i++)
							MainActivity.gFilterList[i][1] = "1";
					}
					else{
						for(int i=0;i<MainActivity.gFilterList.length;i++)
							MainActivity.gFilterList[i][1] = "0";
					}
				}
				else{
					// Unchecking any other row also clears row 0's flag; checking one never sets
					// row 0 back, even when all rows end up checked.
					if(!isC)
						MainActivity.gFilterList[0][1] = tmp;
					MainActivity.gFilterList[pos][1] = tmp;
				}
				
				// Redraws the rows so the select-all box matches the flags just written.
				mAdapter.notifyDataSetChanged();
				
				Message message = new Message();
				message.what = 12;
				MainActivity.mMsgHandler.sendMessage(message);
			}
		});
		
		// gFilterList needs an entry for every checkbox position, or this index throws.
		String tmp = MainActivity.gFilterList[pos][1];
		boolean tmp2 = false;
		if(tmp.equals("1"))
			tmp2 = true;
		// setChecked here does not fire the OnClickListener, so drawing a row posts no message.
		checkBox.setTag(pos);
		checkBox.setChecked(tmp2);
		
		Object item = getItem(pos);
		tvTitle.setText(item.toString());
		}
		else
		{
			view = mInflater.inflate(R.layout.filter_search_item, null);
			EditText edtFilter =  (EditText)view.findViewById(R.id.edt_filter);
			// The key is filled in before the watcher is added, so this setText posts no refresh
			// message.
			edtFilter.setText(MainActivity.gFilterKey);
			edtFilter.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					
					// Every keystroke stores the whole text and posts message 12.
					MainActivity.gFilterKey = s.toString();
					
					Message message = new Message();
					message.what = 12;
					MainActivity.mMsgHandler.sendMessage(message);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
		}
		return view;
	}

}
