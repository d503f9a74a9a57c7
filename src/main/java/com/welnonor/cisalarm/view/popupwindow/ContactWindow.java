/*
 * Shows a centered form for adding one contact with an id, a name and two phone numbers. Each time
 * it is shown, the fields are cleared and the id is pre-filled with the number after the last
 * entry in the shared contact list. On OK, all four trimmed values must be non-empty and the id
 * must not already appear under the 联系人序号 key of that list. The values are then wrapped in a
 * Contacts object together with the four labels from the label array, handed to the registered
 * listener, and the window closes.
 */
package com.welnonor.cisalarm.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.Contacts;
import com.welnonor.cisalarm.query.AlarmUserInfoActivity;

import java.util.HashMap;
import java.util.List;

public class ContactWindow extends PopupWindow {
	private Activity mContext;
	private View contentView;
	private EditText phoneOneEd;
	private EditText phoneTwoEd;
	private EditText nameEd;
	private EditText idEd;
	private Button mOkBtn;
	private Button mCancelBtn;

	private AlarmUserInfoActivity.OnContactOkListener contactOkListener;
	/**
	 * Existing contacts, only read here; each map's 联系人序号 value is used for the duplicate check
	 * and for the next suggested id.
	 */
	private List<HashMap<String, Object>> mContactData;
	/**
	 * Must hold at least four entries, since indices 0 to 3 are placed before the id, name, first
	 * phone and second phone in the Contacts constructor.
	 */
	private String[] mContacts;



	public ContactWindow(Activity context,
			List<HashMap<String, Object>> contactData, String[] contacts) {
		super();
		mContext = context;
		mContactData = contactData;
		mContacts = contacts;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.layout_user_contact_window,
				null);
		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		// The window width is four fifths of this screen width, truncated: 1080 px gives 864 px.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();
		// 设置PopupWindow的View
		setContentView(contentView);
		// 设置PopupWindow弹出窗体的宽
		this.setWidth(w * 4 / 5);
		// 设置PopupWindow弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置PopupWindow弹出窗体可点击
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		// 刷新状态
		this.update();


		phoneOneEd = (EditText) contentView
				.findViewById(R.id.ed_layout_user_contact_phone_one);
		phoneTwoEd = (EditText) contentView
				.findViewById(R.id.ed_layout_user_contact_phone_two);
		nameEd = (EditText) contentView
				.findViewById(R.id.ed_layout_user_contact_name);
		idEd = (EditText) contentView
				.findViewById(R.id.ed_layout_user_contact_id);
		mOkBtn = (Button) contentView
				.findViewById(R.id.btn_layout_user_contact_ok);
		mCancelBtn = (Button) contentView
				.findViewById(R.id.btn_layout_user_contact_cancel);

		mCancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ContactWindow.this.dismiss();

			}
		});
		mOkBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				String phone1 = phoneOneEd.getText().toString().trim();
				String phone2 = phoneTwoEd.getText().toString().trim();
				String contactName = nameEd.getText().toString().trim();
				String contactId = idEd.getText().toString().trim();
				// All four fields are required; if any is empty after trimming, a toast asks for
				// complete data and the window stays open.
				if (!TextUtils.isEmpty(phone1) && !TextUtils.isEmpty(phone2)
						&& !TextUtils.isEmpty(contactName)
						&& !TextUtils.isEmpty(contactId)) {

					boolean isExist = false;
					for (int i = 0; i < mContactData.size(); i++) {

						// equals compares the trimmed input with the stored value, so the stored
						// value must be a String with exactly the same text to match; "7" and
						// "007" count as different ids.
						if (contactId.equals(mContactData.get(i).get("联系人序号"))) {
							isExist = true;
							break;
						}
					}
					// A duplicate id shows a toast and returns with the window still open and the
					// input kept for correction.
					if (isExist) {

						ToastUtils.show(mContext, mContext
								.getString(R.string.toast_contact_exist));
						return;

					} else {

						// With no listener registered, OK does nothing further and the window
						// stays open.
						if (contactOkListener != null) {

							Contacts aContact = new Contacts(mContacts[0],
									contactId, mContacts[1], contactName,
									mContacts[2], phone1, mContacts[3], phone2,
									true);
							contactOkListener.OnPositive(aContact);

							ContactWindow.this.dismiss();

						}

					}

				} else {
					ToastUtils.show(mContext,
							mContext.getString(R.string.toast_complete_data));
				}

			}
		});

	}

	public void clear() {
		phoneOneEd.setText("");
		phoneTwoEd.setText("");
		nameEd.setText("");
		idEd.setText("");
		// With an empty contact list the id field is left blank.
		if (mContactData.size() > 0) {
			String lastContactId = mContactData.get(mContactData.size() - 1)
					.get("联系人序号").toString();
			// Adds one to the last entry's id and left-pads it with zeros to at least three
			// digits: "007" gives "008", "042" gives "043", and "099" gives "100". The last entry
			// must hold a decimal integer under that key, or parseInt throws.
			String newId = Integer.parseInt(lastContactId) + 1 < 10 ? "00"
					+ (Integer.parseInt(lastContactId) + 1)
					: Integer.parseInt(lastContactId) + 1 >= 100 ? ""
							+ (Integer.parseInt(lastContactId) + 1)
							: "0" + (Integer.parseInt(lastContactId) + 1);
			idEd.setText(newId);
		}

	}

	public void setOnContactOkListener(AlarmUserInfoActivity.OnContactOkListener contactListener) {
		this.contactOkListener = contactListener;
	}

	/**
	 * Toggles the window: if it is hidden, shows it centered over parent and then resets the
	 * fields; if it is already showing, dismisses it.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// 居中显示popupwindow
			this.showAtLocation(parent, Gravity.CENTER, 0, 0);
			this.clear();
		} else {
			this.dismiss();
		}
	}



}
