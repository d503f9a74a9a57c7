/*
 * Adapts a list of ContObject to a ListView, showing each entry as four editable fields. It holds
 * the caller's list reference and writes each edit straight back into it, so the caller and
 * getData see the edits without copying. Row views are reused through a ViewHolder kept in each
 * row's tag.
 */
package com.welnonor.cisalarm.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomLableEditText;

import java.util.ArrayList;

public class ContAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * The same list instance the caller passed in, not a copy; adds made by the caller show up
	 * here after notifyDataSetChanged.
	 */
	private ArrayList<ContObject> mContObjects;

	public ContAdapter(Context context, ArrayList<ContObject> data) {
		mContext = context;
		mContObjects = data;
	}

	@Override
	public int getCount() {
		return mContObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return mContObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids follow list order rather than the contact's own
		// countid.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final ContObject contObject;
		// A new row is inflated and its four fields looked up only when no recycled view is
		// supplied. Otherwise the cached holder is reused, which avoids repeated findViewById
		// calls.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_cont_item, null);
			holder = new ViewHolder();
			holder.countidEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_countid);
			holder.contactEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_contact);
			holder.telEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_tel);
			holder.ftel1Et = (CustomLableEditText) convertView
					.findViewById(R.id.clet_ftel1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		contObject = mContObjects.get(position);
		// countid is a number, so it is turned into text before being shown.
		holder.countidEt.setText(String.valueOf(contObject.getCountid()));
		holder.contactEt.setText(contObject.getContact());
		holder.telEt.setText(contObject.getTel());
		holder.ftel1Et.setText(contObject.getFtel1());

		// The listeners are set again on every bind so that their closures capture this call's
		// position. A recycled row therefore edits the entry it now shows, not the one it showed
		// before.
		setOnTextChange(position, holder);

		return convertView;
	}

	private void setOnTextChange(final int position, ViewHolder holder) {
		holder.countidEt
				.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {

					// The 1 to 9 digit limit keeps Integer.valueOf within int range. The largest
					// accepted value, 999999999, is below 2147483647, while ten digits such as
					// 9999999999 would overflow and throw.
					@Override
					public void onTextChange(String text) {
						// Only a number is kept; other text, such as an emptied field, leaves the last one.
						if (text.matches("[0-9]{1,9}"))
							mContObjects.get(position)
									.setCountid(Integer.valueOf(text));
					}
				});
		// Unlike countid, the three text fields copy any text, including an empty string, straight
		// into the entry.
		holder.contactEt.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {

			@Override
			public void onTextChange(String text) {
				mContObjects.get(position).setContact(text);
			}
		});
		holder.telEt.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {

			@Override
			public void onTextChange(String text) {
				mContObjects.get(position).setTel(text);
			}
		});
		holder.ftel1Et.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {

			@Override
			public void onTextChange(String text) {
				mContObjects.get(position).setFtel1(text);
			}
		});
	}

	/**
	 * Caches one row's four field views so a recycled row skips the lookups.
	 */
	private class ViewHolder {
		CustomLableEditText countidEt, contactEt, telEt, ftel1Et;
	}

	/**
	 * Returns the live list, including every edit made in the rows.
	 */
	public ArrayList<ContObject> getData() {
		return mContObjects;
	}
}
