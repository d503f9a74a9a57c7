/*
 * Renders a group chat history as a list, one message per row, choosing an outgoing or incoming
 * bubble by comparing the sender with the service's own things id. Each message's content items
 * become child views at bind time: text becomes a TextView with phone numbers linked, and jpg
 * becomes a thumbnail taken from the image cache. Tapping a thumbnail gathers the jpg URLs of all
 * messages, resolving relative ones against the server address, port and session id from the bound
 * service, and opens ImageShowActivity focused on the tapped picture.
 */
package com.welnonor.cisalarm.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.helpper.CisHelper;
import com.welnonor.cisalarm.message.ImageShowActivity;
import com.welnonor.cisalarm.object.MsgObject;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.jnodesdk.ThingsSDK;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：提供户群聊天Adapter
 */

public class GroupChatAdapter extends BaseAdapter {
    private ArrayList<MsgObject> mMsgList = null;   //消息列表
    private Context mContext = null;                //上下文环境
    private CaService.ServiceBinder mBinder;
    private LayoutInflater mInflater;

    /**
     * The binder passed in has to be a CaService.ServiceBinder; any other Binder makes this cast
     * throw ClassCastException.
     */
    public GroupChatAdapter(Context context, ArrayList<MsgObject> msgList, Binder serviceBinder){
        mContext = context;
        mMsgList = msgList;
        this.mBinder = (CaService.ServiceBinder)serviceBinder;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int id) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the two bubble
        // layouts can alternate freely and the children added below never pile up across binds.
        View resView = null;

        MsgObject obj = mMsgList.get(position);

        // Own messages use the outgoing layout with its default background; for incoming ones
        // mType 1, 5, 9 and 8 pick the alarm, bypass, open and away backgrounds, and any other
        // type keeps the layout's own.
        if(obj.mFromTid.equals(mBinder.getThingsId())){
            resView = mInflater.inflate(R.layout.history_msg_item_to, null);
        }else{
            resView = mInflater.inflate(R.layout.history_msg_item_from, null);
            switch(obj.mType){
                case 1: //alarm
                    resView.findViewById(R.id.msg_pannel).setBackgroundResource(R.drawable.chatfrom_bg_alarm);
                    break;
                case 5: //bypass
                    resView.findViewById(R.id.msg_pannel).setBackgroundResource(R.drawable.chatfrom_bg_bypass);
                    break;
                case 9: //open
                    resView.findViewById(R.id.msg_pannel).setBackgroundResource(R.drawable.chatfrom_bg_open);
                    break;
                case 8: //away
                    resView.findViewById(R.id.msg_pannel).setBackgroundResource(R.drawable.chatfrom_bg_away);
                    break;
            }
        }
        LinearLayout layout = null;
        //处理姓名
        TextView fromNameTv = (TextView)resView.findViewById(R.id.tv_author);
        LinearLayout nameL = (LinearLayout)resView.findViewById(R.id.ll_name);
        nameL.setVisibility(LinearLayout.VISIBLE);
        // The sender's display name is read from the recipient's sync variable under
        // sessions.1.runtime.members.<sender id>.name; an empty result hides the whole name row.
        String fromName = ThingsSDK.GetSyncVar(obj.mToTid, "sessions.1.runtime.members." + obj.mFromTid + ".name");
        if(!TextUtils.isEmpty(fromName)){
            fromNameTv.setText(fromName);
        }else{
            nameL.setVisibility(LinearLayout.GONE);
        }

        //时间
        TextView msgTimeTv = (TextView)resView.findViewById(R.id.msg_time);
        msgTimeTv.setText(CisHelper.formatTime2Local(obj.mMsgTime));
        layout = (LinearLayout)resView.findViewById(R.id.msg_pannel);
        for (int i = 0; i < obj.mContentList.size(); i++) {
            HashMap item = obj.mContentList.get(i);
            // Each content item is a map keyed by type: text reads data, jpg reads url and
            // pic_name, and file or crtsp items add nothing.
            String type = item.get("type").toString();
            if (type.equals("text")) {
                TextView tv = new TextView(mContext);
                tv.setTextSize(18);
                tv.setText(item.get("data").toString());
                tv.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layout.addView(tv);
            } else if (type.equals("jpg")) {

                ImageView pic = new ImageView(mContext);
                pic.setLayoutParams(new ViewGroup.LayoutParams(300, 200));
                // A jpg item without a url returns the row at once, so content items after it in
                // the same message are not added.
                if (item.get("url") == null) return resView;
                final String picUrl = item.get("url").toString();
                // Only a cached bitmap is shown; on a cache miss the 300x200 ImageView stays empty
                // but still clickable.
                Bitmap bitmap = CisHelper.getImgCacheImage(item.get("pic_name").toString());
                if (bitmap != null) {
                    pic.setImageBitmap(bitmap);
                }
                // The raw url, not the resolved one, is stored as the tag, and the click handler
                // compares it with each item's raw url to find the focus index.
                pic.setTag(picUrl);
                pic.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        int newfocus = 0;
                        String srcUrl = view.getTag().toString();
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        final ArrayList<String> urlList = new ArrayList<String>();
                        // Walks every message in list order so the viewer can page through all
                        // pictures of the chat, not only those of the tapped message.
                        for (int pos = 0; pos < mMsgList.size(); pos++) {
                            MsgObject msg = mMsgList.get(pos);
                            for (int contpos = 0; contpos < msg.mContentList.size(); contpos++) {
                                HashMap item = msg.mContentList.get(contpos);
                                if (!item.get("type").equals("jpg"))
                                    continue;
                                if (item.get("url") != null) {
                                    String url = item.get("url").toString();
                                    //如果不是http协议，则要获取ip和端口
                                    if (!url.startsWith("http://") && !url.startsWith("https://")) {
                                        String svrAddr = mBinder.getSvrAddr();
                                        // The server address is split on both ':' and ';', and
                                        // tokens 1 and 3 are taken as host and port, so a value
                                        // shaped like a:h;b:p yields h and p.
                                        String[] args = svrAddr.split(":|;");
                                        String ip = args[1];
                                        String port = args[3];
                                        JSONObject info = mBinder.getSvrInfo();
                                        // The download port falls back to the server address port
                                        // unless the server info carries
                                        // default_jpg_download_port.
                                        String picPort = port;
                                        if (info != null) {
                                            if (info.has("default_jpg_download_port")) {
                                                try {
                                                    picPort = mBinder.getSvrInfo().getString("default_jpg_download_port");
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        url = "http://" + ip + ":" + picPort + "/download/" + url + "?sid=" + mBinder.getSid();
                                    }
                                    urlList.add(url);
                                    // If the same url appears more than once, the last match sets
                                    // the focus; with no match the focus stays 0.
                                    if (srcUrl.equals(item.get("url").toString())) {
                                        newfocus = urlList.size() - 1;
                                    }
                                }
                            }
                        }
                        bundle.putStringArrayList("urlList", urlList);
                        bundle.putInt("focus", newfocus);
                        intent.setClass(mContext, ImageShowActivity.class);
                        intent.putExtras(bundle);

                        mContext.startActivity(intent);
                    }
                });
                layout.addView(pic);
            } else if (type.equals("file")) {
                //todo 暂时不支持
            } else if (type.equals("crtsp")) {
                //todo 暂时不支持
            }
        }
        return resView;
    }
}
