/*
 * Shows a pageable message history fetched through ThingsSDK as JSON objects cached in
 * mMsgListData. getMoreData builds a /message/last request anchored on the first or last cached
 * message's mid. It inserts the returned "result" array at the front or the back of the cache,
 * then posts what=1 or what=2 to MsgHandler, which ends the list's refresh or load-more state,
 * refreshes the adapter and scrolls. Each row shows the counterpart's name, a local time, and the
 * text and image content parsed by CisHelper; task messages also get a button that posts to
 * CisHomeActivity's handler. Pull-to-refresh asks for newer messages, load-more asks for older
 * ones, and onCreateView starts with one fetch.
 */
package com.welnonor.cisalarm.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.object.MsgObject;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.view.CustomListView;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends CisBaseFragment implements View.OnClickListener {
    CustomListView mMsgListView;
    MsgListAdapter mMessageListAdapter;
    ArrayList<JSONObject> mMsgListData;
    MsgHandler mMsgHandler;
    LayoutInflater mInflater;


    /**
     * Cache size at the start of the last load-more. MsgHandler scrolls to it so the first row of
     * the older batch is shown: with 10 rows cached and 10 older ones appended, the selection goes
     * to index 10.
     */
    int mLastPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        ImageView leftTitleBarImg = (ImageView) rootView.findViewById(R.id.left_img);
        leftTitleBarImg.setImageResource(R.mipmap.main_menu);
        leftTitleBarImg.setVisibility(View.VISIBLE);
        leftTitleBarImg.setOnClickListener(this);
        TextView title = (TextView) rootView.findViewById(R.id.top_title);
        title.setText(getString(R.string.message));

        mMsgHandler = new MsgHandler();
        mMsgListView = (CustomListView) rootView.findViewById(R.id.histroy_msg_list);
        mMessageListAdapter = new MsgListAdapter();

        mMsgListData = new ArrayList<JSONObject>();
        mMsgListView.setMoveToFirstItemAfterRefresh(false);
        mMsgListView.setAdapter(mMessageListAdapter);
        mMsgListView.setOnRefreshListener(new CustomListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mMsgListData.size() > 0) {
                    JSONObject object = mMsgListData.get(0);
                    try {
                        String mid = object.getString("mid");
                        String cmd = "/message/last?dir=after&mid=" + mid + "&limit=10";

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Asks for messages newer than the first cached one, or for the latest page when
                // the cache is empty.
                getMoreData("after");
            }
        });
        mMsgListView.setOnLoadListener(new CustomListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mMsgListData.size() > 0) {
                    int len = mMsgListData.size();
                    // Recorded before the request, so the handler later knows where the appended
                    // rows begin.
                    mLastPosition = len;
                    JSONObject object = mMsgListData.get(len - 1);
                    try {
                        String mid = object.getString("mid");
                        String cmd = "/message/last?dir=before&mid=" + mid + "&limit=10";

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Asks for the page older than the last cached message.
                getMoreData("before");
            }
        });


        // On this first fetch the cache is empty, so getMoreData sends the request without a mid,
        // and the result is inserted at the front as an "after" page.
        getMoreData("after");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * Rows come straight from mMsgListData by index and the adapter holds no data of its own.
     * Every change to the list must therefore be followed by notifyDataSetChanged, which
     * MsgHandler does.
     */
    class MsgListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            int nSize = mMsgListData.size();
            return nSize;
        }

        @Override
        public Object getItem(int position) {
            return mMsgListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Caches the row's child views. It is created only when a row is inflated and kept in
            // that view's tag, so recycled rows reuse it.
            class ViewHolder {
                TextView tvName;
                TextView tvTime;
                LinearLayout llTop;
                LinearLayout llMiddle;
                LinearLayout llBottom;
            }
            ViewHolder vh = null;

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.fragment_message_item, null);
                vh = new ViewHolder();
                vh.tvName = (TextView) convertView.findViewById(R.id.tv_name);
                vh.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
                vh.llTop = (LinearLayout) convertView.findViewById(R.id.top_pnl);
                vh.llMiddle = (LinearLayout) convertView.findViewById(R.id.middle_pnl);
                vh.llBottom = (LinearLayout) convertView.findViewById(R.id.bottom_pnl);
                convertView.setTag(vh);
            }
            String tid = "";
            // The holder is read from the tag for both new and recycled rows.
            vh = (ViewHolder) convertView.getTag();
            // A recycled row still holds the previous message's content views, so they are removed
            // before new ones are added.
            vh.llMiddle.removeAllViews();
            JSONObject jTmp = mMsgListData.get(position);
            MsgObject mo = null;
            try {
                String from = jTmp.getString("from");
                String to = jTmp.getString("to");
                String msgType = jTmp.getString("type");
                // tid becomes the other party. For type "e" it is the sender. Otherwise it is
                // whichever of from and to is not this device's things id; a blank to gives the
                // sender, and in any other case it is the recipient. For example, from=A, to=B and
                // myTid=B give A.
                String myTid = CisHomeActivity.mSvrBinder.getThingsId();

                if (msgType.equals("e")) {
                    tid = from;
                } else {
                    if (from.equals(myTid)) {
                        tid = to;
                    } else if (to.equals(myTid)) {
                        tid = from;
                    } else if (to.trim().length() == 0) {
                        tid = from;
                    } else {
                        tid = to;
                    }
                }

                vh.tvTime.setText(CisHelper.formatTime2Local(jTmp.getString("time")));
                // parseHistoryMsg turns the raw JSON into a MsgObject whose mContentList holds
                // maps with "type" and "data", and a "url" for images. Only "text" and "jpg" items
                // are drawn; other types add nothing.
                mo = CisHelper.parseHistoryMsg(getActivity(), jTmp.toString());
                //处理与写入内容
                for (int i = 0; i < mo.mContentList.size(); i++) {
                    HashMap<String, Object> item = mo.mContentList.get(i);
                    String type = item.get("type").toString();
                    if (type.equals("text")) {
                        TextView tv = new TextView(getActivity());
                        tv.setTextSize(15);
                        tv.setTextColor(getResources().getColor(R.color.color_black));
                        tv.setText(item.get("data").toString());
                        // Phone numbers in the text become tappable links, and LinkMovementMethod
                        // is what makes those links respond to touch.
                        tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                        tv.setMovementMethod(LinkMovementMethod.getInstance());
                        tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        vh.llMiddle.addView(tv);
                    } else if (type.equals("jpg")) {
                        ImageView iv = new ImageView(MessageFragment.this.getActivity());
                        iv.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
                        // An image's "data" is a Base64 thumbnail decoded into the bitmap shown in
                        // the row. The url, not the thumbnail, is what gets opened on click.
                        byte[] result = Base64.decode(item.get("data").toString(), Base64.DEFAULT);
                        String url = null;
                        // An image item with no "url" is skipped.
                        if (item.get("url") == null) {
                            continue;
                        }
                        url = item.get("url").toString();
                        Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                        iv.setImageBitmap(bitmap);

                        //inject the serv info
                        if (url.startsWith("http://") || url.startsWith("https://")) {
                            //do nothing
                        } else {
                            // A relative url becomes an absolute download link. The server address
                            // is split on ':' or ';', element 1 is the host and element 3 the
                            // port, so "x:HOST;y:PORT" gives HOST and PORT; the address therefore
                            // needs at least four parts. A "default_jpg_download_port" in the
                            // server info replaces the port, and the session id is appended as
                            // sid.
                            String svrAddr = CisHomeActivity.mSvrBinder.getSvrAddr();
                            String tmp[] = svrAddr.split(":|;");
                            String picSvrIp = tmp[1];
                            String picSvrPort = tmp[3];
                            JSONObject svrInfo = CisHomeActivity.mSvrBinder.getSvrInfo();
                            if (svrInfo != null && svrInfo.has("default_jpg_download_port")) {
                                picSvrPort = CisHomeActivity.mSvrBinder.getSvrInfo().getString("default_jpg_download_port");
                            }
                            url = "http://" + picSvrIp + ":" + picSvrPort + "/download/" + url + "?sid=" + CisHomeActivity.mSvrBinder.getSid();
                        }

                        // The listener reads the url from the view tag: url is reassigned above,
                        // so the anonymous class cannot capture it.
                        iv.setTag(url);
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Opens ImageShowActivity with a one-item url list and focus index
                                // 0.
                                String url = v.getTag().toString();
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                ArrayList<String> urlList = new ArrayList<String>();
                                urlList.add(url);
                                bundle.putStringArrayList("urlList", urlList);
                                bundle.putInt("focus", 0);
                                intent.setClass(getActivity(), ImageShowActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        });
                        vh.llMiddle.addView(iv);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Task messages also show their case title as an extra text line after the parsed
            // content.
            if (mo.mImFormat.equals("task")) {
                TextView tv = new TextView(getActivity());
                tv.setTextSize(15);
                tv.setTextColor(getResources().getColor(R.color.color_black));
                tv.setText(mo.mCaseTitle);
                tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                vh.llMiddle.addView(tv);
            }

            // The name shown is the thing's mName when tid matches a known thing, and the
            // logged-in user's name otherwise.
            ThingsObject t = CisHomeActivity.mSvrBinder.getThingsItem(tid);
            if (t == null) {
                String name = CisHomeActivity.mSvrBinder.getUserName();
                vh.tvName.setText(name);
            } else {
                vh.tvName.setText(t.mName);
            }
            // For rows that are not tasks, tapping the top panel opens MsgHistoryActivity for the
            // counterpart tid.
            if (!mo.mImFormat.equals("task")) {
                vh.llTop.setTag(tid);
                vh.llTop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String tid = (String) v.getTag();
                        // A blank tid, or the null tag set on task rows, makes the tap do nothing.
                        if (tid == null || tid.trim().length() == 0) {
                            return;
                        }
                        Bundle bData = new Bundle();
                        bData.putString("tid", tid);
                        Intent intent = new Intent();
                        intent.putExtras(bData);
                        intent.setClass(getActivity(), MsgHistoryActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                // Nulling the tag makes any listener left on a recycled row return early, so task
                // rows never open the history.
                vh.llTop.setTag(null);
            }

            //在这里处理 btn//聊天内容底部按钮点击事件
            vh.llBottom.removeAllViews();
            // The bottom panel is reused across rows, so its views and listener are reset here.
            // Only task rows get a button back, and only "trouble" and "alarm" tasks also get a
            // listener.
            vh.llBottom.setOnClickListener(null);
            if (mo.mImFormat.equals("task")) {
                View btnCtrl = mInflater.inflate(R.layout.message_control_button, null);
                btnCtrl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ((ImageView) btnCtrl.findViewById(R.id.image)).setImageResource(R.mipmap.lianjie);
                ((TextView) btnCtrl.findViewById(R.id.title)).setText(getString(R.string.goto_task));
                vh.llBottom.addView(btnCtrl);
                try {
                    // The task type comes from the message body, which is itself a JSON string.
                    // mTaskId is stored as the panel's tag.
                    String tmpBody = jTmp.getString("body");
                    JSONObject jsBody = new JSONObject(tmpBody);
                    String taskType = jsBody.getString("type");

                    vh.llBottom.setTag(mo.mTaskId);
                    if (taskType.equals("trouble")) {
                        // Both task types post what=23 to CisHomeActivity's handler, with arg1 set
                        // to 6 for "trouble" and 4 for "alarm". Any other task type shows the
                        // button with no click action.
                        vh.llBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = (String) v.getTag();
                                Message msg = Message.obtain();
                                msg.what = 23;
                                msg.arg1 = 6;
                                CisHomeActivity.mMsgHandler.sendMessage(msg);
                            }
                        });
                    } else if (taskType.equals("alarm")) {
                        vh.llBottom.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String tag = (String) v.getTag();

                                Message msg = Message.obtain();
                                msg.what = 23;
                                msg.arg1 = 4;
                                CisHomeActivity.mMsgHandler.sendMessage(msg);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return convertView;
        }
    }

    @Override
    public void OnThingsMessage(String tid, String name, String message) {

    }

    //在这里处理左上角图标点击事件
    @Override
    public void onClick(View v) {
        // The title-bar menu image posts what=22 to the home activity's handler; clicks from other
        // ids are ignored.
        switch (v.getId()) {
            case R.id.left_img:
                Message msg = Message.obtain();
                msg.what = 22;
                CisHomeActivity.mMsgHandler.sendMessage(msg);
                break;
            default:
                break;
        }
    }


    /**
     * Builds a query for up to 10 messages. "after" anchors on the first cached message's mid and
     * "before" on the last. With a non-empty cache, any other dir returns before a request is
     * made. With an empty cache the query has no mid and no dir, whatever dir is. If reading mid
     * throws, cmd stays empty and is still sent.
     */
    void getMoreData(String dir) {
        String cmd = "";//命令
        if (mMsgListData.size() > 0) {
            int pos = 0;
            if (dir.equals("after")) {
                pos = 0;
            } else if (dir.equals("before")) {
                pos = mMsgListData.size() - 1;
            } else {
                return;
            }
            try {
                String mid = mMsgListData.get(pos).getString("mid");
                cmd = "/message/last?dir=" + dir + "&mid=" + mid + "&limit=10";
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            cmd = "/message/last?limit=10";
        }

        // dir goes in as the request's third argument, and the callback treats cont as that
        // direction when choosing where rows go and which message to post.
        ThingsSDK.RequestEx(".", cmd, dir, new SDKDefine.CustomResponseListener() {
            @Override
            public void OnResponse(int status_code, int reqId, String data, String cont) {
                if (status_code == 200) {
                    try {
                        JSONArray jData = (new JSONObject(data)).getJSONArray("result");
                        for (int i = 0; i < jData.length(); ++i) {
                            // Newer rows are inserted at indices 0, 1, 2 and so on, so the batch
                            // keeps its order ahead of the old rows: a cache of [m5] and a result
                            // of [m7, m6] gives [m7, m6, m5]. Older rows are appended at the end.
                            if (cont.equals("after")) {
                                mMsgListData.add(i, jData.getJSONObject(i));
                            } else {
                                mMsgListData.add(jData.getJSONObject(i));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                // A message is posted whatever the status code or parse result, so the list's
                // refresh or load-more state is always closed.
                Message msg = Message.obtain();
                if (cont.equals("after")) {
                    msg.what = 1;
                } else {
                    msg.what = 2;
                }
                mMsgHandler.sendMessage(msg);
            }
        });

    }


    @SuppressLint("HandlerLeak")
    class MsgHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {

                mMsgListView.onRefreshComplete();
                mMessageListAdapter.notifyDataSetChanged();
                // The scroll is posted 100 ms after notifyDataSetChanged, so the list can lay out
                // the new rows before it jumps to the top.
                mMsgListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMsgListView.setSelection(0);
                    }
                }, 100);
            } else if (msg.what == 2) {
                mMsgListView.onLoadMoreComplete();
                mMessageListAdapter.notifyDataSetChanged();
                mMsgListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMsgListView.setSelection(mLastPosition);
                    }
                }, 100);
            }
            super.handleMessage(msg);
        }
    }
}
