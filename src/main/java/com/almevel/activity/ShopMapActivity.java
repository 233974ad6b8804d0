/*
 * Shows nearby shops on a Baidu map, centred on the device's position. initInfo starts
 * MyLocationUtils, and each fix recentres the map and calls initOverlay, which drops a marker for
 * the device and calls getData. getData fetches the shop list on a background thread using the
 * string coordinates from the fix, then posts message 1 to shopListHandler. On the main thread the
 * handler adds one marker per shop, highlights the first one and shows its name, address and
 * phone. Tapping a shop marker moves the highlight to it, using its zIndex as the index into
 * shopList.
 */
package com.almevel.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.ShopMapDao;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MyLocationUtils;
import com.almevel.utils.NetWork;
import com.almevel.utils.T;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopMapActivity extends BaseActivity implements android.content.DialogInterface.OnClickListener{

	private double lon;
	private double lat;
	/**
	 * String forms of the last fix; these are what the shop request sends, while lat and lon hold
	 * the parsed values.
	 */
	private String latf;
	private String lonf;
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private TextView shopname,shopaddr,shopmobile;
	
	/**
	 * Icons for the device's own position, an unselected shop and the selected shop.
	 */
	BitmapDescriptor bdMe=BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
	BitmapDescriptor bdA=BitmapDescriptorFactory.fromResource(R.drawable.icon_marka2);
	BitmapDescriptor bdB=BitmapDescriptorFactory.fromResource(R.drawable.icon_marka1);
	private List<LatLng> lats=new ArrayList<LatLng>();
	private List<Map<String, String>> shopList;
	
	private Map<String,String> shopListResult;
	
	/**
	 * The marker currently drawn with the selected icon; a tap resets it to bdA before switching.
	 */
	private Marker clickMarker;
	
	private MyLocationUtils mlu;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_map);
		initMapView();
		initInfo();
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}
	
	private void initMapView(){
		mapView=(MapView) findViewById(R.id.map);
		 mBaiduMap = mapView.getMap();
		 // Zoom is set to 16 before any fix; the location callback later moves only the centre.
		 mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16).build()));
	}
	
	private void initInfo(){
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("附近店铺");
		// The application context is passed, and the listener is an inner class, so callbacks can
		// reach mlu and mBaiduMap.
		mlu = new MyLocationUtils(getApplicationContext(), new MyLocationListener ());
		mlu.start();
		shopname=(TextView) findViewById(R.id.shopname);
		shopaddr=(TextView)findViewById(R.id.shopaddr);
		shopmobile=(TextView)findViewById(R.id.shopmobile);
	}
	
	@Override
	protected void onDestroy() {
		// Leaving the screen stops location and releases the map.
		mlu.stop();
		mapView.onDestroy();
		super.onDestroy();
	}
	
	public void initOverlay() {
		// 当前位置标记
		LatLng llA = new LatLng(lat,lon);
		// zIndex -1 keeps this marker out of the tap handler, which acts only on indexes of 0 or
		// more.
		MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdMe).zIndex(-1).draggable(true);
		ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
		mBaiduMap.addOverlay(ooA);		
		getData();
	}
	
	
	public void getData() {
		if (NetWork.isNetWork(this)) {
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					Message msg = shopListHandler.obtainMessage();
					msg.what = 1;
					// Longitude goes before latitude here, with "1" as the third argument. Each
					// location fix starts another request.
					shopListResult = ShopMapDao.getShopList(lonf, latf, "1");
					shopListHandler.sendMessage(msg);
				}
			}).start();
		}
	}
	
	Handler shopListHandler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:	
				if (MessgeUtil.DataIsOk(shopListResult, ShopMapActivity.this)) {
					shopList=SetParamDao.getMapList(SetParamDao.mapGetByKey(shopListResult, T.Shop.List));
					for(int i=0;i<shopList.size();i++){
						// LatLng takes latitude first. An empty or non-numeric coordinate ends the
						// loop; the shops before it stay on the map.
						LatLng llB;
						try {
							llB = new LatLng(Double.parseDouble(SetParamDao.mapGetByKey(shopList.get(i), "latitude")),Double.parseDouble(shopList.get(i).get("longitude")));
						} catch (NumberFormatException e) {
							break;
						}
						lats.add(llB);
						// The first shop gets the selected icon and fills the detail fields,
						// becoming clickMarker.
						if (i==0) {
							MarkerOptions oob = new MarkerOptions().position(llB).icon(bdB).zIndex(i).draggable(true)
									;
							clickMarker=(Marker) (mBaiduMap.addOverlay(oob));
							shopname.setText(SetParamDao.mapGetByKey(shopList.get(i), "shopname"));
							shopaddr.setText(SetParamDao.mapGetByKey(shopList.get(i), "addr"));
							shopmobile.setText(SetParamDao.mapGetByKey(shopList.get(i), "mobile"));
						}else {
							// zIndex i equals the shop's list index, which the tap handler reads
							// back.
							MarkerOptions oob = new MarkerOptions().position(llB).icon(bdA).zIndex(i).draggable(true)
									;
							mBaiduMap.addOverlay(oob);	
						}
						
					}
					
					mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
						@Override
						public boolean onMarkerClick(Marker marker) {
							// Example: tapping the marker with zIndex 2 shows shopList.get(2) and
							// swaps the icons.
							int id=marker.getZIndex();
							if (id>=0) {
								clickMarker.setIcon(bdA);
								clickMarker= marker;
								marker.setIcon(bdB);
								shopname.setText(SetParamDao.mapGetByKey(shopList.get(id), "shopname"));
								shopaddr.setText(SetParamDao.mapGetByKey(shopList.get(id), "addr"));
								shopmobile.setText(SetParamDao.mapGetByKey(shopList.get(id), "mobile"));
							}
							return false;
						}
					});
				}
				
				break;
			default:
				break;
			}
		};
	};

	public class MyLocationListener implements BDLocationListener {
		@Override
	    public void onReceiveLocation(BDLocation location) {
			mlu.saveLocation(location);
			latf = mlu.getLa();
			lonf = mlu.getLo();
			// Both strings from mlu are parsed, and the map is recentred before the overlay and
			// request are added.
			lon = Double.parseDouble(lonf);
        	lat = Double.parseDouble(latf);
        	LatLng p = new LatLng(lat,lon);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(p));
			initOverlay();
					
        }
	}
}
