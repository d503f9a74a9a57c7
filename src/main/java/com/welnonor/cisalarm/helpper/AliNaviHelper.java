package com.welnonor.cisalarm.helpper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Starts navigation to a point in the AMap (高德地图) app.
 */
public class AliNaviHelper {

	private static final String AMAP_PACKAGE = "com.autonavi.minimap";

	private Context mContext;

	public AliNaviHelper(Context context) {
		mContext = context;
	}

	/**
	 * Navigates to the point, given in Mars coordinates (GCJ-02, as shown on the map). Returns false
	 * when the AMap app is not installed.
	 */
	public boolean openAliNaviApp(double lon, double lat) {
		try {
			mContext.getPackageManager().getPackageInfo(AMAP_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		// dev=0: the coordinates are already GCJ-02; style=2: the app's default route preference
		Uri uri = Uri.parse("androidamap://navi?sourceApplication=" + Uri.encode(mContext.getPackageName())
				+ "&lat=" + lat + "&lon=" + lon + "&dev=0&style=2");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage(AMAP_PACKAGE);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
		return true;
	}
}
