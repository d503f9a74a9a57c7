/*
 * Holds the app behind the stored gesture pattern: onCreate loads "lock_pwd" from the shared
 * config into the lock view's answer, and each finished gesture either unlocks or counts a
 * failure. A match finishes the activity and clears MainActivity.gFromBackground. After
 * MAX_ERR_CNT failures, message code 16 is posted to MainActivity's handler and the screen closes.
 * The back key is consumed, so a gesture or the failure limit is the only way out.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import org.json.JSONException;

public class GraphLockedActivity extends Activity {
	final private int MAX_ERR_CNT = 5;
	
    private GestureLockViewGroup mGestureLockViewGroup;
    TextView mNotifyMsg;
    /**
     * Failures since the last match, compared against MAX_ERR_CNT.
     */
    private int mErrorCount;    //防误操作
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_graph_locked);
    	
    	mNotifyMsg = (TextView)findViewById(R.id.notify_msg);
    	mErrorCount = 0;
		mGestureLockViewGroup = (GestureLockViewGroup)findViewById(R.id.lock_pnl);
		String lock_pwd = "";
		try {
			// If reading fails, lock_pwd stays "" and the answer below is an empty array.
			lock_pwd = MainActivity.gLocalCfg.getString("lock_pwd");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		int[] answer = new int[lock_pwd.length()];
		for(int i = 0; i < lock_pwd.length(); i ++){
			// One digit per character, e.g. "258" becomes {2,5,8}.
			answer[i] = Integer.parseInt(lock_pwd.substring(i, i + 1));
		}
		mGestureLockViewGroup.setAnswer(answer );
		
		mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener(){
			/**
			 * 某个格子被选中事件
			 * */
			@Override
			public void onBlockSelected(int cId) {
			}
			/**
			 * 手势解锁结果事件
			 * */
			@Override
			public void onGestureEvent(boolean matched) {
				mGestureLockViewGroup.reset();
				if(matched){
					mErrorCount = 0;//恢复计数
					GraphLockedActivity.this.finish();
					MainActivity.gFromBackground = false;
				}else{
					mErrorCount ++;
					// Remaining tries are shown as MAX_ERR_CNT minus failures, e.g. the second
					// miss shows 3.
					mNotifyMsg.setText("密码错误,还有" + (MAX_ERR_CNT - mErrorCount) + "次尝试机会。");
					if(mErrorCount >= MAX_ERR_CNT){
						Message msg = Message.obtain();
						// Code 16 is handled by MainActivity's handler after this screen gives up.
						msg.what = 16;//判决失败
						MainActivity.mMsgHandler.sendMessage(msg);
						GraphLockedActivity.this.finish();
					}
				}
			}
			
			@Override
			public void onUnmatchedExceedBoundary() {
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		
		// Returning true without finishing keeps the lock screen in place.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//屏蔽返回键
			bRet = true;
		}else{
			bRet = super.onKeyDown(keyCode, event);
		}
		
		return bRet;
	}

}
