/*
 * Manages a growing list of contacts for a record. Tapping the add image opens a centred popup
 * form; its OK button checks the four inputs, parses the id as an int and rejects an id already in
 * the list. It then appends a ContObject and refreshes the list. The list instance is shared with
 * ContAdapter, so edits made inside rows and additions made here land in the same ArrayList, which
 * getData turns into a JSONArray through Gson.
 */
package com.welnonor.cisalarm.query;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ContInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * Created in initData and handed to ContAdapter as the same instance; the popup's OK handler
	 * reads it only when clicked, so it is set by then even though the popup is built first.
	 */
	private ArrayList<ContObject> mContData;
	private ImageView mAddMore;
	private ListView mContListView;
	private PopupWindow mContWindow;
	private ContAdapter mContAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_cont_info, container, false);

		initView(view);

		initData();

		return view;
	}

	private void initView(View view) {
		mAddMore = (ImageView) view.findViewById(R.id.iv_addmore);
		mAddMore.setOnClickListener(this);

		mContListView = (ListView) view.findViewById(R.id.lv_cont);

		initPopupWindow();
	}

	private void initData() {
		mContData = new ArrayList<>();
		mContAdapter = new ContAdapter(getActivity(), mContData);
		mContListView.setAdapter(mContAdapter);
	}
	
	/**
	 * 初始化PopumWindow组件
	 */
	private void initPopupWindow() {
		// 获取屏幕尺寸
		DisplayMetrics dm = new DisplayMetrics();
		// The popup is 80 percent of the screen width; on a 1080-pixel-wide screen that is 1080 *
		// 80 / 100 = 864 pixels. Multiplying before dividing keeps integer division from
		// truncating the fraction away.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.layout_user_contact_window, null);
		// The popup is created only while mContWindow is null. The widgets below are still looked
		// up in the view just inflated.
		if (mContWindow == null) {
			mContWindow = new PopupWindow(view);
			mContWindow.setWidth(screenWidth * 80 / 100);
			mContWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A focusable popup is needed for its EditTexts to take keyboard input. With outside
			// touches off, the popup closes only through OK or cancel.
			mContWindow.setFocusable(true);
			mContWindow.setOutsideTouchable(false);
		}

		final EditText idEd = (EditText) view
				.findViewById(R.id.ed_layout_user_contact_id);
		final EditText nameEd = (EditText) view
				.findViewById(R.id.ed_layout_user_contact_name);
		final EditText phoneOneEd = (EditText) view
				.findViewById(R.id.ed_layout_user_contact_phone_one);
		final EditText phoneTwoEd = (EditText) view
				.findViewById(R.id.ed_layout_user_contact_phone_two);
		Button ok = (Button) view.findViewById(R.id.btn_layout_user_contact_ok);
		Button cancel = (Button) view
				.findViewById(R.id.btn_layout_user_contact_cancel);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContWindow.dismiss();
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id = idEd.getText().toString().trim();
				String name = nameEd.getText().toString().trim();
				String phoneOne = phoneOneEd.getText().toString().trim();
				String phoneTwo = phoneTwoEd.getText().toString().trim();
				// All four inputs are required after trimming, so a field holding only spaces
				// counts as empty.
				if (TextUtils.isEmpty(phoneOne) || TextUtils.isEmpty(phoneTwo)
						|| TextUtils.isEmpty(name) || TextUtils.isEmpty(id)) {
					ToastUtils.show(getActivity(), getActivity().getString(R.string.toast_complete_data));
					return;
				}
				int countid;
				try {
					// Text that is not a number, or is too large for an int such as "3000000000",
					// lands in the catch and gets the same toast as missing input. Leading zeros
					// are dropped, so "007" and "7" give the same id and count as duplicates.
					countid = Integer.parseInt(id);
				} catch (NumberFormatException e) {
					ToastUtils.show(getActivity(), getActivity().getString(R.string.toast_complete_data));
					return;
				}
				boolean exist = false;
				// A contact id may appear only once. The parsed id is compared with each stored int.
				for (int i=0;i<mContData.size();i++) {
					if(countid == mContData.get(i).getCountid()){
						exist = true;
						break;
					}
				}
				if(exist){
					ToastUtils.show(getActivity(), getActivity().getString(R.string.toast_contact_exist));
					return;
				}
				ContObject contObject = new ContObject();
				contObject.setCountid(Integer.valueOf(countid));
				contObject.setContact(name);
				contObject.setTel(phoneOne);
				contObject.setFtel1(phoneTwo);
				mContData.add(contObject);
				// The adapter shares mContData, so only this notify is needed to show the new row.
				mContAdapter.notifyDataSetChanged();
				// The inputs are cleared only after a successful add; cancel leaves them filled
				// for the next time the popup opens.
				mContWindow.dismiss();
				clearData();
			}
			private void clearData() {
				idEd.setText("");
				nameEd.setText("");
				phoneOneEd.setText("");
				phoneTwoEd.setText("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		// mAddMore is the only view registered to this listener, so every click here opens the add
		// form.
		showZoneWindow();
	}

	private void showZoneWindow() {
		// The popup is centred over the activity's whole window, using the decor view as its
		// anchor.
		mContWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	/**
	 * Serialises the adapter's live list to JSON text with Gson and parses that text into a
	 * JSONArray; an empty list gives an empty array. If parsing fails, the trace is printed and
	 * null is returned, so callers must handle null.
	 */
	public JSONArray getData() {
		ArrayList<ContObject> contObjects = mContAdapter.getData();
		JSONArray array = null;
		try {
			array = new JSONArray(new Gson().toJson(contObjects));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

}
