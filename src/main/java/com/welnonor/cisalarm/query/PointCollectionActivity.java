/*
 * Shows a map on which the user either places a client's point (collection mode) or sees it with a
 * route line and opens an external navigation app (navigation mode). The mode comes from the
 * intent's "type" extra. Location updates start once the map has loaded. The first fix creates the
 * client marker and frames it together with the user's position. Later fixes feed the map's
 * location layer and, in navigation mode, redraw the route line. Confirming returns the marker
 * position, converted back by LatLngTransformHelper, as the activity result.
 */
package com.welnonor.cisalarm.query;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.model.Polyline;
import com.amap.api.maps2d.model.PolylineOptions;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.CisBaseActivity;
import com.welnonor.cisalarm.helpper.AliLocationHelper;
import com.welnonor.cisalarm.helpper.AliNaviHelper;
import com.welnonor.cisalarm.helpper.LatLngTransformHelper;

public class PointCollectionActivity extends CisBaseActivity implements View.OnClickListener{


    private MapView mapView;

    private AMap aMap;

    /**
     * Latest fix from the location helper; it stays null until the first update, so the
     * quick-collect button does nothing before then.
     */
    private AMapLocation mLocationXY;
    /**
     * Client point as first placed by initClientMarker. Long presses move the marker but not this
     * value, so the navigation button and the route line both use the initial point.
     */
    private LatLng mInitLatLng;
    private Marker mClientMarker;
    /**
     * Route line from the client point to the latest fix, kept so the previous one can be removed
     * before each redraw.
     */
    private Polyline mPolyline;

    private View mFastCollect;
    private TextView mOkView;
    private Button navigation_Btn;

    /**
     * 当前是首次定位
     */
    private boolean mFirstLocation;
    private AliLocationHelper mLocaltinHelper;
    /**
     * Callback handed over by the map when it activates the custom location source below; fixes
     * are pushed into it so the map draws its location dot. It is null until activate runs.
     */
    private LocationSource.OnLocationChangedListener mListener;


    /**
     * 客户的位置坐标
     */
    private String mClientName;
    private String mClientAddr;
    /**
     * Client coordinates from the intent. GPSToMars receives mClientX as longitude and mClientY as
     * latitude. Zero in either one means no stored position, and the client point then falls back
     * to the first fix.
     */
    private double mClientX = 0;
    private double mClientY = 0;

