/*
 * Shows and edits one alarm-centre client, identified by the "user_id" extra, on three tabs filled
 * by one /acw/query?type=client request. loadData fetches the record, and parseData refills
 * mClientData, mContactData and mZoneData, which the three adapters and the two add-row popups
 * share. Edits of loaded contacts and zones are recorded in the check lists passed to their
 * adapters, and rows added through the popups carry an "isnewadd" flag. submitData builds the
 * change set from the marked base rows, the extra fields and getChangedRows, and report sends it;
 * a map point chosen in PointCollectionActivity is sent the same way. Each successful report
 * reloads the record, which drops all pending edits.
 */
package com.welnonor.cisalarm.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.DataClientAdapter;
import com.welnonor.cisalarm.adapter.DataContactAdapter;
import com.welnonor.cisalarm.adapter.DataZoneAdapter;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.databinding.ActivityAlarmUserInfoBinding;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.Contacts;
import com.welnonor.cisalarm.object.Zone;
import com.welnonor.cisalarm.view.popupwindow.ContactWindow;
import com.welnonor.cisalarm.view.popupwindow.ZoneWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One client's record at the alarm centre (extra "user_id"): base data, contacts and zones on
 * three tabs, from /acw/query?type=client. With the "修改操作" right the fields can be edited,
 * zones, contacts and extra fields added, and the changes sent for update with
 * /acw/report?type=clientdata. From here the client's map point is collected, its alarm history
 * opened and a trouble reported.
 */
public class AlarmUserInfoActivity extends CisBaseActivity implements View.OnClickListener {

    /** Receives a contact entered in ContactWindow. */
    public interface OnContactOkListener {
        void OnPositive(Contacts contact);
    }

    /** Receives a zone entered in ZoneWindow. */
    public interface OnZoneOkListener {
        void OnPositive(Zone zone);
    }

    /**
     * Request code for the map screen; onActivityResult sends a point only for this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_POINT = 1;

    /**
     * The tab values also index the tab array in showFilter, so their order must match filterBase,
     * filterContact and filterZone.
     */
    private static final int FILTER_BASE = 0;
    private static final int FILTER_CONTACT = 1;
    private static final int FILTER_ZONE = 2;

    /** Keys of the client's id and map point; the point changes only through the map. */
    private static final String KEY_ID = "用户编号";
    /**
     * Name and address are only read here, to prefill the map screen.
     */
    private static final String KEY_NAME = "名称";
    private static final String KEY_ADDRESS = "地址";
    private static final String KEY_LON = "经度";
    private static final String KEY_LAT = "纬度";

    /** Contact keys, in the order ContactWindow pairs them with its fields. */
    private static final String[] CONTACT_KEYS = {"联系人序号", "姓名", "电话", "电话1"};

    private ActivityAlarmUserInfoBinding mViewBinding;
    private String mUserId;
    /**
     * Set once in initView, and false when mBinder is null; it decides whether the submit button,
     * the extra-field controls and the add button are shown.
     */
    private boolean mCanModify;

    /**
     * Each base row is a {"key", "value"} pair in the order the client object is iterated; contact
     * and zone rows map field names to values directly.
     */
    private List<HashMap<String, Object>> mClientData = new ArrayList<>();
    private List<HashMap<String, Object>> mContactData = new ArrayList<>();
    private List<HashMap<String, Object>> mZoneData = new ArrayList<>();
    /** Edits of loaded contacts and zones: one {key, pos, newvalue, ischeck} per edited field. */
    private ArrayList<HashMap<String, Object>> mContactCheckData = new ArrayList<>();
    private ArrayList<HashMap<String, Object>> mZoneCheckData = new ArrayList<>();

    private DataClientAdapter mClientAdapter;
    private DataContactAdapter mContactAdapter;
    private DataZoneAdapter mZoneAdapter;
    private ContactWindow mContactWindow;
    private ZoneWindow mZoneWindow;
    /**
     * Set in initData. Index 0, the zone id, is the key sent with each edited zone, so the order
     * of the labels matters.
     */
    private String[] mZoneKeys;
    /**
     * Decides which popup the add button opens.
     */
    private int mFilter = FILTER_BASE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewBinding = ActivityAlarmUserInfoBinding.inflate(getLayoutInflater());
        setContentView(mViewBinding.getRoot());
        // initView must run first, because it sets mCanModify, which initData reads through
        // showFilter.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        super.initView();
        mTitleView.setText(getString(R.string.user_infomation));
        mCanModify = mBinder != null && mBinder.checkRight("修改操作");

