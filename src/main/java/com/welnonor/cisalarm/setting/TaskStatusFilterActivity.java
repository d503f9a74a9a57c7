package com.welnonor.cisalarm.setting;

import android.os.Bundle;
import android.widget.CheckBox;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisApplication;
import com.welnonor.cisalarm.base.CisBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：任务状态筛选
 */
public class TaskStatusFilterActivity extends CisBaseActivity {
	private CheckBox mTodoCBox;
	private CheckBox mDoingCBox;
	private CheckBox mDoneCBox;

	/**
	 * The Begin flags hold the state at load or at the last save. The End flags are filled by
	 * isConfigChenged.
	 */
	private boolean mTodoBeginChecked;
	private boolean mTodoEndChecked;
	private boolean mDoingBeginChecked;
	private boolean mDoingEndChecked;
	private boolean mDoneBeginChecked;
	private boolean mDoneEndChecked;

	private String mFilter = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_status_filter);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		super.initView();
		//标题
		mTitleView.setText(getString(R.string.task_status_filter));
		mTodoCBox = findViewById(R.id.cb_todo);
		mDoingCBox = findViewById(R.id.cb_doing);
		mDoneCBox = findViewById(R.id.cb_done);
	}

	@Override
	protected void initData() {
		super.initData();
		mFilter = ((CisApplication)getApplication()).getLocalConifgStringItem("config.task_status_filter");
		if (mFilter == null || mFilter.isEmpty()){
			mTodoCBox.setChecked(true);
			mDoingCBox.setChecked(true);
			mDoneCBox.setChecked(false);
		}
		else{
			mTodoCBox.setChecked(mFilter.contains("todo"));
			mDoingCBox.setChecked(mFilter.contains("doing"));
			mDoneCBox.setChecked(mFilter.contains("done"));
		}

		mTodoBeginChecked = mTodoCBox.isChecked();
		mDoingBeginChecked =  mDoingCBox.isChecked();
		mDoneBeginChecked = mDoneCBox.isChecked();
	}

	@Override
	protected void onPause() {
		if (isConfigChenged()){
			String val = "";
			if (mTodoEndChecked)
				val += "todo,";
			if (mDoingEndChecked)
				val += "doing,";
			if (mDoneEndChecked)
				val += "done,";
			if (val.endsWith(","))
				val = val.substring(0, val.length()-1);
			saveConfig("task_status_filter", val);
			// The baseline moves to the saved state, so a later pause without edits does not save
			// again.
			mTodoBeginChecked = mTodoEndChecked;
			mDoingBeginChecked = mDoingEndChecked;
			mDoneBeginChecked = mDoneEndChecked;
		}
		super.onPause();
	}

	/**
	 * Besides comparing, this refreshes the End fields that onPause reads, so it must be called
	 * first.
	 */
	private boolean isConfigChenged(){
		mTodoEndChecked = mTodoCBox.isChecked();
		mDoingEndChecked =  mDoingCBox.isChecked();
		mDoneEndChecked = mDoneCBox.isChecked();
		return mTodoBeginChecked != mTodoEndChecked
				|| mDoingBeginChecked != mDoingEndChecked
				|| mDoneBeginChecked != mDoneEndChecked;
	}

	private void saveConfig(String key, String val) {
		JSONObject jsonObject = ((CisApplication) getApplication()).getLocalConfig();
		if (jsonObject != null && jsonObject.has("config")) {
			try {
				JSONObject jsonItem = jsonObject.getJSONObject("config");
				if (jsonItem != null) {
					jsonItem.put(key, val);
					((CisApplication) getApplication()).saveLocalConfig();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
