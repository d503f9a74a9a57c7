/*
 * Builds each row of the things list from a list of tids. It looks up the matching ThingsObject
 * through MainActivity.getThingsById and fills a left pane with name, status, unread count, icon
 * and last message. A right pane of fixed width mRightWidth gets arm and disarm actions, built by
 * fillSubPartView from the thing's mPartId and the user's rights.
 */
package com.welnonor.cisalarm;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnonor.jnodesdk.ThingsSDK;

import java.util.List;

public class ThingsListAdapter extends BaseAdapter {
	// 定义Context
	private Context mContext = null;
	// 右侧区域宽度
	private int mRightWidth = 0;
	/**
	 * Holds tids only; every detail of a row is read again from MainActivity when the row is
	 * drawn.
	 */
	private List<String> mDataList;
	private LayoutInflater mInflater; // 动态布局映射
	
	// 自定义接口，用于回调按钮点击事件
	public interface IOnItemRightClickListener {
		void onRightClick(View v, int position);
	}


	public ThingsListAdapter(final Context ctx, int rightWidth,	List<String> list) {

		mContext = ctx;
		mRightWidth = rightWidth;
		mDataList=list;
		mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		  return mDataList.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	
	/**
	 * Prefixing "0" turns an empty partId into 0, which falls through to default and adds no
	 * buttons; a non-numeric partId throws NumberFormatException. Both case groups add the same
	 * two actions, each only when MainActivity.enableRight grants the named right: green "布防"
	 * sends "away" and blue "撤防" sends "open".
	 */
	public void fillSubPartView(String partId, LinearLayout ll, ViewGroup parent, final String tid, final int flag){
	
		int nId = Integer.parseInt("0"+partId);
		switch(nId){
		case 1100:
		case 1101:
		case 1104:
		{
			if (MainActivity.enableRight("布防操作"))
			{
				// The button is inflated against parent with attachToRoot false, so it takes its
				// layout params from the list without being attached there; ll.addView does the
				// attaching.
				LinearLayout part = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.part_item, parent, false);
				part.setBackgroundColor(Color.GREEN);
				part.setOnClickListener(new OnClickListener()
	            {
	            	public void onClick(View v) 
	            	{
	    				ThingsSDK.PushMessage(tid+",,cmd,away", "im");
	            	}
	            });
				TextView tvPart = (TextView) part.findViewById(R.id.part_title);
				tvPart.setText("布防");
				ll.addView(part);
			}
			if (MainActivity.enableRight("撤防操作"))
			{
				LinearLayout part = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.part_item, parent, false);
				part.setBackgroundColor(Color.BLUE);
				part.setOnClickListener(new OnClickListener()
	            {
	            	public void onClick(View v) 
	            	{
	    				ThingsSDK.PushMessage(tid+",,cmd,open", "im");
	            	}
	            });
				TextView tvPart = (TextView) part.findViewById(R.id.part_title);
				tvPart.setText("撤防");
				ll.addView(part);
			}
		}
		break;
		case 1001:
		case 1002:
			if (MainActivity.enableRight("布防操作"))
			{
				LinearLayout part = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.part_item, parent, false);
				part.setBackgroundColor(Color.GREEN);
				part.setOnClickListener(new OnClickListener()
	            {
	            	public void onClick(View v) 
	            	{
	    				ThingsSDK.PushMessage(tid+",,cmd,away", "im");
	            	}
	            });
				TextView tvPart = (TextView) part.findViewById(R.id.part_title);
				tvPart.setText("布防");
				ll.addView(part);
			}
			if (MainActivity.enableRight("撤防操作"))
			{
				LinearLayout part = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.part_item, parent, false);
				part.setBackgroundColor(Color.BLUE);
				part.setOnClickListener(new OnClickListener()
	            {
	            	public void onClick(View v) 
	            	{
	    				ThingsSDK.PushMessage(tid+",,cmd,open", "im");
	            	}
	            });
				TextView tvPart = (TextView) part.findViewById(R.id.part_title);
				tvPart.setText("撤防");
				ll.addView(part);
			}
			break;
		default:
			break;
		}
	}
	
	public View getView(final int position, View view, ViewGroup parent){
    long timeMills = System.currentTimeMillis();
    int[] BG_COLOR_ARY = new int[4];
    BG_COLOR_ARY[0] = Color.RED;
    BG_COLOR_ARY[1] = Color.BLUE;
    BG_COLOR_ARY[2] = 0xff00ff00;
    BG_COLOR_ARY[3] = 0xffcccccc;

    ViewHolder holder;
    // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when a row is
    // first inflated.
    if (view == null) 
    {
        view = LayoutInflater.from(mContext).inflate(R.layout.message_item, parent,false);
        holder = new ViewHolder();
        holder.item_left = view.findViewById(R.id.item_left);
        holder.item_right = view.findViewById(R.id.item_right);

        holder.name = (TextView) holder.item_left.findViewById(R.id.user_name);
        holder.status = (TextView) view.findViewById(R.id.things_state);
         
         holder.notify = (TextView) view.findViewById(R.id.msg_notify);
         holder.avatar = (RoundAngleImageView) holder.item_left.findViewById(R.id.user_avatar);
         holder.lastMsg=(TextView) holder.item_left.findViewById(R.id.last_message);
         holder.lastTime=(TextView) holder.item_left.findViewById(R.id.msg_time);
         holder.rightContent = (LinearLayout) holder.item_right.findViewById(R.id.right_content);
     	
        view.setTag(holder);
    } 
    else 
    {
        holder = (ViewHolder) view.getTag();
    }

    String tid = mDataList.get(position);
    holder.tid = tid;
    
    ThingsObject ti= MainActivity.getThingsById(tid);
    // The label shows the tid from index 12 onward, so every tid here must have at least 12
    // characters, or substring throws.
    holder.name.setText(ti.mName+" [ "+ti.mTid.substring(12)+"]");
    String status = ti.mSoftStatus;
    holder.status.setText(MainActivity.getText(status));
    // The count is always written, but the badge shows only when it is positive.
    holder.notify.setText(""+ti.mUnReadCount);
    if (ti.mUnReadCount>0)
    holder.notify.setVisibility(View.VISIBLE);
    else
    	holder.notify.setVisibility(View.GONE);
    
    boolean isOnline = ti.mIsOnline;
    
    int iconId;
    if (ti.mType.equals("device"))
    {
    	// The coloured icon needs both the thing online and gNetStatus equal to 1; otherwise the
    	// gray one is used. An unknown type gets the logo in both cases.
    	if (isOnline&&MainActivity.gNetStatus==1)
    	iconId = R.drawable.device;
    	else
        iconId = R.drawable.device_gray;
    }
    else
    if (ti.mType.equals("group"))
    {
    	if (isOnline&&MainActivity.gNetStatus==1)
        	iconId = R.drawable.group;
        	else
            iconId = R.drawable.group_gray;
    }
    else  if (ti.mType.equals("user"))
    {
     	if (isOnline&&MainActivity.gNetStatus==1)
        	iconId = R.drawable.friend;
        	else
            iconId = R.drawable.friend_gray;
    }
    else
    {
    		if (isOnline&&MainActivity.gNetStatus==1)
        	iconId = R.drawable.logo;
        	else
            iconId = R.drawable.logo;
    }
    holder.avatar.setImageResource(iconId);
    
    holder.lastMsg.setText(ti.mlastMsg);
    String msgTime ="";
    // An empty time string is shown as empty and not passed to convertTime2Text.
    if  (ti.mlastMsgTime.length()>0)
    	msgTime=	CisHelper.convertTime2Text(ti.mlastMsgTime);

    holder.lastTime.setText(msgTime); 
    
    LinearLayout ll =holder.rightContent;
    // A recycled row still holds the previous thing's action buttons, so they are removed before
    // new ones are added.
    ll.removeAllViews();
    String partId = ti.mPartId;
    fillSubPartView(partId, ll, parent, tid, 1);
    	
		// 设置左右两部分的宽度
		LinearLayout.LayoutParams layout_params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.item_left.setLayoutParams(layout_params);
		// The right pane gets the fixed width given to the constructor; -1 is MATCH_PARENT for its
		// height.
		layout_params = new LinearLayout.LayoutParams(mRightWidth,-1);
		holder.item_right.setLayoutParams(layout_params);
		
		return view;
	}
	private class ViewHolder 
    {
        TextView name;
        TextView status;
        TextView lastMsg;
        TextView lastTime;

        View item_left;
        View item_right;
        TextView notify;
        ImageView avatar;
        LinearLayout rightContent;
        
        String tid;	
    }
	
	
	
}
