/*
 * Shows one supplier's products in a paged grid and lets the user save the supplier as a
 * favourite. getData fetches a page on a worker thread into ResMap and posts message 1 to
 * goodsHandler. On the main thread, the handler shows the company name, reads the pager to decide
 * whether more pages exist, and replaces or extends items. Pull-down resets to page 1 and pull-up
 * requests the next page. The favourite icon reflects Snamedao and is rechecked on resume.
 */
package com.almevel.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.dao.SetParamDao;
import com.almevel.dao.ShopMapDao;
import com.almevel.dao.Snamedao;
import com.almevel.utils.Encoder;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.T;

import come.setbuy.view.CustomToast;
import come.setbuy.view.GridViewWithHeaderAndFooter;
import come.setbuy.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SupplierOtherGoods extends BaseActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	private LayoutInflater inflater;
	private GridViewWithHeaderAndFooter gridview;
	private ImageLoader loader;
	private DisplayImageOptions options;
	private List<Map<String, String>> items;
	private MyGridAdapter adapter;
	/**
	 * This 1-based page number is requested by getData; footer refresh increments it, header
	 * refresh resets it to 1, and the handler uses the value 1 to choose between replacing and
	 * appending rows.
	 */
	private int pageIndex = 1;
	/**
	 * Set when the pager shows the current page at or past the total; while true, footer refresh
	 * requests nothing.
	 */
	private boolean addOver;
	/**
	 * ResMap is written by the worker thread and read by goodsHandler after the message arrives;
	 * pagerMap is parsed from its "pager" entry.
	 */
	private Map<String, String> ResMap, pagerMap;
	ImageView scImg;
	Snamedao dao;
	Boolean isCollected;
	TextView shopname;
	private String ShopId;
	CustomToast mToast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.supplier_other_goods);
		initInfo();
		getSC();
	}

	public void initInfo() {
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("供应商商品");
		dao = new Snamedao(SupplierOtherGoods.this);
		scImg = (ImageView) findViewById(R.id.sc_img);
		scImg.setOnClickListener(this);
		ShopId = getIntent().getStringExtra("shopid");
		shopname = (TextView) findViewById(R.id.shopname);
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// 初始化这个刷新容器
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.gridview);
		mToast = new CustomToast(this);
		TextView lable = new TextView(SupplierOtherGoods.this);
		lable.setTextColor(getResources().getColor(R.color.text_title));
		lable.setPadding(10, 10, 10, 5);
		String shopactivity = getIntent().getStringExtra("shopactivity");
		lable.setText(shopactivity);
		// The header is added here, before showGoodsList sets any adapter.
		gridview.addHeaderView(lable);
		loader = ImageLoader.getInstance();
		// The default logo shows while loading, for an empty URI and on failure; images are cached
		// in memory and on disk and decoded as RGB_565, at two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default)
				.showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		getData();
	}

	public void getSC() {
		// Looks up ShopId with type "2", the same value onClick uses to insert and delete, and
		// sets the icon to match.
		isCollected = dao.isExist(ShopId, "2");
		if (isCollected) {
			scImg.setBackground(getResources().getDrawable(R.drawable.sc_ok));
		} else {
			scImg.setBackground(getResources().getDrawable(R.drawable.sc_no));
		}
	}

	/**
	 * The pull listeners are registered only here, so pull gestures do nothing until a first page
	 * with products has arrived.
	 */
	private void showGoodsList() {
		adapter = new MyGridAdapter();
		gridview.setAdapter(adapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	Handler goodsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (MessgeUtil.DataIsOk(ResMap, SupplierOtherGoods.this)) {
					shopname.setText(ResMap.get(T.Shop.CompanyNam));
					pagerMap = SetParamDao.getJsonMap(ResMap.get("pager"));
					// For example, current 3 of total 3 sets addOver and disables pull-up loading,
					// while current 1 of total 3 keeps it enabled.
					if (Integer.parseInt(pagerMap.get("current")) >= Integer
							.parseInt(pagerMap.get("total"))) {
						addOver = true;
						mPullToRefreshView
								.setEnablePullLoadMoreDataStatus(false);
					} else {
						addOver = false;
						mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
					}
					List<Map<String, String>> myitems = SetParamDao
							.getMapList(ResMap.get("products"));
					// An empty or missing product list leaves items and the grid as they were,
					// though the pager state above is still applied.
					if (myitems == null || myitems.isEmpty()) {

					} else {
						// Page 1 starts a new list and a new adapter, discarding earlier rows;
						// later pages append and notify the existing adapter.
						if (pageIndex == 1) {
							items = new ArrayList<Map<String, String>>();
							items.addAll(myitems);
							showGoodsList();
						} else {
							items.addAll(myitems);
							adapter.notifyDataSetChanged();
						}

					}
				}

				break;

			default:
				break;
			}

		}

	};

	public void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message msg = goodsHandler.obtainMessage();
				msg.what = 1;
				// ResMap is assigned before sendMessage, so the handler reads this page's reply.
				ResMap = ShopMapDao.getShopGoods(ShopId, pageIndex);
				goodsHandler.sendMessage(msg);

			}
		}).start();
	}

	private class MyGridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Each call inflates a fresh row and does not use convertView; the ViewHolder is local
			// and not attached to the view.
			View view = inflater.inflate(R.layout.gridview_goods_item, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) view.findViewById(R.id.top_img);
			viewHolder.imageView.setVisibility(View.GONE);
			viewHolder.price = (TextView) view
					.findViewById(R.id.main_tab_home_products_item_price);

			viewHolder.name = (TextView) view
					.findViewById(R.id.main_tab_home_products_item_name);
			viewHolder.goodimage = (ImageView) view
					.findViewById(R.id.main_tab_home_products_item_img);

			viewHolder.price.setText(items.get(position).get("price"));
			viewHolder.name.setText(items.get(position).get("name"));

			// The thumbnail URL passes through Encoder.encode before loading.
			loader.displayImage(
					Encoder.encode(items.get(position).get("thumbnail_pic")),
					viewHolder.goodimage, options);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					Intent intent = new Intent(SupplierOtherGoods.this,
							GoodDetailsActivity.class);
					// position is final so the click opens this row's product by its "goods_id".
					intent.putExtra("goods_id", items.get(position)
							.get("goods_id"));
					startActivity(intent);
				}
			});
			return view;
		}

	}

	public static class ViewHolder {

		public ImageView imageView;
		public TextView price;
		public TextView name;
		public ImageView goodimage;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sc_img:

			if (isCollected) {
				dao.deletesc(ShopId, "2");
				mToast.show("取消收藏", 1000);
				isCollected = false;
				scImg.setBackground(getResources().getDrawable(R.drawable.sc_no));
			} else if (!"".equals(shopname.getText().toString())
					&& (shopname.getText().toString() != null)) {
				dao.insertShop(ShopId, shopname.getText().toString(),
						getIntent().getStringExtra("shopactivity"));
				isCollected = true;
				scImg.setBackground(getResources().getDrawable(R.drawable.sc_ok));
				mToast.show("收藏成功", 1000);
			}

			break;

		default:
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				System.out.println("上拉加载");
				if (!addOver) {
					pageIndex = pageIndex + 1;
					getData();
					// Completion is signalled right after the fetch starts, not when its data
					// arrives.
					mPullToRefreshView.onFooterRefreshComplete();
				}
			}
		}, 1000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				addOver = false;
				pageIndex = 1;
				System.out.println("下拉更新");
				getData();
				// The grid is rebuilt only when the handler receives page 1; this notify runs on
				// the current items before that.
				adapter.notifyDataSetChanged();
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 1000);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rechecks the favourite state so changes made on other screens show on return.
		getSC();
	}

}
