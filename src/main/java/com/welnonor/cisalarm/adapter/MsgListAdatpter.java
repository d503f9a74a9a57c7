/*
 * Builds each row of a message history list for one thing (a device or a group) given by a tid. A
 * service binder supplies the user's own id, rights, linked-video config and server details.
 * getView picks a sent or received layout, colours received rows by message type, and shows the
 * sender's name in groups. It then appends a view for each content item: text, sometimes with
 * replay and live-preview buttons, or a jpg thumbnail. Replay goes through SearchDetMsgInterface,
 * either directly or through a channel dialog; preview and image taps start the player or
 * image-viewer activities.
 */
package com.welnonor.cisalarm.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.message.ImageShowActivity;
import com.welnonor.cisalarm.message.SearchDetMsgInterface;
import com.welnonor.cisalarm.object.MsgObject;
import com.welnonor.cisalarm.object.StreamPushInfo;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.player.VedioPlayerActivity;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgListAdatpter extends BaseAdapter
{
	/**
	 * The constructor casts its context to this, so callers must pass an Activity; it is needed
	 * for the window manager width and for overridePendingTransition.
	 */
	private Activity mContext;
	private LayoutInflater mInflater;
	private ArrayList<MsgObject> mMessageData;
	private ThingsObject mThings;
	private String mTid;
	private CaService.ServiceBinder mBinder;
	private SearchDetMsgInterface mSearchDetMsgInterface;

	public MsgListAdatpter(Context context,
			ArrayList<MsgObject> messageData, String tid,
			CaService.ServiceBinder binder,
			SearchDetMsgInterface searchDetMsgInterface)
	{
		mContext = (Activity)context;
		mMessageData = messageData;
		mTid = tid;
		mBinder = binder;
		// Looked up once here, so the binder must already know tid; getView, the image tap and
		// getDeviceType all read this item's type, name, part id and event list.
		mThings = binder.getThingsItem(tid);
		mSearchDetMsgInterface = searchDetMsgInterface;
		mInflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount()
	{
		return mMessageData.size();
	}

	public Object getItem(int position)
	{
		return mMessageData.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * convertView is never reused: every call inflates a fresh layout, so views appended for one
	 * message never appear in another row.
	 */
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final MsgObject msgObj = mMessageData.get(position);
		View view;
		// 自己发的信息（TO）
		if (msgObj.mFromTid.equals(mBinder.getThingsId()))
		{
			view = mInflater.inflate(R.layout.history_msg_item_to, null);
		}
		else
		{
			view = mInflater.inflate(R.layout.history_msg_item_from, null);
		}
		LinearLayout msgPannel = (LinearLayout)view.findViewById(R.id.msg_pannel); // 消息栏布局
		LinearLayout llName = (LinearLayout)view.findViewById(R.id.ll_name);
		TextView tvTime = (TextView)view.findViewById(R.id.msg_time); // 时间
		TextView tvAuthor = (TextView)view.findViewById(R.id.tv_author); // 作者

		// 根据事件类型显示消息栏背景
		// 不是自己发的信息
		if (!msgObj.mFromTid.equals(mBinder.getThingsId()))
		{
			switch (msgObj.mType)
			{
			case 1: // 警情
				msgPannel.setBackgroundResource(R.drawable.chatfrom_bg_alarm);
				break;
			case 5: // 旁路
				msgPannel.setBackgroundResource(R.drawable.chatfrom_bg_bypass);
				break;
			case 8: // 视频
				msgPannel.setBackgroundResource(R.drawable.chatfrom_bg_stream);
				break;
			case 9: // 开启
				msgPannel.setBackgroundResource(R.drawable.chatfrom_bg_open);
				break;
			default:
				break;
			}
		}
		tvTime.setText(CisHelper.formatTime2Local(msgObj.mMsgTime));
		// 群消息显示发送人
		if (mThings.mType.equals("group"))
		{
			String name = ThingsSDK.GetSyncVar(mTid,
					"sessions.1.runtime.members." + msgObj.mFromTid + ".name");
			if (!TextUtils.isEmpty(name))
			{
				llName.setVisibility(View.VISIBLE);
				tvAuthor.setText(name);
			}
			else
			{
				llName.setVisibility(View.GONE);
			}
		}
		else
		{
			llName.setVisibility(View.GONE);
		}

		// Each content entry is a map with a "type" key; "text" and "jpg" entries add views to the
		// panel in order, and any other type adds nothing.
		for (int i = 0; i < msgObj.mContentList.size(); i++)
		{
			HashMap<String, Object> item = msgObj.mContentList.get(i);
			String type = item.get("type").toString();
			if (type.equals("text"))// 文本
			{
				TextView tvContent = new TextView(mContext);
				tvContent.setTextSize(16);
				tvContent.setTextColor(mContext.getResources().getColor(
						R.color.color_black));
				// Turns literal backslash-r-backslash-n sequences in the stored text into real
				// line breaks.
				String strContent = item.get("data").toString()
						.replace("\\r\\n", "\n");
				tvContent.setText(strContent);
				// Phone numbers become links, and the movement method lets those links react to
				// touches.
				tvContent.setAutoLinkMask(Linkify.PHONE_NUMBERS);
				tvContent.setMovementMethod(LinkMovementMethod.getInstance());
				tvContent.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				tvContent.setPadding(10, 0, 10, 0);
				msgPannel.addView(tvContent);
				// Replay and preview controls are considered only for message types 1, 8 and 9,
				// and only when the user holds the video-operation right.
				if ((msgObj.mType == 1 || msgObj.mType == 8 || msgObj.mType == 9) && mBinder.checkRight("视频操作"))
				{
					// Without stream push info the row is returned at once, so any content entries
					// after this one are not added.
					if (msgObj.mStreamPushInfo == null)
					{
						return view;
					}
					// 视频回放
					// 1.横线
					View line = new View(mContext);
					line.setBackgroundColor(mContext.getResources().getColor(
							R.color.color_gray));
					line.setLayoutParams(new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, 1));
					// 2.横向布局，添加按钮
					LinearLayout llCheck = new LinearLayout(mContext);
					llCheck.setOrientation(LinearLayout.HORIZONTAL);
					// 图标
					ImageView imgBtnReplay = new ImageView(mContext);
					imgBtnReplay.setImageResource(R.mipmap.cmd_replay_normal);
					// Icons are square with a side of one tenth of the screen width, e.g. 108 px
					// on a 1080 px wide display.
					int w = mContext.getWindowManager().getDefaultDisplay()
							.getWidth() / 10;
					imgBtnReplay.setLayoutParams(new ViewGroup.LayoutParams(w, w));
					imgBtnReplay.setPadding(10, 0, 10, 0);
					llCheck.addView(imgBtnReplay);
					// 视频回放--点击
					imgBtnReplay.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Several pushed streams open a chooser, exactly one is handed
							// straight to searchDetMsg, and an empty list only shows a toast.
							if (msgObj.mStreamPushInfo.size() > 1)
							{
								showMultiChannelSelectDialog(msgObj.mStreamPushInfo);
							}
							else if(msgObj.mStreamPushInfo.size() == 1)
							{
								mSearchDetMsgInterface.searchDetMsg(msgObj.mStreamPushInfo.get(0));
								return;
							}
							else
							{
								ToastUtils.show(mContext, "缺少视频信息");
							}
						}
					});
					// 图标--预览
					final ImageView imgBtnReview = new ImageView(mContext);
					imgBtnReview.setImageResource(R.mipmap.cmd_preview_normal);
					imgBtnReview.setLayoutParams(new ViewGroup.LayoutParams(w, w));
					imgBtnReview.setPadding(10, 0, 10, 0);
					llCheck.addView(imgBtnReview);
					// zoneId stays null when the message has no cid; otherwise it is the cid's
					// last three characters.
					String zoneId = null;
					if (!TextUtils.isEmpty(msgObj.mMsgCid))
						zoneId = getZoneId(msgObj.mMsgCid);
					ArrayList<String> channelList = null;
					// The linked-video config is keyed by tid. Inside it, "host" lists the
					// channels for type 8 and 9 messages, and zone-id keys list the channels for
					// type 1 messages.
					JSONObject linkVideos = mBinder.getLinkVideo();
					if (linkVideos != null && linkVideos.length() > 0)
					{
						if (linkVideos.has(mTid))
						{
							try
							{
								JSONObject mach = linkVideos.getJSONObject(mTid);
								JSONArray arrChannel = null;
								if (msgObj.mType == 8 || msgObj.mType == 9)
								{
									arrChannel = mach.getJSONArray("host");
								}
								else if (msgObj.mType == 1)
								{
									if (mach.has(zoneId))
										arrChannel = mach.getJSONArray(zoneId);
								}
								// channelList is created only once the tid entry has been read; if
								// "host" is missing, getJSONArray throws first, channelList stays
								// null and the preview icon is hidden.
								channelList = new ArrayList<String>();
								if (arrChannel != null)
								{
									for (int j = 0; j < arrChannel.length(); j++)
									{
										JSONObject obj = arrChannel
												.getJSONObject(j);
										String tid = obj.get("tid").toString();
										String name = "";
										if (mBinder.getThingsItem(tid) != null)
										{
											name = mBinder.getThingsItem(tid).mName;
										}
										String ch = obj.get("channel")
												.toString();
										// Entries are encoded as "name,channel,tid" and are kept
										// only when the camera tid is known to the binder with a
										// non-empty name; the click handlers and the dialog split
										// them on commas.
										if (!name.isEmpty())
											channelList.add(name + "," + ch
													+ "," + tid);
									}
								}
							}
							catch (JSONException e)
							{
								e.printStackTrace();
							}
						}
					}

					// With nothing to preview the icon is made INVISIBLE, so it still takes up its
					// space in the button row.
					if (channelList != null && channelList.size() > 0)
					{
						imgBtnReview.setVisibility(View.VISIBLE);
						final ArrayList<String> finalChList = channelList;
						// 视频预览--点击
						imgBtnReview.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								ArrayList<String> streamList = new ArrayList<>();
								int count = 0;
								// Only channels whose camera reports a non-empty streams sync var
								// count as live; e.g. three configured channels with one live
								// camera open that camera's player directly.
								for (String ch : finalChList)
								{
									String trueCh = ch.split(",")[2];
									String camStreams = ThingsSDK.GetSyncVar(
											trueCh,
											"sessions.1.runtime.streams");
									if (!TextUtils.isEmpty(camStreams))
									{
										count++;
										streamList.add(ch);
									}
								}
								if (count == 0)
								{
									ToastUtils.show(mContext, "暂无有效视频！");
									return;
								}
								else if (count == 1)
								{
									Intent intent = new Intent();
									Bundle bundle = new Bundle();
									// Player extras are type 1, the camera tid from the third
									// comma field, and list_mode 0; the multi-channel dialog sends
									// the same extras.
									bundle.putInt("type", 1);
									bundle.putString("tid", streamList.get(0).split(",")[2]);
									bundle.putInt("list_mode", 0);
									intent.putExtras(bundle);
									intent.setClass(mContext,
											VedioPlayerActivity.class);
									mContext.startActivity(intent);
									// 添加跳转动画
									mContext.overridePendingTransition(
											R.anim.enter_right, R.anim.out_left);
								}
								else
								{
									// 多路视频，选择
									showMultiRealChannelSelectDialog(streamList);
								}
							}
						});
					}
					else
					{
						imgBtnReview.setVisibility(View.INVISIBLE);
					}
					// A camera (device type 1) with no detected streams gets no divider or button
					// row, and this early return also skips any later content entries.
					if (getDeviceType() == 1 && !isDetVideo())
					{
						return view;
					}
					// The divider and button row are added after the text view, so they sit below
					// it.
					msgPannel.addView(line);
					msgPannel.setGravity(Gravity.LEFT);
					msgPannel.addView(llCheck);
				}
			}
			else if (type.equals("jpg"))// 图片
			{
				ImageView img = new ImageView(mContext);
				img.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
				// An image entry without "url" is skipped.
				if (item.get("url") == null)
					continue;
				String url = item.get("url").toString();
				String real_name = item.get("pic_name").toString();
				// The thumbnail is looked up in the image cache by pic_name and the view stays
				// empty if it is not cached; the raw url is stored as the tag for the click
				// handler.
				Bitmap bitmap_thumb = CisHelper.getImgCacheImage(real_name);
				if (bitmap_thumb != null)
				{
					img.setImageBitmap(bitmap_thumb);
				}
				img.setTag(url);
				// 图片--点击
				img.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Collects every jpg url across the thing's real event list, not just this
						// message, so the viewer can page through all of them with the tapped
						// image in focus.
						String data = v.getTag().toString();
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						ArrayList<String> urlList = new ArrayList<String>();
						int focus = 0;
						for (int j = 0; j < mThings.mRealEventList.size(); j++)
						{
							MsgObject mo = mThings.mRealEventList.get(j);
							for (int k = 0; k < mo.mContentList.size(); k++)
							{
								HashMap<String, Object> dt = mo.mContentList
										.get(k);
								if (dt.get("type").equals("jpg"))
								{
									if (dt.get("url") != null)
									{
										String url2 = dt.get("url").toString();
										// A relative url becomes a download url. The server
										// address is split on ':' and ';', and pieces 1 and 3 are
										// taken as host and port, e.g. "a:h;b:p" gives host h and
										// port p. default_jpg_download_port from the server info
										// replaces that port when present, and the session id is
										// appended as sid.
										if (!url2.startsWith("http://") && !url2.startsWith("https://"))
										{
											String[] mixAddrs = mBinder
													.getSvrAddr()
													.split(":|;");
											for (int l = 0; l < mixAddrs.length; l++)
											{
											}
											String ip = mixAddrs[1];
											String port = mixAddrs[3];
											JSONObject jsonSvrInfo = mBinder
													.getSvrInfo();
											if (jsonSvrInfo != null)
											{
												if (jsonSvrInfo
														.has("default_jpg_download_port"))
												{
													try
													{
														port = mBinder.getSvrInfo().getString(
																"default_jpg_download_port");
													}
													catch (JSONException e)
													{
														e.printStackTrace();
													}
												}
											}
											url2 = "http://" + ip + ":" + port
													+ "/download/" + url2
													+ "?sid="
													+ mBinder.getSid();
										}
										urlList.add(url2);
										// Focus is matched against the raw url kept in the tag,
										// before any rewriting, and stays 0 when nothing matches.
										if (data.equals(dt.get("url")
												.toString()))
										{
											focus = urlList.size() - 1;
										}
									}
								}
							}
						}
						bundle.putStringArrayList("urlList", urlList);
						bundle.putInt("focus", focus);
						intent.setClass(mContext, ImageShowActivity.class);
						intent.putExtras(bundle);
						mContext.startActivity(intent);
						// 添加跳转动画
						mContext.overridePendingTransition(R.anim.enter_right,
								R.anim.out_left);
					}
				});
				msgPannel.addView(img);
			}
		}
		return view;
	}

	// 判断是否是探测到视频
	private boolean isDetVideo()
	{
		// True when this thing's streams sync var is non-empty; getView combines it with
		// getDeviceType to decide whether a camera row gets controls.
		String camPageStreams = ThingsSDK.GetSyncVar(mTid,
				"sessions.1.runtime.streams");
		return !TextUtils.isEmpty(camPageStreams);
	}

	private void showMultiChannelSelectDialog(
			final ArrayList<StreamPushInfo> streamList)
	{
		// Labels read "camera--channel", falling back to the thing's name and to "通道" plus the
		// channel number when the names are empty; confirm passes the chosen StreamPushInfo to
		// searchDetMsg.
		int i = 0;
		String[] chanList = new String[streamList.size()];
		for (StreamPushInfo item : streamList)
		{
			String cameraName = TextUtils.isEmpty(item.getVideoName()) ? mThings.mName
					: item.getVideoName();
			String channelName = TextUtils.isEmpty(item.getChannelName()) ? "通道"
					+ item.getCh() : item.getChannelName();
			chanList[i++] = cameraName + "--" + channelName;
		}
		// 选择框
		final int[] index = { 0 };
		// The choice is kept in a one-element array because the anonymous listeners can capture
		// only final locals; it starts at 0 to match the pre-checked first item, so confirming
		// without a tap picks the first channel.
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("请选择通道")
				.setSingleChoiceItems(chanList, 0,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								index[0] = which;
							}
						})
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								dialog.dismiss();
								mSearchDetMsgInterface.searchDetMsg(streamList
										.get(index[0]));
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	private void showMultiRealChannelSelectDialog(
			final ArrayList<String> streamList)
	{
		// Entries are "name,channel,tid" strings; the label replaces "ch" in the channel field,
		// e.g. "Door,ch2,T7" shows "Door--通道2", and confirm opens the player for the tid in field
		// 2.
		int i = 0;
		String[] chanList = new String[streamList.size()];
		for (String item : streamList)
		{
			String cameraName = item.split(",")[0];
			String channelName = item.split(",")[1].replace("ch", "通道");
			chanList[i++] = cameraName + "--" + channelName;
		}
		// 选择框
		final int[] index = { 0 };
		AlertDialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("请选择通道")
				.setSingleChoiceItems(chanList, 0,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int which)
							{
								index[0] = which;
							}
						})
				.setPositiveButton("确认",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								dialog.dismiss();
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putInt("type", 1);
								bundle.putString("tid", streamList.get(index[0])
										.split(",")[2]);
								bundle.putInt("list_mode", 0);
								intent.putExtras(bundle);
								intent.setClass(mContext,
										VedioPlayerActivity.class);
								mContext.startActivity(intent);
								// 添加跳转动画
								mContext.overridePendingTransition(
										R.anim.enter_right, R.anim.out_left);
							}
						})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog,
									int whichButton)
							{
								dialog.dismiss();
							}
						}).create();
		dialog.show();
	}

	// 获取分区ID
	private String getZoneId(String msgcid)
	{
		// Takes the last three characters, e.g. "XY1003" gives "003"; a cid shorter than three
		// characters makes substring throw StringIndexOutOfBoundsException.
		String zoneId = msgcid.substring(msgcid.length() - 3);// 后三位为分区ID
		return zoneId;
	}

	// 获取设备类型：0-主机;1-摄像头;2-其他
	private int getDeviceType()
	{
		// Only "device" things are classified by part id; anything else, such as a group, returns
		// -1, which lies outside the 0–2 codes.
		if (mThings.mType.equals("device"))// 设备
		{
			if (mThings.mPartId.equals("1000") || mThings.mPartId.equals("1001")
					|| mThings.mPartId.equals("1002") || mThings.mPartId.equals("1100"))
			{
				return 0;
			}
			else if (mThings.mPartId.equals("2000"))// 摄像头
			{
				return 1;
			}
			else// 其他
			{
				return 2;
			}
		}
		else
		{
			return -1;
		}
	}
}
