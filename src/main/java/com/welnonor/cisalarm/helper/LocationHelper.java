/*
 * Reports longitude and latitude from both the GPS and network providers to one caller-supplied
 * callback. startLocation first unregisters any earlier listeners, then sends the cached network
 * fix at once if there is one. It then registers one listener per provider, each with a minimum
 * interval of 60000 ms and a minimum distance of 100 m. mLastType records where the latest fix
 * came from, which lets GPS fixes mute network ones. stopLocation removes both listeners but
 * leaves the callback field set.
 */
package com.welnonor.cisalarm.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

public class LocationHelper {

	Context mContext;
	LocationManager mLocationManager;
	LocationChangeCallBack mCallback;
	/**
	 * 0 before any fix, 1 after the cached network fix, 2 once a GPS fix arrives; only a later
	 * startLocation that finds a cached network fix moves it back to 1.
	 */
	int mLastType=0;
	LocationListener mGpsListener;
	LocationListener mNetworkListener;
	
	public LocationHelper (Context c){
		mContext = c ;
		mLocationManager =
                (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
	}
	
	private void openGPSSettings() {
        if (mLocationManager
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            return;
        }
        Toast.makeText(mContext, "请开启GPS！", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        ((Activity)mContext).startActivityForResult(intent, 0);
    }
	
	/**
	 * cb must be non-null, because the cached fix and every listener call it without a check.
	 */
	public void startLocation(LocationChangeCallBack cb){
		// Clearing the old listeners first keeps repeated calls from stacking registrations that
		// would each invoke the callback.
		stopLocation();
		mCallback = cb;
		Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        
        mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        
        Location locationNet = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if(locationNet != null){
        	mLastType = 1;
        	// Runs on the calling thread before any listener is registered, so the callback can
        	// fire during startLocation itself.
        	mCallback.onChanged(locationNet.getLongitude(), locationNet.getLatitude());
        }
        
        // tracking regional
        mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000 * 60,100, mGpsListener = new LocationListener(){
			@Override
			public void onLocationChanged(Location l) {
				mCallback.onChanged(l.getLongitude(), l.getLatitude());
				mLastType = 2;
			}

			@Override
			public void onProviderDisabled(String arg0) {
				
			}

			@Override
			public void onProviderEnabled(String arg0) {
				
			}

			@Override
			public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
				
			}
        });
        
        // network fixes are only reported while no GPS fix has arrived
        mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60,100, mNetworkListener = new LocationListener(){
			@Override
			public void onLocationChanged(Location l) {
				if(mLastType != 2){
					mCallback.onChanged(l.getLongitude(), l.getLatitude());
				}
			}

			@Override
			public void onProviderDisabled(String arg0) {
				
			}

			@Override
			public void onProviderEnabled(String arg0) {
				
			}

			@Override
			public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
				
			}
        });
	}

	/**
	 * Removes the location listeners registered by startLocation; the owner calls this when it finishes.
	 */
	public void stopLocation(){
		if(mGpsListener != null){
			mLocationManager.removeUpdates(mGpsListener);
			mGpsListener = null;
		}
		if(mNetworkListener != null){
			mLocationManager.removeUpdates(mNetworkListener);
			mNetworkListener = null;
		}
	}

	public interface LocationChangeCallBack{
		public void onChanged(double longitude,double latitude);
	}
}
