/*
 * Binds a caller-owned list of ZoneObject to editable rows, one per zone, and writes edits
 * straight back into that same list. getView reuses rows through ViewHolder and fills their
 * fields. It then selects the spinner entry whose label equals the zone's type, and
 * setOnTextChange rebinds listeners to the current position. getData returns the very list the
 * constructor received, so caller and adapter share one set of data.
 */
package com.welnonor.cisalarm.query;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomLableEditText;

import java.util.ArrayList;

public class ZoneAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; every edit in a row changes the caller's ZoneObject.
	 */
	private ArrayList<ZoneObject> mZoneObjects;
	/**
	 * onItemSelected indexes this array by the spinner item id, so its order has to line up with
	 * the spinner's entries. The final empty label is the fallback selection for an unknown type.
	 */
	private String[] mAlarmArr;

	@Override
	public int getCount() {
		return mZoneObjects.size();
	}

	public ZoneAdapter(Context context, ArrayList<ZoneObject> zoneObjects) {
		this.mContext = context;
		this.mZoneObjects = zoneObjects;
		mAlarmArr = new String[] {
				mContext.getString(R.string.urgent),
				mContext.getString(R.string.doormagnet),
				mContext.getString(R.string.infrared),
				mContext.getString(R.string.smoke),
				mContext.getString(R.string.broken),
				mContext.getString(R.string.shock),
				mContext.getString(R.string.keyboard),
				mContext.getString(R.string.prevent_demo),
				mContext.getString(R.string.other),
				"" };
	}

	@Override
	public Object getItem(int position) {
		return mZoneObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_zone_item, null);
			viewHolder = new ViewHolder();
			viewHolder.zoneidEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_zoneid);
			viewHolder.apositionEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_aposition);
			viewHolder.typeSp = (Spinner) convertView
					.findViewById(R.id.sp_type);
			viewHolder.fadddateEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_fadddate);
			viewHolder.fsensortpEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_fsensortp);
			viewHolder.FSensorKindEt = (CustomLableEditText) convertView
					.findViewById(R.id.clet_fsensorkind);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ZoneObject zoneObject = mZoneObjects.get(position);
		viewHolder.zoneidEt.setText(zoneObject.getZoneid());
		viewHolder.apositionEt.setText(zoneObject.getAposition());
		// The default index is the last, empty label, and the loop keeps the last match. For
		// example, a type equal to the smoke label selects index 3, while a null or unmatched type
		// stays at index 9.
		int i = mAlarmArr.length-1;
		for (int j = 0; j < mAlarmArr.length; j++) {
			if(mAlarmArr[j].equals(zoneObject.getType())){
				i = j;
			}
		}
		viewHolder.typeSp.setSelection(i);
		viewHolder.fadddateEt.setText(zoneObject.getFadddate());
		viewHolder.fsensortpEt.setText(zoneObject.getFsensortp());
		viewHolder.FSensorKindEt.setText(zoneObject.getFsensorkind());
		// Listeners are replaced on every bind, so a recycled row writes to the position it now
		// shows and not to the one it was first built for.
		setOnTextChange(position, viewHolder);
		return convertView;
	}

	private class ViewHolder {
		CustomLableEditText zoneidEt;
		CustomLableEditText apositionEt;
		Spinner typeSp;
		CustomLableEditText fadddateEt;
		CustomLableEditText fsensortpEt;
		CustomLableEditText FSensorKindEt;
	}

	private void setOnTextChange(final int position, ViewHolder viewHolder) {
		viewHolder.zoneidEt
				.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {
					@Override
					public void onTextChange(String text) {
						mZoneObjects.get(position).setZoneid(text);
					}
				});
		viewHolder.apositionEt
				.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {
					@Override
					public void onTextChange(String text) {
						mZoneObjects.get(position).setAposition(text);
					}
				});
		viewHolder.fadddateEt
				.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {
					@Override
					public void onTextChange(String text) {
						mZoneObjects.get(position).setFadddate(text);
					}
				});
		viewHolder.fsensortpEt
				.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {
					@Override
					public void onTextChange(String text) {
						mZoneObjects.get(position).setFsensortp(text);
					}
				});
		viewHolder.FSensorKindEt
				.setOnTextChangeListener(new CustomLableEditText.OnTextChangeListener() {
					@Override
					public void onTextChange(String text) {
						mZoneObjects.get(position).setFsensorkind(text);
					}
				});

		viewHolder.typeSp
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {
						// The label text is stored rather than the index, and getView maps it back
						// by exact string comparison.
						mZoneObjects.get(position).setType(mAlarmArr[(int) id]);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	public ArrayList<ZoneObject> getData() {
		return mZoneObjects;
	}
}
