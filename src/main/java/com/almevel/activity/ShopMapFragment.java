/*
 * Shows shops near the device on a Baidu map and lets the user call the selected one. Each
 * location fix from MyLocationUtils recenters the map, drops a marker for the device at zIndex -1
 * and calls getData. getData queries shops on a worker thread with the string coordinates latf and
 * lonf and posts the result to shopListHandler. The handler draws one marker per shop with zIndex
 * equal to its shopList index, fills the info panel from the first shop, and installs the
 * marker-click and map-move listeners. Panning 2000 m or more from the last fix clears the map and
 * queries again around the new map center.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.ShopMapDao;
import com.almevel.dialog.IsMyDialog;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.MyLocationUtils;
import com.almevel.utils.SystemBarTintManager;
import com.almevel.utils.T;

import come.setbuy.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShopMapFragment extends Fragment implements View.OnClickListener {
	private Context mContext = null;
	private MapView mapView = null;
	private BaiduMap mBaiduMap = null;

	private TextView shopname;
	private TextView shopaddr;
	private TextView shopmobile;
	private TextView shopmobile_dial;
	/**
	 * Marker currently drawn with bdB and shown in the info panel; a click turns its icon back to
	 * bdA before the clicked marker takes its place.
	 */
	private Marker clickMarker;

	
	// 定位相关参数
	private MyLocationUtils mlu;
	/**
	 * Query coordinates in string form; each location fix sets them, and the map center replaces
	 * them when a pan triggers a reload.
	 */
	private String latf;
	private String lonf;
	/**
	 * Last device fix; the map-move listener measures distance from here, and a pan does not
	 * change it.
	 */
	private LatLng latLng;
	private LatLng latLng_new;
	/**
	 * Parsed device coordinates, used to place the device marker after each fix and again after
	 * each pan-triggered reload.
	 */
	private double lat, lon;

	private List<Map<String, String>> shopList;
	/**
	 * Raw response of the shop query, written on the worker thread and read in shopListHandler.
	 */
	private Map<String, String> shopListResult;

	/**
	 * Returns a new instance on each call; no arguments are passed to it.
	 */
	public static Fragment getInstance() {
		return new ShopMapFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 	 
	}
	View view;
	
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		// The Baidu SDK must be initialized before a layout holding a MapView is inflated, so this
		// call precedes inflate.
		SDKInitializer.initialize(mContext);
		view = inflater.inflate(R.layout.shopmap_fragment, container, false);
		initView(view);
		initEvent();
		initTopBar();
		return view;
	}

    private void initView(View view) { 
        MyApplication.getInstance().addActivity(getActivity());
        
		titleview=view.findViewById(R.id.catelayout); 
 
		mapView      = (MapView) view.findViewById(R.id.map);
		mBaiduMap       = mapView.getMap();
		// 比例尺不显示
    	mapView.showScaleControl(false);
       // 不显示地图默认的缩放按钮
       mapView.showZoomControls(false);
       // 百度定位工具类
       mlu = new MyLocationUtils(mContext, new MyLocationListener());
		// 设定缩放级别
	    MapStatus mapStatus = new MapStatus.Builder().zoom(16).build();
	    // 改变地图状态
	    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
	    mBaiduMap.setMapStatus(mapStatusUpdate);   
	    
        // Fixes drive the rest of the screen through MyLocationListener, which uses mBaiduMap, so
        // locating starts only after the map has been obtained.
        mlu.start();
        
        shopname        = (TextView) view.findViewById(R.id.shopname);
        shopaddr        = (TextView) view.findViewById(R.id.shopaddr);
        shopmobile      = (TextView) view.findViewById(R.id.shopmobile);
        shopmobile_dial = (TextView) view.findViewById(R.id.shopmobile_dial);
        shopmobile_dial.setOnClickListener(this);
    }
    
    /**
	 * 方法作用:注册按钮或控件事件 
	 */ 
	private void initEvent() {
		
	}

	// 地图上覆盖物绘制点 
    BitmapDescriptor bdMe = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka); 
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(
    		R.drawable.map_marker1);
    BitmapDescriptor bdB = BitmapDescriptorFactory.fromResource(
    		R.drawable.map_marker0);
    private List<LatLng> lats = new ArrayList<LatLng>();
    /**
     * Called on each location fix, so each fix adds another device marker and starts another shop
     * query.
     */
    public void initOverlay() {
    	// add marker overlay
        LatLng llA = new LatLng(lat, lon);
        // zIndex -1 keeps the device marker out of the click handler, which treats only
        // non-negative zIndex values as shop indexes.
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdMe)
                .zIndex(-1).draggable(true);
        // 掉下动画
        ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
        mBaiduMap.addOverlay(ooA);
        
        // 查询数据
        getData();
    }
    
    private View  titleview; 
    
	/**
	 * 方法作用：初始足顶部标题
	 */
	public void initTopBar(){
		// From KitKat on, the status bar is made translucent, so the title bar is set to 140 px
		// high with 50 px of top padding to keep its content below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){ 
			ViewGroup.LayoutParams para;  
			para = titleview.getLayoutParams();  
			para.height = 140; 
			titleview.setLayoutParams(para);
			titleview.setPadding(0, 50, 0, 0);
			setTranslucentStatus(true);
		}
	 
		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		tintManager.setStatusBarTintEnabled(false);
		tintManager.setStatusBarTintResource(R.color.statusbar_bg);
	} 
	
	/**
	 * 方法作用：对顶部进行渲染
	 * @param on
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		// mContext is the hosting activity obtained from getActivity, so the cast holds while the
		// fragment is attached.
		Window win = ((Activity)mContext).getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR sets only the translucent-status bit, and AND with its complement clears only
			// that bit, leaving all other window flags as they were.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
    
    
    private CustomProgressDialog pd;
    public void getData() {
		// 加载框
		if (pd == null) {
			pd = new CustomProgressDialog(getActivity(), "正在加载...", R.anim.frame_dialog1);
			pd.show();
		}
		new Thread(new Runnable() {
			public void run() {
				// shopListHandler was created on the main thread, so handleMessage runs there.
				// shopListResult is written here before sendMessage and is read only after the message
				// arrives.
				Message msg = shopListHandler.obtainMessage();
				msg.what = 1;
				// 查询附近门店
				shopListResult = ShopMapDao.getShopList(lonf, latf, "2");
				shopListHandler.sendMessage(msg);
			}
		}).start();
    }
    
    // 处理门店列表数据
    Handler shopListHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// getData only ever sends what == 1; any other code is ignored.
			switch (msg.what) {
			case 1:
				// A fragment the tab bar replaced meanwhile has no activity and a destroyed map.
				if (getActivity() != null && MessgeUtil.DataIsOk(shopListResult, getActivity())) {
					// The shop list sits nested under the T.Shop.List key of the response.
					shopList = SetParamDao.getMapList(SetParamDao
					 .mapGetByKey(shopListResult, T.Shop.List));
					// Each shop's index i is also its marker's zIndex. That is how the click
					// handler maps a marker back to its shopList entry. An empty or non-numeric
					// coordinate ends the loop; the shops before it stay on the map.
					for (int i = 0; i < shopList.size(); i++) {						 
						LatLng llB;
						try {
							llB = new LatLng(Double.parseDouble(SetParamDao
									.mapGetByKey(shopList.get(i), "latitude")),
									Double.parseDouble(shopList.get(i).get(
											"longitude")));
						} catch (NumberFormatException e) {
							break;
						}
						lats.add(llB);
			             
						 // 添加覆盖点
						if (i==0) {
                          MarkerOptions oob = new MarkerOptions().position(llB)
				                 .icon(bdB).zIndex(i).draggable(true);
                          clickMarker = (Marker) (mBaiduMap.addOverlay(oob));
                          
                          shopname.setText(SetParamDao.mapGetByKey(shopList.get(i), "shopname"));
						  shopaddr.setText(SetParamDao.mapGetByKey(shopList.get(i), "addr"));
						  // shopPhone is kept apart from the text view so the dial dialog and the
						  // call read the raw number.
						  shopPhone = SetParamDao.mapGetByKey(shopList.get(i), "mobile");
						  shopmobile.setText(SetParamDao.mapGetByKey(shopList.get(i), "mobile"));
						  shopmobile_dial.setVisibility(View.VISIBLE);
						}else {
						  MarkerOptions oob = new MarkerOptions().position(llB)
				                 .icon(bdA).zIndex(i).draggable(true);
				          mBaiduMap.addOverlay(oob);
				        }
					}
					
					// 设置marker单击监听事件
					mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
				          public boolean onMarkerClick(Marker marker) {
				        	  // The zIndex is the shop's index in shopList, set when its marker
				        	  // was drawn; the device marker's -1 fails the check below and
				        	  // changes nothing.
				        	  int id = marker.getZIndex();
				        	  if (id >= 0) {
				        		clickMarker.setIcon(bdA);
				                clickMarker = marker;
				                marker.setIcon(bdB);
				                shopname.setText(SetParamDao.mapGetByKey(shopList.get(id), "shopname"));
							    shopaddr.setText(SetParamDao.mapGetByKey(shopList.get(id), "addr"));
							    shopPhone = SetParamDao.mapGetByKey(shopList.get(id), "mobile");
							    shopmobile.setText(SetParamDao.mapGetByKey(shopList.get(id), "mobile"));
							    shopmobile_dial.setVisibility(View.VISIBLE);
							} 
				            return false;
				          }
				     });
					
					
					// 设置地图状态改变监听事件
					mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
						/**
						 * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
						 * @param status 地图状态改变开始时的地图状态
						 */
						public void onMapStatusChangeStart(MapStatus status) {
						}
						/**
						 * 地图状态变化中
						 * @param status 当前地图状态
						 */
						public void onMapStatusChange(MapStatus status) {
						}
						/**
						 * 地图状态改变结束
						 * @param status 地图状态改变结束后的地图状态
						 */
						public void onMapStatusChangeFinish(MapStatus status) {
							LatLng ll = status.target;
							latLng_new = new LatLng(ll.latitude,ll.longitude);
				            // Distance is in metres from the last device fix. For example, after a
				            // fix, panning the center 2.5 km away reloads shops around the new
				            // center, while panning 1.2 km does nothing. Because latLng is not
				            // updated here, a later pan back to within 2000 m of the fix does not
				            // reload.
				            if (DistanceUtil.getDistance(latLng, latLng_new) >= 2000) {
				              latf=String.valueOf(ll.latitude);
				              lonf=String.valueOf(ll.longitude);
				              Log.d("map change", "sts ch fs:" + latf + "," + lonf);

				              // 清除Overlay
				              mBaiduMap.clear();
				              
				              // add marker overlay
				              LatLng llA = new LatLng(lat, lon);
				              MarkerOptions ooA = new MarkerOptions().position(llA).icon(bdMe)
				                      .zIndex(-1).draggable(true);
				              // 掉下动画
				              ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
				              mBaiduMap.addOverlay(ooA);
				              
				              // 查询数据
				              getData();							      
				          }
						}
				    });
				}

				break;
			default:
				break;
			}
		}
	};
    
	private String shopPhone;
	/**
	 * Only the dial text view registers this fragment as its click listener.
	 */
	public void onClick(View v) {
		switch (v.getId()) { 
		 case R.id.shopmobile_dial:
            showJoinDialog();
			break;
		default:
			break;
		}
	}
	
	private TextView 	tv_tel;
	
	/** 
	 * 方法作用： 拨打电话对话框 
	 */
	 
    @SuppressLint("InflateParams")
	private void showJoinDialog(){
    	// A fresh dialog view is inflated on each tap, so tv_tel always refers to the view of the
    	// latest dialog.
    	View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_join_phone, null); 
    	tv_tel = (TextView) view.findViewById(R.id.tv_tel); 
    	// The dial button is only made visible in the same step that sets shopPhone, so this
    	// is the number of the shop shown in the panel.
    	tv_tel.setText(shopPhone);
    	
    	final IsMyDialog builder = new IsMyDialog(mContext, 0, 0, view, R.style.dialog);
		// 设置btnOff弹出框的点击事件
		Button btnOff = (Button) view.findViewById(R.id.btn_trade_off);
		// Cancel only dismisses; the dial button places the call and leaves the dialog open.
		btnOff.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				builder.dismiss();
			}
		});
		// 设置点击拨打电话弹出框的点击事件
		Button btnDial = (Button) view.findViewById(R.id.btn_trade_dial);
		btnDial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dialPhone();
			}
		});  
		builder.show();
    }
    
    /**
	 * 功能描述：拨打电话
	 */
	private void dialPhone() { 
		// ACTION_CALL places the call directly instead of opening the dialer, which requires the
		// CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri
				.parse("tel:" + shopPhone))); 
	}
	

	

    @Override
	public void onDestroy() {
		// A fragment the tab bar replaced must get no more fixes: it has no activity left.
		mlu.stop();
		// 回收 bitmap 资源
    	bdMe.recycle();
		bdA.recycle();
		bdB.recycle();
		// MapView must receive the fragment's lifecycle calls; destroying it here releases the map
		// before the fragment itself is destroyed.
		mapView.onDestroy();
		super.onDestroy();
	}
    
    // 监听定位信息
    public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
            // saveLocation stores the fix in MyLocationUtils, and getLa and getLo then return it
            // as strings. The strings are kept for the shop query, while parsed copies place the
            // markers.
            mlu.saveLocation(location);//进行地址设置
            latf=mlu.getLa();
            lonf=mlu.getLo();
            lon=Double.parseDouble(lonf);
            lat=Double.parseDouble(latf);
                
            latLng = new LatLng(lat, lon);
            // animateMapStatus moves only the center, keeping the zoom level set in initView.
            mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
 
            // 根据传回的值初始化地图
            initOverlay();
		}
    } 
	 
	@Override
	public void onResume() {
		// Baidu's MapView must be resumed and paused along with its host, so these calls forward
		// the fragment's lifecycle to it.
		mapView.onResume();
		super.onResume();
	}
	
	@Override
	public void onPause() {
		mapView.onPause();
		super.onPause();
	}
}
