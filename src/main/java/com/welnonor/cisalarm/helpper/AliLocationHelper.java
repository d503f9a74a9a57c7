package com.welnonor.cisalarm.helpper;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Periodic location with the AMap location SDK. Fixes come in Mars coordinates (GCJ-02); only
 * successful ones reach the listener.
 */
public class AliLocationHelper {

	public interface OnLocationChangeListener {
		void OnLocationChanged(AMapLocation location);
	}

	private AMapLocationClient mClient;
	private OnLocationChangeListener mListener;

	public AliLocationHelper(Context context) {
		mClient = new AMapLocationClient(context.getApplicationContext());
		mClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation location) {
				if (location != null && location.getErrorCode() == 0 && mListener != null) {
					mListener.OnLocationChanged(location);
				}
			}
		});
	}

	/**
	 * Replaces the listener; it may be set before or while locating.
	 */
	public void setLocationChangedListener(OnLocationChangeListener listener) {
		mListener = listener;
	}

	/**
	 * Starts (or restarts) locating, high accuracy, one fix every interval milliseconds.
	 */
	public void startAliLocation(long interval) {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setInterval(interval);
		mClient.setLocationOption(option);
		mClient.stopLocation();
		mClient.startLocation();
	}

	public void stopAliLocation() {
		mClient.stopLocation();
	}
}
