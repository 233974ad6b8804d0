/*
 * Lets a shop owner set the shop's map position. On open, it fetches the saved position on a
 * worker thread and centres a Baidu map on it; when none is stored, it starts device location,
 * which recentres the map on each fix. Pressing the button saves the centre of the visible map
 * through ShopMapDao on another worker thread. Both threads put their result in a field and post a
 * message to positionHandler, which runs on the main thread, hides the progress dialog and reads
 * the field by message code (3 for load, 2 for save). latf and lonf carry the current position as
 * strings on every path.
 */
package com.almevel.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.ShopMapDao;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MyLocationUtils;
import com.almevel.utils.NetWork;
import com.almevel.utils.UserUtil;

import come.setbuy.view.CustomProgressDialog;

import java.util.Map;

public class ShoppingDingwei extends BaseActivity implements View.OnClickListener {
	private MapView mapView;
	private BaiduMap mBaiduMap;
	private Button btn;
	boolean permission;
	boolean Isposition = false;
	private MyLocationUtils mlu;
	private double lat, lon;
	private String latf, lonf;
	private CustomProgressDialog pd;
	private Map<String, String> positionMap,saveResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_sop_dingwei);
		// The map must exist before loadShopPosition, because its result animates the map. mlu is
		// created later, in initInfo, which still comes first because the handler only runs once
		// onCreate has returned.
		initMapView();
		loadShopPosition();
		initInfo();

	}

	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("店铺定位");
		btn = (Button) findViewById(R.id.map_diw_button);
		btn.setOnClickListener(this);
		mlu = new MyLocationUtils(getApplicationContext(),
				new MyLocationListener());

	}

	private void initMapView() {
		mapView = (MapView) findViewById(R.id.map);
		mBaiduMap = mapView.getMap();
		// Starts at zoom level 17; the later moves use newLatLng, which changes only the centre
		// and keeps this zoom.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory
				.newMapStatus(new MapStatus.Builder().zoom(17).build()));
	}

	@Override
	protected void onDestroy() {
		// Leaving the screen stops location and releases the map.
		mlu.stop();
		mapView.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.map_diw_button:

			// The saved point is the centre of the visible map bounds, not the last device fix, so
			// the user places the shop by panning. Concatenating with "" turns each double into
			// its decimal string.
			latf = mBaiduMap.getMapStatus().bound.getCenter().latitude + "";
			lonf = mBaiduMap.getMapStatus().bound.getCenter().longitude + "";
			
			saveShopPosition();
			break;
		}

	}
	private void loadShopPosition() {
		if (NetWork.isNetWork(this)) {
			// pd is built and shown only while it is null, so once created it is not shown again
			// by later loads or saves; the handler only dismisses it.
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中...",
						R.anim.frame_dialog1);
				pd.show();
			}

			new Thread(new Runnable() {

				@Override
				public void run() {

					Message msg = positionHandler.obtainMessage();
					msg.what = 3;
					// positionMap is assigned before sendMessage so the handler sees the loaded map.
					positionMap = ShopMapDao.getShopPosition();
					positionHandler.sendMessage(msg);

				}
			}).start();
		}
	}
	private void saveShopPosition() {
		if (NetWork.isNetWork(this)) {
			if (pd == null) {
				pd = new CustomProgressDialog(this, "加载中...",
						R.anim.frame_dialog1);
				pd.show();
			}

			new Thread(new Runnable() {

				@Override
				public void run() {

					Message msg = positionHandler.obtainMessage();
					msg.what = 2;
					// Arguments go longitude first, then latitude, the reverse of the field order
					// used elsewhere.
					saveResult = ShopMapDao.saveShopPosition(lonf,latf);
					positionHandler.sendMessage(msg);

				}
			}).start();
		}
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each fix is stored in mlu and read back as strings, which are parsed to recentre the
			// map; a later button press replaces latf and lonf with the map centre.
			mlu.saveLocation(location);
			latf = mlu.getLa();
			lonf = mlu.getLo();
			lon = Double.parseDouble(lonf);
			lat = Double.parseDouble(latf);
			LatLng p = new LatLng(lat, lon);
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(p));

		}

	}

	Handler positionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message, success or failure, hides the dialog before its reply is examined.
			if (pd != null) {
				if (pd.isShowing()) {
					pd.dismiss();
				}
			}

			switch (msg.what) {
			case 2:
				// The success toast appears only when MessgeUtil.DataIsOk accepts the save reply;
				// nothing else is done here.
				if (MessgeUtil.DataIsOk(saveResult, ShoppingDingwei.this)) {
					Toast.makeText(ShoppingDingwei.this, "位置更改成功！",
							Toast.LENGTH_LONG).show();
				}
				
				
				break;
			case 3:
				if (MessgeUtil.DataIsOk(positionMap, ShoppingDingwei.this)) {
					lonf = SetParamDao.mapGetByKey(positionMap, "longitude");
					latf = SetParamDao.mapGetByKey(positionMap, "latitude");
					// Only a missing or empty value or the exact string "0.0000000000" counts as unset;
					// other spellings of zero are parsed and shown.
					if ("0.0000000000".equals(lonf) || lonf == null
							|| lonf.isEmpty() || latf == null || latf.isEmpty()
							|| latf.equals("0.0000000000")) {
						Toast.makeText(
								ShoppingDingwei.this,
								"您未设置店铺位置，系统正在定位您现在的位置！",
								Toast.LENGTH_SHORT).show();
						permission = UserUtil.isOPen(ShoppingDingwei.this);
						// Isposition stays false, so equality means isOPen returned false: a toast
						// is shown and location is not started.
						if (permission == Isposition) {
							Toast.makeText(ShoppingDingwei.this, "未开启定位权限!",
									Toast.LENGTH_SHORT).show();

						} else {
							mlu.start();
						}
					} else {
						// A stored position only recentres the map; device location is not started
						// on this path.
						lon = Double.parseDouble(lonf);
						lat = Double.parseDouble(latf);
						LatLng p = new LatLng(lat, lon);
						mBaiduMap.animateMapStatus(MapStatusUpdateFactory
								.newLatLng(p));
					}

				}

				break;

			default:
				break;
			}

		}
	};

}
