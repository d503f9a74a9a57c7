/*
 * Shows an AMap 2D map for one business record: it marks the target point read from the record's
 * "basic" object, follows the device's own position, and draws a red line from the target to each
 * new fix. The first good fix also sends a single nearby-user request, whose response goes through
 * MsgHandler so that one marker per user is drawn on the main thread. The "type" argument, read in
 * onCreateView, picks both the role filter of that request and the marker icons. onCreateView must
 * build the location client before onResume starts it, and onPause stops it again.
 */
package com.welnonor.cisalarm.police;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.helpper.AliNaviHelper;
import com.welnonor.cisalarm.helpper.LatLngTransformHelper;
import com.welnonor.jnodesdk.SDKDefine;
import com.welnonor.jnodesdk.ThingsSDK;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapFragment extends Fragment implements LocationSource,
        AMapLocationListener {

    /**
     * Set from the "type" fragment argument; "alarm", "trouble" and "run" are the values the icon
     * and role choices test for, and any other value falls to the default branch.
     */
    private String mType;
    /**
     * 存储当前业务数据的JSONObject
     */
    private JSONObject mJsData;
    private MapView mapView;
    private AMap aMap;
    View mContenView;
    Button mBtnStartNavigation;
    private LocationSource.OnLocationChangedListener mListener;
    public AMapLocationClient mAliLocationClient = null;
    public AMapLocationListener mAliLocationListener = null;
    MsgHandler mMsgHandler;
    /**
     * The single line from the target to the current fix, replaced on every good location update.
     */
    Polyline mPolyline;
    /**
     * Target point after coordinate conversion; it stays null when the record has no usable
     * location, which turns off the marker, the line and navigation.
     */
    LatLng mInitLatLng;
    /**
     * Set after the first nearby request so that later fixes don't repeat it, even when that
     * request fails.
     */
    boolean mGetNearby = false;
    public MapFragment() {
        super();
    }

    /**
     * Keeps the record whose "basic" object supplies the target; with the no-argument constructor
     * it stays null and no target is shown.
     */
    public MapFragment(JSONObject jsBody) {
        super();
        this.mJsData = jsBody;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_map,
                container, false);
        mContenView = contentView;

        // Created here on the main thread, so messages sent from the SDK response callback are
        // handled on this thread's looper.
        mMsgHandler = new MsgHandler();
        mBtnStartNavigation = (Button)mContenView.findViewById(R.id.btn_start_navi);
        mBtnStartNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mInitLatLng == null) {
                    Toast.makeText(getActivity(), getString(R.string.get_target_point_failure), Toast.LENGTH_SHORT).show();
                    return;
                }
                AliNaviHelper helper = new AliNaviHelper(getActivity());
                // Longitude is passed first here; a false result means the navigation app could
                // not be opened.
                boolean result = helper.openAliNaviApp(mInitLatLng.longitude, mInitLatLng.latitude);
                if ( !result ) {
                    Toast.makeText(getActivity(), getString(R.string.plz_sure_install_gaode_map), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // getArguments() must return a bundle here, and mType must be non-null before the first
        // fix or nearby response arrives, since both call equals on it.
        mType = getArguments().getString("type");

        // 地图部分
        mapView = (MapView) contentView.findViewById(R.id.map);

        mapView.onCreate(savedInstanceState);// 必须要写  
        // 初始化AMap对象  
        aMap = mapView.getMap();

        // 初始化客户端
        mAliLocationClient = new AMapLocationClient(getActivity().getApplicationContext());
        //设置定位回调监听
        mAliLocationClient.setLocationListener(this);

        // Both steps need aMap from above; the marker step also needs mJsData from the
        // constructor.
        initLocalPoint();
        showTargetMarker();
        return contentView;
    }

    void initLocalPoint() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_location));
        aMap.setMyLocationStyle(myLocationStyle);
        // From here the map calls activate with the listener that onLocationChanged later feeds.
        aMap.setLocationSource(this);//设置了定位的监听  

        // 设置默认定位按钮是否显示，非必需设置。  
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        // 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。  
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Runs once when the view is created. If there is no usable target point, no marker is added and the
     * camera stays where it is.
     */
    void showTargetMarker() {
        if ( mJsData == null )
            return;
        try {
            String title = "中心", address = "地点";
            if ( mJsData.getJSONObject("basic").has("location_lat")
                    && mJsData.getJSONObject("basic").get("location_lat").equals(null) == false ) {
                String lat = mJsData.getJSONObject("basic").getString("location_lat");
                String lon = mJsData.getJSONObject("basic").getString("location_lon");
                // 经纬度转换
                double latDouble = Double.parseDouble(lat), lonDouble = Double.parseDouble(lon);
                LatLngTransformHelper.LatLonParam latLonParam = new LatLngTransformHelper.LatLonParam();
                // The converter fills latLonParam and returns false on failure, in which case
                // mInitLatLng stays null.
                if ( LatLngTransformHelper.GPSToMars(lonDouble, latDouble, latLonParam) == true ) {
                    mInitLatLng = new LatLng(latLonParam.lat, latLonParam.lon);
                }
            }
            if ( mJsData.getJSONObject("basic").has("title")) {
                title = mJsData.getJSONObject("basic").getString("title");
            }
            if ( mJsData.getJSONObject("basic").has("location")) {
                address = mJsData.getJSONObject("basic").getString("location");
            }
            // Title and address are read first but are only used when a target point exists.
            if ( mInitLatLng == null )
                return ;
            // Centres the camera on the target at zoom level 15.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mInitLatLng, 15));
            MarkerOptions options = new MarkerOptions();
            options.title(title);
            options.snippet(address);
            options.position(mInitLatLng);
            aMap.addMarker(options);

        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }

    // Passes the nearby-client response to showNearByClient on the main thread
    class MsgHandler extends  Handler {
        public MsgHandler() {

        }

        @Override
        public void handleMessage(Message msg) {
            // 1 is the what code set in getNearByClient.
            if ( msg.what == 1 ) {
                String data = msg.getData().getString("data");
                MapFragment.this.showNearByClient(data);
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Drawing nearby terminal devices
     */
    void showNearByClient(String data) {
        try {
            // Expects an array of objects that each hold lat, lon, online and name; a missing key
            // throws JSONException, which ends the loop and keeps the markers already added.
            JSONArray jsarray = new JSONArray(data);
            for ( int i=0; i<jsarray.length(); i++ ) {
                JSONObject jsObj = jsarray.getJSONObject(i);
                double lat = jsObj.getDouble("lat");
                double lon = jsObj.getDouble("lon");
                boolean bOnline = jsObj.getBoolean("online");
                String name = jsObj.getString("name");
                // 将经纬度转为火星坐标
                LatLngTransformHelper.LatLonParam latLonParam = new LatLngTransformHelper.LatLonParam();
                // The converter's return value is ignored here, so the marker uses whatever the
                // converter wrote into latLonParam.
                LatLngTransformHelper.GPSToMars(lon, lat, latLonParam);
                LatLng latlng = new LatLng(latLonParam.lat, latLonParam.lon);
                MarkerOptions options = new MarkerOptions();
                // Icon by type and online flag: an online user with type "run" gets on_w_64, an
                // offline one with "alarm" gets off_g_64, and any other type gets area_na_red
                // whether online or not.
                if ( bOnline && mType.equals("alarm")) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.on_g_64));
                } else if ( bOnline && (mType.equals("trouble") || mType.equals("run")) ) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.on_w_64));
                } else if ( !bOnline && mType.equals("alarm") ) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.off_g_64));
                } else if ( !bOnline && (mType.equals("trouble") || mType.equals("run")) ) {
                    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.off_w_64));
                } else {
                    options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.area_na_red));
                }

                options.title(name);
                options.position(latlng);
                aMap.addMarker(options);
            }
        } catch ( JSONException e ) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops fixes while paused; onResume starts them again.
        stopAliLocation();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // Releases the client created in onCreateView.
        mAliLocationClient.onDestroy();

    }

    @Override
    public void onResume() {
        // The map view is resumed before updates start.
        mapView.onResume();
        // Each resume rebuilds the location options and restarts fixes.
        startAliLocation();

        super.onResume();
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // Kept for onLocationChanged, which passes every good fix on to draw the location dot; it
        // must be set before the first good fix arrives.
        mListener = listener;
    }

    @Override
    public void deactivate() {

    }

    /**
     *启动AliLocation定位
     */
    void startAliLocation() {
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        mLocationOption.setNeedAddress(true);
        //设置是否只定位一次
        mLocationOption.setOnceLocation(false);
        //设置是否强制刷新WIFI
        mLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        mLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //给定位客户端对象设置定位参数
        mAliLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mAliLocationClient.startLocation();
    }

    /**
     * 停止AliLocation定位
     */
    void stopAliLocation() {
        mAliLocationClient.stopLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            // Only error code 0 is handled; other fixes are dropped without updating the map.
            if (aMapLocation.getErrorCode() == 0) {
                //可在其中解析aMapLocation获取相应内容。
                aMapLocation.getLocationType();//获取当前定位结果来源
                aMapLocation.getLatitude();//获取纬度
                aMapLocation.getLongitude();//获取经度
                aMapLocation.getAccuracy();//获取精度信息
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(aMapLocation.getTime());
                df.format(date);//定位时间
                aMapLocation.getAddress();//地址
                aMapLocation.getCountry();//国家信息
                aMapLocation.getProvince();//省信息
                aMapLocation.getCity();//城市信息
                aMapLocation.getDistrict();//城区信息
                aMapLocation.getStreet();//街道信息
                aMapLocation.getStreetNum();//街道门牌号信息
                aMapLocation.getCityCode();//城市编码
                aMapLocation.getAdCode();//地区编码
                //设置位置坐标
                String  locationJson = "{\"lng\":\"" + aMapLocation.getLongitude() + "\""
                        + ",\"lat\":\"" + aMapLocation.getLatitude() + "\"}";

                // Removing the old line first keeps only one line on the map.
                if ( mPolyline != null )
                    mPolyline.remove();
                if ( mInitLatLng != null ) {
                    PolylineOptions options = new PolylineOptions();
                    options.color(Color.RED);
                    options.width(10);
                    options.add(mInitLatLng);
                    // The second point is the fix as the location client returns it, not passed
                    // through GPSToMars.
                    options.add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                    mPolyline = aMap.addPolyline(options);
                }

                // Only the first good fix starts the nearby request; the flag is set even if the
                // request later fails.
                if ( mGetNearby == false ) {
                    getNearByClient(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    mGetNearby = true;
                }
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点

            }
        }
    }

    void getNearByClient(double lat, double lon) {
        // For type "trouble" at lat 30.5 and lon 114.3 the path is
        // /user/list-nearby?lat=30.5&lon=114.3&role=worker&offline=true&distance=50000000&limit=100;
        // "alarm" asks for guard and any other type asks for guard,worker.
        ThingsSDK.RequestEx(".",
                "/user/list-nearby?lat=" + lat + "&lon=" + lon + "&role=" + (mType.equals("alarm") ? "guard" : (mType.equals("trouble") || mType.equals("run")) ? "worker" : "guard,worker") + "&offline=true" + "&distance=50000000&limit=100",
                "", new SDKDefine.CustomResponseListener() {
                    @Override
                    public void OnResponse(int statusCode,
                                           int requestId,
                                           String responseData,
                                           String requestInfo) {
                        // Responses with a status other than 200 are dropped with no retry, since
                        // mGetNearby is already true.
                        if ( statusCode != 200 ) {
                            return;
                        }
                        // The body goes in the message bundle under "data", the key MsgHandler
                        // reads.
                        Message msg = Message.obtain();
                        msg.what = 1;
                        Bundle data = new Bundle();
                        data.putString("data", responseData);
                        msg.setData(data);
                        mMsgHandler.sendMessage(msg);
                    }
                });
    }
}
