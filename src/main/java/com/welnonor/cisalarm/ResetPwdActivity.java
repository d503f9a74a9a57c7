/*
 * Lets the user change the account password. The OK button checks the two new-password fields,
 * builds a query path holding both passwords, passes it to ThingsSDK.Request with the tag "112"
 * and shows a loading dialog. The reply arrives as a Message on the static mHandler, whose case
 * 112 hides the dialog and reports success or failure. On success it clears all three fields,
 * posts message 16 to MainActivity.mMsgHandler and closes the screen.
 */
package com.welnonor.cisalarm;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.jnodesdk.ThingsSDK;

public class ResetPwdActivity extends BaseActivity {
	Dialog mLoadDialog;
	/**
	 * Static so that code outside this activity can post the password result here; each onCreate
	 * replaces it with a new Msghandle.
	 */
	public static Handler mHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_reset_pwd);
		mLoadDialog = createLoadingDialog(this, "正在发送请求...");
		mHandler = new Msghandle();

		View btnBack = (View) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});

		Button btnOk = (Button) this.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TextView tv = (TextView) findViewById(R.id.edt_old_pwd);
				String oldPwd = tv.getText().toString();
				tv = (TextView) findViewById(R.id.edt_new_pwd1);
				String newPwd1 = tv.getText().toString();
				tv = (TextView) findViewById(R.id.edt_new_pwd2);
				String newPwd2 = tv.getText().toString();

				// The mismatch check runs first, so two empty fields pass it and are caught by the
				// length check below; the old password is never checked and may be empty.
				if (!newPwd1.equals(newPwd2)) {
					Toast.makeText(ResetPwdActivity.this, "两次输入的新密码不一致",
							Toast.LENGTH_SHORT).show();
				} else if (newPwd1.length() < 1) {
					Toast.makeText(ResetPwdActivity.this, "新密码长度不能为0",
							Toast.LENGTH_SHORT).show();
				} else {
					// Uri.encode escapes reserved characters, so a password such as "a&b" is sent
					// as "a%26b" and cannot split the query into extra parameters.
					String uri = "/set_user_password?old=" + Uri.encode(oldPwd) + "&new="
							+ Uri.encode(newPwd1);
					// The third argument is the same value, 112, that handleMessage matches in
					// msg.what.
					ThingsSDK.Request(".", uri, "112");
					mLoadDialog.show();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		mLoadDialog.dismiss();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 得到自定义的progressDialog
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		// 首先得到整个View
		View v = LayoutInflater.from(context).inflate(
				R.layout.loading_dialog, null);
		// 获取整个布局
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
		TextView tipTextView = (TextView) v.findViewById(R.id.load_title);
		// 提示文字
		tipTextView.setText(msg);
		// 创建自定义样式的dialog
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		// Cancelable, so Back dismisses the loading dialog even when no result has come back yet.
		loadingDialog.setCancelable(true);// 是否可以按“返回键”消失
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		// 设置整个loadingDialog布局
		return loadingDialog;
	}

	protected class Msghandle extends Handler {

		public void MsgHandler() {

		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 112: // 密码修改结果
				mLoadDialog.hide();
				// arg1 carries the result code, and only 200 counts as success; any other code
				// shows the failure toast and keeps the screen open with the typed values.
				if (msg.arg1 == 200) {
					Toast.makeText(ResetPwdActivity.this,
							"修改密码成功",
							Toast.LENGTH_SHORT).show();
					TextView tv = (TextView) findViewById(R.id.edt_old_pwd);
					tv.setText("");
					tv = (TextView) findViewById(R.id.edt_new_pwd1);
					tv.setText("");
					tv = (TextView) findViewById(R.id.edt_new_pwd2);
					tv.setText("");
					
					Message msg1 = Message.obtain();
					msg1.what = 16;
					MainActivity.mMsgHandler.sendMessage(msg1);
					finish();
				} else {
					Toast.makeText(ResetPwdActivity.this,
							"修改密码失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			}
		}
	}

}
