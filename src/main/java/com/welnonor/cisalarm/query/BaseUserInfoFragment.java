/*
 * Backs a long customer-record form whose labelled text fields are held in the fields below.
 * onCreateView inflates the layout, and initView looks up every field and makes six date fields
 * open a picker through onClick and selectDateTime. The picker writes the chosen date back into
 * the field. The public methods checkValid, getClientId and getData read the current field texts,
 * so they need the view to have been created first; before that every field reference is null.
 */
package com.welnonor.cisalarm.query;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.view.CustomLableEditText;
import com.welnonor.cisalarm.view.datetimedialog.MDatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseUserInfoFragment extends Fragment implements View.OnClickListener {

	/**
	 * One reference per form field, each bound in initView to the view with the matching clet_ id
	 * and read back in getData under a JSON key of the same spelling; adding a field means
	 * touching all three places.
	 */
	private CustomLableEditText mClientidCLET, mFboxidCLET, mNameCLET,
			mAddressCLET, mFcrosswayCLET, mOndutyCLET, mOndutytelCLET,
			mFdutyhtelCLET, mFtel4CLET, mTelCLET, mFtel1CLET, mFtel2CLET,
			mFtel3CLET, mFsmsnoCLET, mTypeCLET, mFtype2CLET, mFtype3CLET,
			mFgrpCLET, mFareaCLET, mFyhhyCLET, mFsszxCLET, mFcjdjCLET,
			mFBoxtelCLET, mControllerCLET, mFboxposCLET, mFmtypeCLET,
			mFmidCLET, mFtlposCLET, mFkbposCLET, mFpwposCLET, mFhornposCLET,
			mFwxqkCLET, mFboxPrpCLET, mFinstdateCLET, mFzjzlbzCLET,
			mFboxcodeCLET, mGprsinstCLET, mFzjghsjCLET, mFexpiretimeCLET,
			mFgrttimeCLET, mFglzhCLET, mFcjzsCLET, mFtzbzCLET, mFocsmsnoteCLET,
			mFtzsj2CLET, mFxgnhCLET, mFadddateCLET, mFrwlxCLET, mFsgdwCLET,
			mFinstallerCLET, mFcheckmanCLET;
	/**
	 * Set once in initView to the creation time and passed as the default to every date picker. No
	 * shown code updates it after a pick, so each picker opens at the creation time rather than at
	 * the field's current value.
	 */
	private String mCurrentTime;

	/**
	 * Inflates without attaching to the container (the fragment manager attaches it), then binds
	 * the fields.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tab_base_user_info,
				container, false);

		initView(view);

		return view;
	}

	private void initView(View view) {
		mClientidCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_clientid);
		mFboxidCLET = (CustomLableEditText) view.findViewById(R.id.clet_fboxid);
		mNameCLET = (CustomLableEditText) view.findViewById(R.id.clet_name);
		mAddressCLET = (CustomLableEditText) view.findViewById(R.id.clet_address);
		mFcrosswayCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fcrossway);
		mOndutyCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_onduty);
		mOndutytelCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_ondutytel);
		mFdutyhtelCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fdutyhtel);
		mFtel4CLET = (CustomLableEditText) view.findViewById(R.id.clet_ftel4);
		mTelCLET = (CustomLableEditText) view.findViewById(R.id.clet_tel);
		mFtel1CLET = (CustomLableEditText) view.findViewById(R.id.clet_ftel1);
		mFtel2CLET = (CustomLableEditText) view.findViewById(R.id.clet_ftel2);
		mFtel3CLET = (CustomLableEditText) view.findViewById(R.id.clet_ftel3);
		mFsmsnoCLET = (CustomLableEditText) view.findViewById(R.id.clet_fsmsno);
		mTypeCLET = (CustomLableEditText) view.findViewById(R.id.clet_type);
		mFtype2CLET = (CustomLableEditText) view.findViewById(R.id.clet_ftype2);
		mFtype3CLET = (CustomLableEditText) view.findViewById(R.id.clet_ftype3);
		mFgrpCLET = (CustomLableEditText) view.findViewById(R.id.clet_fgrp);
		mFareaCLET = (CustomLableEditText) view.findViewById(R.id.clet_farea);
		mFyhhyCLET = (CustomLableEditText) view.findViewById(R.id.clet_fyhhy);
		mFsszxCLET = (CustomLableEditText) view.findViewById(R.id.clet_fsszx);
		mFcjdjCLET = (CustomLableEditText) view.findViewById(R.id.clet_fcjdj);
		mFBoxtelCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fboxtel);
		mControllerCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_controller);
		mFboxposCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fboxpos);
		mFmtypeCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fmtype);
		mFmidCLET = (CustomLableEditText) view.findViewById(R.id.clet_fmid);
		mFtlposCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_ftlpos);
		mFkbposCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fkbpos);
		mFpwposCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fpwpos);
		mFhornposCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fhornpos);
		mFwxqkCLET = (CustomLableEditText) view.findViewById(R.id.clet_fwxqk);
		mFboxPrpCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fboxprp);
		mFinstdateCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_finstdate);
		mFzjzlbzCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fzjzlbz);
		mFboxcodeCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fboxcode);
		mGprsinstCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_gprsinst);
		mFzjghsjCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fzjghsj);
		mFexpiretimeCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fexpiretime);
		mFgrttimeCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fgrttime);
		mFglzhCLET = (CustomLableEditText) view.findViewById(R.id.clet_fglzh);
		mFcjzsCLET = (CustomLableEditText) view.findViewById(R.id.clet_fcjzs);
		mFtzbzCLET = (CustomLableEditText) view.findViewById(R.id.clet_ftzbz);
		mFocsmsnoteCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_focsmsnote);
		mFtzsj2CLET = (CustomLableEditText) view.findViewById(R.id.clet_ftzsj2);
		mFxgnhCLET = (CustomLableEditText) view.findViewById(R.id.clet_fxgnh);
		mFadddateCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fadddate);
		mFrwlxCLET = (CustomLableEditText) view.findViewById(R.id.clet_frwlx);
		mFsgdwCLET = (CustomLableEditText) view.findViewById(R.id.clet_fsgdw);
		mFinstallerCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_finstaller);
		mFcheckmanCLET = (CustomLableEditText) view
				.findViewById(R.id.clet_fcheckman);

		// Only these six fields react to clicks; onClick tells them apart by view id, so each id
		// here must also appear as a case there.
		mFinstdateCLET.setOnClickListener(this);
		mGprsinstCLET.setOnClickListener(this);
		mFzjghsjCLET.setOnClickListener(this);
		mFexpiretimeCLET.setOnClickListener(this);
		mFgrttimeCLET.setOnClickListener(this);
		mFadddateCLET.setOnClickListener(this);

		// The trailing 00 is literal text, not a pattern letter, so the value is the current
		// minute with seconds forced to zero, in the shape yyyy-MM-dd HH:mm:00. That shape still
		// parses under the yyyy-MM-dd HH:mm:ss pattern that selectDateTime checks.
		mCurrentTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:00")
				.format(new Date());// default
	}

	@Override
	public void onClick(View v) {
		// Each field was found by the same id it is switched on here, so getId returns that id.
		// Any other view falls to default and is ignored.
		switch (v.getId()) {
		case R.id.clet_finstdate:
			selectDateTime(mFinstdateCLET, mCurrentTime);
			break;
		case R.id.clet_gprsinst:
			selectDateTime(mGprsinstCLET, mCurrentTime);
			break;
		case R.id.clet_fzjghsj:
			selectDateTime(mFzjghsjCLET, mCurrentTime);
			break;
		case R.id.clet_fexpiretime:
			selectDateTime(mFexpiretimeCLET, mCurrentTime);
			break;
		case R.id.clet_fgrttime:
			selectDateTime(mFgrttimeCLET, mCurrentTime);
			break;
		case R.id.clet_fadddate:
			selectDateTime(mFadddateCLET, mCurrentTime);
			break;
		default:
			break;
		}
	}

	/**
	 * Opens a picker for one field, using cTime as the default. The final parameter lets the
	 * result listener write back into the field that was clicked.
	 */
	private void selectDateTime(final CustomLableEditText clet, String cTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// The parse is used only as a format check and its result is discarded. If cTime does
			// not match, the exception is printed and no dialog is shown.
			formatter.parse(cTime);
		} catch (ParseException e) {
			System.out.println(e.toString());
			return;
		}
		// date-only picker; the chosen value is written back into the field
		MDatePickerDialog mPickerDialog = new MDatePickerDialog.Builder(
				getActivity())
				.setSupportTime(false)
				.setDefaultDateTime(cTime)
				.setCanceledTouchOutside(false)
				.setOnDateResultListener(
						new MDatePickerDialog.OnDateResultListener() {

							@Override
							public void onDateResult(long millseconds) {
								Calendar mCalendar = Calendar.getInstance();
								mCalendar.setTimeInMillis(millseconds);

								// getDateInstance returns a SimpleDateFormat on the usual Android
								// and JDK locales, which is what makes the cast work. applyPattern
								// then replaces its default style.
								SimpleDateFormat sdf = (SimpleDateFormat) SimpleDateFormat
										.getDateInstance();

								String ptrn = "yyyy-MM-dd HH:mm:ss";
								sdf.applyPattern(ptrn);

								// The written text always has the full yyyy-MM-dd HH:mm:ss shape,
								// so a date-only pick still leaves a time part in the field.
								String str = sdf.format(new Date(millseconds));
								clet.setText(str);
							}
						}).build();
		mPickerDialog.show();
	}

	/**
	 * Returns the raw text of the client id field, with no validation. Call checkValid first if a
	 * well-formed id is needed.
	 */
	public String getClientId() {
		return mClientidCLET.getText();
	}

	/**
	 * Returns true only if all five required fields are non-empty and the client id passes the
	 * format check. On failure it shows a toast and returns false at the first failing rule, so
	 * only one message appears at a time.
	 */
	public boolean checkValid() {
		String clientID = mClientidCLET.getText();
		String customer = mNameCLET.getText();
		String address = mAddressCLET.getText();
		String ondutyName = mOndutyCLET.getText();
		String ondutyTel = mOndutytelCLET.getText();
		if (TextUtils.isEmpty(clientID) || TextUtils.isEmpty(customer)
				|| TextUtils.isEmpty(address) || TextUtils.isEmpty(ondutyName)
				|| TextUtils.isEmpty(ondutyTel)){
			ToastUtils.show(getActivity(), "必填项不能为空");
			return false;
		}
		// The id must be exactly eight characters, each a digit or an uppercase A to F. For
		// example "00A1B2C3" passes, "00a1b2c3" fails on the lowercase letters, and "A1B2" fails
		// on length.
		if(clientID.length()!=8 || !Pattern.compile("^[0-9A-F]+$").matcher(clientID).matches()){
			ToastUtils.show(getActivity(), "用户编号格式不合法");
			return false;
		}
		return true;
	}

	/**
	 * Builds a new JSONObject holding every field's current text, with no validation. Callers that
	 * need valid data should run checkValid first.
	 */
	public JSONObject getData() {
		JSONObject data = new JSONObject();
		try {
			data.put("clientid", mClientidCLET.getText());
			data.put("fboxid", mFboxidCLET.getText());
			data.put("name", mNameCLET.getText());
			data.put("address", mAddressCLET.getText());
			data.put("fcrossway", mFcrosswayCLET.getText());
			data.put("onduty", mOndutyCLET.getText());
			data.put("ondutytel", mOndutytelCLET.getText());
			data.put("fdutyhtel", mFdutyhtelCLET.getText());
			data.put("ftel4", mFtel4CLET.getText());
			data.put("tel", mTelCLET.getText());
			data.put("ftel1", mFtel1CLET.getText());
			data.put("ftel2", mFtel2CLET.getText());
			data.put("ftel3", mFtel3CLET.getText());
			data.put("fsmsno", mFsmsnoCLET.getText());
			data.put("type", mTypeCLET.getText());
			data.put("ftype2", mFtype2CLET.getText());
			data.put("ftype3", mFtype3CLET.getText());
			data.put("fgrp", mFgrpCLET.getText());
			data.put("farea", mFareaCLET.getText());
			data.put("fyhhy", mFyhhyCLET.getText());
			data.put("fsszx", mFsszxCLET.getText());
			data.put("fcjdj", mFcjdjCLET.getText());
			data.put("fboxtel", mFBoxtelCLET.getText());
			data.put("controller", mControllerCLET.getText());
			data.put("fboxpos", mFboxposCLET.getText());
			data.put("fmtype", mFmtypeCLET.getText());
			data.put("fmid", mFmidCLET.getText());
			data.put("ftlpos", mFtlposCLET.getText());
			data.put("fkbpos", mFkbposCLET.getText());
			data.put("fpwpos", mFpwposCLET.getText());
			data.put("fhornpos", mFhornposCLET.getText());
			data.put("fwxqk", mFwxqkCLET.getText());
			data.put("fboxprp", mFboxPrpCLET.getText());
			data.put("finstdate", mFinstdateCLET.getText());
			data.put("fzjzlbz", mFzjzlbzCLET.getText());
			data.put("fboxcode", mFboxcodeCLET.getText());
			data.put("gprsinst", mGprsinstCLET.getText());
			data.put("fzjghsj", mFzjghsjCLET.getText());
			data.put("fexpiretime", mFexpiretimeCLET.getText());
			data.put("fgrttime", mFgrttimeCLET.getText());
			data.put("fglzh", mFglzhCLET.getText());
			data.put("fcjzs", mFcjzsCLET.getText());
			data.put("ftzbz", mFtzbzCLET.getText());
			data.put("focsmsnote", mFocsmsnoteCLET.getText());
			data.put("ftzsj2", mFtzsj2CLET.getText());
			data.put("fxgnh", mFxgnhCLET.getText());
			data.put("fadddate", mFadddateCLET.getText());
			data.put("frwlx", mFrwlxCLET.getText());
			data.put("fsgdw", mFsgdwCLET.getText());
			data.put("finstaller", mFinstallerCLET.getText());
			data.put("fcheckman", mFcheckmanCLET.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

}
