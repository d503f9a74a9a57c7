/*
 * Runs a pull-to-refresh chat screen for one tid, showing a list of messages. When the list is
 * pulled, ThingsSDK.RequestEx fetches a page of history, and its callback hands the page to
 * MsgHandler, which puts the older messages at the top. EventBus events either replace the list or
 * append live messages, and text and images are sent through ThingsSDK.PushMessage. When
 * isTransfer holds, the stored "messages" in mJsData are shown instead and pulling does nothing.
 * mMsgList is shared by the adapter, the handler and the event method, and mWaitLoadHistory keeps
 * only one history request pending at a time.
 */
package com.welnonor.cisalarm.police;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.GroupChatAdapter;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.object.MsgObject;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.cisalarm.utils.GlobalFunction;
import com.welnonor.cisalarm.view.CustomListView;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupChatFragment extends Fragment {

	/**
	 * Limit in kilobytes: PicSendRunnable scales a 250 KB file by 100/250 = 0.4 on each side.
	 */
	private int MAX_UPLOAD_IMG_SIZE = 100;

	private MsgHandler mMsghandle;

	/**
	 * Request codes that onActivityResult matches to tell a camera result from a gallery result.
	 */
	public static final int SELECT_PIC_BY_TACK_PHOTO = 1;
	public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

	private View mRootView;

	/**
	 * Backing list of the adapter; it is changed only in lifecycle methods, MsgHandler and the
	 * MAIN-mode subscriber, so every change happens on the main thread.
	 */
	private ArrayList<MsgObject> mMsgList = new ArrayList<MsgObject>();
	private GroupChatAdapter mChatListAdapter;

	private int mTaskId;
	private JSONObject mJsData;
	private String mTid;
	private String mStatus;

	/**
	 * Index that setSelection scrolls to after a history page arrives: 0 for the first page,
	 * otherwise the list size minus one taken before the page is added.
	 */
	private int mLastPos = 0; // 等待加载显示的最后一条提示
	private boolean mWaitLoadHistory = false; // 等待刷新消息
	/**
	 * Paging cursor sent as mid with dir=before; an empty string means no history yet, so the
	 * first request asks for the latest messages.
	 */
	private String mLastGetHistoryMid = ""; // 最后加载历史消息的ID

	private CustomListView mMessageListView = null;
	private CaService.ServiceBinder mBinder = null;
	private ThingsObject mThings;

	public GroupChatFragment() {
	}

	/**
	 * mJsData supplies the "tasks" array read by isTransfer and the "messages" array read by
	 * loadTransferMsg.
	 */
	public GroupChatFragment(JSONObject js, String tid) {
		this.mTid = tid;
		this.mJsData = js;
	}

	public void setTid(String tid) {
		this.mTid = tid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.fragment_group_chat, null);
		mMsghandle = new MsgHandler();

		mMessageListView = (CustomListView) mRootView.findViewById(R.id.chat_list);

		// If the static binder is null, mThings stays null and a type 4 event only refreshes the
		// adapter.
		mBinder = CisHomeActivity.mSvrBinder;
		if (mBinder != null) {
			mThings = mBinder.getThingsItem(mTid);
		}
		// The arguments must hold "status" and "taskid"; taskid is compared as text with each
		// task_id in isTransfer.
		mStatus = getArguments().getString("status");
		mTaskId = getArguments().getInt("taskid"); // 警情ID

		mChatListAdapter = new GroupChatAdapter(getActivity(), mMsgList, mBinder);

		mMessageListView.setAdapter(mChatListAdapter);
		mMessageListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// In transfer mode the stored messages are the whole history, so the spinner is
				// closed at once instead of fetching more.
				if (isTransfer()) {
					mMessageListView.onRefreshComplete();
					return;
				}
				loadMoreEx();
			}
		});

		// 头部
		final Button btnExpand = (Button) mRootView.findViewById(R.id.expand_control);
		btnExpand.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				View vExpand = mRootView.findViewById(R.id.view_expand);
				if (vExpand.getVisibility() == View.GONE) {
					vExpand.setVisibility(View.VISIBLE);
				} else {
					vExpand.setVisibility(View.GONE);
				}
			}
		});
		btnExpand.setVisibility(View.VISIBLE);

		// hide the alarm panel if the alarm is finished.
		if (mStatus.equals("finished")) {
			mRootView.findViewById(R.id.alarm_pannel).setVisibility(View.GONE);
		}

		// 选择图片
		mRootView.findViewById(R.id.view_pick_pic).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 激活系统图库，选择一张图片
				Intent intent = new Intent(Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				// 开启一个带有返回值的Activity，请求码为SELECT_PIC_BY_PICK_PHOTO
				startActivityForResult(intent, SELECT_PIC_BY_PICK_PHOTO);
			}
		});

		// 拍照
		mRootView.findViewById(R.id.view_take_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String status = Environment.getExternalStorageState();
				// The camera result is saved under external storage, so nothing happens when it is
				// not mounted.
				if (!status.equals(Environment.MEDIA_MOUNTED)) {
					return;
				}

				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				startActivityForResult(intent, SELECT_PIC_BY_TACK_PHOTO);
			}
		});

		// 发送
		Button btnSend = (Button) mRootView.findViewById(R.id.btn_send_msg);
		btnSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EditText edt = (EditText) mRootView.findViewById(R.id.edt_send_msg);
				String sContent = edt.getText().toString();
				// Empty input is ignored.
				if (sContent.length() < 1) {
					return;
				}
				// Payload is comma-separated: tid, an empty field, the type "text", then the raw
				// content.
				ThingsSDK.PushMessage(mTid + ",,text," + sContent, "im");
				edt.setText("");
			}
		});

		if (isTransfer()) {
			loadTransferMsg();
		} else {
			loadMoreEx();
		}

		// Paired with unregister in onDestroy; registering after the views exist lets onEventMain
		// use the list view and adapter.
		EventBus.getDefault().register(this);
		return mRootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Shown again: transfer mode rebuilds the stored list, otherwise an older page is
		// requested unless one is pending or the 200-item cap is reached.
		if (!hidden) {
			if (isTransfer()) {
				loadTransferMsg();
			} else {
				loadMoreEx();
			}
		}
	}

	/**
	 * True only when mTaskId matches a task that is not the last one: with tasks [A,B,C], taskid B
	 * gives true, C gives false, and an absent id or bad JSON gives false.
	 */
	boolean isTransfer() {
		if (mJsData == null || !mJsData.has("tasks")) {
			return false; // 没有转警记录
		}

		try {
			JSONArray tasks = mJsData.getJSONArray("tasks");
			for (int i = 0; i < tasks.length(); i++) {
				JSONObject task = tasks.getJSONObject(i);
				String taskid = task.getString("task_id");
				if (taskid.equals(mTaskId + "")) {
					if (i < tasks.length() - 1) {
						return true;
					}
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	// 处理转警聊天记录
	void loadTransferMsg() {
		// Clearing first stops repeated calls from onHiddenChanged from adding the same messages
		// twice.
		mMsgList.clear();

		JSONArray messages;
		if (mJsData != null && mJsData.has("messages")) {
			try {
				messages = mJsData.getJSONArray("messages");
				// "messages" is an array of arrays, flattened in order; entries that
				// parseHistoryMsg turns into null are skipped.
				for (int i = 0; i < messages.length(); i++) {
					JSONArray msgs = messages.getJSONArray(i);
					for (int j = 0; j < msgs.length(); j++) {
						JSONObject mgs = msgs.getJSONObject(j);
						MsgObject msg = GlobalFunction.parseHistoryMsg(getContext(), mgs);
						if (msg != null) {
							mMsgList.add(msg);
							mLastGetHistoryMid = msg.mMsgId;
						}
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		mChatListAdapter.notifyDataSetChanged();
	}

	/**
	 * Created in onCreateView on the main thread, so SDK responses posted here are applied on the
	 * UI thread.
	 */
	class MsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			// What 1 carries a history page from loadMoreEx; what 9 only redraws the list.
			if (1 == msg.what) { // 加载历史消息
				JSONObject js;
				Bundle bd = msg.getData();
				int nStatus = bd.getInt("status_code");
				String sMessage = bd.getString("data");
				// A status other than 200 leaves the list unchanged, but the pending state below
				// is still cleared.
				if (nStatus == 200) {

					try {
						js = new JSONObject(sMessage);
						JSONArray messageList = js.getJSONArray("result");
						int nCount = messageList.length();
						for (int i = 0; i < nCount; i++) {
							JSONObject mgs = messageList.getJSONObject(i);
							MsgObject msgObject = GlobalFunction.parseHistoryMsg(getContext(), mgs);
							if (msgObject != null) {
								// Each item is inserted at index 0, so a result [m1,m2,m3] starts
								// the list as m3,m2,m1, and the cursor ends at the id of the last
								// parsed item.
								mMsgList.add(0, msgObject);
								mLastGetHistoryMid = msgObject.mMsgId;
							}
						}

						mChatListAdapter.notifyDataSetChanged();
						mMessageListView.setSelection(mLastPos);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Clearing the flag, even after a failed request, lets the next pull send a new
				// request.
				if (mWaitLoadHistory) {
					mMessageListView.onRefreshComplete();
					mWaitLoadHistory = false;
				}

				mChatListAdapter.notifyDataSetChanged();
			} else if (9 == msg.what) {
				mChatListAdapter.notifyDataSetChanged();
			}
			super.handleMessage(msg);
		}

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void loadMoreEx() {
		// At most one request is pending, and paging stops once the list holds 200 items; the
		// refresh header is closed in both cases.
		if (mWaitLoadHistory || mMsgList.size() >= 200) {
			mMessageListView.onRefreshComplete();
			return;
		}
		mWaitLoadHistory = true;

		String sUrl = "";
		if (mLastGetHistoryMid.equals("")) {
			sUrl = "/message/last?of=" + mTid + "&limit=10";
			mLastPos = 0;
		} else {
			sUrl = "/message/last?of=" + mTid + "&limit=10&dir=before&mid=" + mLastGetHistoryMid;
			// Taken before the new page is added at the top.
			mLastPos = mMsgList.size() - 1;
		}
		// The response is only packed into a Message here, so the list and views change on the
		// handler's thread.
		ThingsSDK.RequestEx(".", sUrl, "107", new SDKDefine.CustomResponseListener() {
			@Override
			public void OnResponse(int nStatusCode, int slot, String sMessage, String sReserve) {
				Message msg = Message.obtain();
				msg.what = 1;
				Bundle bd = new Bundle();
				bd.putString("data", sMessage);
				bd.putInt("status_code", nStatusCode);
				msg.setData(bd);
				mMsghandle.sendMessage(msg);
			}
		});
	}

	/**
	 * Ends a pending load by hand: clears the flag, closes the header and redraws.
	 */
	public void onRefush() {
		mWaitLoadHistory = false;
		mMessageListView.onRefreshComplete();
		mChatListAdapter.notifyDataSetChanged();
	}

	// 处理选择图片操作的返回结果
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		String sPhotoPath = "";
		// The picked Uri is turned into a file path through the MediaStore DATA column.
		if (requestCode == SELECT_PIC_BY_PICK_PHOTO && resultCode == Activity.RESULT_OK && data != null) { // 读取相册图片
			Uri picUri = data.getData();
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getActivity().getContentResolver().query(picUri, proj, null, null, null);
			cursor.moveToFirst();
			int columnIndex = cursor.getColumnIndex(proj[0]);
			String fileName = cursor.getString(columnIndex);
			cursor.close();
			System.out.println(fileName);
			Toast.makeText(getActivity(), fileName, Toast.LENGTH_SHORT).show();
			sPhotoPath = fileName;
		} else if (requestCode == SELECT_PIC_BY_TACK_PHOTO && resultCode == Activity.RESULT_OK && data != null) { // 拍照
			// A camera intent given no output Uri returns a small bitmap in the "data" extra; it
			// is saved as a JPEG named by the current time as yyyy_MM_dd_HH_mm_ss.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			FileOutputStream b = null;

			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
			String date = sDateFormat.format(new java.util.Date(System.currentTimeMillis()));
			sPhotoPath = this.getStorgePath() + date + ".jpg";

			try {
				b = new FileOutputStream(sPhotoPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
			} catch (FileNotFoundException e) {
				// An empty path makes decodeFile return null in PicSendRunnable, so nothing is
				// sent.
				sPhotoPath = "";
				e.printStackTrace();
			} finally {
				try {
					if (b != null) {
						b.flush();
						b.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			return;
		}
		// Decoding, scaling and Base64 encoding run on a new thread instead of the main thread.
		new Thread(new PicSendRunnable(sPhotoPath)).start();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class PicSendRunnable implements Runnable {

		String sPhotoPath = "";

		PicSendRunnable(String sPicPath) {
			sPhotoPath = sPicPath;
		}

		@Override
		public void run() {
			Bitmap bmp = BitmapFactory.decodeFile(sPhotoPath);
			if (bmp == null) {
				return;
			}
			File f = new File(sPhotoPath);
			float expansionRate = 1; // 缩放倍数
			// Whole kilobytes, rounded down: 1500 bytes gives 1.
			int nSize = (int) f.length() / 1024;
			Date time = new Date(f.lastModified());
			String sTime = time.toLocaleString();
			// Files at or below the limit keep rate 1, so images are only ever shrunk, never
			// enlarged.
			if (nSize > MAX_UPLOAD_IMG_SIZE) {
				expansionRate = (float) MAX_UPLOAD_IMG_SIZE / nSize;
			}
			bmp = zoomBitmap(bmp, expansionRate);
			String sBase64 = bitmapToBase64(bmp);
			try {
				JSONObject jsItem = new JSONObject();
				jsItem.put("format", "jpg");
				jsItem.put("data", sBase64);
				JSONArray jsContent = new JSONArray();
				jsContent.put(jsItem);
				JSONObject jsPost = new JSONObject();
				jsPost.put("content", jsContent);
				String sPost = jsPost.toString();
				// Sent as tid, an empty field, "cim", then JSON of the form
				// {"content":[{"format":"jpg","data":base64}]}.
				String sParam = mTid + ",," + "cim,";
				String sPara = sParam + sPost;
				int nSendSize = sPara.length() / 1024;
				ThingsSDK.PushMessage(sPara, "im");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	private String getStorgePath() {
		String sStorgePath = "";
		String status = Environment.getExternalStorageState();
		// Returns "" when storage is not mounted, so the photo path becomes just the file name.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return sStorgePath;
		}
		sStorgePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/welnonor/pro/";
		File dir = new File(sStorgePath);
		dir.mkdirs();
		return sStorgePath;
	}

	/*
	 * 图片按比例大小压缩方法
	 */
	public Bitmap zoomBitmap(Bitmap bm, float expansionRate) {
		// Negative rates return the input unchanged; a rate of 0.5 halves the width and the
		// height.
		if (expansionRate < 0) {
			return bm;
		}
		int width = bm.getWidth();
		int height = bm.getHeight();

		Matrix matrix = new Matrix(); // 矩阵
		matrix.postScale(expansionRate, expansionRate); // 按照矩阵进行比例的缩放
		Bitmap newbmp = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
		return newbmp;
	}

	/**
	 * 将bitmap转换成base64字符串
	 * 
	 * @param bitmap 要转换的图片
	 * @return base64 字符串
	 */
	public String bitmapToBase64(Bitmap bitmap) {
		// Stays null for a null bitmap or an IOException.
		String result = null;
		ByteArrayOutputStream baos = null;
		try {
			if (bitmap != null) {
				baos = new ByteArrayOutputStream();
				// Re-encoded as JPEG at quality 100; toByteArray still works after close, because
				// closing a ByteArrayOutputStream has no effect.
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
	 * MAIN mode delivers events on the UI thread, so the list and adapter can be changed directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMain(ThingsEvent event) {
		int nType = event.mEventType;
		// Type 4 ends any pending load and replaces the whole list with mThings.mRealEventList.
		if (nType == 4) {
			if (mWaitLoadHistory) {
				mMessageListView.onRefreshComplete();
				mWaitLoadHistory = false;
			}

			if (mThings != null) {
				mMsgList.clear();
				for (int i = 0; i < mThings.mRealEventList.size(); i++) {
					mMsgList.add(mThings.mRealEventList.get(i));
				}
			}
			mChatListAdapter.notifyDataSetChanged();
		} else if (nType == 11 && mTid.equals(event.mToTid)) {
			MsgObject msgItem = (MsgObject) event.oArg1; // 新消息
			mMsgList.add(msgItem);
			if (mLastGetHistoryMid.equals("")) {
				mLastGetHistoryMid = msgItem.mMsgId;
			}
			mChatListAdapter.notifyDataSetChanged();
		}
	}
}
