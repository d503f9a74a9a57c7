/*
 * Lists the things in MainActivity.mShowThingsList in a ThingsListView, together with an item
 * count, the filter notice from MainActivity.getFilterNotiry() and a warning panel that shows
 * while MainActivity.gNetStatus is 0. A drop-down filter pop-up writes the chosen row's first
 * column into the filter label. When the pop-up is dismissed it posts what 12 to
 * MainActivity.mMsgHandler. Tapping a row opens MsgHistoryActivity for that thing's tid. The
 * static mMsghandle is set in onCreate and nulled in onDestroy, so a sender must check it for
 * null; its messages refresh the rows, the count, the filter notice and the warning panel.
 */
package com.welnonor.cisalarm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welnonor.cisalarm.view.spinner.AbstractSpinerAdapter;
import com.welnonor.cisalarm.view.spinner.SpinerPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity{
	/**
	 * Static, so it can be reached without a reference to the activity; it is null before onCreate
	 * and after onDestroy.
	 */
	static Handler mMsghandle = null;
	
	private ThingsListView mMessageListView;
	private ThingsListAdapter mMessageListAdapter;
	private List<HashMap<String, Object>> m_messageListData;
	
	private TextView mTvItemCount;
	private TextView mFilterNotify;
	
	//filter  panel
	private TextView edit_state;
	private SpinerPopWindow mFilterSpinner = null;
	
	public List<HashMap<String, Object>> mRealMsgList;
	private boolean mbTest = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_message);
		
		
		m_messageListData = new ArrayList<HashMap<String, Object>>();
		mRealMsgList = new ArrayList<HashMap<String, Object>>();
		
		mTvItemCount = (TextView)findViewById(R.id.item_count);
		mFilterNotify = (TextView)findViewById(R.id.filter_notify);

		edit_state = (TextView)findViewById(R.id.edit_state);
		edit_state.setText("过滤");
		// The listener reads mFilterSpinner only when clicked, so the field may be assigned below;
		// the -200 x offset pulls the 270-wide pop-up left of the label.
		edit_state.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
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
					// Column 0 of the chosen row is the text shown on the label.
					edit_state.setText(MainActivity.gFilterList[pos][0]);
				}
			}
			
		});
		mFilterSpinner.setOnDismissListener(new PopupWindow.OnDismissListener(){

			@Override
			public void onDismiss() 
			{
				System.out.println();
				// MainActivity is notified when the pop-up closes, not when an entry is picked.
				Message msg = new Message();	   			
      			msg.what = 12;   			    			
      			MainActivity.mMsgHandler.sendMessage(msg);
      						
			}
			
		});
		
		mMessageListView = (ThingsListView)findViewById(R.id.message_list);
		WindowManager wm = getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        // The swipe-revealed right view takes half the screen width, for example 540 on a
        // 1080-wide display; the adapter gets the same value so its rows match.
        mMessageListView.setRightViewWidth(width/2);
		
		// The adapter is handed the shared list itself, so changes made to it appear after
		// notifyDataSetChanged.
		mMessageListAdapter = new ThingsListAdapter(this, width/2, MainActivity.mShowThingsList);
		mMessageListView.setAdapter(mMessageListAdapter);
		mMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The clicked position indexes the same shared list the adapter draws, and the tid
				// is resolved to its ThingsObject at click time.
				String tid = MainActivity.mShowThingsList.get(arg2);
				ThingsObject t = MainActivity.getThingsById(tid);
				if (t == null) {
					return;
				}
				
				// Things whose variables are not yet loaded get a toast instead of the history
				// screen.
				if(!t.mInitVars){
					Toast.makeText(MessageActivity.this, "数据未初始化", Toast.LENGTH_SHORT).show();
					return;
				}
				Bundle bData = new Bundle();
				bData.putString("tid", t.mTid);		
				Intent intent = new Intent();
				intent.putExtras(bData); 
				intent.setClass(MessageActivity.this, MsgHistoryActivity.class);
				MessageActivity.this.startActivity(intent);
				
			}		
		});
					
	    // Published only after the views and adapter exist, because every handled message touches
	    // them.
	    mMsghandle = new Msghandle();
	    
	    if (MainActivity.gNetStatus == 0)
		{
			findViewById(R.id.panel_warn).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.panel_warn).setVisibility(View.GONE);
		}

	    mTvItemCount.setText("" + MainActivity.mShowThingsList.size());
	    String filterNotify = MainActivity.getFilterNotiry();
		mFilterNotify.setText(filterNotify);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data_intent) {
		super.onActivityResult(requestCode, resultCode, data_intent);
		if (resultCode == android.app.Activity.RESULT_CANCELED) {
			setTitle("cancel");
		} else if (resultCode == android.app.Activity.RESULT_OK) {
			Bundle bundle = data_intent.getExtras();
			if (bundle != null) {
				String ip = bundle.getString("ip");
				int age = bundle.getInt("age");
			}
		}
	}
	
	@Override
    protected void onResume()
    {
    	 super.onResume();
    	 // Redraws rows in case the shared list or the things' states changed while the activity
    	 // was in the background.
    	 mMessageListAdapter.notifyDataSetChanged();
    }
	
	@Override
    protected void onDestroy()
    {
    	super.onDestroy();
    	mMsghandle = null;
    }
	
	/**
	 * Inside this activity the name MsgObject means this inner class, not
	 * com.welnonor.cisalarm.MsgObject. Being non-static, it needs a MessageActivity instance to
	 * construct.
	 */
	public class MsgObject 
	{
		public String mTitle;
		public String mTime;
		public String mDevName;
		public String mAddress;
		public MsgObject(String title, String time, String devname, String address)
		{
			this.mTitle = title;
			this.mTime = time;
			this.mDevName = devname;
			this.mAddress = address;
		}
	}

    /**
     * Created in onCreate, so it runs on the UI thread; each handled code refreshes part of the
     * screen from MainActivity's shared state, and other codes are ignored.
     */
    protected class Msghandle extends Handler{
		public void MsgHandler(){
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			
			switch (msg.what)
			{
				case 3:
				{
					mMessageListAdapter.notifyDataSetChanged();
					break;
				}
				case 9:
				{	
					// Collapses any open right view before the rows change under it.
					mMessageListView.hidedenRight();
					
					mTvItemCount.setText("" + MainActivity.mShowThingsList.size());
					String filterNotify = MainActivity.getFilterNotiry();
					mFilterNotify.setText(filterNotify);
					
					mMessageListAdapter.notifyDataSetChanged();
					break;
				}
				case 11:
				{
					mMessageListView.hidedenRight();
					mMessageListAdapter.notifyDataSetChanged();
					// After the refresh the list scrolls back to its first row.
					mMessageListView.setSelection(0);
					break;
				}
				case 15:
				{
					// Applies the same network warning rule as onCreate.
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


}
