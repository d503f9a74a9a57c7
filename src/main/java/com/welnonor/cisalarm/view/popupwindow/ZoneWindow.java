/*
 * Collects a new zone's fields in a centered popup and hands them to a listener as a Zone.
 * showPopupWindow opens the window and calls clear. clear empties the inputs and prefills the id
 * with the hex value after the last row's id. OK checks the required fields and rejects an id
 * already in the rows. It then builds the Zone, passes it to the listener set through
 * setOnZoneOkListener and dismisses.
 */
package com.welnonor.cisalarm.view.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.object.Zone;
import com.welnonor.cisalarm.query.AlarmUserInfoActivity;
import com.welnonor.cisalarm.utils.DatePickDialogUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 添加防区窗口提醒
 */
public class ZoneWindow extends PopupWindow {

    private Activity mContext;
    private View contentView;
    private Button mCancelBtn;
    private Button mOkBtn;
    private EditText typeEd, type2Ed, dataEd, locationEd, numberEd, idEd;
    private Spinner zoneTypeEd;
    private AlarmUserInfoActivity.OnZoneOkListener zoneOkListener;
    /**
     * Labels paired with the entered values when the Zone is built; indexes 0 to 6 are read, so it
     * needs at least seven entries.
     */
    private String[] mZone;
    /**
     * The caller's list itself is kept, so rows the caller adds later are seen by the duplicate
     * check and the id suggestion.
     */
    private List<HashMap<String, Object>> mZoneData;

    public ZoneWindow(Activity context, List<HashMap<String, Object>> data, String[] zone) {
        this.mContext = context;
        mZoneData = data;
        mZone = zone;
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_user_zone_window, null);
        context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        this.setContentView(contentView);
        // The popup takes 80% of the screen width, e.g. 864 px on a 1080 px display, and its
        // height follows the content.
        this.setWidth(w * 80 / 100);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.update();
        idEd = (EditText) contentView.findViewById(R.id.ed_layout_user_zone_id);
        locationEd = (EditText) contentView.findViewById(R.id.ed_layout_user_zone_location);
        zoneTypeEd = (Spinner) contentView.findViewById(R.id.ed_layout_user_zone_type2);

        dataEd = (EditText) contentView.findViewById(R.id.ed_layout_user_zone_data);
        typeEd = (EditText) contentView.findViewById(R.id.ed_layout_user_zone_type);
        type2Ed = (EditText) contentView.findViewById(R.id.ed_layout_user_zone_type3);
        numberEd = (EditText) contentView.findViewById(R.id.ed_layout_user_zone_number);
        mOkBtn = (Button) contentView.findViewById(R.id.btn_layout_user_zone_ok);
        mCancelBtn = (Button) contentView.findViewById(R.id.btn_layout_user_zone_cancel);

        // The date field cannot take focus, so a tap hands it to DatePickDialogUtil.DatePicKDialog
        // instead of opening the keyboard.
        dataEd.setFocusable(false);
        dataEd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickDialogUtil dialogUtil = new DatePickDialogUtil(mContext, "");
                dialogUtil.DatePicKDialog(dataEd);
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mOkBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String data = dataEd.getText().toString().trim();
                String location = locationEd.getText().toString().trim();
                String zoneType = zoneTypeEd.getSelectedItem().toString();
                String type = typeEd.getText().toString().trim();
                String type2 = type2Ed.getText().toString().trim();
                String number = numberEd.getText().toString().trim();
                String id = idEd.getText().toString().trim();

                // Date, location, type and id must be non-empty after trimming; type2, number and
                // the spinner choice may be left as they are.
                if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(location) && !TextUtils.isEmpty(type) && !TextUtils.isEmpty(id)) {
                    boolean flag = false;
                    // The entered id is compared with each row's 防区号 value by string equality, and
                    // a match aborts with a toast and keeps the window open.
                    for (int i = 0; i < mZoneData.size(); i++) {
                        if (id.equals(mZoneData.get(i).get("防区号"))) {
                            flag = true;
                            break;
                        }
                    }
                    if (flag) {
                        ToastUtils.show(mContext, mContext.getString(R.string.toast_zone_exist));
                        return;
                    }
                    // Without a listener nothing is built and the window stays open; otherwise the
                    // Zone takes each mZone label followed by its value, and the window closes
                    // after the callback.
                    if (zoneOkListener != null) {
                        Zone zone = new Zone(mZone[0], id, mZone[1], location, mZone[2], zoneType, mZone[3], data, mZone[4], type, mZone[5], type2, mZone[6], number, true);
                        zoneOkListener.OnPositive(zone);
                        dismiss();
                    }
                } else {
                    ToastUtils.show(mContext, mContext.getString(R.string.toast_complete_data));
                }

            }
        });
    }

    /**
     * Empties every input, resets the spinner to its first item, then suggests the next id; with
     * no rows the id stays empty, and the last row needs a 防区号 value or toString throws.
     */
    public void clear() {
        dataEd.setText("");
        locationEd.setText("");
        zoneTypeEd.setSelection(0);
        typeEd.setText("");
        type2Ed.setText("");
        numberEd.setText("");
        idEd.setText("");

        if (mZoneData.size() > 0) {
            String idStr = getNewZoneId(mZoneData.get(mZoneData.size() - 1).get("防区号").toString());
            idEd.setText(idStr);
        }
    }

    /**
     * Parses the id as hex, adds one, uppercases and left-pads to three digits: "00F" gives 16,
     * "10", then "010". Only the exact "FFF" wraps to "000"; a non-hex id throws
     * NumberFormatException.
     */
    public String getNewZoneId(String old) {
        if (old.equals("FFF")) {
            return "000";
        }
        String str = Integer.toHexString(Integer.parseInt(old, 16) + 1);
        str = str.toUpperCase();
        while(str.length() < 3){
            str = "0" + str;
        }
        return str;
    }

    public void setOnZoneOkListener(AlarmUserInfoActivity.OnZoneOkListener zoneOkListener) {
        this.zoneOkListener = zoneOkListener;
    }

    /**
     * 显示 popupWindow
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: an open window is dismissed, a closed one is shown centered over
        // parent and reset by clear, so each opening starts blank with a fresh id.
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.CENTER, 0, 0);
            clear();
        } else {
            this.dismiss();
        }
    }

}
