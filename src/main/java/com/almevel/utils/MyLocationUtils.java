/*
 * Wraps a Baidu LocationClient whose fixes go to the listener given at construction, and keeps the
 * last fix as strings. Nothing here calls saveLocation, so the listener must pass each BDLocation
 * to it; until then every getter returns null.
 */
package com.almevel.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * @Description: 百度定位：start()开始定位，结果交给监听器；监听器先调用saveLocation保存结果，再用各get方法取值
 */
public class MyLocationUtils {

	private LocationClient mLocationClient;
	/** 纬度、经度、省、市、区 */
	private String latitude, longitude, province, city, district;

	public MyLocationUtils(Context context, BDLocationListener listener) {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(listener);
	}

	/**
	 * @Description: 开始定位，每次定位结果都会回调监听器
	 */
	public void start() {
		mLocationClient.start();
	}

	/**
	 * @Description: 停止定位，之后不再回调监听器
	 */
	public void stop() {
		mLocationClient.stop();
	}

	/**
	 * @Description: 保存定位结果
	 */
	public void saveLocation(BDLocation location) {
		// Coordinates become text through String.valueOf, e.g. 39.9 becomes "39.9"; the region
		// fields are kept as the SDK gives them.
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
		province = location.getProvince();
		city = location.getCity();
		district = location.getDistrict();
	}

	public String getLa() {
		return latitude;
	}

	public String getLo() {
		return longitude;
	}

	public String getPr() {
		return province;
	}

	public String getCt() {
		return city;
	}

	public String getDi() {
		return district;
	}
}
