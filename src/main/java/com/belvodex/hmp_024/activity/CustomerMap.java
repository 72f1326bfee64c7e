/*
 * Shows a 2D map with the location layer and location button turned on, twelve customer markers,
 * and a camera centred on the location held by AMapLocationUtil at level 12. The MapView needs
 * each lifecycle call, so onCreate, onResume, onPause, onDestroy and onSaveInstanceState all
 * forward to it.
 */
package com.belvodex.hmp_024.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.belvodex.hmp_024.R;
import com.belvodex.hmp_tools.entity.AMapLocationInfo;
import com.belvodex.hmp_tools.util.AMapLocationUtil;

/**
 * 客户分布地图，显示定位小蓝点及客户标记
 */
public class CustomerMap extends Activity implements LocationSource {

    private MapView mMapView = null;
    // 地图对象
    private AMap aMap;
    // 定位监听
    private LocationSource.OnLocationChangedListener mListener;
    // 地图参数配置
    private UiSettings mUiSettings;
    // 经纬度
    private AMapLocation aMapLocation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customermap);

        mMapView = (MapView) findViewById(R.id.map);
        mMapView.onCreate(savedInstanceState);// 此方法必须调用

        // 初始化AMap对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        // 地图参数配置
        mUiSettings = aMap.getUiSettings();
        // 设置定位监听
        aMap.setLocationSource(this);
        // 设置默认定位按钮是否显示
        mUiSettings.setMyLocationButtonEnabled(true);
        // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationEnabled(true);

        // 设置地图类型（常规地图）
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        // 大头针
        for (int i = 0; i < 12; i++) {
            // Positions step diagonally from the base point. At i = 0 both latitude and longitude
            // rise by 0.06, at i = 6 the marker sits on the base point, and at i = 11 both fall by
            // 0.05.
            Marker marker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(30.986919 + (6 - i) * 0.01, 116.353369 + (6 - i) * 0.01))
                    .icon(BitmapDescriptorFactory.fromBitmap(
                            BitmapFactory.decodeResource(getResources(), R.drawable.cutm5)))
                    .draggable(true).title("最近看了内燃叉车"));
            // 使用自定义布局作为Marker图标
            View view = LayoutInflater.from(this).inflate(R.layout.customermapitem, null);
            // Replaces the bitmap icon set just above with the inflated layout, so each marker
            // ends up drawn from customermapitem.
            marker.setIcon(BitmapDescriptorFactory.fromView(view));
        }
        // 移动到当前位置的视野
        AMapLocationInfo aMapLocationInfo = AMapLocationUtil.getInstance().getAMapLocationInfo();

        // Latitude and longitude arrive as strings; Double.parseDouble throws if either one is
        // null or not a number.
        LatLng latLng = new LatLng(Double.parseDouble(aMapLocationInfo.getLatitude()),
                Double.parseDouble(aMapLocationInfo.getLongitude()));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
        // Zoom is applied as a second camera update after centring, so the centre set above is
        // kept.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener arg0) {

    }


    @Override
    public void deactivate() {

    }
}
