/*
 * Collects a client id plus a trouble title and note, asks for confirmation in a popup, and sends
 * them as one report request through ThingsSDK. The client id can be typed, passed in as the
 * "client_id" extra, or filled from the scanner activity started with SCAN_QR; a scan also
 * supplies a client name. The SDK callback packs the status and body into a Message with what 1
 * and sends it to MsgHandler. MsgHandler hides the progress dialog, then either shows the failure
 * text or clears all four fields.
 */
package com.welnonor.cisalarm.query;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.scanner.CaptureActivity;
import com.welnonor.cisalarm.utils.CisInputFilter;
import com.welnonor.cisalarm.view.popupwindow.TaskRecvPopupWindow;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;
import com.loopj.android.http.Base64;

import org.json.JSONException;
import org.json.JSONObject;

public class TroubleReportActivity extends CisBaseActivity implements
		OnClickListener {
	/**
	 * Request code passed to startActivityForResult and checked again in onActivityResult.
	 */
	private static final int SCAN_QR = 100;

	private EditText mEtClientId;
	private EditText mEtClientName;
	private EditText mEtTroubleName;
	private EditText mEtTroubleNote;
	/**
	 * Row holding the client-name field; it stays hidden until a scan supplies a name, because a
	 * typed or passed-in id comes without one.
	 */
	private View mViewClientName;

	/**
	 * Created in initData; the SDK callback in submitReport sends to it, so it must exist before
	 * any submit.
	 */
	private Handler mMsgHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_trouble_report);

		// initView has to run first because initData writes into mEtClientId.
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		mTitleView.setText(getString(R.string.main_menu_report));

		TextView tvSubmit = (TextView) findViewById(R.id.tv_submit);
		tvSubmit.setOnClickListener(this);

		ImageView imgRight = (ImageView) findViewById(R.id.right_img);
		imgRight.setImageResource(R.mipmap.scan);
		imgRight.setVisibility(View.VISIBLE);
		imgRight.setOnClickListener(this);

		mEtClientId = (EditText) findViewById(R.id.et_client_id);
		mEtClientName = (EditText) findViewById(R.id.et_client_name);

		mEtTroubleName = (EditText) findViewById(R.id.et_trouble_name);
		mEtTroubleName.setFilters(new InputFilter[] { new CisInputFilter(40) });

		mEtTroubleNote = (EditText) findViewById(R.id.et_trouble_note);
		mEtTroubleNote.setFilters(new InputFilter[] { new CisInputFilter(100) });

		mViewClientName = findViewById(R.id.ll_client_name);
		mViewClientName.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		mMsgHandler = new MsgHandler();

		// A launching intent can prefill the id under the "client_id" extra; without that key the
		// field stays empty.
		String user_id = getIntent().getExtras().getString("client_id");
		if (user_id != null) {
			mEtClientId.setText(user_id);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_submit:
			this.submitReport();
			break;

		case R.id.right_img:
			Intent i = new Intent(TroubleReportActivity.this,
					CaptureActivity.class);
			startActivityForResult(i, SCAN_QR);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The scan result is comma-separated with the name first and the id second. For example,
		// "Shop A,1A2B" sets the id to 1A2B, sets the name to Shop A and shows the name row. A
		// result with no comma splits into one element and is ignored.
		if (requestCode == SCAN_QR && resultCode == Activity.RESULT_OK) {
			String result = data.getExtras().getString("result");
			String[] temptext = result.split(",");
			if (temptext.length > 1) {
				if ((temptext[0] != null) && (temptext[1] != null)) {
					mEtClientId.setText(temptext[1]);
					mEtClientName.setText(temptext[0]);

					// the third field holds the client name, Base64 encoded and XOR-masked
					if (temptext.length > 2) {
						byte[] nams = Base64.decode(temptext[2], Base64.NO_PADDING);
						byte xor = 0x55;
						for (int j = 0; j < nams.length; j++) {
							nams[j] ^= xor;
						}
						// new String(byte[]) decodes the unmasked bytes with the platform default
						// charset.
						String user_name = new String(nams);
						mEtClientName.setText(user_name);
					}
					mViewClientName.setVisibility(View.VISIBLE);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void submitReport() {
		// The popup only asks for confirmation; validation and sending happen in OnPositive.
		final TaskRecvPopupWindow taskPopWindow = new TaskRecvPopupWindow(this);
		taskPopWindow.setTitle(getString(R.string.confirm_submit_data));
		taskPopWindow
				.setOnPositiveListener(new TaskRecvPopupWindow.OnPositiveTaskListener() {
					@Override
					public void OnPositive(TaskRecvPopupWindow window) {
						// The popup closes before validation, so a rejected entry shows its toast
						// with the popup already gone, and the user must press submit again.
						window.dismiss();
						String clientId = mEtClientId.getText().toString()
								.trim();
						if (clientId.length() == 0) {
							showToast(getString(R.string.please_input_user_id));
							return;
						}

						// Because of the length check above, the * behaves as one-or-more: "0a1F"
						// passes, while "12G4" shows user_code_wrong.
						if (!clientId.matches("[0-9a-fA-F]*")) {
							showToast(getString(R.string.user_code_wrong));
							return;
						}

						// The title is checked after trimming but sent as typed; the note is not
						// checked and may be empty.
						String troubleName = mEtTroubleName.getText()
								.toString();
						if (troubleName.trim().length() == 0) {
							showToast(getString(R.string.please_input_trouble_content));
							return;
						}

						String troubleNote = mEtTroubleNote.getText()
								.toString();

						JSONObject info = new JSONObject();
						try {
							info.put("trb", troubleName);
							info.put("note", troubleNote);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						// The JSON text, for example {"trb":"...","note":"..."}, and the id are
						// each encoded with CisHelper.urlEncodeMatchJs before going into the query
						// string.
						String request = "/acw/report?type=clienttrb&id="
								+ CisHelper.urlEncodeMatchJs(clientId)
								+ "&data="
								+ CisHelper.urlEncodeMatchJs(info.toString());
						// The progress dialog shown here is hidden only when MsgHandler receives
						// the what-1 message.
						showDialog("");
						ThingsSDK.RequestEx(".", request, "",
								new SDKDefine.CustomResponseListener() {
									@Override
									public void OnResponse(final int nStatus,
											int reserved,
											final String strResponse,
											String strChanged) {
										// The status and response body travel in the message
										// Bundle under "status_code" and "data", which MsgHandler
										// reads back.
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
		taskPopWindow
				.setOnNegativeListener(new TaskRecvPopupWindow.OnNegativeTaskListener() {
					@Override
					public void OnNegative(TaskRecvPopupWindow window) {
						window.dismiss();
					}
				});
		taskPopWindow.showAtLocation((View) getWindow().getDecorView()
				.findViewById(android.R.id.content), Gravity.CENTER, 0, 0);
	}

	/**
	 * Built with the no-argument Handler constructor in initData, so it is bound to the looper of
	 * the thread that ran onCreate, and the view updates run there.
	 */
	class MsgHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Only a 200 reply clears the form and shows the reported toast; on any other the
			// entries stay for another try.
			if (msg.what == 1) {
				hideDialog();
				if (msg.getData().getInt("status_code") != 200) {
					// The raw response body follows a fixed failure prefix in the toast.
					showToast("故障上报失败：" + msg.getData().getString("data"));
					return;
				}
				showToast(getString(R.string.reported));
				mEtClientId.setText("");
				mEtClientName.setText("");
				mEtTroubleName.setText("");
				mEtTroubleNote.setText("");
			}

			super.handleMessage(msg);
		}
	}
}
