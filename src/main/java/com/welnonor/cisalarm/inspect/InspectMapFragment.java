package com.welnonor.cisalarm.inspect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.welnonor.cisalarm.databinding.InspectFragmentMapBinding;
import com.welnonor.cisalarm.helpper.LatLngTransformHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inspection tasks of the last list reply (argument "data", the raw /task/list body) on a
 * map: one marker per task that has a position (location_lat/location_lon, WGS-84, shown in the
 * map's GCJ-02), titled with the task id, with the content as snippet.
 */
public class InspectMapFragment extends Fragment {
    private InspectFragmentMapBinding mViewBinding;
    private AMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mViewBinding = InspectFragmentMapBinding.inflate(inflater, container, false);
        mViewBinding.map.onCreate(savedInstanceState);
        mMap = mViewBinding.map.getMap();
        showTaskMarkers(getArguments() == null ? null : getArguments().getString("data"));
        return mViewBinding.getRoot();
    }

    /**
     * Adds the markers and centres the map on the first one. A reply that is missing or not JSON
     * leaves the map empty.
     */
    private void showTaskMarkers(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        LatLng first = null;
        try {
            JSONArray tasks = new JSONObject(data).getJSONArray("result");
            for (int i = 0; i < tasks.length(); i++) {
                JSONObject task = tasks.getJSONObject(i);
                double lat = task.optDouble("location_lat", 0);
                double lon = task.optDouble("location_lon", 0);
                if (lat == 0 || lon == 0) {
                    continue;
                }
                LatLngTransformHelper.LatLonParam mars = new LatLngTransformHelper.LatLonParam();
                if (!LatLngTransformHelper.GPSToMars(lon, lat, mars)) {
                    continue;
                }
                LatLng position = new LatLng(mars.lat, mars.lon);
                MarkerOptions options = new MarkerOptions();
                options.position(position);
                options.title(task.optString("task_id"));
                options.snippet(task.optString("content"));
                mMap.addMarker(options);
                if (first == null) {
                    first = position;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (first != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(first, 13));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewBinding.map.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mViewBinding.map.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mViewBinding.map.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewBinding.map.onDestroy();
    }
}
