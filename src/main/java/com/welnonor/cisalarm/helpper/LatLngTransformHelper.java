package com.welnonor.cisalarm.helpper;

/**
 * Converts between GPS coordinates (WGS-84) and the "Mars" coordinates (GCJ-02) that the AMap map
 * and location use in mainland China. The shift is defined only inside China: for a point outside
 * it both methods copy the point unchanged and return false.
 */
public class LatLngTransformHelper {

	/** 长半轴 (Krasovsky 1940) */
	private static final double A = 6378245.0;
	/** 第一偏心率平方 */
	private static final double EE = 0.00669342162296594323;

	public static class LatLonParam {
		public double lat;
		public double lon;
	}

	/**
	 * WGS-84 → GCJ-02. Returns false (result = input) for a point outside China.
	 */
	public static boolean GPSToMars(double lon, double lat, LatLonParam result) {
		if (outOfChina(lon, lat)) {
			result.lon = lon;
			result.lat = lat;
			return false;
		}
		double[] d = delta(lon, lat);
		result.lon = lon + d[0];
		result.lat = lat + d[1];
		return true;
	}

	/**
	 * GCJ-02 → WGS-84, by refining the GPS point until it maps onto the given one (error below
	 * 1e-9 degree). Returns false (result = input) for a point outside China.
	 */
	public static boolean MarsToGPS(double lon, double lat, LatLonParam result) {
		if (outOfChina(lon, lat)) {
			result.lon = lon;
			result.lat = lat;
			return false;
		}
		double wgsLon = lon, wgsLat = lat;
		for (int i = 0; i < 10; i++) {
			double[] d = delta(wgsLon, wgsLat);
			double errLon = wgsLon + d[0] - lon;
			double errLat = wgsLat + d[1] - lat;
			wgsLon -= errLon;
			wgsLat -= errLat;
			if (Math.abs(errLon) < 1e-9 && Math.abs(errLat) < 1e-9) {
				break;
			}
		}
		result.lon = wgsLon;
		result.lat = wgsLat;
		return true;
	}

	private static boolean outOfChina(double lon, double lat) {
		return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	/**
	 * GCJ-02 offset {dLon, dLat} in degrees of a WGS-84 point.
	 */
	private static double[] delta(double lon, double lat) {
		double x = lon - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { dLon, dLat };
	}
}
