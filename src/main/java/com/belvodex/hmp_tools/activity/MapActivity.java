package com.belvodex.hmp_tools.activity;

import android.graphics.Color;
import android.os.Bundle;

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
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiSearch;
import com.belvodex.hmp_tools.R;
import com.belvodex.hmp_tools.util.PrefrenceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class MapActivity extends BaseActivity implements LocationSource,AMapLocationListener {

	public static int POIPAGESIZE = 10;
	private AMap aMap;
	private Marker marker;
	private List<Marker> markers;
	private List<Marker> pois;
	private MapView mapView;
	private OnLocationChangedListener mListener;
	private AMapLocationClient mAMapLocationManager;
	private String spName = "MapLocation";
	private int locationColor = Color.argb(0, 0, 0, 0);
	private String cityName = "";
	private boolean locationStatus=true;

	public void intMapView(Bundle savedInstanceState){
		mapView = setMapView();
		mapView.onCreate(savedInstanceState);
		markers = new ArrayList<Marker>();
		pois = new ArrayList<Marker>();
		init();
	}
	public abstract MapView setMapView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
	}

	private void setUpMap() {

		if (locationStatus) {
			// 设置定位监听
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
			myLocationStyle.strokeColor(locationColor);
			myLocationStyle.radiusFillColor(locationColor);
			myLocationStyle.strokeWidth(0f);
			aMap.setMyLocationStyle(myLocationStyle);
			aMap.setLocationSource(this);
			// 设置默认定位按钮是否显示
			aMap.getUiSettings().setMyLocationButtonEnabled(true);
			// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			aMap.setMyLocationEnabled(true);
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		}
		LatLng lastLocation = getLastLocation();
		if (lastLocation != null) {
			aMap.moveCamera(CameraUpdateFactory.changeLatLng(getLastLocation()));
		}
	}

	public void location(boolean bool){
		locationStatus=bool;
	}
	/**
	 * 设置地图长按事件
	 * @param onMapLongClickListener
	 */
	public void setLongClickListener(AMap.OnMapLongClickListener onMapLongClickListener) {
		aMap.setOnMapLongClickListener(onMapLongClickListener);
	}
	/**
	 * 根据经纬度查找地址
	 * @param lp
	 * @param range
	 * @param searchListener
	 */
	public void regeocodeQuery(LatLonPoint lp,int range, GeocodeSearch.OnGeocodeSearchListener searchListener) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(searchListener);
		RegeocodeQuery query = new RegeocodeQuery(lp, range, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 根据地址查找经纬度
	 * @param name
	 * @param cityName
	 * @param searchListener
	 */
	public void geocodeQuery(String name, String cityName, GeocodeSearch.OnGeocodeSearchListener searchListener) {
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(searchListener);
		GeocodeQuery query = new GeocodeQuery(name, cityName);// 第一个参数表示地址，第二个参数表示查询城市
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	private Marker baseAddMarker(int iconId ,LatLng latlng){
		return baseAddMarker(iconId, latlng, null);
	}
	
	private Marker baseAddMarker(int iconId ,LatLng latlng,String title){
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(latlng);
		markerOption.icon(BitmapDescriptorFactory.fromResource(iconId));
		markerOption.anchor(0.5f,1);
		if (title!= null && !title.equals("")) {
			markerOption.title(title);
		}
		return aMap.addMarker(markerOption);
	}
	
	public void addMarker(LatLng latlng) {
		removeMarker();
		marker = baseAddMarker(R.drawable.map_marker, latlng);
	}
	
	public void addMarkers(LatLng latlng) {
		markers.add(baseAddMarker(R.drawable.map_marker, latlng));
	}
	
	public void addMarkers(List<LatLng> latlngList) {
		for (LatLng latLng : latlngList) {
			addMarkers(latLng);
		}
	}
	
	public void removeMarkers() {
		removeMarkers(markers);
	}
	
	private void removeMarkers(List<Marker> markerist) {
		for (Marker markerItem : markerist) {
			if(markerItem != null){
				markerItem.remove();
			}
		}
	}
	
	public void removeMarker() {
		if(marker != null){
			marker.remove();
		}
	}
	
	public void addPoiMarkers(List<PoiItem> poiList, AMap.OnMarkerClickListener onMarkerClickListener) {
		for (PoiItem poiItem : poiList) {
			addPoiMarkers(poiItem, onMarkerClickListener);
		}
	}
	
	public void addPoiMarkers(PoiItem poiItem, AMap.OnMarkerClickListener onMarkerClickListener) {
		LatLng latlng = new LatLng(poiItem.getLatLonPoint().getLatitude(), poiItem
				.getLatLonPoint().getLongitude());
		pois.add(baseAddMarker(R.drawable.poi_marker, latlng,
				poiItem.getProvinceName() + poiItem.getCityName() + poiItem.getAdName()
				+ "\n" + poiItem.toString()));
		aMap.setOnMarkerClickListener(onMarkerClickListener);
	}
	
	
	public void removePoiMarkers() {
		removeMarkers(pois);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		if (mListener != null && aLocation != null) {
			mListener.onLocationChanged(aLocation);
			double lat = aLocation.getLatitude();
			double lon = aLocation.getLongitude();
			cityName = aLocation.getCity();
			PrefrenceUtil.putValues(spName, "Latitude", lat);
			PrefrenceUtil.putValues(spName, "Longitude", lon);
		}

	}
	
	public LatLng getLastLocation(){
		return createLatLng(PrefrenceUtil.getValues(spName, "Latitude"), PrefrenceUtil.getValues(spName, "Longitude"));
	}
	
	public String getCity(){
		return cityName;
	}
	
	public LatLng createLatLng(String latS,String lngS){
		LatLng latLng = null;
		try {
			double lat = Double.parseDouble(latS);
			double lng = Double.parseDouble(lngS);
			
			latLng = new LatLng(lat, lng);
		} catch (Exception e) {}
		return latLng;
	}
	
	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		if (mAMapLocationManager == null) {
			mAMapLocationManager = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置高精准定位
			// 设置是否单次定位
			mLocationOption.setOnceLocation(false);
			// 获取一次最新定位
			mLocationOption.setOnceLocationLatest(true);
			mAMapLocationManager.setLocationOption(mLocationOption);
			mAMapLocationManager.startLocation();
			mAMapLocationManager.setLocationListener(this);
		}
	}
	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		mListener = null;
		if (mAMapLocationManager != null) {
			mAMapLocationManager.stopLocation();
			mAMapLocationManager.onDestroy();
		}
		mAMapLocationManager = null;
	}
	/**
	 * POI检索
	 * @param searchText
	 * @param cityName 搜素的城市名
	 * @param onPoiSearchListener
	 * @return
	 */
	public PoiSearch.Query doSearchQuery(String searchText, String cityName,PoiSearch.OnPoiSearchListener onPoiSearchListener) {
		return doSearchQuery(searchText, cityName, 0, POIPAGESIZE, onPoiSearchListener);
	}
	/**
	 * POI检索
	 * @param searchText
	 * @param cityName
	 * @param currentPage 查询页码
	 * @param pageSize 每页最多返回多少条poi item
	 * @param onPoiSearchListener
	 * @return
	 */
	public PoiSearch.Query doSearchQuery(String searchText,String cityName,int currentPage,int pageSize,PoiSearch.OnPoiSearchListener onPoiSearchListener) {
		PoiSearch.Query query = new PoiSearch.Query(searchText, "", cityName);
		query.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查询页码

		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(onPoiSearchListener);
		poiSearch.searchPOIAsyn();
		return query;
	}

}
