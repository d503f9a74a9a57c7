/*
 * Shows the message history of one device or user taken from MainActivity by the "tid" extra, and
 * lets the user send text, commands and pictures to it. onCreate wires the list, the send box and
 * the picture pickers, then InitShowView builds the row of command tiles (arm, disarm, video,
 * capture, replay) that the device's part id and the user's rights allow. Outgoing traffic goes
 * through ThingsSDK.PushMessage as comma-separated strings that start with the tid. History pages
 * are asked for with ThingsSDK.Request, and replies, new messages and status changes come back as
 * Message codes on the static mMsghandle, which refreshes the adapter over the shared
 * mThings.mRealEventList.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.cisalarm.CustomListView.OnBottomListener;
import com.welnonor.cisalarm.CustomListView.OnRefreshListener;
import com.welnonor.cisalarm.helper.ActivityParam;
import com.welnonor.jnodesdk.ThingsSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgHistoryActivity extends BaseActivity {
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell a camera shot
	 * from a gallery pick.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	LayoutInflater mInflater;

	/**
	 * mIp, mAge, mAlarmId and mPostiton are kept on the activity; of them only mAlarmId is
	 * assigned here, from mThings.mUserId.
	 */
	private String mIp = null;
	private int mAge = 0;
	private String mAlarmId = null;
	private int mPostiton = 0;

	private CustomListView mMessageListView = null;
	private MsgListAdatpter mMyListAdapter;

	/**
	 * mLastPos holds the list size minus one when an older page is requested, so that the reply
	 * handler can pick a scroll position relative to the grown list.
	 */
	private boolean mExpandPannelShow = false;
	private int mLastPos = 0;

	/**
	 * Counts messages that arrived while the list was scrolled away from its bottom; mViewTip
	 * shows this number and jumps to the end when tapped.
	 */
	private int mUnReadCount = 0;
	private TextView mViewTip = null;

	/**
	 * Last bottom state reported by CustomListView; OnBottom compares against it so the tip is
	 * only updated when that state changes.
	 */
	private boolean mBottom = false;

	private Button btnExpand = null;

	private ThingsObject mThings;
	/**
	 * Video channels found in the device's sync vars, each a map with "type" ("0" own channel, "1"
	 * channel of a sub part) and "name"; the video, capture and replay tiles all index into this
	 * list.
	 */
	private ArrayList<HashMap<String, Object>> mVideoList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Static, so getTid and other code read the tid of the most recently created history screen.
	 */
	static String mTid = null;
	private PopupWindow mVideoMemu;
	private PopupWindow mCaptureMenu;

	/**
	 * Size threshold in kilobytes above which PicSendRunnable scales a picture down before it is
	 * sent.
	 */
	private int MAX_UPLOAD_IMG_SIZE = 100;

	/**
	 * Builds the screen from the device record named by the "tid" extra. The record must already
	 * exist in MainActivity, since its fields are read at once. The unread count is cleared on
	 * entry, and a first page of 15 messages is requested only when the event list is still empty.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_msg_history);
		mInflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		String tid = extras.getString("tid");

		View vVideoMenu = mInflater.inflate(R.layout.video_menu, null);
		View vCaptureMenu = mInflater.inflate(R.layout.capture_menu, null);
		
		// Both popups get a background drawable and outside touch so that a tap outside closes
		// them; without a background, older Android releases ignore outside touches.
		mVideoMemu = new PopupWindow(vVideoMenu, 300, LayoutParams.WRAP_CONTENT);
		mVideoMemu.setBackgroundDrawable(new BitmapDrawable());
		mVideoMemu.setOutsideTouchable(true);

		mCaptureMenu = new PopupWindow(vCaptureMenu, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mCaptureMenu.setBackgroundDrawable(new BitmapDrawable());
		mCaptureMenu.setOutsideTouchable(true);

		btnExpand = (Button) findViewById(R.id.expand_control);
		btnExpand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				View expandView = findViewById(R.id.view_expand);
				if (expandView.getVisibility() == View.GONE) {
					expandView.setVisibility(View.VISIBLE);
				} else {
					expandView.setVisibility(View.GONE);
				}
			}
		});

		findViewById(R.id.view_pick_pic).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
			}
		});

		findViewById(R.id.view_take_photo)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The camera is only started when external storage is mounted, because
						// onActivityResult writes the returned shot under the storage path.
						String state = Environment.getExternalStorageState();
						if (state.equals(Environment.MEDIA_MOUNTED)) {
							Intent getImageByCamera = new Intent(
									"android.media.action.IMAGE_CAPTURE");
							startActivityForResult(getImageByCamera,
									SELECT_PIC_BY_TACK_PHOTO);
						}
					}
				});

		System.out.println(tid);
		mThings = MainActivity.getThingsById(tid);

		mAlarmId = mThings.mUserId;

		mTid = mThings.mTid;
		// Marks every message of this thing as read while its history is open; onPause resets it
		// again.
		mThings.mUnReadCount = 0;

		String name = mThings.mName;

		String mSoftStatus = mThings.mSoftStatus;

		TextView viewTitle = (TextView) findViewById(R.id.page_title);
		viewTitle.setText(name);

		mViewTip = (TextView) findViewById(R.id.unread_cnt_tip);
		mViewTip.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Jumps to the newest entry, the last adapter position.
						mMessageListView.setSelection(mMyListAdapter.getCount() - 1);
					}
				});

		mMsghandle = new Msghandle();
		mMessageListView = (CustomListView) findViewById(R.id.histroy_msg_list);

		// Must run after mThings is set, since the status text is built from its fields.
		upDateWorkStatus();

		mMessageListView.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (mThings.mRealEventList.size() < 100) {
					String cmd;
					if (mThings.mLastGetHistoryMid.equals("")) {
						cmd = "/get_msg_of?tid=" + mTid
								+ "&mode=last&cnt=15";
						mLastPos = 0;
					} else {
						cmd = "/get_msg_of?tid=" + mTid
								+ "&mode=before&mid="
								+ mThings.mLastGetHistoryMid + "&cnt=15";
						// Example: with 15 messages loaded mLastPos becomes 14; if the reply
						// brings the list to 30, the handler selects position 30 - 14 = 16.
						mLastPos = mThings.mRealEventList.size() - 1;
					}

					ThingsSDK.Request(".", cmd, "107");
				} else {
					mMessageListView.onRefreshComplete();
				}

			}
		});

		mMessageListView.setOnBottomListener(new OnBottomListener() {

			@Override
			public void OnBottom(boolean bottom) {
				if (mBottom != bottom) {
					mBottom = bottom;
					if (!bottom && (mUnReadCount > 0)) {
						mViewTip.setVisibility(View.VISIBLE);
					} else {
						mUnReadCount = 0;
						mViewTip.setVisibility(View.GONE);
					}
				}
			}
		});

		Bundle bData = getIntent().getExtras();

		int[] is = new int[] { 0xff8c8c8c, 0xff45b6b2 };
		LinearLayout llInputPnl = (LinearLayout) findViewById(R.id.alarm_pannel);
		// The text input panel is only visible when the thing's type is "user".
		if (mThings.mType.equals("user"))
			llInputPnl.setVisibility(View.VISIBLE);
		else
			llInputPnl.setVisibility(View.GONE);

		LinearLayout llPartsPanel = (LinearLayout) findViewById(R.id.subpart_panel);
		// Passing type 1 and a null parent; the tiles go into the subpart_panel layout.
		InitShowView(mThings.mPartId, llPartsPanel, null, mThings.mTid, 1);

		// The adapter wraps the shared mThings.mRealEventList directly, so additions made
		// elsewhere show up once notifyDataSetChanged runs in Msghandle.
		mMyListAdapter = new MsgListAdatpter(this, mThings.mRealEventList);
		mMessageListView.setAdapter(mMyListAdapter);
		// Starts scrolled to the newest message; on an empty list this passes -1.
		mMessageListView.setSelection(
				mMyListAdapter.getCount() - 1);

		Button btnSend = (Button) findViewById(R.id.btn_send_msg);
		btnSend.setOnClickListener(new OnClickListener() {
			// For part id "2000" a leading '#' turns the text into a command: "#away,1234" is sent
			// as tid + ",,cmd,away,1234", anything else as tid + ",,text," + text. For other part
			// ids a first word of "#vars" sends the thing's vars text from MainActivity instead,
			// and the box is cleared after sending. Empty input sends nothing.
			public void onClick(View arg0) {
				if (mThings.mPartId.equals("2000")) {
					EditText et = (EditText) findViewById(R.id.edt_send_msg);
					String text = et.getText().toString();
					if (text.length() >= 1) {
						String sendMsg;
						if (text.charAt(0) == '#') {
							sendMsg = mTid + ",,cmd,"
									+ text.substring(1, text.length());

						} else {
							sendMsg = mTid + ",,text," + text;
						}
						ThingsSDK.PushMessage(sendMsg, "im");
					}
				} else {

					EditText et = (EditText) findViewById(R.id.edt_send_msg);
					String text = et.getText().toString();
					if (text.length() < 1) {
						System.out.println("text length == 0");
					} else {
						String tmp = text;
						String sendCmd;
						
						String[] arr = tmp.split(" ");
						if(arr[0].equals("#vars")) {
							sendCmd = mTid + ",,text,"
									+ MainActivity.getThingsVars(mTid);
						} else {
							sendCmd = mTid + ",,text," + text;
						}
						
						System.out.println("pushmessage " + sendCmd);
						ThingsSDK.PushMessage(sendCmd, "im");
						
						et.setText("");
					}

				}
			}

		});

		// Loads the newest page on first entry; later pages are fetched by the pull-to-refresh
		// listener above.
		if (mThings.mRealEventList.size() == 0) {
			String cmd = "/get_msg_of?tid=" + mTid
					+ "&mode=last&cnt=15";
			ThingsSDK.Request(".", cmd, "107");
		}

		View btnBack = findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit animation is set after finish so the screen slides out to the right.
				finish();
				overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
		});

	}

	/**
	 * Reveals the detail button, which opens SubPartsActivity for the current tid with a slide-in
	 * animation. It is called only from InitShowView, when the user holds the right checked there.
	 */
	private void showDetail() {
		View btnDetail = findViewById(R.id.btn_detail);
		btnDetail.setVisibility(View.VISIBLE);
		btnDetail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bData = new Bundle();
				bData.putString("tid", mTid);
				Intent mainIntent = new Intent(MsgHistoryActivity.this,
						SubPartsActivity.class);
				mainIntent.putExtras(bData);
				MsgHistoryActivity.this.startActivity(mainIntent);
				MsgHistoryActivity.this.overridePendingTransition(
						R.anim.enter_right, R.anim.out_left);
			}

		});
	}

	public String getTid() {
		return mTid;
	}

	/**
	 * Adds command tiles to ll according to the part id and the rights MainActivity grants. Part
	 * ids 1001 and 1002 get arm ("away") and disarm ("open") tiles that ask for a password once
	 * and keep it in mThings.mCmdPass; 1002 also shows the detail button. 1100 sends the stored
	 * password with no prompt, and 2000 adds video, capture and replay tiles plus a command
	 * template picker. Any other id hides ll and shows the expand control. The parent and type
	 * arguments are only used to inflate one of the tiles.
	 */
	public void InitShowView(String partId, LinearLayout ll, ViewGroup parent, final String tid, int type) {
		// Prefixing "0" lets an empty part id parse as 0, which falls to the default branch;
		// "1001" becomes "01001", still 1001.
		int nId = Integer.parseInt("0" + partId);
		TextView tv;

		switch (nId) {
		case 1000:
			break;
		case 1001:
			if (MainActivity.enableRight("布防操作")) {
				LinearLayout part = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sub_part_item, null);
				part.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// With no live session only a toast is shown. With a stored password the
						// command goes out at once; otherwise a dialog asks for one first.
						if (!mThings.mSessionConnected)
							Toast.makeText(MsgHistoryActivity.this,
									"设备网络不稳定，请稍后再试。",
									Toast.LENGTH_SHORT).show();
						else if (!mThings.mCmdPass.equals(""))
							ThingsSDK.PushMessage(tid
									+ ",,cmd,away,"
									+ mThings.mCmdPass, "im");
						else {
							final EditText inputServer = new EditText(
									MsgHistoryActivity.this);
							inputServer.setFocusable(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MsgHistoryActivity.this);
							builder.setTitle("请输入密码")
									.setView(inputServer)
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Setting the private mShowing flag of the Dialog
													// superclass to true lets the dismiss that follows
													// the button click close the dialog normally,
													// undoing a false left by an earlier empty entry.
													try {
														Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														field.set(dialog, true);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
							builder.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
                                            DialogInterface dialog,
                                            int which) {
										// The entered password is stored on the shared thing
										// record, so later taps on either tile reuse it without
										// asking.
										mThings.mCmdPass = inputServer
												.getText()
												.toString();
										if (mThings.mCmdPass
												.length() > 0) {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
												e.printStackTrace();
											}
											ThingsSDK.PushMessage(tid
															+ ",,cmd,away,"
															+ mThings.mCmdPass,
													"im");
										} else {
											// An empty password sets mShowing to false, so the
											// automatic dismiss after this click sees the dialog
											// as already hidden and leaves it on screen for
											// another try.
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
							builder.show();
						}
					}

				});

				// A long press offers to clear the stored password, so the next tap asks for it
				// again. It returns false, so the press is not marked as consumed.
				part.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MsgHistoryActivity.this);
						builder.setTitle(
										"是否清除该设备密码?")
								.setNegativeButton(
										"否",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Same mShowing reset as for the password dialog, so
												// a "no" answer closes this dialog.
												try {
													Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
													field.setAccessible(true);
													field.set(dialog, true);
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
						builder.setPositiveButton(
								"是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										mThings.mCmdPass = "";
									}
								});
						builder.show();
						return false;
					}
				});

				tv = (TextView) part.findViewById(R.id.part_title);
				tv.setText("布防");
				ImageView iv = (ImageView) part.findViewById(R.id.part_image);

				iv.setImageResource(R.drawable.cmd_away_normal);

				ll.addView(part);
			}

			if (MainActivity.enableRight("撤防操作")) {
				LinearLayout part = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sub_part_item, parent,
								false);
				part.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Disarm mirrors the arm tile above but sends the "open" command with the
						// stored password.
						if (!mThings.mSessionConnected)
							Toast.makeText(MsgHistoryActivity.this,
									"设备网络不稳定，请稍后再试。",
									Toast.LENGTH_SHORT).show();
						else if (!mThings.mCmdPass.equals(""))
							ThingsSDK.PushMessage(tid
									+ ",,cmd,open," + mThings.mCmdPass, "im");
						else {
							final EditText inputServer = new EditText(
									MsgHistoryActivity.this);
							inputServer.setFocusable(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MsgHistoryActivity.this);
							builder.setTitle("请输入密码")
									.setView(inputServer)
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														field.set(dialog, true);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
							builder.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
                                            DialogInterface dialog,
                                            int which) {
										mThings.mCmdPass = inputServer
												.getText()
												.toString();
										if (mThings.mCmdPass
												.length() > 0) {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
												e.printStackTrace();
											}
											ThingsSDK.PushMessage(tid
															+ ",,cmd,open,"
															+ mThings.mCmdPass,
													"im");
										} else {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
							builder.show();
						}
					}
				});

				part.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						// Here the negative button has a null listener, so no mShowing reset is
						// done when it is pressed.
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MsgHistoryActivity.this);
						builder.setTitle(
										"是否清除该设备密码?").setNegativeButton(
								"否", null);
						builder.setPositiveButton(
								"是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										mThings.mCmdPass = "";
									}
								});
						builder.show();
						return false;
					}
				});

				tv = (TextView) part.findViewById(R.id.part_title);
				tv.setText("撤防");
				ImageView iv = (ImageView) part.findViewById(R.id.part_image);

				iv.setImageResource(R.drawable.cmd_open_normal);
				ll.addView(part);
			}
			break;

		case 1002:

			// Part 1002 repeats the 1001 arm and disarm tiles and also shows the detail button
			// when the user holds that right.
			if (MainActivity.enableRight("旁路操作"))
				showDetail();
			if (MainActivity.enableRight("布防操作")) {
				LinearLayout part = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sub_part_item, null);
				part.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!mThings.mSessionConnected)
							Toast.makeText(MsgHistoryActivity.this,
									"设备网络不稳定，请稍后再试。",
									Toast.LENGTH_SHORT).show();
						else if (!mThings.mCmdPass.equals(""))
							ThingsSDK.PushMessage(tid
									+ ",,cmd,away,"
									+ mThings.mCmdPass, "im");
						else {
							final EditText inputServer = new EditText(
									MsgHistoryActivity.this);
							inputServer.setFocusable(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MsgHistoryActivity.this);
							builder.setTitle("请输入密码")
									.setView(inputServer)
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														field.set(dialog, true);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
							builder.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
                                            DialogInterface dialog,
                                            int which) {
										mThings.mCmdPass = inputServer
												.getText()
												.toString();
										if (mThings.mCmdPass
												.length() > 0) {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
												e.printStackTrace();
											}
											ThingsSDK.PushMessage(tid
															+ ",,cmd,away,"
															+ mThings.mCmdPass,
													"im");
										} else {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
							builder.show();
						}
					}

				});

				part.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								MsgHistoryActivity.this);
						builder.setTitle(
										"是否清除该设备密码?").setNegativeButton(
								"否", null);
						builder.setPositiveButton(
								"是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										mThings.mCmdPass = "";
									}
								});
						builder.show();
						return false;
					}
				});

				tv = (TextView) part.findViewById(R.id.part_title);
				tv.setText("布防");
				ImageView iv = (ImageView) part.findViewById(R.id.part_image);

				iv.setImageResource(R.drawable.cmd_away_normal);

				ll.addView(part);
			}

			if (MainActivity.enableRight("撤防操作")) {
				LinearLayout part = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sub_part_item, parent,
								false);
				part.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!mThings.mSessionConnected)
							Toast.makeText(MsgHistoryActivity.this,
									"设备网络不稳定，请稍后再试。",
									Toast.LENGTH_SHORT).show();
						else if (!mThings.mCmdPass.equals(""))
							ThingsSDK.PushMessage(tid
									+ ",,cmd,open," + mThings.mCmdPass, "im");
						else {
							final EditText inputServer = new EditText(
									MsgHistoryActivity.this);
							inputServer.setFocusable(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MsgHistoryActivity.this);
							builder.setTitle("请输入密码")
									.setView(inputServer)
									.setNegativeButton(
											"取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														field.set(dialog, true);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
							builder.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
                                            DialogInterface dialog,
                                            int which) {
										mThings.mCmdPass = inputServer
												.getText()
												.toString();
										if (mThings.mCmdPass
												.length() > 0) {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
												e.printStackTrace();
											}
											ThingsSDK.PushMessage(tid
															+ ",,cmd,open,"
															+ mThings.mCmdPass,
													"im");
										} else {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
							builder.show();
						}
					}
				});

				part.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MsgHistoryActivity.this);
						builder.setTitle(
										"是否清除该设备密码?").setNegativeButton(
								"否", null);
						builder.setPositiveButton(
								"是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										mThings.mCmdPass = "";
									}
								});
						builder.show();
						return false;
					}
				});

				tv = (TextView) part.findViewById(R.id.part_title);
				tv.setText("撤防");
				ImageView iv = (ImageView) part.findViewById(R.id.part_image);

				iv.setImageResource(R.drawable.cmd_open_normal);
				ll.addView(part);
			}
			break;
		// Part 1100 tiles send at once with whatever mThings.mCmdPass holds, including an empty
		// string; they have no password prompt and no long-press handler.
		case 1100:
			if (MainActivity.enableRight("旁路操作"))
				showDetail();
			if (MainActivity.enableRight("布防操作")) {
				LinearLayout part = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sub_part_item, null);
				part.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!mThings.mSessionConnected)
							Toast.makeText(MsgHistoryActivity.this,
									"设备网络不稳定，请稍后再试。",
									Toast.LENGTH_SHORT).show();
						else
							ThingsSDK.PushMessage(tid
									+ ",,cmd,away," + mThings.mCmdPass, "im");
					}
				});

				tv = (TextView) part.findViewById(R.id.part_title);
				tv.setText("布防");
				ImageView iv = (ImageView) part.findViewById(R.id.part_image);

				iv.setImageResource(R.drawable.cmd_away_normal);

				ll.addView(part);
			}
			if (MainActivity.enableRight("撤防操作")) {
				LinearLayout part = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sub_part_item, null);
				// The title view is looked up before the click listener is set and labelled
				// afterwards; the order does not affect the result.
				tv = (TextView) part.findViewById(R.id.part_title);
				part.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (!mThings.mSessionConnected)
							Toast.makeText(MsgHistoryActivity.this,
									"设备网络不稳定，请稍后再试。",
									Toast.LENGTH_SHORT).show();
						else
							ThingsSDK.PushMessage(tid
									+ ",,cmd,open," + mThings.mCmdPass, "im");
					}
				});

				tv.setText("撤防");
				ImageView iv = (ImageView) part.findViewById(R.id.part_image);

				iv.setImageResource(R.drawable.cmd_open_normal);
				ll.addView(part);
			}
			break;
		// In part 2000 the session check runs only after a password is known, and the disarm tile
		// is built inside the arm right check, so it appears only when both rights are granted.
		case 2000:

			if (MainActivity.enableRight("旁路操作"))
				showDetail();
			if (MainActivity.enableRight("布防操作")) {
				LinearLayout part = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.sub_part_item, null);
				part.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// builder.show returns without waiting, so on a first tap mCmdPass is
						// still empty at the check below. The command is then sent by the dialog's
						// positive button instead, and that path does not check mSessionConnected.
						if (mThings.mCmdPass.equals("")) {
							final EditText inputServer = new EditText(
									MsgHistoryActivity.this);
							inputServer.setFocusable(true);
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MsgHistoryActivity.this);
							builder.setTitle("请输入密码")
									.setView(inputServer)
									.setNegativeButton(
											"取消",
                                            new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int which) {
													try {
														Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
														field.setAccessible(true);
														field.set(dialog, true);
													} catch (Exception e) {
														e.printStackTrace();
													}
												}
											});
							builder.setPositiveButton(
								"确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
                                            DialogInterface dialog,
                                            int which) {
										mThings.mCmdPass = inputServer
												.getText()
												.toString();
										if (mThings.mCmdPass
												.length() > 0) {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, true);
											} catch (Exception e) {
												e.printStackTrace();
											}
											ThingsSDK.PushMessage(tid
															+ ",,cmd,away,"
															+ mThings.mCmdPass,
													"im");
										} else {
											try {
												Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
												field.setAccessible(true);
												field.set(dialog, false);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
							builder.show();
						}

						// Reached directly on taps where a password was already stored, whether or
						// not the dialog branch above ran.
						if (!mThings.mCmdPass.equals("")) {

							if (!mThings.mSessionConnected)
								Toast.makeText(MsgHistoryActivity.this,
										"设备网络不稳定，请稍后再试。",
										Toast.LENGTH_SHORT).show();
							else
								ThingsSDK.PushMessage(tid
										+ ",,cmd,away,"
										+ mThings.mCmdPass, "im");
						}
					}
				});

				part.setOnLongClickListener(new OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MsgHistoryActivity.this);
						builder.setTitle(
										"是否清除该设备密码?").setNegativeButton(
								"否", null);
						builder.setPositiveButton(
								"是",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int which) {
										mThings.mCmdPass = "";
									}
								});
						builder.show();
						return false;
					}
				});

				tv = (TextView) part.findViewById(R.id.part_title);
				tv.setText("布防");
				ImageView iv = (ImageView) part.findViewById(R.id.part_image);

				iv.setImageResource(R.drawable.cmd_away_bg);
				ll.addView(part);

				if (MainActivity.enableRight("撤防操作")) {
					LinearLayout part1 = (LinearLayout) LayoutInflater.from(
							this).inflate(R.layout.sub_part_item, null);
					tv = (TextView) part1.findViewById(R.id.part_title);
					part1.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							if (mThings.mCmdPass.equals("")) {
								final EditText inputServer = new EditText(
										MsgHistoryActivity.this);
								inputServer.setFocusable(true);
								AlertDialog.Builder builder = new AlertDialog.Builder(
										MsgHistoryActivity.this);
								builder.setTitle("请输入密码")
										.setView(inputServer)
										.setNegativeButton(
                                                "取消",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(
                                                            DialogInterface dialog,
                                                            int which) {
                                                        try {
                                                            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                                            field.setAccessible(true);
                                                            field.set(dialog, true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                });
								builder.setPositiveButton(
									"确定",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            mThings.mCmdPass = inputServer
                                                    .getText()
                                                    .toString();
                                            if (mThings.mCmdPass
                                                    .length() > 0) {
                                                try {
                                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                                    field.setAccessible(true);
                                                    field.set(dialog, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                ThingsSDK.PushMessage(tid
                                                                + ",,cmd,open,"
                                                                + mThings.mCmdPass,
                                                        "im");
                                            } else {
                                                try {
                                                    Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
                                                    field.setAccessible(true);
                                                    field.set(dialog, false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    });
								builder.show();
							}
							if (!mThings.mCmdPass.equals("")) {

								if (!mThings.mSessionConnected)
									Toast.makeText(
											MsgHistoryActivity.this,
											"设备网络不稳定，请稍后再试。",
											Toast.LENGTH_SHORT)
											.show();
								else
									ThingsSDK.PushMessage(
											tid
													+ ",,cmd,open,"
													+ mThings.mCmdPass, "im");

							}
						}
					});

					part1.setOnLongClickListener(new OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									MsgHistoryActivity.this);
							builder.setTitle(
											"是否清除该设备密码?")
									.setNegativeButton("否", null);
							builder.setPositiveButton(
									"是",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            mThings.mCmdPass = "";
                                        }
                                    });
							builder.show();
							return false;
						}
					});

					tv.setText("撤防");
					ImageView iv1 = (ImageView) part1
							.findViewById(R.id.part_image);

					iv1.setImageResource(R.drawable.cmd_open_bg);
					ll.addView(part1);

				}

			}

			if (MainActivity.enableRight("视频操作")) {
				// Own video channels come from runtime.devs.videos, or from
				// runtime.profile.devs.videos when the first read is empty; sub-part channels come
				// from runtime.parts.
				String selfDevs = ThingsSDK.GetSyncVar(mTid,
						 "sessions.1.runtime.devs.videos");
				String selfDevs1 = ThingsSDK.GetSyncVar(mTid,
						"sessions.1.runtime.profile.devs.videos");
				String partsDevs = ThingsSDK.GetSyncVar(mTid,
						"sessions.1.runtime.parts");

				if(selfDevs.length() == 0)
					selfDevs = selfDevs1;

				if (selfDevs.length() > 0) {

					JSONObject jsDevs;

					try {
						jsDevs = new JSONObject(selfDevs);

						Iterator<?> itKey = jsDevs.keys();
						while (itKey.hasNext()) {
							String chKey = itKey.next().toString();

							// The "default" key is skipped. Each other key becomes a type "0"
							// entry named "*." plus the key, inserted at index 0, so the last key
							// read ends up first in the list.
							if (!chKey.equals("default")) {

								HashMap<String, Object> hm = new HashMap<String, Object>();
								hm.put("type", "0");
								hm.put("name", "*." + chKey);

								mVideoList.add(0, hm);
							}
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				if (partsDevs.length() > 0) {

					JSONObject jsDevs;
					try {
						jsDevs = new JSONObject(partsDevs);

						Iterator<?> it = jsDevs.keys();
						while (it.hasNext()) {
							String keyTid = it.next().toString();
							// Each part except "settings" that has devs.videos adds type "1"
							// entries named "<part tid>.<channel key>". A part whose value is not
							// an object ends the loop through the JSONException catch.
							if (!keyTid.equals("settings")) {
								JSONObject tidObj = jsDevs
										.getJSONObject(keyTid);

								if (tidObj.has("devs")) {
									JSONObject devObj = tidObj
											.getJSONObject("devs");
									if (devObj.has("videos")) {
										JSONObject videoObj = devObj
												.getJSONObject("videos");

										Iterator<?> itKey = videoObj.keys();
										while (itKey.hasNext()) {
											String chKey = itKey.next()
													.toString();

											if (!chKey.equals("default")) {

												HashMap<String, Object> hm = new HashMap<String, Object>();
												hm.put("type", "1");
												hm.put("name", keyTid + "."
														+ chKey);

												mVideoList.add(0, hm);
											}
										}

									}
								}
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}

				// Calls to InitShowView add to mVideoList and never clear it; the three tiles are
				// only built when at least one channel was found.
				if (mVideoList.size() > 0) {
					LinearLayout part = (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.sub_part_item, null);

					tv = (TextView) part.findViewById(R.id.part_title);
					tv.setText("视频");
					part.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// With a single channel DHVideoActivity opens directly; otherwise a
							// chooser lists every channel.
							if (mVideoList.size() == 1){
								Intent intent = new Intent();
								Bundle bData = new Bundle();
								HashMap<String, Object> hm = mVideoList.get(0);

								bData.putInt("type", 1);
								bData.putString("devType", hm.get("type").toString());
								bData.putString("channel", hm.get("name").toString());
								bData.putString("tid", mTid);
								intent.putExtras(bData);
								intent.setClass(MsgHistoryActivity.this, DHVideoActivity.class);
								MsgHistoryActivity.this.startActivity(intent);
								return;
							}

							AlertDialog.Builder builder = new Builder(
									MsgHistoryActivity.this);

							String[] cs = new String[mVideoList.size()];

							for (int i = 0; i < mVideoList.size(); i++) {
								cs[i] = mVideoList.get(i).get("name").toString();
								// "*.ch" is replaced before ".ch", so "*.ch2" becomes " 通道2" and
								// "P.ch3" becomes "P 通道3"; the reverse order would leave the "*"
								// in front of own channels.
								cs[i] = cs[i].replace("*.ch", " 通道");
								cs[i] = cs[i].replace(".ch", " 通道");
							}

							builder.setItems(cs,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

											Intent intent = new Intent();
											Bundle bData = new Bundle();

											// arg1 is the tapped row, and rows were built in
											// mVideoList order, so it indexes the matching entry.
											HashMap<String, Object> hm = mVideoList
													.get(arg1);
											bData.putInt("type", 1);
											bData.putString("devType", hm.get(
													"type").toString());
											bData.putString("channel", hm.get(
													"name").toString());
											bData.putString("tid", mTid);
											intent.putExtras(bData);
											intent.setClass(
													MsgHistoryActivity.this,
													DHVideoActivity.class);
											MsgHistoryActivity.this
													.startActivity(intent);

										}
									});

							builder.show();
						}

					});
					ImageView iv = (ImageView) part.findViewById(R.id.part_image);

					iv.setImageResource(R.drawable.cmd_preview_bg);
					ll.addView(part);

					LinearLayout part1= (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.sub_part_item, null);
					tv = (TextView) part1.findViewById(R.id.part_title);
					tv.setText("抓图");
					part1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							if (mVideoList.size() == 1){
								// The capture command carries the raw channel name, e.g. tid +
								// ",,cmd,capture,0,*.ch1,0,1".
								ThingsSDK.PushMessage(
										tid
												+ ",,cmd,capture,0,"
												+ mVideoList.get(0).get("name").toString()
												+ ",0,1", "im");
								return;
							}

							AlertDialog.Builder builder = new Builder(
									MsgHistoryActivity.this);

							String[] cs = new String[mVideoList.size()];

							for (int i = 0; i < mVideoList.size(); i++) {
								cs[i] = mVideoList.get(i).get("name").toString();
								cs[i] = cs[i].replace("*.ch", " 通道");
								cs[i] = cs[i].replace(".ch", " 通道");
							}

							builder.setItems(cs,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

											ThingsSDK.PushMessage(tid + ",,cmd,capture,0,"
													+ mVideoList.get(arg1).get("name").toString()
													+ ",0,1", "im");

										}
									});

							builder.show();
						}

					});
					ImageView iv1 = (ImageView) part1.findViewById(R.id.part_image);

					iv1.setImageResource(R.drawable.cmd_capture_bg);
					// The capture tile is inserted at index 0, so it sits before every other tile
					// in the row; the video and replay tiles are appended.
					ll.addView(part1, 0);

					LinearLayout part2= (LinearLayout) LayoutInflater.from(this)
							.inflate(R.layout.sub_part_item, null);
					tv = (TextView) part2.findViewById(R.id.part_title);
					tv.setText("回放");
					part2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							// Replay opens RePlaySetActivity with the tid, device type and channel
							// name; the chooser path passes the same extras for the picked row.
							if (mVideoList.size() == 1){
								Intent intent = new Intent();
								Bundle bData = new Bundle();
								ActivityParam ap = new ActivityParam();
								HashMap<String, Object> hm = mVideoList.get(0);

								bData.putString("tid", mTid);
								bData.putString("devType", hm.get("type").toString());
								bData.putString("channel", hm.get("name").toString());
								intent.putExtras(bData);
								intent.setClass(MsgHistoryActivity.this, RePlaySetActivity.class);
								MsgHistoryActivity.this.startActivity(intent);

								return;
							}

							AlertDialog.Builder builder = new Builder(
									MsgHistoryActivity.this);

							String[] cs = new String[mVideoList.size()];

							for (int i = 0; i < mVideoList.size(); i++) {
								cs[i] = mVideoList.get(i).get("name").toString();
								cs[i] = cs[i].replace("*.ch", " 通道");
								cs[i] = cs[i].replace(".ch", " 通道");
							}

							builder.setItems(cs,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {

											Intent intent = new Intent();
											Bundle bData = new Bundle();
											ActivityParam ap = new ActivityParam();

											HashMap<String, Object> hm = mVideoList
													.get(arg1);

											bData.putString("tid", mTid);
											bData.putString("devType", hm.get(
													"type").toString());
											bData.putString("channel", hm.get(
													"name").toString());
											intent.putExtras(bData);
											intent.setClass(
													MsgHistoryActivity.this,
													RePlaySetActivity.class);
											MsgHistoryActivity.this
													.startActivity(intent);

										}
									});

							builder.show();
						}

					});
					ImageView iv2 = (ImageView) part2.findViewById(R.id.part_image);

					iv2.setImageResource(R.drawable.cmd_replay_bg);
					ll.addView(part2);
				}

			}

			// The command button opens a list of command formats. Picking one fills the input box
			// with a '#' sample, which the send button turns into a cmd message for part 2000.
			Button btn = (Button) findViewById(R.id.btn_show_cmd);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new Button.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					new AlertDialog.Builder(MsgHistoryActivity.this)
							.setTitle("指令选择")
							.setIcon(android.R.drawable.ic_dialog_info)
							.setSingleChoiceItems(
									new String[] { "撤 防\topen\topen,<pass>[,area]",
											"外出布防\taway\taway,<pass>[,area]",
											"留守布防\tstay\tstay,<pass>[,area]",
											"旁 路\tbypass\tbypass,<pass>,<zones>",
											"取消旁路\tunbypass\tunbypass,<pass>,<zones>",
											"修改密码\tpwd\tpwd,<user>,< old pass>,< new pass>",
											"抓 图\tcapture \tcapture,<id>,<zones>[,<start>[,<count>]]",
											"触发联动\ttrigger\ttrigger,<id>,<zones>",
											"推送视频\tvpush\tvpush,<zone>,<server>,<port>[,<protocol>[,param]]",
											"时间设置\ttime\ttime,yyyy-MM-dd hh:mm:ss"}, 0,
									new DialogInterface.OnClickListener() {
                                        public void onClick(
												DialogInterface dialog,
												int which) {

                                            String showText = "";

                                            switch (which) {
                                                case 0:
                                                    showText = "#open,1234,001";
                                                    break;
                                                case 1:
                                                    showText = "#away,1234,001";
                                                    break;
                                                case 2:
                                                    showText = "#stay,1234,001";
                                                    break;
                                                case 3:
                                                    showText = "#bypass,1234,001";
                                                    break;
                                                case 4:
                                                    showText = "#unbypass,1234,001";
                                                    break;
                                                case 5:
                                                    showText = "#pwd,test,1234,12345";
                                                    break;
                                                case 6:
                                                    showText = "#capture,001,101,0,1";
                                                    break;
                                                case 7:
                                                    showText = "#trigger,001,001";
                                                    break;
                                                case 8:
                                                    showText = "#vpush,001,192.168.0.80,8008,tcp";
                                                    break;
                                                case 9:
                                                    showText = "#time,2015-04-20 18:20:00";
                                                    break;
                                            }

                                            EditText et = (EditText) findViewById(R.id.edt_send_msg);
                                            et.setText(showText);

											dialog.dismiss();
										}
									}).setNegativeButton("取消", null).show();
				}
			
			});

			break;
		default:
			// Unknown part ids, including an empty one parsed as 0, show the expand control and
			// hide the tile row.
			findViewById(R.id.expand_control).setVisibility(View.VISIBLE);
			ll.setVisibility(View.GONE);
			break;
		}

		// gNetStatus 0 shows the network warning panel; any other value hides it. Message 15 in
		// Msghandle repeats this check later.
		if (MainActivity.gNetStatus == 0) {
			findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.panel_warn).setVisibility(View.GONE);
		}

	}

	/**
	 * Adapter over the shared message list. Each message becomes a chat bubble whose children are
	 * built from its content items: "text" as a TextView, "jpg" as a thumbnail image, "crtsp" as
	 * text plus a video icon.
	 */
	public class MsgListAdatpter extends BaseAdapter {
		/** Remember our context so we can use it when constructing views. */
		Context mContext;
		ArrayList<MsgObject> mMsgList;

		private LayoutInflater mInflater;
		Activity activity;

		public MsgListAdatpter(Context context, ArrayList<MsgObject> msglist) {
			mMsgList = msglist;
			mContext = context;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return mMsgList.size();
		}

		@Override
		public Object getItem(int position) {
			return mMsgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MsgObject msgObj = mMsgList.get(position);

			boolean isMeSend;
			View view;
			if (msgObj.mFromTid.equals(MainActivity.gTid))
				view = mInflater.inflate(R.layout.history_msg_item_to, null);
			else
				view = mInflater.inflate(R.layout.history_msg_item_from, null);

			if (msgObj.mFromTid.equals(MainActivity.gTid))
				isMeSend = true;
			else
				isMeSend = false;
			// Only received messages get a background by mType; types 1, 9, 5 and 8 each pick a
			// drawable and other types keep the layout default.
			if (!isMeSend) {
				switch (msgObj.mType) {
				case 1:
					view.findViewById(R.id.msg_pannel).setBackgroundResource(
							R.drawable.chatfrom_bg_alarm);
					break;
				case 9:
					view.findViewById(R.id.msg_pannel).setBackgroundResource(
							R.drawable.chatfrom_bg_open);
					break;
				case 5:
					view.findViewById(R.id.msg_pannel).setBackgroundResource(
							R.drawable.chatfrom_bg_bypass);
					break;
				case 8:
					view.findViewById(R.id.msg_pannel).setBackgroundResource(
							R.drawable.chatfrom_bg_away);
					break;
				default:
					break;
				}
			}

			TextView t = (TextView) view.findViewById(R.id.msg_time);
			// The time line also shows the message id after a space.
			t.setText(msgObj.mMsgTime + " " + msgObj.mMsgId);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.msg_pannel);

			for (int i = 0; i < msgObj.mContentList.size(); i++) {
				HashMap<String, Object> item = msgObj.mContentList.get(i);

				String type = item.get("type").toString();
				if (type.equals("text")) {
					TextView tv = new TextView(MsgHistoryActivity.this);
					tv.setTextSize(18);
					tv.setText(item.get("data").toString());
					tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
					tv.setMovementMethod(LinkMovementMethod.getInstance());
					tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					ll.addView(tv);

				} else if (type.equals("jpg")) {
					ImageView iv = new ImageView(MsgHistoryActivity.this);
					iv.setLayoutParams(new LayoutParams(300, 200));
					// The Base64 data is decoded before the url check, but an item with no "url"
					// is skipped without being added to the panel.
					byte[] result = Base64.decode(item.get("data").toString(), Base64.DEFAULT);

					if (item.get("url") == null)
						continue;

					String url = item.get("url").toString();

					Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0,
							result.length);
					iv.setImageBitmap(bitmap);
					iv.setTag(url);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping a thumbnail gathers the url of every jpg item in every
							// loaded message into urlList, in list order. It opens
							// ImageShowActivity with "focus" set to the index of the tapped image.
							String focusUrl = v.getTag().toString();

							Intent intent = new Intent();
							Bundle bundle = new Bundle();

							ArrayList<String> urlList = new ArrayList<String>();
							int focus = 0;

							for (int i = 0; i < mMsgList.size(); i++) {
								MsgObject mo = mMsgList.get(i);

								for (int j = 0; j < mo.mContentList.size(); j++) {
									HashMap<String, Object> hm = mo.mContentList
											.get(j);

									if (hm.get("type").equals("jpg")
											&& hm.get("url") != null) {

										String url = hm.get("url").toString();
										String head = url.length() >= 7 ? url.substring(0, 7) : url;
										// relative image paths are downloaded from the configured server
										if (!head.equals("http://") && !url.startsWith("https://")) {
											if (MainActivity.gLocalCfg != null
													&& MainActivity.gLocalCfg
															.has("server_addr")) {
												try {
													String svrAddr = MainActivity.gLocalCfg.getString("server_addr");

													// Only the first ';'-separated entry of server_addr
													// is used, and the host is its second ':' field: for
													// "a:b:c;d" tmp is [a, b, c] and the host is b. The
													// port is 80 unless the server info gives
													// default_jpg_download_port.
													String[] tmp = svrAddr
															.split(";")[0]
															.split(":");

													int port = 80;

													if (MainActivity.gSvrInfo.has("default_jpg_download_port"))
														port = Integer.parseInt(MainActivity.gSvrInfo.getString("default_jpg_download_port"));

													url = "http://" + tmp[1]
															+ ":"
															+ port
															+ "/download/"
															+ url
															+ "?sid=" + MainActivity.gSid;
												} catch (JSONException e) {
													e.printStackTrace();
													// A JSON error here aborts the tap and no viewer is
													// started.
													return;
												}

											}
										}

										urlList.add(url);

										// Compared against the url as stored in the message, not
										// the rewritten download url, because the view's tag holds
										// the stored form.
										if (focusUrl.equals(hm.get("url")
												.toString()))
											focus = urlList.size() - 1;
									}
								}
							}

							bundle.putStringArrayList("urlList", urlList);
							bundle.putInt("focus", focus);

							intent.setClass(MsgHistoryActivity.this,
									ImageShowActivity.class);

							intent.putExtras(bundle);
							MsgHistoryActivity.this.startActivity(intent);
						}
					});
					ll.addView(iv);
				} else if (type.equals("file")) {

				} else if (type.equals("crtsp")) {

					TextView tv = new TextView(MsgHistoryActivity.this);
					tv.setTextSize(18);
					tv.setText(item.get("data").toString());
					tv.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					ll.addView(tv);

					ImageView iv = new ImageView(MsgHistoryActivity.this);
					iv.setLayoutParams(new LayoutParams(120, 80));

					iv.setImageResource(R.drawable.video);
					ll.addView(iv);

					// Both fields are joined with '@' in the tag; the click handler splits on '@'
					// and passes the "url" part as start_time and the "data" part as end_time to
					// VideoWorkActivity.
					String str = item.get("url").toString() + "@"
							+ item.get("data").toString();
					iv.setTag(str);
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Bundle bData = new Bundle();
							String starttime;
							String endtime;

							String[] time = v.getTag().toString().split("@");
							starttime = time[0];
							endtime = time[1];

							bData.putString("start_time", starttime);
							bData.putString("end_time", endtime);
							bData.putInt("type", 2);
							bData.putString("tid", mTid);
							Intent intent = new Intent();

							intent.putExtras(bData);
							intent.setClass(MsgHistoryActivity.this,
									VideoWorkActivity.class);

							MsgHistoryActivity.this.startActivityForResult(
									intent, 0);
						}
					});
				}
			}
			return view;

		}
	}

	/**
	 * Popup the width of the display that lists channel names through ChannelListAdapter and drops
	 * down below a given view.
	 */
	private class PopupListWindow extends PopupWindow {
		private View contentView;
		private int width;
		private int cmdType;

		public PopupListWindow(Activity context, int type) {
			cmdType = type;

			// 通过inflate引入我们自定义的布局
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.channel_popup_wnd, null);

			// 自己构造这样一个假数据
			String[] data = new String[] { "www.baidu.com", "www.google.com",
					"www.so.com" };

			ListView view = (ListView) contentView
					.findViewById(R.id.channel_list);
			ChannelListAdapter adapter = new ChannelListAdapter(context, this,
					data);

			// 获取屏幕管理类
			WindowManager wm = context.getWindowManager();
			Display d = wm.getDefaultDisplay();
			width = d.getWidth();

			// setContentView设置为contentView(该view是我们自定义的列表)
			setContentView(contentView);
			// 这里只设置宽，高度设置为wrapContent
			setWidth(width);
			setHeight(LayoutParams.WRAP_CONTENT);

			setFocusable(true);
			setOutsideTouchable(true);
			update();

			// 设置背景
			ColorDrawable dw = new ColorDrawable(0x00000000);
			setBackgroundDrawable(dw);
		}

		/**
		 * Acts as a toggle: shows the popup 3 px right of and 15 px above the anchor's bottom-left
		 * corner, or dismisses it when already shown.
		 */
		public void showPopupWindow(View parent) {
			if (!this.isShowing()) {
				// 以下拉方式显示popupwindow
				showAsDropDown(parent, 3, -15);
			} else {
				this.dismiss();
			}
		}
	}

	/**
	 * Read-only list of strings for the channel popup; getItem and getItemId return fixed values,
	 * so only getView and getCount carry data.
	 */
	class ChannelListAdapter extends BaseAdapter {
		Activity parentContent;
		PopupListWindow popupWindow;
		String[] listData;

		public ChannelListAdapter(Activity context,
				PopupListWindow popupListWindow, String[] data) {
			parentContent = context;
			popupWindow = popupListWindow;
			listData = data;
		}

		@Override
		public int getCount() {
			return listData.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			View view = convertView;
			LayoutInflater mInflater = LayoutInflater.from(parentContent);

			// Reuses convertView when given, since each row only has its name text replaced.
			if (convertView == null)
				view = mInflater.inflate(R.layout.channel_item, null);

			TextView tvName = (TextView) view.findViewById(R.id.channel_name);
			tvName.setText(listData[position]);

			return view;
		}
	}

	/**
	 * Static so code outside this activity can post to the open history screen; onDestroy sets it
	 * to null.
	 */
	static Handler mMsghandle = null;

	protected class Msghandle extends Handler {

		public void MsgHandler() {
		}

		/**
		 * what 11: a new message arrived, so the unread tip counts up while the list is off the
		 * bottom and the list refreshes. what 9 refreshes the status line, what 4 ends a history
		 * page load, and what 15 toggles the network warning.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 11:
				if (!mBottom && mViewTip != null) {
					mUnReadCount++;
					mViewTip.setText(mUnReadCount + "");
					mViewTip.setVisibility(View.VISIBLE);
				}

				mMyListAdapter.notifyDataSetChanged();
				break;
			case 9:
				upDateWorkStatus();
				break;
			case 4:
				mMessageListView.onRefreshComplete();
				mMyListAdapter.notifyDataSetChanged();
				// Selection is posted so it runs after the list has laid out the rows added by
				// notifyDataSetChanged. For a first page mLastPos is 0, so the selection is the
				// list size, the end of the list.
				post(new Runnable()   
		        {   
		            public void run()   
		            {   
		            	mMessageListView.setSelection(mThings.mRealEventList.size() - mLastPos);
		            }   
		        });   
		            
				break;
			case 15:
				if (MainActivity.gNetStatus == 0) {
					findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.panel_warn).setVisibility(View.GONE);
				}
				break;
			}

		}
	}

	/**
	 * Returns the app folder on external storage, creating it, or "" when storage is not mounted;
	 * callers then build a bare file name with no directory.
	 */
	private String getStorgePath() {
		String ret = "";
		String status = Environment.getExternalStorageState();
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			ret = "";
		} else {
			ret = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/welnonor/";
			File file = new File(ret);
			file.mkdirs();
		}
		return ret;
	}

	/**
	 * Both picture sources end with a file path handed to PicSendRunnable on a new thread, so the
	 * encoding and sending stay off the UI thread. A gallery pick reads the file path from the
	 * MediaStore DATA column. A camera result stores the bitmap in the "data" extra as a JPEG
	 * named by the current time. Other request codes and cancelled results only reach the
	 * superclass.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FileOutputStream fout = null;
		String sPhotoPath = "";

		if (requestCode == SELECT_PIC_BY_PICK_PHOTO && resultCode == RESULT_OK
				&& null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumns = { MediaStore.Images.Media.DATA };
			Cursor c = getContentResolver().query(selectedImage,
					filePathColumns, null, null, null);
			c.moveToFirst();
			int columnIndex = c.getColumnIndex(filePathColumns[0]);
			String picturePath = c.getString(columnIndex);
			c.close();
			System.out.println(picturePath);
			Toast.makeText(this, picturePath, Toast.LENGTH_SHORT).show();
			sPhotoPath = picturePath;
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO
				&& resultCode == RESULT_OK && data != null) {
			// The camera intent was started without an output uri, so the result carries its image
			// as a bitmap in the "data" extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy_MM_dd_HH_mm_ss");
			Date curDate = new Date(System.currentTimeMillis());
			String name = formatter.format(curDate);
			String filename = getStorgePath() + name + ".jpg";

			try {
				fout = new FileOutputStream(filename);
				// The path is recorded only once the stream opened; if opening fails sPhotoPath
				// stays "" and the runnable finds no image to decode.
				sPhotoPath = filename;
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fout != null) {
						fout.flush();
						fout.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		} else {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		new Thread(new PicSendRunnable(sPhotoPath)).start();

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Loads the picture at the given path, scales it down when the file is over
	 * MAX_UPLOAD_IMG_SIZE KB, and sends it as Base64 JPEG inside a "cim" message.
	 */
	private class PicSendRunnable implements Runnable {
		String sPhotoPath;

		PicSendRunnable(String path) {
			sPhotoPath = path;
		}

		public void run() {

			Bitmap imageBitmap = BitmapFactory.decodeFile(sPhotoPath);
			// An empty or unreadable path gives a null bitmap and nothing is sent.
			if (imageBitmap == null)
				return;
			File srcfile = new File(sPhotoPath);
			// The cast binds to length() before the division, so this is whole kilobytes rounded
			// down: a 409600-byte file gives 400.
			int srcLen = (int) srcfile.length() / 1024;
			Date date = new Date(srcfile.lastModified());
			date.toLocaleString();

			float fScal = (float) 1;

			// scale down so the upload stays near MAX_UPLOAD_IMG_SIZE KB
			if (srcLen > MAX_UPLOAD_IMG_SIZE)
				fScal = (float) MAX_UPLOAD_IMG_SIZE / srcLen;

			imageBitmap = zoomBitmap(imageBitmap, fScal);

			String sImg = bitmapToBase64(imageBitmap);

			try {
				JSONObject jsObj = new JSONObject();
				jsObj.put("format", "jpg");
				jsObj.put("data", sImg);

				JSONArray jsContent = new JSONArray();
				jsContent.put(jsObj);

				JSONObject jsBody = new JSONObject();
				jsBody.put("content", jsContent);
				String body = jsBody.toString();
				// The message is tid + ",,cim," followed by
				// {"content":[{"format":"jpg","data":<base64>}]}.
				String sendMsg = mTid + ",,cim,"
						+ body;
				int len = sendMsg.length();
				ThingsSDK.PushMessage(sendMsg, "im");

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Compresses at JPEG quality 100 and returns the bytes as Base64 with default flags, which
	 * insert line breaks. Returns null for a null bitmap or when an IOException is raised.
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

				baos.flush();
				baos.close();

				byte[] bitmapBytes = baos.toByteArray();
				result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Reverse of bitmapToBase64: decodes the Base64 text and then the image bytes.
	 */
	public static Bitmap base64ToBitmap(String base64Data) {
		byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/**
	 * Copies bm into a new ARGB_8888 bitmap of the same size and draws text on it in bold red 20
	 * px, with its baseline 26 px from the top and 20 px from the left; bm itself is left
	 * unchanged.
	 */
	private Bitmap drawWaterMark(Bitmap bm, String text) {

		Bitmap icon = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(icon);

		Paint photoPaint = new Paint();
		photoPaint.setDither(true);
		photoPaint.setFilterBitmap(true);

		Rect src = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		Rect dst = new Rect(0, 0, bm.getWidth(), bm.getHeight());
		canvas.drawBitmap(bm, src, dst, photoPaint);

		Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
		textPaint.setTextSize(20);
		textPaint.setTypeface(Typeface.DEFAULT_BOLD);
		textPaint.setColor(Color.RED);
		canvas.drawText(text, 20, 26, textPaint);

		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();

		return icon;
	}

	private Bitmap compressImage(Bitmap image) {

		Bitmap bitmap = image;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (bitmap.getRowBytes() * bitmap.getHeight() > 1000) {
			image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
			ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
			bitmap = BitmapFactory.decodeStream(isBm, null, null);
		}
		return bitmap;
	}

	/**
	 * Decodes a file at reduced resolution. The first pass with inJustDecodeBounds only reads the
	 * size; inSampleSize then comes from whichever side exceeds 480 wide or 800 tall. Example:
	 * 1920x1080 gives 1920 / 480 = 4, 1080x1920 gives 1920 / 800 = 2 after truncation, and a
	 * square image keeps 1.
	 */
	private Bitmap compressImageFromFile(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;

		float hh = 800f;
		float ww = 480f;
		int be = 1;
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;
		newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		newOpts.inPurgeable = true;
		newOpts.inInputShareable = true;
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * Scales both axes by ratio with filtering; a negative ratio returns the input unchanged.
	 */
	public Bitmap zoomBitmap(Bitmap bitmap, float ratio) {

		if (ratio < 0)
			return bitmap;

		Matrix matrix = new Matrix();
		matrix.postScale(ratio, ratio);

		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);

		return bitmap;
	}

	/**
	 * Builds the header status as the soft status text, plus an alarm marker when a zone alarm is
	 * set, then "/" and the online or offline text. Online needs both the thing online and
	 * gNetStatus 1. When online but with no session, the whole text becomes a network-unstable
	 * notice instead.
	 */
	private void upDateWorkStatus() {
		String sMoibleFlag = "offline";

		if (mThings.mIsOnline && MainActivity.gNetStatus == 1)
			sMoibleFlag = "online";

		String mSoftStatus = mThings.mSoftStatus;

		String showText = MainActivity.getText(mSoftStatus);

		if (mThings.mZoneAlarm)
			showText += ",报警";

		showText += "/" + MainActivity.getText(sMoibleFlag);

		if (sMoibleFlag.equals("online") && !mThings.mSessionConnected
				&& MainActivity.gNetStatus == 1)
			showText = "网络不稳定";

		TextView tv = (TextView) findViewById(R.id.tv_state);
		tv.setText(showText);
	}

	@Override
	protected void onPause() {

		// Clears the unread count again on leaving, since messages received while the screen was
		// open were already visible.
		mThings.mUnReadCount = 0;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Cleared before the superclass call so anything reading the static reference stops
		// reaching this activity's handler once it is destroyed.
		mMsghandle = null;
		super.onDestroy();
	}
}