        mRightTV.setText("提交");
        mRightTV.setVisibility(mCanModify ? View.VISIBLE : View.GONE);
        mRightTV.setOnClickListener(this);
        mViewBinding.llCustomCtrl.setVisibility(mCanModify ? View.VISIBLE : View.GONE);

        mViewBinding.filterBase.setOnClickListener(this);
        mViewBinding.filterContact.setOnClickListener(this);
        mViewBinding.filterZone.setOnClickListener(this);
        mViewBinding.ivAddmore.setOnClickListener(this);
        mViewBinding.btnAddField.setOnClickListener(this);
        mViewBinding.btnRemoveField.setOnClickListener(this);
        mViewBinding.tvCapXy.setOnClickListener(this);
        mViewBinding.tvQueryAlarm.setOnClickListener(this);
        mViewBinding.tvTroubleReport.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires the "user_id" extra: if the activity is started without extras, getExtras()
        // returns null and this line throws. The id goes URL-encoded into every query and report.
        mUserId = getIntent().getExtras().getString("user_id");

        // Seven labels; the zone adapter receives [0], [3] and [2] in separate lists, and
        // getChangedRows matches zones by [0].
        mZoneKeys = new String[]{getString(R.string.zone_id), getString(R.string.zone_location),
                getString(R.string.alarm_type), getString(R.string.net_date),
                getString(R.string.model_probe), getString(R.string.type_probe), "探头数量"};

        // The three adapters wrap the same lists that parseData refills, so a reload needs only
        // notifyDataSetChanged.
        mClientAdapter = new DataClientAdapter(this, mClientData,
                Arrays.asList(KEY_ID, KEY_LON, KEY_LAT), Arrays.asList("安装日期", "入网日期"), false, mBinder);
        mViewBinding.lvClient.setAdapter(mClientAdapter);
        mContactAdapter = new DataContactAdapter(this, mContactData, mContactCheckData,
                Arrays.asList(CONTACT_KEYS[0]), false, mBinder);
        mViewBinding.lvContact.setAdapter(mContactAdapter);
        // The type spinner's entries are the same array; its last entry stands for any other type.
        mZoneAdapter = new DataZoneAdapter(this, mZoneData, mZoneCheckData,
                Arrays.asList(mZoneKeys[0]), Arrays.asList(mZoneKeys[3]), Arrays.asList(mZoneKeys[2]),
                getResources().getStringArray(R.array.alarmArr), mBinder);
        mViewBinding.lvZone.setAdapter(mZoneAdapter);

        // The popups receive the live row lists; the listeners below append each confirmed row to
        // the same list the adapter shows.
        mContactWindow = new ContactWindow(this, mContactData, CONTACT_KEYS);
        mContactWindow.setOnContactOkListener(new OnContactOkListener() {
            @Override
            public void OnPositive(Contacts contact) {
                // The "isnewadd" flag marks a row that is not yet on the server; getChangedRows
                // sends such rows whole and leaves the flag out.
                HashMap<String, Object> row = new HashMap<>();
                row.put(contact.getPhoneOneKey(), contact.getPhoneOneValue());
                row.put(contact.getPhoneTwoKey(), contact.getPhoneTwoValue());
                row.put(contact.getNameKey(), contact.getNameValue());
                row.put(contact.getIdKey(), contact.getIdValue());
                row.put("isnewadd", true);
                mContactData.add(row);
                mContactAdapter.notifyDataSetChanged();
            }
        });
        mZoneWindow = new ZoneWindow(this, mZoneData, mZoneKeys);
        mZoneWindow.setOnZoneOkListener(new OnZoneOkListener() {
            @Override
            public void OnPositive(Zone zone) {
                HashMap<String, Object> row = new HashMap<>();
                row.put(zone.getIdKey(), zone.getIdValue());
                row.put(zone.getLocationKey(), zone.getLocationValue());
                row.put(zone.getZoneTypeKey(), zone.getZoneTypeValue());
                row.put(zone.getDataKey(), zone.getDataValue());
                row.put(zone.getTypeKey(), zone.getTypeValue());
                row.put(zone.getType2Key(), zone.getType2Value());
                row.put(zone.getNumberKey(), zone.getNumberValue());
                row.put("isnewadd", true);
                mZoneData.add(row);
                mZoneAdapter.notifyDataSetChanged();
            }
        });

