/*
 * Plays one audio file from a fixed path through a lazily created MediaPlayer, and exposes
 * position, seek, duration and volume control over it. StarPlay creates, prepares and starts the
 * player only when none exists. Both playback completion and StopPlay release the player and clear
 * the field, so a later StarPlay starts again with a fresh player. The position, duration and
 * volume methods rely on the field being set.
 */
package com.welnonor.cisalarm.helper;

import android.media.MediaPlayer;

import java.io.IOException;

public class LocalAudioPlayer {
	
	private String mPath;
	private MediaPlayer mPlayer = null;
	
	public LocalAudioPlayer(String path){
		mPath = path;
	}
	
	public boolean StarPlay(){
		
		if(mPlayer == null){
			mPlayer = new MediaPlayer();
			
				try {
				
					mPlayer.reset();
					mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mPlayer.release();
							mPlayer = null ;
						}
					});
					
					mPlayer.setDataSource(mPath);
					mPlayer.prepare();
					
					mPlayer.start();
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
					// Any setup failure releases the half-built player, so the next StarPlay can
					// retry from scratch.
					StopPlay();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					StopPlay();
				} catch (IOException e) {
					e.printStackTrace();
					StopPlay();
				}
		}
		return false;
	}
	
	public boolean StopPlay(){
		if(mPlayer != null){
			mPlayer.release();
			mPlayer = null ;
		}
		return false;
	}
	
	public int GetCurrentTimePos(){
		return mPlayer.getCurrentPosition() ;
	}
	
	public void SetPlayTimePos(int timePos){
		mPlayer.seekTo(timePos);
	}
	
	public int GetTotalTime(){
		return mPlayer.getDuration();
	}
	
	public void SetV(float left, float right){
		mPlayer.setVolume(left, right);
	}
	
	

}
