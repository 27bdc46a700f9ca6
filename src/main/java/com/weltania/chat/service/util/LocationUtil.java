/*
 * Wraps a Baidu LocationClient to get one location fix and hand it to a MyLocationListener set by
 * the caller. The constructor configures the client and registers the internal
 * MyLocationListenner. startLocation resets the callback counter and starts the client. Each
 * callback either reports success and stops, or counts toward failure and stops once three
 * callbacks have arrived. setMyLocationListener should be called before startLocation, because
 * callbacks that arrive with no listener set still stop the client without reporting anything.
 */
package com.weltania.chat.service.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {

	private LocationClient locationClient;
	private MyLocationListenner loationListenner;
	private static final boolean openGps = true;
	/**
	 * Counts callbacks since the last startLocation, which resets it to 0.
	 */
	private int count = 0;
	/**
	 * Request code sent with the permission request; the Activity's onRequestPermissionsResult
	 * receives the result with this value.
	 */
	private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0x1000;
	private LocationUtil.MyLocationListener myLocationListener;




	/**
	 * The context must be an Activity, because it is cast to Activity for both the permission
	 * check and the request.
	 */
	public LocationUtil(Context context) {

			/*没有WRITE_SETTINGS权限时申请*/
		if (ContextCompat.checkSelfPermission((Activity) context, Manifest.permission.WRITE_SETTINGS) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_SETTINGS}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
		}

		loationListenner = new MyLocationListenner();
		locationClient = new LocationClient(context);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(openGps);
		// bd09ll selects Baidu's latitude and longitude coordinates, so the values passed to
		// locationSucc are in that system.
		option.setCoorType("bd09ll");
		option.setPriority(1);
		option.setProdName("weltania");
		option.setServiceName("com.baidu.location.service_v2.9");
		// With a 1000 ms scan span, the client keeps delivering callbacks after start, which lets
		// count reach three.
		option.setScanSpan(1000);
		option.setTimeOut(5000);
		option.setAddrType("all");
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(loationListenner);
	}

	// 开始定位
	public void startLocation() {
		if (locationClient != null) {
			// Stopping a running client first lets a second call restart cleanly with a fresh
			// count.
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			count = 0;
			locationClient.start();
			locationClient.requestLocation();
		}
	}

	// 停止定位
	public void stopLocation() {
		if (locationClient != null) {
			locationClient.stop();
		}
	}

	private final class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// count includes every callback since the last startLocation call. Failure is
			// reported once it reaches 3, and locationFail and stopLocation may then run on later
			// callbacks too.
			count++;
			if (location == null) {
				if (count >= 3) {
					if(myLocationListener != null){
						myLocationListener.locationFail();
					}
					stopLocation();
				}
				return;
			}

			// 61: GPS定位结果, 161: 网络定位结果
			if (location.getLocType() == 61
					|| location.getLocType() == 161) {
				if(myLocationListener!= null){
					// The argument order puts longitude before latitude.
					myLocationListener.locationSucc(location.getLongitude(), location.getLatitude(), location.getAddrStr(), location.getCity(), location.getProvince(), location.getDistrict());
				}
				stopLocation();
			} else if (location.getLocType() == 62
					|| location.getLocType() == 63
					|| location.getLocType() == 167) {
				// For example, callbacks of types 62, 63 and 62 raise count to 1, 2 and 3, and
				// only the third reports failure.
				if (count >= 3) {
					if(myLocationListener != null){
						myLocationListener.locationFail();
					}
					stopLocation();
				}
			} else {
				// Unlisted result types are logged by their numeric code and counted toward
				// failure like the types above.
				Log.e("location", location.getLocType() + "");
				if (count >= 3) {
					if(myLocationListener != null){
						myLocationListener.locationFail();
					}
					stopLocation();
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}


	public MyLocationListener getMyLocationListener() {
		return myLocationListener;
	}

	public void setMyLocationListener(MyLocationListener myLocationListener) {
		this.myLocationListener = myLocationListener;
	}

	public interface MyLocationListener{
		public void locationSucc(double longitude, double latitude,String address, String city, String province, String area);
		public void locationFail();
	}
}
