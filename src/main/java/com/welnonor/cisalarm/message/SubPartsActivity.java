/*
 * Shows the zones of one device as a list and lets the user bypass or unbypass each zone. onCreate
 * looks up the device by the "tid" extra through the home activity's service binder and hands the
 * device's zone status list to PartsListAdatpter, which builds each row from that shared list.
 * Other code reaches the screen through the static mMsghandle, which is set only between onCreate
 * and onDestroy: message 9 redraws the rows from the list's current contents, and message 15
 * updates the offline warning panel. Bypass commands and the refresh query go out as comma-joined
 * strings through ThingsSDK.PushMessage on the "im" channel.
 */
package com.welnonor.cisalarm.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.object.OnCisSystemMsgListener;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.jnodesdk.ThingsSDK;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * 防区详细
 */
public class SubPartsActivity extends CisBaseActivity implements OnCisSystemMsgListener 
{

	ListView mList;
	PartsListAdatpter mAdapter;
	ThingsObject mThings;
	/**
	 * Command and zone of the latest bypass button click, kept on the activity because the
	 * password dialog's OK handler reads them only when it is pressed, so they always hold the
	 * values of the most recent click.
	 */
	String mSendCmd;
	String mSendZone;
	/**
	 * Static so other classes can post to this screen; it is null before onCreate and after
	 * onDestroy, so a sender must test it for null before posting.
	 */
	public  static Handler mMsghandle=null;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subparts);
		mMsghandle=new Msghandle();
		 Intent intent = getIntent();  
	     // The caller must put the device id in the "tid" extra, because getExtras() returns null
	     // when no extras were set. Every later step uses mThings, so the lookup must find the
	     // device.
	     String tid  = intent.getExtras().getString("tid");
	     mThings=CisHomeActivity.mSvrBinder.getThingsItem(tid);
		// 防区列表
	    mList=(ListView)findViewById(R.id.subparts_list);
	    // The adapter keeps a reference to the device's own zone list, so changes made to that
	    // list show up once notifyDataSetChanged runs.
	    mAdapter=new PartsListAdatpter(this,mThings.mZoneStatusList);
	    mList.setAdapter(mAdapter);
	     //返回
	     View btnBack=findViewById(R.id.btn_back);
	     btnBack.setOnClickListener(new View.OnClickListener() 
	     {
			@Override
			public void onClick(View v) 
			{
				SubPartsActivity.this.finish();
				// Replaces the default exit transition with the enter_left and out_right
				// animations.
				SubPartsActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			}
	     });
	     //刷新查询
	     View btnRefush=findViewById(R.id.btn_refush);
	     btnRefush.setOnClickListener(new View.OnClickListener() 
	     {
            @Override
            public void onClick(View v) 
            {
                 // Sends the device id followed by ",,cmd,query"; for example, tid T1 gives
                 // "T1,,cmd,query".
                 ThingsSDK.PushMessage(mThings.mTid +
                            ",,cmd,query"  , "im");
            }
	     });
	     
	     // The refresh button stays visible only for devices whose mPartId is "1002"; every other
	     // device hides it.
	     if(!mThings.mPartId.equals("1002"))	       btnRefush.setVisibility(View.GONE);	
	     else
	     {
	    	 System.out.println();
	     }
	}

	@Override
	public void onDestroy() 
	{
		// Clearing the static handler keeps later messages from reaching this finished activity.
		mMsghandle=null;
		super.onDestroy();
	}

	 @Override
	    protected void onResume() 
	    {
		 // Registers this screen as the current top window and re-syncs the warning panel, since
		 // the network status may have changed while the screen was hidden. A gNetStatus of 0
		 // shows the panel and any other value hides it.
		 CisHomeActivity.gTopWindow=this;
		 if(CisHomeActivity.gNetStatus==0)
	        	findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
	       else
	        	findViewById(R.id.panel_warn).setVisibility(View.GONE);
	    	super.onResume();
	    }
	    
	 protected class Msghandle extends Handler 
		{
			    public void MsgHandler()
			    {
			    	
			    }
			    @Override
				public void handleMessage(Message msg) 
				{
			    	switch(msg.what)
			    	{
			    	    // 9 redraws the rows from the zone list, 15 re-reads the network status,
			    	    // and other codes are ignored.
			    	    case  9:
			    	    	mAdapter.notifyDataSetChanged();
			    	    	break;
			    	    case 15:
			    	   	 if(CisHomeActivity.gNetStatus==0)
				            	findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
				           else
				            	findViewById(R.id.panel_warn).setVisibility(View.GONE);
			    	    	
			    	}
				}
	 }

		@Override
		public void OnNetStatusChange() 
		{
			 // Uses the same panel rule as onResume: the panel is shown for status 0 and hidden
			 // otherwise.
			 if(CisHomeActivity.gNetStatus==0)
	            	findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
	           else
	            	findViewById(R.id.panel_warn).setVisibility(View.GONE);
				
		}

		@Override
		public void OnThingsMessage(String tid,String mid,String data) 
		{
			
		}
	 
	 /**
	  * Binds each zone map to a row that shows an icon, a title, a status text, an update time and
	  * a bypass toggle button.
	  */
	 public class PartsListAdatpter extends BaseAdapter {

			List<HashMap<String, Object>> mDataList;
			private LayoutInflater mInflater;
			Context mContext;
			Activity activity;

			public PartsListAdatpter(Context context,
					List<HashMap<String, Object>> list) {
				mDataList = list;
				mContext = context;
				mInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				return mDataList.size();
			}

			@Override
			public Object getItem(int position) 
			{
				return mDataList.get(position);
			}

			@Override
			public long getItemId(int position) 
			{
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every branch below sets the icon, colour, button text,
				// background and tag again; otherwise a reused row would keep the previous zone's
				// look.
				if (convertView == null) {
					convertView = mInflater.inflate(R.layout.subparts_list_item, null);
				}
				  HashMap<String, Object> hm = mDataList.get(position);

				    // Each map must contain zone_id, s and t, because toString is called on each
				    // value directly.
				    String zoneId = hm.get("zone_id").toString();
				    String title =getString(R.string.zone) +zoneId;
				    String na = hm.get("s").toString();;
				    String time = hm.get("t").toString();;
					ImageView iv = (ImageView) convertView.findViewById(R.id.zone_img);
					TextView tvStatus=(TextView)convertView.findViewById(R.id.part_status);
					Button view_passaway = (Button) convertView.findViewById(R.id.btn_passaway);
					
					// These defaults apply to every status except bypass: the button reads bypass
					// and uses the default style.
					String text=""+getString(R.string.bypass);
					int bgStyle = R.drawable.btn_default_style;
					// Both "normal" and "nm" count as normal, and any unrecognised status string
					// falls through to the unknown icon.
					if(na.equals("normal") || na.equals("nm"))
					{
						iv.setImageResource(R.mipmap.zhengchangsuo);
						tvStatus.setTextColor(getResources().getColor(R.color.normal_normal));
					}
					else if(na.equals("bypass"))
					{
						// A bypassed zone gets the unlock label, which the click handler turns
						// into an unbypass command.
						iv.setImageResource(R.mipmap.panglusuo);
						tvStatus.setTextColor(getResources().getColor(R.color.unbypass_normal));
						text = getString(R.string.unlock);
						bgStyle = R.drawable.btn_style_unbypass;
					}
					else if(na.equals("alarm"))
					{
						 iv.setImageResource(R.mipmap.baojinsuo);
						 tvStatus.setTextColor(getResources().getColor(R.color.alarm_normal));
					}
					else if(na.equals("nr"))
					{
						 iv.setImageResource(R.mipmap.weizhunbei);
						 tvStatus.setTextColor(getResources().getColor(R.color.unready_normal));
					}
					else
					{
						iv.setImageResource(R.mipmap.weizhisuo);
						tvStatus.setTextColor(getResources().getColor(R.color.unknow_normal));
					}
					
					 view_passaway.setBackgroundResource(bgStyle);
					 view_passaway.setText(text);
					 // The zone id travels in the tag, so the shared click logic knows which zone
					 // the button belongs to.
					 view_passaway.setTag(zoneId);
					view_passaway.setOnClickListener(new View.OnClickListener() 
					{
						@Override
						public void onClick(View arg0) 
						{
							Button btn = (Button) arg0;
						
							String text = btn.getText().toString();
							
							// The label decides the command: the unlock text sends "unbypass" and
							// any other text sends "bypass".
							if(text.equals(getString(R.string.unlock)))
							{
								mSendCmd = "unbypass";
							}
							else
							{
								mSendCmd = "bypass";
							}
							
							String zone = (String)arg0.getTag();
							
							mSendZone = zone;
							
							// With no stored password the user is asked for one; otherwise the
							// stored password is sent at once.
							if(mThings.mCmdPass.equals(""))
							{
								final EditText inputServer = new EditText(SubPartsActivity.this);
								inputServer.setFocusable(true);
								
								AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SubPartsActivity.this, R.style.Theme_AppCompat_Dialog_Alert));
								builder.setTitle(getString(R.string.input_pwd)).setView(inputServer).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										try {
								            // The write to the private mShowing flag of
								            // android.app.Dialog controls whether the automatic
								            // dismiss after a button click closes the dialog.
								            // Cancel sets it back to true so the dialog closes
								            // even after an empty OK has set it to false.
								            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
								            field.setAccessible(true);
								            // 将mShowing变量设为true，表示对话框已将显示
								            field.set(dialog, true);
								        } catch (Exception e) {
								            e.printStackTrace();
								        }
									}
								});
								builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
									
									@Override
									public void onClick(DialogInterface dialog, int which) 
									{
										// The typed text is stored on the device object before the
										// check. An empty entry leaves the password empty, so the
										// prompt appears again on the next click, while a
										// non-empty one is reused by later clicks without asking.
										mThings.mCmdPass = inputServer.getText().toString();
										
										if(mThings.mCmdPass.length() > 0)
										{
											try {
									            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									            field.setAccessible(true);
									            // 将mShowing变量设为true，表示对话框已将显示
									            field.set(dialog, true);
									        } catch (Exception e) {
									            e.printStackTrace();
									        }
											
											// For example, tid T1, command bypass, password abc
											// and zone 3 give "T1,,cmd,bypass,abc,3".
											ThingsSDK.PushMessage(mThings.mTid +
													",,cmd,"+ mSendCmd +"," + mThings.mCmdPass + "," + mSendZone, "im");
										}
										else
										{
											// An empty password sets the flag to false, which
											// makes the dismiss after this click do nothing, so
											// the dialog stays open for another try.
											try {
									            Field field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
									            field.setAccessible(true);
									            // 将mShowing变量设为false，表示对话框已将关闭
									            field.set(dialog, false);
									        } catch (Exception e) {
									            e.printStackTrace();
									        }
										}
									}
								});
								builder.show();
							}
							else
							{
								ThingsSDK.PushMessage(mThings.mTid +
										",,cmd,"+ mSendCmd +"," + mThings.mCmdPass + "," + mSendZone, "im");
							}
							
							// The one-second spin around the button's centre starts on every
							// click, including while the password dialog is still waiting.
							AnimationSet animationSet = new AnimationSet(true);
							RotateAnimation animation = new RotateAnimation(0.0F,360.0F,Animation.RELATIVE_TO_SELF,
								       0.5F,Animation.RELATIVE_TO_SELF, 0.5F);  
							animation.setDuration(1000);
							
							animationSet.addAnimation(animation);
							arg0.startAnimation(animationSet);
						}
					});
					TextView tvTitle=(TextView)convertView.findViewById(R.id.part_title);		
					tvTitle.setText(title);
					// The status text comes from CisHomeActivity.getText, which is given the raw
					// status code.
					tvStatus.setText(CisHomeActivity.getText(na));
					TextView tvTime=(TextView)convertView.findViewById(R.id.update_time);
					tvTime.setText(time);
				return convertView;
			}
		}

	
}
