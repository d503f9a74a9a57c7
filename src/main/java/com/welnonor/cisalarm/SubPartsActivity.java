/*
 * Shows the alarm zones of one device and lets the user bypass or restore a zone. onCreate looks
 * up the ThingsObject by the "tid" extra and binds its zone status list to PartsListAdatpter.
 * Msghandle redraws the rows or toggles the network warning when messages 9 or 15 arrive. Each
 * row's button sends a bypass or unbypass command through ThingsSDK.PushMessage. The first send
 * asks for the command password and stores it on the ThingsObject, so later sends reuse it without
 * asking.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.jnodesdk.ThingsSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

public class SubPartsActivity extends BaseActivity
{
	/**
	 * Static so it can be reached without an instance of this activity; it is created in onCreate
	 * and set back to null in onDestroy, so it never outlives the screen that owns the list and
	 * views it updates.
	 */
	static Handler mMsghandle=null;
	ListView mList;
	PartsListAdatpter mAdapter;
	ThingsObject mThings;
	/**
	 * Set by a row button just before sending, and read later by the password dialog, which builds
	 * the command after the click handler has returned.
	 */
	String mSendCmd;
	String mSendZone;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_subparts);

        
        mMsghandle = new Msghandle();
        
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The extras must carry "tid", and getThingsById must find that thing; otherwise the calls
        // on mThings below fail.
        String tid = bundle.getString("tid");
		
		mThings = MainActivity.getThingsById(tid);
		mList = (ListView)findViewById(R.id.subparts_list);
		// The adapter keeps the very list held by mThings, not a copy, so whatever updates that
		// list is shown once notifyDataSetChanged runs.
		mAdapter=new PartsListAdatpter(this,mThings.mZoneStatusList );//实例化adapter 
		mList.setAdapter(mAdapter);
		
		View btnBack = findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
                overridePendingTransition(R.anim.enter_left, R.anim.out_right);			
			}
        });
		        
        View btnRefush = findViewById(R.id.btn_refush);
        btnRefush.setOnClickListener(new OnClickListener(){
    		public void onClick(View v) {
    			// Sends the query command for the whole device; the reply is awaited
    			// asynchronously, and the rows are redrawn only when message 9 arrives.
    			ThingsSDK.PushMessage(mThings.mTid+",,cmd,query", "im");
    		    
    		}
        });
		
        // Only a device whose mPartId is "1002" keeps the refresh button.
        if (!mThings.mPartId.equals("1002"))
        {
        	btnRefush.setVisibility(View.GONE);
        }
        else
        {
        	System.out.println();
        }
    	// gNetStatus 0 shows the warning panel; any other value hides it, the same test Msghandle
    	// repeats on message 15.
    	if (MainActivity.gNetStatus == 0)
		findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
    	else
    	findViewById(R.id.panel_warn).setVisibility(View.GONE);
        
	}

	@Override
	public void onDestroy() 
	{		
		mMsghandle = null;
		super.onDestroy();
	}
	
	protected class Msghandle extends Handler
	{
		public void MsgHandler()
		{
		}

		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 9: // 状态刷新
				// Redraws every row from the shared zone list; the new states are whatever the
				// list holds at that moment.
				mAdapter.notifyDataSetChanged();
				break;
			case 15: // 网络状态变化
				{
					// With no break the case simply ends the switch; other message codes are
					// ignored.
					if (MainActivity.gNetStatus == 0)
					findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
				else
				findViewById(R.id.panel_warn).setVisibility(View.GONE);
				}
			}
		}
	}
	

	
    public class  PartsListAdatpter extends BaseAdapter
    {   
    	Activity activity ;
        Context mContext;
        List<HashMap<String, Object>> mDataList;
        private LayoutInflater mInflater;

        public PartsListAdatpter(Context context, List<HashMap<String, Object>> mZoneStatusList)
        {
            super();
            mDataList=mZoneStatusList;
            mContext=context;
            mInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        }


        public int getCount()
        {
            return mDataList.size();
        }

        public Object getItem(int position)
        {
            return mDataList.get(position);
        }

        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Each map in the list must hold the keys "zone_id", "s" (status) and "t" (update time);
         * toString is called on each one.
         */
        public View getView(final int position, View stub, ViewGroup parent){
            
        	if (stub == null)
        	{
            	stub = mInflater.inflate(R.layout.subparts_list_item, null);	
        	}
        	
        	HashMap<String,Object> map=mDataList.get(position);
        	final String zone_id = map.get("zone_id").toString();
        	final String zone_title = "防区" + zone_id;
        	String status = map.get("s").toString();
        	String time = map.get("t").toString();
        	
        	ImageView zoneImage = (ImageView)stub.findViewById(R.id.zone_img);
        	TextView statusText = (TextView)stub.findViewById(R.id.part_status);

        	
            Button passBtn = (Button)stub.findViewById(R.id.btn_passaway);
            
        	// The status picks the icon and text colour. Only "bypass" also changes the button,
        	// turning it into "解除" with the unbypass style. "normal" and "nm" share one look, and
        	// any status not listed gets the unknown icon.
        	int icon=0;
            String oper_text = "旁路";
            int oper_normal_style = R.drawable.btn_default_style;
        	if (status.equals("normal")||status.equals("nm"))
        	{
        		icon = R.drawable.zhengchangsuo;
        		statusText.setTextColor(SubPartsActivity.this.getResources().getColor(R.color.normal_normal));
        	}
        	else
            if (status.equals("bypass"))
            {
            	oper_text = "解除";
            	oper_normal_style = R.drawable.btn_style_unbypass;
        		icon = R.drawable.panglusuo;
        		statusText.setTextColor(SubPartsActivity.this.getResources().getColor(R.color.unbypass_normal));
            }
            else
            if (status.equals("alarm"))
        	{
        		icon = R.drawable.baojinsuo;
        		statusText.setTextColor(SubPartsActivity.this.getResources().getColor(R.color.alarm_normal));
        	}
        	else
            if (status.equals("nr"))
            {
	            	icon = R.drawable.weizhunbei;
	        		statusText.setTextColor(SubPartsActivity.this.getResources().getColor(R.color.unready_normal));
            }
            else
            {
        		icon = R.drawable.weizhisuo;
        		statusText.setTextColor(SubPartsActivity.this.getResources().getColor(R.color.unknow_normal));
            }

            zoneImage.setImageResource(icon);
            
            passBtn.setBackgroundResource(oper_normal_style);
            passBtn.setText(oper_text);            
            // The zone id goes in the tag, so the shared click handler knows which zone a recycled
            // row belongs to.
            passBtn.setTag(zone_id);
            passBtn.setOnClickListener(new OnClickListener()
            {
            	public void onClick(View v) 
            	{
            	    	// The button's own text decides the command: "解除" (shown only for bypassed
            	    	// zones) sends unbypass, and anything else sends bypass.
            	    	if (((String)((Button)v).getText()).equals("解除"))
            				mSendCmd = "unbypass";
            	    	else
            	    		mSendCmd = "bypass";
            	    	
            	    	mSendZone = (String)v.getTag();

            	    	// An empty mCmdPass means no password has been entered yet, so a dialog
            	    	// asks for it; once one is stored, the command is sent straight away.
            	    	if (mThings.mCmdPass.equals(""))
            	    	{
            	    		final EditText inputServer = new EditText(SubPartsActivity.this);
            	    		inputServer.setFocusable(true);
            	    		AlertDialog.Builder builder = new AlertDialog.Builder(SubPartsActivity.this);
            	    		builder.setTitle("请输入密码").setView(inputServer).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            	    		@Override
            	    			public void onClick(DialogInterface dialog, int which) 
            	    			{
            	    			try 
            	    			{ 
            	    					Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
            	    					field.setAccessible( true ); 
            	    					// 将mShowing变量设为true，使对话框可以正常关闭
            	    					field.set(dialog, true);
            	    					} 
            	    			catch (Exception e)
            	    				{ 
            	    					e.printStackTrace();
            	    				} 
            	    				
            	    			}
            	    		});
            	    		
            	    		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            	    			@Override
            	    			public void onClick(DialogInterface dialog, int which)
            	    			{
            	        			// The input is stored before its length is checked. An empty
            	        			// entry therefore leaves mCmdPass empty, and the next click
            	        			// asks again.
            	        			mThings.mCmdPass = inputServer.getText().toString();
          	        			if (mThings.mCmdPass.length() > 0)
          	        			{
          	        				try 
          	        				{ 
          	        					Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
          	        					field.setAccessible( true ); 
          	        					// 将mShowing变量设为true，使对话框可以正常关闭
          	        					field.set(dialog, true);
          	        					} 
          	        				catch (Exception e)
          	        				{ 
          	        					e.printStackTrace();
          	        				} 
          	        				
	
          	      					// The command reads
          	      					// tid,,cmd,<bypass|unbypass>,<password>,<zone>; for example,
          	      					// tid T1, password 1234 and zone 3 give
          	      					// "T1,,cmd,bypass,1234,3", sent on the "im" channel.
          	      					ThingsSDK.PushMessage(mThings.mTid+",,cmd,"+mSendCmd+","+mThings.mCmdPass+","+mSendZone, "im");        	            	    	
	
          	    	    		
          	    			}
          	        			else
          	        			{
          	        				try 
          	        				{ 
          	        					Field field = dialog.getClass().getSuperclass() .getDeclaredField( "mShowing" );
          	        					field.setAccessible( true ); 
          	        					// 将mShowing变量设为false，表示对话框已关闭
          	        					field.set(dialog, false);
          	        					} 
          	        				catch (Exception e)
          	        				{ 
          	        					e.printStackTrace();
          	        				} 
          	        			}

            	    			}
            	    		});
			
            	    		builder.show();
            	    	}
            	    	else
            	    	{
  	      					ThingsSDK.PushMessage(mThings.mTid+",,cmd,"+mSendCmd+","+mThings.mCmdPass+","+mSendZone, "im");        	            	    	
  	      				
            	    	}

  	      			// The spin starts as soon as the button is pressed, whether the command was
  	      			// sent or the dialog is still waiting for input.
  	      			AnimationSet animationSet = new AnimationSet(true);
	               	RotateAnimation rotateAnimation = new RotateAnimation(0, +360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	               	rotateAnimation.setDuration(1000);
	               	animationSet.addAnimation(rotateAnimation);
	               	v.startAnimation(animationSet);
            	 }
            });
            
            TextView title = (TextView)stub.findViewById(R.id.part_title);
            title.setText(zone_title);
            // The raw status code goes through MainActivity.getText for display, while the
            // comparisons above use the raw code.
            statusText.setText(MainActivity.getText(status));
            
            TextView timeText = (TextView)stub.findViewById(R.id.update_time);
            timeText.setText(time);

            return stub;
        }
    }
	
}