        // The base tab is selected before loading, so only base data is visible while the request
        // runs.
        showFilter(FILTER_BASE);
        loadData();
    }

    /** Shows one tab: base data (with the extra fields), contacts or zones. */
    private void showFilter(int filter) {
        mFilter = filter;
        mViewBinding.llBaseInfo.setVisibility(filter == FILTER_BASE ? View.VISIBLE : View.GONE);
        mViewBinding.lvContact.setVisibility(filter == FILTER_CONTACT ? View.VISIBLE : View.GONE);
        mViewBinding.lvZone.setVisibility(filter == FILTER_ZONE ? View.VISIBLE : View.GONE);
        mViewBinding.ivAddmore.setVisibility(mCanModify && filter != FILTER_BASE ? View.VISIBLE : View.GONE);
        TextView[] tabs = {mViewBinding.filterBase, mViewBinding.filterContact, mViewBinding.filterZone};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == filter ? R.color.color_titlebar_bg : R.color.color_black_light));
        }
    }

    private void loadData() {
        // The progress dialog stays up until the response; the listener switches to the UI thread
        // before it hides the dialog or touches the lists.
        showDialog("");
        ThingsSDK.RequestEx(".", "/acw/query?type=client&id=" + CisHelper.urlEncodeMatchJs(mUserId), "",
                new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(final int status_code, int extended_code, final String data, String reason) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideDialog();
                                // Any reply other than 200 is shown as the client not existing,
                                // and the lists keep what they held before.
                                if (status_code == 200) {
                                    parseData(data);
                                } else {
                                    showToast("暂无该用户");
                                }
                            }
                        });
                    }
                });
    }

    /** result.client holds the base fields in display order, result.cont and result.zone the rows. */
    private void parseData(String data) {
        try {
            // A missing "result" or "client" object throws before any list is cleared, while a bad
            // row in cont or zone throws after the earlier lists were refilled; the cleanup below
            // runs in both cases.
            JSONObject result = new JSONObject(data).getJSONObject("result");
            JSONObject client = result.getJSONObject("client");
            mClientData.clear();
            Iterator<String> keys = client.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                HashMap<String, Object> row = new HashMap<>();
                row.put("key", key);
                // optString stores every value as text, numbers included, which getClientValue
                // relies on.
                row.put("value", client.optString(key));
                mClientData.add(row);
            }
            readRows(result.optJSONArray("cont"), mContactData);
            readRows(result.optJSONArray("zone"), mZoneData);
        } catch (JSONException e) {
            e.printStackTrace();
            showToast(getString(R.string.query_failure));
        }
        // Pending edits and extra fields belong to the old data, so every load drops them,
        // including one that fails to parse.
        mContactCheckData.clear();
        mZoneCheckData.clear();
        mViewBinding.llCustomField.removeAllViews();
        mClientAdapter.notifyDataSetChanged();
        mContactAdapter.notifyDataSetChanged();
        mZoneAdapter.notifyDataSetChanged();
    }

    private static void readRows(JSONArray array, List<HashMap<String, Object>> rows) throws JSONException {
        rows.clear();
        // A missing array leaves an empty list, which clears the rows that were there.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            HashMap<String, Object> row = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                row.put(key, object.optString(key));
            }
            rows.add(row);
        }
    }

    /** The loaded value of a base field, or "" before loading or when the client lacks it. */
    private String getClientValue(String key) {
        for (HashMap<String, Object> row : mClientData) {
            if (key.equals(row.get("key"))) {
                // parseData stores only Strings from optString, so this value is never null.
                return row.get("value").toString();
            }
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_text:
                submitData();
                break;
            case R.id.filter_base:
                showFilter(FILTER_BASE);
                break;
            case R.id.filter_contact:
                showFilter(FILTER_CONTACT);
                break;
            case R.id.filter_zone:
                showFilter(FILTER_ZONE);
                break;
            // The add button is visible only on the contact and zone tabs, so the else branch
            // means the zone tab.
            case R.id.iv_addmore:
                if (mFilter == FILTER_CONTACT) {
                    mContactWindow.showPopupWindow(mViewBinding.getRoot());
                } else {
                    mZoneWindow.showPopupWindow(mViewBinding.getRoot());
                }
                break;
            case R.id.btn_add_field:
                addCustomField();
                break;
            case R.id.btn_remove_field:
                // Removes the extra field added last; nothing happens when there are none.
                if (mViewBinding.llCustomField.getChildCount() > 0) {
                    mViewBinding.llCustomField.removeViewAt(mViewBinding.llCustomField.getChildCount() - 1);
                }
                break;
            case R.id.tv_cap_xy: {
                // mClientData is empty before loading and after a failed query; the map screen is
                // then not opened.
                if (mClientData.isEmpty()) {
                    showToast("暂无该用户");
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("type", "collection");
                // The stored point, address and name prefill the map screen, which is opened in
                // "collection" mode.
                bundle.putDouble("clientX", parseDouble(getClientValue(KEY_LON)));
                bundle.putDouble("clientY", parseDouble(getClientValue(KEY_LAT)));
                bundle.putString("addr", getClientValue(KEY_ADDRESS));
                bundle.putString("clientName", getClientValue(KEY_NAME));
                Intent intent = new Intent(this, PointCollectionActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_POINT);
                break;
            }
            case R.id.tv_query_alarm: {
                Bundle bundle = new Bundle();
                bundle.putString("client_id", mUserId);
                Intent intent = new Intent(this, AlarmRecordActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            case R.id.tv_trouble_report: {
                Bundle bundle = new Bundle();
                bundle.putString("client_id", mUserId);
                Intent intent = new Intent(this, TroubleReportActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns 0 for text that is not a number, e.g. "" for a client without coordinates gives 0.0.
     */
    private static double parseDouble(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An extra base field: its name and its value, both typed in. */
    private void addCustomField() {
        // Weights 1 and 2 give the name a third of the row's width. submitData reads child 0 as
        // the name and child 1 as the value, so this order must stay.
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        EditText key = new EditText(this);
        key.setHint("字段名");
        row.addView(key, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        EditText value = new EditText(this);
        value.setHint("字段值");
        row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        mViewBinding.llCustomField.addView(row);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The map returns the point as GPS coordinates; it is sent at once.
        if (requestCode == REQUEST_POINT && resultCode == Activity.RESULT_OK && data != null) {
            JSONObject client = new JSONObject();
            try {
                // Six decimals with Locale.US, so the separator is always a dot: 120.1234567
                // becomes "120.123457", and a missing extra becomes "0.000000".
                client.put(KEY_LON, String.format(Locale.US, "%.6f", data.getDoubleExtra("lng", 0)));
                client.put(KEY_LAT, String.format(Locale.US, "%.6f", data.getDoubleExtra("lat", 0)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the point is sent, with empty contact and zone arrays; other pending edits are
            // not included, and the reload after a success drops them.
            report(client, new JSONArray(), new JSONArray(), "用户坐标修改");
        }
    }

    /** Sends the marked base fields, the extra fields and the new or edited contacts and zones. */
    private void submitData() {
        JSONObject client = new JSONObject();
        JSONArray contacts;
        JSONArray zones;
        try {
            // The list shows every row at once, so each row's mark and text are read from its view.
            for (int i = 0; i < mViewBinding.lvClient.getChildCount(); i++) {
                View row = mViewBinding.lvClient.getChildAt(i);
                // Only marked rows are sent, with the text currently in the row's value view, so
                // an edit on an unmarked row is not submitted.
                if (((CheckBox) row.findViewById(R.id.cb_modify)).isChecked()) {
                    client.put(((TextView) row.findViewById(R.id.tv_key)).getText().toString(),
                            ((TextView) row.findViewById(R.id.tv_value)).getText().toString());
                }
            }
            for (int i = 0; i < mViewBinding.llCustomField.getChildCount(); i++) {
                LinearLayout row = (LinearLayout) mViewBinding.llCustomField.getChildAt(i);
                String key = ((EditText) row.getChildAt(0)).getText().toString().trim();
                // Extra fields with an empty name are skipped. A name equal to a base key replaces
                // that key's value from above, because put overwrites and this loop runs later.
                if (!TextUtils.isEmpty(key)) {
                    client.put(key, ((EditText) row.getChildAt(1)).getText().toString().trim());
                }
            }
            contacts = getChangedRows(mContactData, mContactCheckData, CONTACT_KEYS[0]);
            zones = getChangedRows(mZoneData, mZoneCheckData, mZoneKeys[0]);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // With nothing marked, no extra field and no changed row, a toast is shown instead of an
        // empty request.
        if (client.length() == 0 && contacts.length() == 0 && zones.length() == 0) {
            showToast("没有修改的内容");
            return;
        }
        report(client, contacts, zones, "用户资料修改");
    }

    /**
     * New rows whole, and of the loaded rows only the edited fields, each with the row's id key so
     * the centre knows which row they belong to.
     */
    private static JSONArray getChangedRows(List<HashMap<String, Object>> rows,
            List<HashMap<String, Object>> checkData, String idKey) throws JSONException {
        JSONArray changed = new JSONArray();
        for (int pos = 0; pos < rows.size(); pos++) {
            HashMap<String, Object> row = rows.get(pos);
            JSONObject object = new JSONObject();
            // New rows are sent with all their fields; loaded rows go only with their checked
            // edits, and a loaded row with no checked edit is left out.
            if (row.containsKey("isnewadd")) {
                for (String key : row.keySet()) {
                    if (!key.equals("isnewadd")) {
                        object.put(key, row.get(key));
                    }
                }
            } else {
                for (HashMap<String, Object> check : checkData) {
                    // A row can have one check entry per field; unchecked ones are skipped. With
                    // two checked fields at pos 2, the object gets both values plus row 2's id.
                    // pos is the row's index in the list, so rows must keep their order between
                    // editing and submitting.
                    if (Integer.parseInt(check.get("pos").toString()) == pos && (Boolean) check.get("ischeck")) {
                        object.put(check.get("key").toString(), check.get("newvalue"));
                    }
                }
                if (object.length() == 0) {
                    continue;
                }
                // Put after the edits, so the row's loaded id replaces any edit of that field.
                object.put(idKey, row.get(idKey));
            }
            changed.put(object);
        }
        return changed;
    }

    /** /acw/report?type=clientdata with an update request; a 200 reloads the record. */
    private void report(JSONObject client, JSONArray contacts, JSONArray zones, String desc) {
        // The body is one JSON object holding the Req header and the three change sets; it is
        // URL-encoded into the data parameter of the query string.
        JSONObject root = new JSONObject();
        try {
            JSONObject req = new JSONObject();
            req.put("ReqFrom", "APP");
            req.put("ReqType", "更新");
            req.put("ReqDesc", desc);
            root.put("Req", req);
            root.put("client", client);
            root.put("cont", contacts);
            root.put("zone", zones);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showDialog("");
        ThingsSDK.RequestEx(".", "/acw/report?type=clientdata&id=" + CisHelper.urlEncodeMatchJs(mUserId)
                + "&data=" + CisHelper.urlEncodeMatchJs(root.toString()), "", new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(final int status_code, int extended_code, final String data, String reason) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideDialog();
                        if (status_code == 200) {
                            showToast("修改已提交");
                            // Rebinding the rows clears their marks.
                            mClientAdapter.updateSubmitState(true);
                            // The reload clears the check lists and the extra fields, so the next
                            // submit starts empty.
                            loadData();
                        } else {
                            // On failure the server's reply text is shown, and all edits stay so
                            // the user can submit again.
                            showToast("修改失败：" + data);
                        }
                    }
                });
            }
        });
    }
}
