/*
 * Shows the things in MainActivity.mShowThingsList as a grid of tiles, with the same filter pop-up
 * and network warning panel as the list screen. MonitorGridAdapter draws each tile by looking the
 * thing up by tid at draw time. It picks the tile's background, status icon, unread badge and up
 * to eight zone cells from the thing's online flag, type, soft status and alarm flag. Dismissing
 * the filter pop-up posts what 12 to MainActivity.mMsgHandler, and tapping a tile opens
 * MsgHistoryActivity with its tid. The static mMsgHandler lives from onCreate to onDestroy;
 * message 9 refreshes the grid, count and filter notice, and message 15 updates the warning panel.
 */
package com.welnonor.cisalarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnonor.cisalarm.view.spinner.AbstractSpinerAdapter;
import com.welnonor.cisalarm.view.spinner.SpinerPopWindow;

import java.util.HashMap;
import java.util.List;

public class MonitorActivity extends BaseActivity {

	GridView mGridView;
	MonitorGridAdapter mAdapter = null;
	private TextView mTvItemCount;
	private TextView mFilterNotify;
	
	//filter  panel
	private TextView edit_state;
	private SpinerPopWindow mFilterSpinner = null;
	
	/**
	 * Static handle for posting to this screen; it is null outside the span from onCreate to
	 * onDestroy, so senders must check it.
	 */
	static Handler mMsgHandler = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_monitor);
		
		mTvItemCount = (TextView)findViewById(R.id.item_count);
		mFilterNotify = (TextView)findViewById(R.id.filter_notify);
		
		edit_state = (TextView)findViewById(R.id.edit_state);
		edit_state.setText("过滤");
		edit_state.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The listener reads mFilterSpinner at click time, so the field being assigned
				// further down is enough.
				mFilterSpinner.setWidth(270);
				mFilterSpinner.showAsDropDown(edit_state, -200, 0);	
			}
		});

		//init filter spner
		mFilterSpinner = new SpinerPopWindow(getParent());
		this.mFilterSpinner.setSpinnerAdatper(MainActivity.gFilterList);
		this.mFilterSpinner.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener(){
			@Override
			public void onItemClick(int pos) 
			{
				if (pos >= 0 && pos <= MainActivity.gFilterList.length)
				{
					edit_state.setText(MainActivity.gFilterList[pos][0]);
				}
			}
			
		});
		mFilterSpinner.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() 
			{
				// Only the dismiss step notifies MainActivity, with what 12; picking an entry just
				// relabels the button.
				System.out.println();
				Message msg = new Message();	   			
      			msg.what = 12;   			    			
      			MainActivity.mMsgHandler.sendMessage(msg);
      						
			}
			
		});
		
		mMsgHandler = new MsgHandler();
		
		mGridView = (GridView)findViewById(R.id.monitor_grid);
		// The adapter keeps the shared list itself, so notifyDataSetChanged picks up any later
		// changes to it.
		mAdapter = new MonitorGridAdapter(this, MainActivity.mShowThingsList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tid is passed on as it stands, with no lookup or initialisation check before
				// opening the history screen.
				String tid = MainActivity.mShowThingsList.get(arg2);
			
				Bundle bData = new Bundle();
				bData.putString("tid", tid);		
				Intent intent = new Intent();
				intent.putExtras(bData); 
				intent.setClass(MonitorActivity.this, MsgHistoryActivity.class);
				MonitorActivity.this.startActivity(intent);
				
			}
			
		});
		
		if (MainActivity.gNetStatus == 0)
		{
			findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.panel_warn).setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onResume() 
	{
		// Refreshes the tiles each time the screen returns, since thing states may have changed
		// meanwhile.
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}
	
	@Override
    public void onDestroy()
    {
    	super.onDestroy();
    	mMsgHandler = null;
    }

	/**
	 * Case 9 redraws the tiles and updates the count and filter notice; case 15 toggles the
	 * warning panel; any other code is ignored.
	 */
	public class MsgHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bundle = msg.getData();
			
			switch (msg.what)
			{
				case 9:
				{	
					mAdapter.notifyDataSetChanged();
					mTvItemCount.setText("" + MainActivity.mShowThingsList.size());
					String filterNotify = MainActivity.getFilterNotiry();
					mFilterNotify.setText(filterNotify);
					break;
				}
				case 15:
				{
					if (MainActivity.gNetStatus == 0)
					{
						findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
					}
					else
					{
						findViewById(R.id.panel_warn).setVisibility(View.GONE);
					}
				}
					break;
                default:
					break;
			}
		};
	}
	
	/**
	 * The adapter holds only tids; getView resolves each one through MainActivity.getThingsById on
	 * every draw, so a tile always reflects the thing's current fields.
	 */
	public class MonitorGridAdapter extends BaseAdapter
	{
		private List<String> list;
		private LayoutInflater mInflater;
		public Context mContext;
		private Animation mAlarmAnimation;
		public MonitorGridAdapter(Context context,
				List<String> mShowThingsList)
		{		
			this.list = mShowThingsList;
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mAlarmAnimation  = AnimationUtils.loadAnimation(MonitorActivity.this, R.anim.flash_alpha);
		}

		@Override
		public int getCount() 
		{
			// A null list is treated as empty.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position)
		{
			return list == null ? null : list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		public void setEdit(boolean edit)
		{
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder;
			// New views are inflated once and their children cached in a ViewHolder tag; recycled
			// views reuse that holder instead of searching again.
			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.monitor_grid_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.name);
				holder.tvStatusTime = (TextView)convertView.findViewById(R.id.status_time);
				holder.dvParts = (CisDrawView)convertView.findViewById(R.id.sub_part_pnl);	
				holder.tvNotify = (TextView)convertView.findViewById(R.id.msg_notify);
				holder.llPnlDev = (LinearLayout)convertView.findViewById(R.id.pnl_dev);
				holder.ivPnlUser = (ImageView)convertView.findViewById(R.id.pnl_user);
				// The zone view's shape is set once, when its tile is inflated.
				holder.dvParts.setShape(1);
				
				holder.ivStatus = (ImageView)convertView.findViewById(R.id.item_status);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Zone cells are cleared first because a recycled tile may still hold another thing's
			// zones, and users and parts 1000 and 1001 set none.
			holder.dvParts.clearStatus();
			
			String tid = list.get(position);
			ThingsObject t = MainActivity.getThingsById(tid);
			
			if (t != null)
			{
				holder.tvName.setText(t.mName);
				//find status icon
				holder.ivStatus.setImageResource(R.drawable.area_default);
				// A tile counts as online only when the thing is online and the app's network
				// status is not 0; otherwise it gets the offline background.
				if(t.mIsOnline && MainActivity.gNetStatus != 0)
				{
					if(t.mType.equals("user")){
						convertView.setBackgroundResource(R.drawable.user_bg);
					}else if(t.mType.equals("device")){
						if (t.mZoneAlarm)
						{
							convertView.setBackgroundResource(R.drawable.dev_alarm_bg);
						}
						else
						{
							convertView.setBackgroundResource(R.drawable.dev_bg);
						}
						
						// Each soft-status group shows a started flashing drawable while the zone
						// alarm is set and a static icon otherwise; the delay variants share their
						// base status's icons.
						if(t.mSoftStatus.equals("open")){
							if (t.mZoneAlarm)
							{
								AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.alarm_open_flash);
								holder.ivStatus.setImageDrawable(ad);
								ad.start();
								
							}
							else
							{
								holder.ivStatus.setImageResource(R.drawable.open_online);
							}
						}else if(t.mSoftStatus.equals("away") || t.mSoftStatus.equals("away delay") || t.mSoftStatus.equals("away entery delay") )
						{				
							if (t.mZoneAlarm)
							{
								AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.alarm_away_flash);
								holder.ivStatus.setImageDrawable(ad);
								ad.start();
								
							}
							else
							{
								holder.ivStatus.setImageResource(R.drawable.away_online);
							}				
						}else if(t.mSoftStatus.equals("stay") || t.mSoftStatus.equals("stay entery delay") || t.mSoftStatus.equals("stay delay")){
							if (t.mZoneAlarm)
							{				
								AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.alarm_stay_flash);
								holder.ivStatus.setImageDrawable(ad);
								ad.start();
							}
							else
							{
								holder.ivStatus.setImageResource(R.drawable.stay);									
							}
						}else if(t.mSoftStatus.equals("nr")){						
							if (t.mZoneAlarm)
							{
								AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.alarm_nr_flash);
								holder.ivStatus.setImageDrawable(ad);
								ad.start();
								
							}
							else
							{
								holder.ivStatus.setImageResource(R.drawable.area_nr);
							}
						}else if(t.mSoftStatus.equals("na")){
							if (t.mZoneAlarm)
							{
								AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.alarm_na_flash);
								holder.ivStatus.setImageDrawable(ad);
								ad.start();
								
							}
							else
							{
								holder.ivStatus.setImageResource(R.drawable.area_na);
							}
						}
					}else{
						// Online things whose type is neither user nor device also get the offline
						// background.
						convertView.setBackgroundResource(R.drawable.offline_bg);
					}
					
				}else
				{
					convertView.setBackgroundResource(R.drawable.offline_bg);
				}
				//alarm status
				if (t.mZoneAlarm)
				{
					AnimationDrawable ad = (AnimationDrawable) getResources().getDrawable(R.drawable.alarm_bg);
					convertView.setBackgroundDrawable(ad);
					ad.start();
				}
				
				holder.tvStatusTime.setText(CisHelper.convertTime2Text(t.mlastSoftStatTime));
				
				// The badge shows the raw count, e.g. 42, replaced by 999+ above 999 (1500 shows
				// 999+), and is hidden at 0 or below.
				holder.tvNotify.setText("" + t.mUnReadCount);
				if (t.mUnReadCount > 0)
				{
					if (t.mUnReadCount > 999)
					{
						holder.tvNotify.setText("999+");
					}
					holder.tvNotify.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.tvNotify.setVisibility(View.GONE);
				}
				
				if(t.mType.equals("device")){
					// Parts 1000 and 1001 draw no zone cells, so their zone view stays cleared.
					if (t.mPartId.equals("1000") || t.mPartId.equals("1001"))
					{
						
					}
					else
					{
						//expand the zone list
						int nSize = t.mZoneStatusList.size();
						// Only the first eight zones are drawn: a device with 12 zones gets 8
						// cells.
						if (nSize > 8)
						{
							nSize = 8;
						}
						int[] showList = new int[nSize];
						for (int i = 0; i < nSize; i++)
						{
							LinearLayout layout = (LinearLayout) mInflater.inflate(R.layout.monitor_subpart_item, null);
							String zoneNo = intConvert2String(i+1, 3);
							
							HashMap<String, Object> hm = t.mZoneStatusList.get(i);
							// Zone states map to cell codes: away 1, open 2, alarm 3, bypass 5, na
							// 6, nr 7, any other string 4, and a missing entry or missing s key 0.
							if(hm != null && hm.get("s") != null){
								String zoneStatus = (String) hm.get("s");
								if (zoneStatus.equals("bypass")){
									showList[i] = 5;
								}else if(zoneStatus.equals("alarm")){
									showList[i] = 3;
								}else if(zoneStatus.equals("away")){
									showList[i] = 1;
								}else if(zoneStatus.equals("open")){
									showList[i] = 2;
								}else if(zoneStatus.equals("na")){
									showList[i] = 6;
								}else if(zoneStatus.equals("nr")){
									showList[i] = 7;
								}else{
									showList[i] = 4;
								}
							}else{
								showList[i] = 0;
							}														
						}
						// The array is passed with false, and zone numbers are turned on for the
						// cells.
						holder.dvParts.SetStatus(showList, false);
						holder.dvParts.showNumber(true);
					}
					
					holder.llPnlDev.setVisibility(View.VISIBLE);
					holder.ivPnlUser.setVisibility(View.INVISIBLE);
				}else if(t.mType.equals("user")){
					holder.llPnlDev.setVisibility(View.INVISIBLE);
					holder.ivPnlUser.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
		/**
		 * Left-pads src with zeros up to len characters: (7, 3) gives 7, then 07, then 007;
		 * numbers already len digits or longer, such as 1234, come back unchanged.
		 */
		String intConvert2String(int src,int len)
		{
			String ret = ""+src;
			while (ret.length() < len)
			{
				ret = "0" + ret;
			}		
			return ret;
		}
		/**
		 * One holder is cached per inflated tile, so getView skips repeated findViewById calls on
		 * recycled views.
		 */
		private class ViewHolder{
			public TextView tvName;
			public TextView tvStatus;
			public ImageView ivStatus;	
			public TextView tvStatusTime;
			public CisDrawView dvParts;
			public TextView tvNotify;
			public LinearLayout llPnlDev;
			public ImageView ivPnlUser;
		}
	}
}
