/*
 * Shows devices in a grid under four tabs, narrowed by a filter popup. updateShowList is the
 * central step. It collects device tids for the current tab from mBinder by pid, keeps either all
 * of them or those matching any checked filter, and refreshes the adapter in place. It also writes
 * the filter summary and the open count. The popup listener, changeTab and EventBus events all end
 * in this step, while message 15 only toggles the network warning. EventBus is registered in
 * initData, which onCreateView calls, and unregistered in onDestroyView, so each view creation is
 * paired with one removal.
 */
package com.welnonor.cisalarm.monitor;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.adapter.MonitorGridAdapter;
import com.welnonor.cisalarm.base.CisBaseFragment;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.message.MsgHistoryActivity;
import com.welnonor.cisalarm.object.ThingsEvent;
import com.welnonor.cisalarm.object.ThingsObject;
import com.welnonor.cisalarm.view.popupwindow.DevFilterPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonitorFragment extends CisBaseFragment implements View.OnClickListener{

	private TextView[] mTabHeaderText = new TextView[4];//tab页的文字按钮
	private TextView mInfoText;//显示打开的数量
	private TextView mTvFilterText;//过滤栏
	private ImageView mLeftTitleBarImg,mTvFilter;//过滤按钮
	private String[] mString;//过滤条件列表
	private String mFilterKey = "";//过滤关键字
	
	/**
	 * Tab 0 merges pids 0, 1 and 2; tabs 1, 2 and 3 each show pid 0, 1 or 2 alone.
	 */
	private int mCurrentTabIndex = 0;//4个tab页的下标，默认为0，右移渐增
	/**
	 * Counts devices in the whole tab whose soft status is "open" or "nr", not only the shown
	 * ones, and only while mIsAll or mIsOpen is set; otherwise it stays 0.
	 */
	private int mOpenCnt = 0;//当前打开(还未准备就绪也算)的数量(在当前tab页)

	private MonitorGridAdapter tmpAdapter;
	private ArrayList<String> tmpList,devList;
	private GridView mGridView;
	private ArrayList<String> mShowList;//需要显示在GridView上的目标列表
	private MonitorGridAdapter mAdapter;
	public Handler mMsgHandler = null;//网络状态信息的处理Handler

	/**
	 * While true, every device in the tab is shown and the filter flags below are ignored.
	 */
	private boolean mIsAll = true; //是否显示全部(在当前tab页下)
	private boolean mIsAway = true;//软状态是否是away或stay
	private boolean mIsOpen = true;//软状态是否是open或nr
	private boolean mIsAlarm = true;//是否显示报警中的设备
	private boolean mIsUnReady = true;//是否显示未准备就绪的设备
	private boolean mIsUnKnown = true;//软状态是(空字符串 na)或者不在线的设备
	private boolean mIsOnline = true;//是否在线
	private boolean mIsOffline = true;//是否离线
	private boolean mNetConnected = true;//联网成功的设备
	private boolean mNetUnConnected = true;//联网未成功的设备
	private DevFilterPopupWindow mFilterWindow;//过滤弹出窗口

	@SuppressLint("HandlerLeak") 
	public class MsgHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 15://网络改变消息
	
				// A status of 0 means the network is down, so the warning bar is shown; any other
				// value hides it.
				if (CisHomeActivity.gNetStatus == 0) {//若网络断开则显示通信警告
					mWarnLayout.setVisibility(View.VISIBLE);
				} else {
					mWarnLayout.setVisibility(View.GONE);
				}
				break;
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_monitor, container,false);
		initView(view);
		initData();
		return view;
	}

	@Override
	protected void initView(View view)
	{
		super.initView(view);
		mTitleView.setText(getString(R.string.main_menu_device));
		mTvFilter = (ImageView) view.findViewById(R.id.right_img);
		mTvFilter.setVisibility(View.VISIBLE);
		mTvFilter.setImageResource(R.mipmap.icon_filter);
		mTvFilter.setOnClickListener(this);
		mTvFilterText = (TextView) view.findViewById(R.id.bottom_title);
		mTvFilterText.setVisibility(View.VISIBLE);
		mTvFilterText.setTextColor(getResources().getColor(R.color.color_warn_bg));
		mInfoText =  (TextView) view.findViewById(R.id.tv_info);
		
		mTabHeaderText[0] = (TextView) view.findViewById(R.id.tv_all);
		mTabHeaderText[1] = (TextView) view.findViewById(R.id.tv_alarm);
		mTabHeaderText[2] = (TextView) view.findViewById(R.id.tv_video);
		mTabHeaderText[3] = (TextView) view.findViewById(R.id.tv_other);
		
		mTabHeaderText[0].setOnClickListener(this);
		mTabHeaderText[1].setOnClickListener(this);
		mTabHeaderText[2].setOnClickListener(this);
		mTabHeaderText[3].setOnClickListener(this);
		
		mGridView = (GridView) view.findViewById(R.id.monitor_grid);
		mShowList = new ArrayList<String>();
		// The adapter is bound to mShowList, and updateShowList edits this same list instead of
		// replacing it, so a notify is enough to refresh the grid.
		mAdapter = new MonitorGridAdapter(getActivity(), mShowList, mBinder);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			//点击查看对应设备消息
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mShowList directly; this is valid because the grid's
				// adapter wraps that list.
				String itemTid = mShowList.get(position);
				Bundle bundle = new Bundle();
				bundle.putString("tid", itemTid);

				Intent msgIntent = new Intent();
				msgIntent.putExtras(bundle);
				msgIntent.setClass(getActivity(), MsgHistoryActivity.class);
				startActivity(msgIntent);
				getActivity().overridePendingTransition(R.anim.enter_right,R.anim.out_left);
			}
		});
	}

	@Override
	protected void initData()
	{
		EventBus.getDefault().register(this);	//注册EventBus接收消息
		// The label order must match the positions handled in onItemCheckChangeListener: 0 away, 1
		// open, and so on through 8 network disconnected.
		mString = new String[]{this.getString(R.string.away),this.getString(R.string.open),this.getString(R.string.alarm),this.getString(R.string.unready),this.getString(R.string.no_status),this.getString(R.string.online),this.getString(R.string.offline),"网络连接","网络断开"};
		mFilterWindow = new DevFilterPopupWindow(getContext(), Arrays.asList(mString));
		mMsgHandler = new MsgHandler();
		// Without a binder, the grid stays empty until a later event or tab change rebuilds it.
		if(mBinder != null)
		{
			updateShowList(mCurrentTabIndex);
		}
		updateTabHeader(mCurrentTabIndex);
	}

	//根据当前tab页和过滤条件获得显示到GridView中的数据包括底部的标题数字
	void updateShowList(int tabIndex)
	{
		// These aliases point at mAdapter and mShowList, so the clear and add calls below change
		// the grid's own data.
		tmpAdapter = mAdapter;
		tmpList = mShowList;
		mOpenCnt = 0;
		if(tabIndex==0){
			devList = mBinder.getThingsListByPid(0);
			devList.addAll(mBinder.getThingsListByPid(1));
			devList.addAll(mBinder.getThingsListByPid(2));
		}else if(tabIndex == 1){
			devList = mBinder.getThingsListByPid(0);
		}else if(tabIndex == 2){
			devList = mBinder.getThingsListByPid(1);
		}else {
			devList = mBinder.getThingsListByPid(2);
		}
		
		// The shown list is rebuilt from scratch on each call, so removed or unmatched devices
		// drop out.
		tmpList.clear();
		
		for (int i = 0; i < devList.size(); i++) {
			String tid = devList.get(i);
			ThingsObject curObj = mBinder.getThingsItem(tid);
			// A device in "nr" is counted both as open here and, when filtering, as unready.
			if((mIsAll || mIsOpen) && (curObj.mSoftStatus.equals("open")||curObj.mSoftStatus.equals("nr"))) {
				mOpenCnt++;
			}
			if(mIsAll){
				tmpList.add(tid);
			}else{
				System.out.println("ThingsObject:"+curObj.toString());
				// A device passes if it matches any checked condition, not all of them. With
				// mIsOnline and mIsOffline both checked, every device passes. A device in "away"
				// that is offline passes if only mIsOffline is checked. The name test is a plain
				// substring match, made only when the trimmed key is non-empty.
				if((mIsAway && (curObj.mSoftStatus.startsWith("away")||curObj.mSoftStatus.startsWith("stay")))
						|| (mIsOpen && (curObj.mSoftStatus.equals("open")||curObj.mSoftStatus.equals("nr")))
						|| (mIsAlarm && isAlarm(curObj))
						|| (mIsUnReady && (curObj.mSoftStatus.equals("nr")))
						|| (mIsUnKnown && (curObj.mSoftStatus.equals("") || curObj.mSoftStatus.equals("na")||(curObj.mIsOnline == false))) //软状态是(空字符串 na)或者不在线的设备
						|| (mIsOnline && curObj.mIsOnline)
						|| (mIsOffline && curObj.mIsOnline == false)
						|| (mNetConnected && (curObj.mNetState == 1))
						|| (mNetUnConnected && (curObj.mNetState == 0))
						|| (mFilterKey.trim().length() > 0 && curObj.mName.indexOf(mFilterKey) != -1)){
					tmpList.add(tid);
				}
				
			}
			
		}
		tmpAdapter.notifyDataSetChanged();
		
		// Example: with mIsAll false, only the alarm flag checked and key "door", the text is the
		// alarm2 string, then "door |", then the shown count.
		String msgText = "";
		if(mIsAll){
			msgText = this.getString(R.string.all3);
		}else{
			
			if(mIsAway){
				msgText = msgText+this.getString(R.string.away2);
			}
			if(mIsOpen){
				msgText = msgText+this.getString(R.string.open3);
			}
			if(mIsAlarm){
				msgText = msgText+this.getString(R.string.alarm2);
			}
			if(mIsUnReady){
				msgText = msgText+this.getString(R.string.unready) + " | ";
			}
			if(mIsUnKnown){
				msgText = msgText+this.getString(R.string.no_status)+ " | ";
			}
			if(mIsOnline){
				msgText = msgText+this.getString(R.string.online3);
			}
			if(mIsOffline){
				msgText = msgText+this.getString(R.string.offline3);
			}
			if(mNetConnected){
				msgText = msgText+"网络连接"+ "  | ";
			}
			if(mNetUnConnected){
				msgText = msgText+"网络断开"+ "  | ";
			}
			if(mFilterKey.trim().length() > 0){
				msgText = msgText+this.mFilterKey.trim()+" |";
			}
		}
		// The shown count always ends the summary, after the label for all or the checked filter
		// labels.
		msgText = msgText+mShowList.size();
		
		mTvFilterText.setText(msgText);
		mInfoText.setText(getString(R.string.open)+"  "+mOpenCnt);
	}
	
	/**
	 * True when the soft status is "alarm", or, when it is not, when any zone entry has "s" equal
	 * to "alarm". A null zone list gives false.
	 */
	private boolean isAlarm(ThingsObject curObj)
	{
		boolean isAlarm = false;
		if(curObj.mSoftStatus.equals("alarm"))
		{
			isAlarm = true;
		}
		else if(curObj.mZoneStatusList != null)
		{
			for(int i = 0; i < curObj.mZoneStatusList.size(); i++)
			{
				if(curObj.mZoneStatusList.get(i).get("s").equals("alarm"))
				{
					isAlarm = true;
					break;
				}
			}
		}
		return isAlarm;
	}
	
	public void onStart() {
		super.onStart();
	}

	public void onResume() {
		super.onResume();
	}
	
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		EventBus.getDefault().unregister(this);	//Eventbus取消注册接收消息
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.left_img://顶部左边的Imageview：菜单按钮
			((CisHomeActivity)getActivity()).changeMenuItem(16);
			break;
		case R.id.right_img://过滤按钮
			// A new listener is attached each time the popup is opened, and every callback ends by
			// rebuilding the list for the current tab.
			mFilterWindow.showAsDropDown(mTvFilter, 0, 0);
			mFilterWindow.setOnFilterListener(new DevFilterPopupWindow.OnFilterListener() {
				
				@Override
				public void onSelectedNone() {
					// Selecting none only turns off show-all; the individual flags keep their
					// values, so the OR filter may still match most devices.
					mIsAll = false;
					updateShowList(mCurrentTabIndex);
				}
				
				@Override
				public void onSelectedAll() {
					mIsAll = true;
					updateShowList(mCurrentTabIndex);
				}
				
				@Override
				public void onItemCheckChangeListener(int position, boolean isCheck) {
					switch (position) {
					case 0://在家/外出
						mIsAway = isCheck;
						break;
					case 1://开
						mIsOpen = isCheck;
						break;
					case 2://报警
						mIsAlarm = isCheck;
						break;
					case 3://未就绪
						mIsUnReady = isCheck;
						break;
					case 4://未知(sf为空或na)
						mIsUnKnown = isCheck;
						break;
					case 5://在线
						mIsOnline = isCheck;
						break;
					case 6://离线
						mIsOffline = isCheck;
						break;
					case 7://网络连上
						mNetConnected = isCheck;
						break;
					case 8://网络断开
						mNetUnConnected = isCheck;
						break;
					}
					updateShowList(mCurrentTabIndex);
				}

				@Override
				public void onInputChangeListener(String filter) {
					mFilterKey = filter;
					updateShowList(mCurrentTabIndex);
				}

			});
			break;
		case R.id.tv_all://全部
			this.changeTab(0);
			break;
		case R.id.tv_alarm://报警
			this.changeTab(1);
			break;
		case R.id.tv_video://视频
			this.changeTab(2);
			break;
		case R.id.tv_other://其他
			this.changeTab(3);
			break;
		}
		// The base class handles the click after the local cases, including the menu button, which
		// is also handled above.
		super.onClick(view);
	}
	
	private void changeTab(int tabIndex)
	{
		// The index is stored first, because updateShowList and updateTabHeader both read the tab
		// from their argument, and later refreshes read it from this field.
		mCurrentTabIndex = tabIndex;
		updateShowList(mCurrentTabIndex);
		updateTabHeader(mCurrentTabIndex);
	}
	
	void updateTabHeader(int tabIndex)
	{
		//设置cursor
		Drawable tabDrawable = getResources().getDrawable(R.mipmap.tab_indictor);
		// setCompoundDrawables draws using the drawable's bounds, so the bounds are set to its
		// intrinsic size, or the indicator would not appear.
		tabDrawable.setBounds(0, 0, tabDrawable.getIntrinsicWidth(), tabDrawable.getIntrinsicHeight());
		// The chosen tab gets the title bar color and the underline indicator; the other three get
		// the light black color and no indicator.
		mTabHeaderText[0].setTextColor(tabIndex==0?getResources().getColor(R.color.color_titlebar_bg):getResources().getColor(R.color.color_black_light));
		mTabHeaderText[0].setCompoundDrawables(null, null, null, tabIndex==0?tabDrawable:null);
		mTabHeaderText[1].setTextColor(tabIndex==1?getResources().getColor(R.color.color_titlebar_bg):getResources().getColor(R.color.color_black_light));
		mTabHeaderText[1].setCompoundDrawables(null, null, null, tabIndex==1?tabDrawable:null);
		mTabHeaderText[2].setTextColor(tabIndex==2?getResources().getColor(R.color.color_titlebar_bg):getResources().getColor(R.color.color_black_light));
		mTabHeaderText[2].setCompoundDrawables(null, null, null, tabIndex==2?tabDrawable:null);
		mTabHeaderText[3].setTextColor(tabIndex==3?getResources().getColor(R.color.color_titlebar_bg):getResources().getColor(R.color.color_black_light));
		mTabHeaderText[3].setCompoundDrawables(null, null, null, tabIndex==3?tabDrawable:null);
	}

	/*
	 * 接收EventBus消息添加
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMain(ThingsEvent event) {
		// Event 11 rebuilds the list only if its target tid is currently shown, and it returns
		// after the first match. Events 18, 20 and 36 always rebuild it.
		switch (event.mEventType){
			case 11://显示中的设备有更新时刷新
				for (int i=0;i<mShowList.size();i++){
					if(mShowList.get(i).equals(event.mToTid)){
						updateShowList(mCurrentTabIndex);
						return;
					}
				}
				break;
			case 18:
			case 20:
			case 36:
				updateShowList(mCurrentTabIndex);
				break;
			default:
				break;
		}

	}

}