    /**
     * 地图页面类型：
     * 采编页面为collection 导航页面为navigation
     */
    private String mapType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_collection);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView must receive the saved state here and every lifecycle call of the activity,
        // which the overrides below forward.
        mapView.onCreate(savedInstanceState);
        // initView must run first, because initData reads aMap and the views that initView looks
        // up.
        initView();
        initData();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the location updates started once the map loaded, before the map view itself is
        // destroyed.
        mLocaltinHelper.stopAliLocation();
        mapView.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        mFastCollect = findViewById(R.id.img_fast_collect);
        mFastCollect.setOnClickListener(this);
        mOkView = (TextView) findViewById(R.id.right_text);
        // The confirm text is shown by default; initMapLayout hides it again in navigation mode.
        mOkView.setText(getString(R.string.ok));
        mOkView.setVisibility(View.VISIBLE);
        mOkView.setOnClickListener(this);

        navigation_Btn = (Button)findViewById(R.id.btn_start_navi);
        navigation_Btn.setOnClickListener(this);

        aMap = mapView.getMap();

    }

    @Override
    protected void initData() {
        mFirstLocation = true;
        mLocaltinHelper = new AliLocationHelper(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (null != bundle.getString("addr")) {
                mClientAddr = bundle.getString("addr");
            }
            if (null != bundle.getString("clientName")) {
                mClientName = bundle.getString("clientName");
            }
            mClientX = bundle.getDouble("clientX");
            mClientY = bundle.getDouble("clientY");

            // This value picks the layout in initMapLayout and decides whether long press and the
            // route line are active.
            mapType = bundle.getString("type");
        }

        initMapLayout();
        initLocationStyle();
        // Location starts only after the map has loaded, so the first fix adds the marker and
        // moves the camera on a ready map.
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                startLocation();
            }
        });
    }

    private void initMapLayout() {
        // Any type other than the two cases below leaves the views as initView set them.
        switch (mapType){
            case "collection":
                mTitleView.setText(getString(R.string.point_collection));
                mFastCollect.setVisibility(View.VISIBLE);
                mOkView.setVisibility(View.VISIBLE);
                navigation_Btn.setVisibility(View.GONE);
                break;
            case "navigation":
                mTitleView.setText(getString(R.string.map_navigation));
                mFastCollect.setVisibility(View.GONE);
                mOkView.setVisibility(View.GONE);
                navigation_Btn.setVisibility(View.VISIBLE);
                break;
        }

    }

    void initLocationStyle() {
        // 自定义系统定位蓝点
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon( BitmapDescriptorFactory.fromResource(R.mipmap.map_location));
        // 自定义精度范围的圆形边框颜色
        myLocationStyle.strokeColor(Color.argb(250, 0, 0, 255));
        // 设置圆形的填充颜色
        myLocationStyle.radiusFillColor(Color.argb(80, 0, 0, 80));
        // 自定义精度范围的圆形边框宽度
        myLocationStyle.strokeWidth(0);

        aMap.setMyLocationStyle(myLocationStyle);

        // Custom location source: the map does not locate itself; the source only keeps the
        // listener the map provides, and startLocation pushes the helper's fixes into it.
        aMap.setLocationSource(new LocationSource() {

            @Override
            public void activate(OnLocationChangedListener listener) {
                mListener = listener;
            }

            @Override
            public void deactivate() {

            }
        });

        //设置是否可触发定位并显示定位层
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        // Enables the location layer that draws the fixes passed to mListener, while the built-in
        // locate button stays hidden.
        aMap.setMyLocationEnabled(true);

        //长按更新客户地理坐标
        if(!mapType.equals("navigation")) {
            // A long press moves the client marker only in collection mode. Before the first fix
            // there is no marker yet, and the press is ignored.
            aMap.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
                @Override
                public void onMapLongClick(LatLng latLng) {
                    if (mClientMarker != null) {
                        mClientMarker.setPosition(latLng);
                    }
                }
            });
        }
    }

    /**
     * 初始化客户点
     */
    void initClientMarker() {
        // The marker goes to the converted intent coordinates when both are non-zero, otherwise to
        // the current fix. For example, clientX 0 with clientY 30 counts as missing, so the marker
        // starts at the user's position.
        double lon = 0.0;
        double lat = 0.0;
        if (mClientX != 0 && mClientY != 0) {
            LatLngTransformHelper.LatLonParam resultParam = new LatLngTransformHelper.LatLonParam();
            LatLngTransformHelper.GPSToMars(mClientX, mClientY, resultParam);
            lon = resultParam.lon;
            lat = resultParam.lat;
        } else {
            // Relies on mLocationXY already holding the fix, which the location callback sets
            // before calling this method.
            lon = mLocationXY.getLongitude();
            lat = mLocationXY.getLatitude();
        }
        /**记住导航时的初始位置点**/
        mInitLatLng = new LatLng(lat,lon);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.title(mClientName);
        markerOptions.snippet(mClientAddr);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_collect_point));
        markerOptions.position(new LatLng(lat, lon));
        mClientMarker = aMap.addMarker(markerOptions);

        // Opens the info window with the client name as title and the address as snippet.
        mClientMarker.showInfoWindow();

        LatLng initLatLng = new LatLng(lat,lon);
        LatLng currLatLng = new LatLng(mLocationXY.getLatitude(),mLocationXY.getLongitude());

        // The bounds contain both the client point and the current fix, so both are visible; the
        // camera keeps 100 pixels of padding around them.
        LatLngBounds bounds = new LatLngBounds.Builder().include(initLatLng).include(currLatLng).build();

        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

    }

    /**
     * 开始定位
     */
    void startLocation() {

        // Each fix is stored first and then forwarded to the map's location layer. This order
        // matters because initClientMarker reads mLocationXY on the first fix.
        mLocaltinHelper.setLocationChangedListener(new AliLocationHelper.OnLocationChangeListener() {
            @Override
            public void OnLocationChanged(AMapLocation aMapLocation) {
                mLocationXY = aMapLocation;
                if (mListener != null) {
                    mListener.onLocationChanged(aMapLocation);
                }
                // The flag is cleared before initClientMarker runs, so the marker is created only
                // once.
                if (mFirstLocation) {
                    mFirstLocation = false;
                    initClientMarker();
                }

               // In navigation mode the line is rebuilt on every fix. The old polyline is removed,
               // then a straight red line is added from mInitLatLng, already set by the first fix,
               // to the new position.
               if(mapType.equals("navigation")){

                   if(null!=mPolyline){
                       mPolyline.remove();
                   }
                   PolylineOptions polyOptions = new PolylineOptions();//构造一条折线
                   polyOptions.color(Color.RED);//线条颜色

                   polyOptions.width(10.0F);//线条宽度
                   polyOptions.add(mInitLatLng).add(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
                   mPolyline = aMap.addPolyline(polyOptions);//添加到地图
               }
            }
        });
        long timeToGo =  10000;
        mLocaltinHelper.startAliLocation(timeToGo);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch(v.getId()){
            case R.id.right_text:
                // Confirming needs the edit permission, checked through the service binder;
                // without it only a toast appears.
                if (mBinder.checkRight("修改操作")) {
                    if (mClientMarker != null) {  
                        Intent intent = new Intent(this, AlarmUserInfoActivity.class);
                        Bundle bundle = new Bundle();
                        // The marker's map coordinates are stored first and then overwritten with
                        // MarsToGPS's result when that conversion succeeds.
                        bundle.putDouble("lat", mClientMarker.getPosition().latitude);
                        bundle.putDouble("lng", mClientMarker.getPosition().longitude);

                        // -1 equals Activity.RESULT_OK. It becomes 0 (RESULT_CANCELED) when the
                        // conversion fails, and the bundle then still carries the unconverted map
                        // coordinates.
                        int resultCode = -1;

                        LatLngTransformHelper.LatLonParam resultParam = new LatLngTransformHelper.LatLonParam();
                        if (LatLngTransformHelper.MarsToGPS(mClientMarker.getPosition().longitude, mClientMarker.getPosition().latitude,
                                resultParam)) {
                            bundle.putDouble("lat", resultParam.lat);
                            bundle.putDouble("lng", resultParam.lon);
                        }else{
                            resultCode = 0;//坐标不合法，通知界面关闭
                        }
                        intent.putExtras(bundle);
                        setResult(resultCode,intent);
                        finish();
                    }
                } else {
                    showToast(getString(R.string.toast_no_opetate_permission));
                }
                break;
            case R.id.img_fast_collect:
                // Moves the client marker to the latest fix and zooms the camera to level 15
                // around it.
                if (mLocationXY != null) {
                    LatLng latLng = new LatLng(mLocationXY.getLatitude(), mLocationXY.getLongitude());
                    mClientMarker.setPosition(latLng);
                   aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
                }
                break;
            case R.id.btn_start_navi:
                    // Navigation targets the initial client point, not a marker moved by long
                    // press. A toast appears when no point exists yet or when openAliNaviApp
                    // returns false.
                    if(mInitLatLng == null){
                        showToast(getString(R.string.get_target_point_failure));
                        return;
                    }
                    AliNaviHelper aliNaviHelperNavi = new AliNaviHelper(this);
                    if(!aliNaviHelperNavi.openAliNaviApp(mInitLatLng.longitude,mInitLatLng.latitude)) {
                        showToast(getString(R.string.plz_sure_install_gaode_map));
                    }
                break;
        }
    }
}
