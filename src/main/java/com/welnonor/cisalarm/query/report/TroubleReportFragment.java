/*
 * Lets the user report a trouble for a client: the id, trouble name and note are typed in, or the
 * id and name come from a QR scan, and are sent as /acw/report?type=clienttrb after a confirmation
 * popup. submitReport checks the entries inside the popup's positive callback and then sends the
 * request. The SDK response travels as a Message to MsgHandler, which hides the progress dialog
 * and clears the form on success. The left image switches the home screen to menu item 16.
 */
package com.welnonor.cisalarm.query.report;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.loopj.android.http.Base64;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.scanner.CaptureActivity;
import com.welnonor.cisalarm.utils.CisInputFilter;
import com.welnonor.cisalarm.view.popupwindow.TaskRecvPopupWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Menu page 14: the trouble report of query/TroubleReportActivity as a page of the home screen,
 * on the same layout. The client id may come from the arguments ("client_id"), from typing or
 * from a scanned QR code.
 */
public class TroubleReportFragment extends CisBaseFragment {
    /**
     * Request code for the scanner. onActivityResult only reads results that carry this code.
     */
    private static final int SCAN_QR = 100;

    /**
     * Form fields, all cleared together after a successful report.
     */
    private EditText mEtClientId;
    private EditText mEtClientName;
    private EditText mEtTroubleName;
    private EditText mEtTroubleNote;
    /**
     * The row holding the client name; a successful scan makes it visible.
     */
    private View mViewClientName;

    /**
     * Created in initData on the main thread; the SDK listener posts to it, so the reply is
     * handled where views may be changed.
     */
    private Handler mMsgHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trouble_report, container, false);
        // initView must come first, because initData writes into mEtClientId, which initView looks
        // up.
        initView(view);
        initData();
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTitleView.setText(getString(R.string.main_menu_report));

        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
        tvSubmit.setOnClickListener(this);

        ImageView imgRight = (ImageView) view.findViewById(R.id.right_img);
        imgRight.setImageResource(R.mipmap.scan);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(this);

        mEtClientId = (EditText) view.findViewById(R.id.et_client_id);
        mEtClientName = (EditText) view.findViewById(R.id.et_client_name);

        mEtTroubleName = (EditText) view.findViewById(R.id.et_trouble_name);
        mEtTroubleName.setFilters(new InputFilter[] { new CisInputFilter(40) });

        mEtTroubleNote = (EditText) view.findViewById(R.id.et_trouble_note);
        mEtTroubleNote.setFilters(new InputFilter[] { new CisInputFilter(100) });

        mViewClientName = view.findViewById(R.id.ll_client_name);
        // The client name row stays hidden until a scan fills it in.
        mViewClientName.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        mMsgHandler = new MsgHandler();

        // The menu creates this page without arguments.
        if (getArguments() != null && getArguments().getString("client_id") != null) {
            mEtClientId.setText(getArguments().getString("client_id"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_img:
                ((CisHomeActivity) getActivity()).changeMenuItem(16);
                break;
            case R.id.tv_submit:
                submitReport();
                break;
            case R.id.right_img:
                // The result comes back in onActivityResult under SCAN_QR.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), SCAN_QR);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Field 0 of the scan is the client name and field 1 the client id; a third field holds
        // the name again, Base64 encoded and XOR-masked with 0x55, and replaces field 0.
        if (requestCode == SCAN_QR && resultCode == Activity.RESULT_OK) {
            // Expects text separated by commas; a scan with a single field changes nothing, and
            // the name row stays hidden.
            String[] fields = data.getExtras().getString("result").split(",");
            if (fields.length > 1) {
                mEtClientId.setText(fields[1]);
                mEtClientName.setText(fields[0]);
                if (fields.length > 2) {
                    byte[] name = Base64.decode(fields[2], Base64.NO_PADDING);
                    for (int j = 0; j < name.length; j++) {
                        name[j] ^= 0x55;
                    }
                    mEtClientName.setText(new String(name, StandardCharsets.UTF_8));
                }
                mViewClientName.setVisibility(View.VISIBLE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks for confirmation first; the entries are checked after the user confirms.
     */
    void submitReport() {
        final TaskRecvPopupWindow taskPopWindow = new TaskRecvPopupWindow(getActivity());
        taskPopWindow.setTitle(getString(R.string.confirm_submit_data));
        taskPopWindow.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
            @Override
            public void OnPositive(TaskRecvPopupWindow window) {
                window.dismiss();
                // The checks run in order and stop at the first failure, each with its own toast;
                // the popup is already closed, so the user must press submit again.
                String clientId = mEtClientId.getText().toString().trim();
                if (clientId.length() == 0) {
                    ToastUtils.show(getActivity(), getString(R.string.please_input_user_id));
                    return;
                }
                // Only hex digits are accepted: "00A1F3" passes, "12-34" fails.
                if (!clientId.matches("[0-9a-fA-F]*")) {
                    ToastUtils.show(getActivity(), getString(R.string.user_code_wrong));
                    return;
                }
                // The trouble name is sent untrimmed; only its trimmed length is checked, so an
                // entry of spaces alone is refused.
                String troubleName = mEtTroubleName.getText().toString();
                if (troubleName.trim().length() == 0) {
                    ToastUtils.show(getActivity(), getString(R.string.please_input_trouble_content));
                    return;
                }

                JSONObject info = new JSONObject();
                try {
                    // Sent as {"trb": name, "note": note}, URL-encoded into the data parameter
                    // next to the encoded id.
                    info.put("trb", troubleName);
                    info.put("note", mEtTroubleNote.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String request = "/acw/report?type=clienttrb&id=" + CisHelper.urlEncodeMatchJs(clientId)
                        + "&data=" + CisHelper.urlEncodeMatchJs(info.toString());
                showDialog("");
                ThingsSDK.RequestEx(".", request, "", new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(int nStatus, int reserved, String strResponse, String strChanged) {
                        // The status and body travel in the Message's bundle, so MsgHandler
                        // handles them on its own thread and not in the listener.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        Bundle data = new Bundle();
                        data.putString("data", strResponse);
                        data.putInt("status_code", nStatus);
                        msg.setData(data);
                        mMsgHandler.sendMessage(msg);
                    }
                });
            }
        });
        taskPopWindow.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
            @Override
            public void OnNegative(TaskRecvPopupWindow window) {
                window.dismiss();
            }
        });
        taskPopWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Only a 200 reply clears the form; on any other the entries stay for another try.
            if (msg.what == 1 && getActivity() != null) {
                hideDialog();
                if (msg.getData().getInt("status_code") == 200) {
                    ToastUtils.show(getActivity(), getString(R.string.reported));
                    mEtClientId.setText("");
                    mEtClientName.setText("");
                    mEtTroubleName.setText("");
                    mEtTroubleNote.setText("");
                } else {
                    // The server's reply text is appended to the failure message.
                    ToastUtils.show(getActivity(), "故障上报失败：" + msg.getData().getString("data"));
                }
            }
            super.handleMessage(msg);
        }
    }
}
