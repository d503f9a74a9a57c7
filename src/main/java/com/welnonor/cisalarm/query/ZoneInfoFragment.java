/*
 * Lets the user build a list of zones through a popup form and shows them with ZoneAdapter.
 * onCreateView calls initView, which wires the popup, and then initData, which creates the empty
 * list and the adapter; the popup's OK handler uses both, so it depends on initData having run.
 * Tapping the add image shows the popup. OK validates the input, rejects a duplicate zone id,
 * appends a ZoneObject and refreshes the list. getData serialises the adapter's list to a
 * JSONArray through Gson.
 */
package com.welnonor.cisalarm.query;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.datetimedialog.MDatePickerDialog;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class ZoneInfoFragment extends Fragment implements OnClickListener {
	private ImageView mAddMore;
	private PopupWindow mZoneWindow;
	private String[] mZone;
	private ListView mZoneListView;
	private ZoneAdapter mZoneAdapter;
	/**
	 * The same list object the adapter holds, so zones added here and edits made in rows land in
	 * one list.
	 */
	private ArrayList<ZoneObject> mZoneData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_zone_info,
				container, false);
		initView(view);
		initData();
		return view;
	}

	private void initView(View view) {
		mAddMore = (ImageView) view.findViewById(R.id.iv_addmore);
		mAddMore.setOnClickListener(this);
		mZoneListView = (ListView) view.findViewById(R.id.lv_zone);

		initPopupWindow();
	}

	private void initData() {
		mZone = new String[] { getString(R.string.zone_id),
				getString(R.string.zone_location),
				getString(R.string.alarm_type),
				getString(R.string.net_date),
				getString(R.string.model_probe),
				getString(R.string.type_probe) };
		mZoneData = new ArrayList<ZoneObject>();
		mZoneAdapter = new ZoneAdapter(getActivity(), mZoneData);
		mZoneListView.setAdapter(mZoneAdapter);
	}

	private void initPopupWindow() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;

		View zoneView = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_user_zone_window, null);
		if(mZoneWindow==null){
			mZoneWindow = new PopupWindow(zoneView);
			// The popup takes four fifths of the screen width; for example, 1080 px gives 864.
			mZoneWindow.setWidth(screenWidth * 4 / 5);
			mZoneWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			mZoneWindow.setFocusable(true);
			mZoneWindow.setOutsideTouchable(false);
		}
		
		final EditText idEd = (EditText) zoneView
				.findViewById(R.id.ed_layout_user_zone_id);
		final EditText locationEd = (EditText) zoneView
				.findViewById(R.id.ed_layout_user_zone_location);
		final Spinner zoneTypeEd = (Spinner) zoneView
				.findViewById(R.id.ed_layout_user_zone_type2);
		final EditText dataEd = (EditText) zoneView
				.findViewById(R.id.ed_layout_user_zone_data);
		final EditText typeEd = (EditText) zoneView
				.findViewById(R.id.ed_layout_user_zone_type);
		final EditText type2Ed = (EditText) zoneView
				.findViewById(R.id.ed_layout_user_zone_type3);

		Button zoneOk = (Button) zoneView
				.findViewById(R.id.btn_layout_user_zone_ok);
		Button zoneCancle = (Button) zoneView
				.findViewById(R.id.btn_layout_user_zone_cancel);

		// Minutes are kept and seconds forced to 00, so at 14:37:52 the time part reads 14:37:00.
		// The value is captured once, when the popup is built, so later openings start the picker
		// from that same moment.
		String defaultDatetime = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:00").format(new Date());

		// Not focusable, so a tap opens the date picker instead of the keyboard.
		dataEd.setFocusable(false);
		dataEd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectDateTime(dataEd, defaultDatetime);
			}
		});

		zoneCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mZoneWindow.dismiss();
			}
		});

		zoneOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ziStr holds the date text from dataEd. The date, location, first sensor field
				// and id are required; type2Ed may be empty, and the spinner always supplies a
				// type.
				String ziStr = dataEd.getText().toString().trim();
				String lcStr = locationEd.getText().toString().trim();
				String tpStr = zoneTypeEd.getSelectedItem().toString();
				String t1Str = typeEd.getText().toString().trim();
				String t3Str = type2Ed.getText().toString().trim();
				String idStr = idEd.getText().toString().trim();
				if (TextUtils.isEmpty(ziStr) || TextUtils.isEmpty(lcStr)
						|| TextUtils.isEmpty(t1Str)|| TextUtils.isEmpty(idStr)) {
					ToastUtils.show(getActivity(), getActivity().getString(R.string.toast_complete_data));
				} else {
					boolean isContain = false;
					// Ids are compared as exact strings, so "01" and "1" count as different zones.
					for (int i = 0; i < mZoneData.size(); i++) {
						if (idStr.equals(mZoneData.get(i).getZoneid())) {
							isContain = true;
							break;
						}
					}

					if (isContain) {
						ToastUtils.show(getActivity(), getActivity().getString(R.string.toast_zone_exist));
					} else {
						ZoneObject zoneObject = new ZoneObject();
						zoneObject.setZoneid(idStr);
						zoneObject.setAposition(lcStr);
						zoneObject.setType(tpStr);
						zoneObject.setFadddate(ziStr);
						zoneObject.setFsensortp(t1Str);
						zoneObject.setFsensorkind(t3Str);
						mZoneData.add(zoneObject);
						mZoneAdapter.notifyDataSetChanged();
						// The fields are cleared only after a successful add; after a rejected add
						// they keep their text for correction.
						mZoneWindow.dismiss();

						clearData();
					}
				}

			}

			private void clearData() {
				idEd.setText("");
				locationEd.setText("");
				zoneTypeEd.setSelection(0);
				dataEd.setText("");
				typeEd.setText("");
				type2Ed.setText("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only mAddMore registers this fragment as its listener, so any click arriving here opens
		// the popup.
		showZoneWindow();
	}

	private void showZoneWindow() {
		mZoneWindow.showAtLocation(getActivity().getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	private void selectDateTime(final EditText editText,
			String startDateTimeStr) {
		// Parsing only validates the start text; if it fails, the error is printed and no picker
		// opens. The "HH:mm:00" default parses under this pattern.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			formatter.parse(startDateTimeStr);
		} catch (ParseException e) {
			System.out.println(e.toString());
			return;
		}

		new MDatePickerDialog.Builder(getActivity()).setSupportTime(false)
				.setDefaultDateTime(startDateTimeStr)
				.setCanceledTouchOutside(false)
				.setOnDateResultListener(new MDatePickerDialog.OnDateResultListener() {
					@Override
					public void onDateResult(long dateResult) {
						Calendar calendar = Calendar.getInstance();
						calendar.setTimeInMillis(dateResult);
						SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat
								.getDateInstance();
						// The picked time in milliseconds is written back in the same pattern the
						// parse above expects, seconds included.
						dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
						editText.setText(dateFormat.format(new Date(dateResult)));
					}
				}).build().show();
	}

	public JSONArray getData() {
		ArrayList<ZoneObject> data = mZoneAdapter.getData();
		JSONArray jsonArray = null;
		try {

			// Gson names the JSON keys after ZoneObject's fields, for example "zoneid" and
			// "aposition". If the conversion throws, the method returns null.
			jsonArray = new JSONArray(new Gson().toJson(data));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
}
