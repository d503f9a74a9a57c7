/*
 * Runs a three-stage gesture password change: check the old pattern, draw a new one, then draw it
 * again to confirm before it is stored in the shared local config under "lock_pwd". Each cell the
 * lock view reports is appended to a text buffer, and each finished gesture is handled according
 * to the stage counter mSetCount. Stage 1 turns the buffer into the lock view's expected answer,
 * so the confirm stage's match flag compares against the new pattern. onCreate picks stage 0 when
 * a stored pattern exists and stage 1 otherwise.
 */
package com.welnonor.cisalarm;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;

public class GraphLockSetActivity extends Activity {
    private GestureLockViewGroup mGestureLockViewGroup;
    private TextView mNotifyInfo;
    private int mSetCount;      //0 old 1 new 2 confirm
    
    /**
     * Digits of the gesture being drawn; emptied after every gesture event whatever the stage.
     */
    private String mAnser = "";
    /**
     * Stored pattern read in onCreate, or empty when none; after a failed confirmation it decides
     * whether to restart at stage 0 or 1.
     */
    private String mOldPwd = "";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mSetCount = 0;
		super.onCreate(savedInstanceState);
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_graph_lock_set);
    	
    	mNotifyInfo = (TextView)findViewById(R.id.notify_info);
		mGestureLockViewGroup = (GestureLockViewGroup)findViewById(R.id.lock_pnl);
		
		mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener(){
			/**
			 * 某个格子被选中事件
			 * */
			@Override
			public void onBlockSelected(int cId) {
				mGestureLockViewGroup.setUnMatchExceedBoundary(5);
				// Each cell id is appended as its decimal text, e.g. cells 3, 5, 7 give "357".
				mAnser += cId;
			}
			/**
			 * 手势解锁结果事件
			 * */
			@Override
			public void onGestureEvent(boolean matched) {
				// Clears the drawn path first, so the next gesture starts on a blank grid
				// whichever branch runs.
				mGestureLockViewGroup.reset();
				if(mSetCount == 0){
					if(matched){
						mSetCount = 1;
						mNotifyInfo.setText("请输入新密码:");
					}else{
						Toast.makeText(GraphLockSetActivity.this, "旧密码输入错误", Toast.LENGTH_SHORT).show();
					}
				}else if(mSetCount == 1){
					// The match flag is not checked here: whatever was drawn becomes the answer,
					// e.g. "357" becomes {3,5,7}, and the confirm stage is judged against it.
					int[] answer = String2IntA(mAnser);
					mGestureLockViewGroup.setAnswer(answer);
					mNotifyInfo.setText("请再次输入密码:");
					mSetCount = 2;
				}else if(mSetCount == 2){
					if(matched){
						// The pattern is written to the config only after the confirm gesture
						// matched the new answer.
						MainActivity.mSvrBinder.updateLocalCfg("lock_pwd", mAnser);
						//退出
						GraphLockSetActivity.this.finish();
						//显示被压入栈的activity时的切换效果
						GraphLockSetActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
					}else{
						// With no stored pattern, mOldPwd is "" and the flow goes back to
						// new-password entry with an empty answer; otherwise the old pattern is
						// checked again.
						mSetCount = mOldPwd.length() > 0 ? 0 : 1;
						//恢复旧密码
						int[] answer = String2IntA(mOldPwd);
						mGestureLockViewGroup.setAnswer(answer);
						
						Toast.makeText(GraphLockSetActivity.this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
						mNotifyInfo.setText(mSetCount == 0 ? "请输入旧密码:" : "请输入新密码:");
					}
				}
				mAnser = "";
			}
			
			@Override
			public void onUnmatchedExceedBoundary() {
			}
		});
		
		// getString throws JSONException on a bad value, and that falls back to new-password entry
		// just like a missing key.
		try {
			if (MainActivity.gLocalCfg != null 
					&& MainActivity.gLocalCfg.has("lock_pwd") 
					&& MainActivity.gLocalCfg.getString("lock_pwd").length() > 0){
				mOldPwd = MainActivity.gLocalCfg.getString("lock_pwd");
				int[] answer = String2IntA(mOldPwd);
				mGestureLockViewGroup.setAnswer(answer);
				mSetCount = 0;
			}else{
				mNotifyInfo.setText("请输入新密码:");
				mSetCount = 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			mNotifyInfo.setText("请输入新密码:");
			mSetCount = 1;
		}
	}
	/**
	 * Maps each character to one digit, e.g. "125" gives {1,2,5}; an empty string gives an empty
	 * array, and a non-digit character throws NumberFormatException.
	 */
	private int[] String2IntA(String str){
		int[] ret;
		ret = new int[str.length()];
		for(int i = 0; i < str.length(); i ++){
			ret[i] = Integer.parseInt("" + str.charAt(i), 10);
		}
		return ret;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		
		// Back closes the screen with the slide animation and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			//退出
			GraphLockSetActivity.this.finish();
			//显示被压入栈的activity时的切换效果
			GraphLockSetActivity.this.overridePendingTransition(R.anim.enter_left, R.anim.out_right);
			bRet = true;
		}else{
			bRet = super.onKeyDown(keyCode, event);
		}
		
		return bRet;
	}
}
