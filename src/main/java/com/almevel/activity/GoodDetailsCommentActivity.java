/*
 * Shows the comments on one product. initInfo fills the header from the intent extras "name",
 * "price" and "images", then calls geneItem for the first page. geneItem fetches one page on a
 * background thread and posts the reply to handler. handler reads the pager to decide whether more
 * pages exist, then builds the list for page 1 or appends to it for later pages. The XListView's
 * refresh and load-more callbacks set pageIndex and call geneItem again, and clicks on the rating
 * tabs go to listeners registered in slots 0 to 3.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.adapter.GoodsCommentAdapter;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.CommentData;
import com.almevel.utils.Encoder;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;
import come.setbuy.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class GoodDetailsCommentActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Callback for a rating tab click; it receives the tab's slot, 0 for all, 1 good, 2 normal, 3
	 * bad.
	 */
	public interface OnClickRatingTabListener {
		public void clickTab(int num);
	}

	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

	/**
	 * Static, so the count carries over between instances of this activity in the same process;
	 * only onRefresh increments it.
	 */
	private static int refreshCnt = 0;

	private int start = 0;

	private Map<String, String> ResMap;
	private Map<String, String> pagerMap;
	/**
	 * One-based page to request next: onRefresh resets it to 1 and onLoadMore increments it.
	 */
	private int pageIndex = 1;
	/**
	 * Set by handler when the pager's current page has reached its total; while true, onLoadMore
	 * requests nothing.
	 */
	private boolean addOver;
	private CustomProgressDialog pd;

	/**
	 * Only used to delay refresh and load-more work by 2000 ms on the UI thread.
	 */
	private Handler mHandler;
	/**
	 * Holds only the comments of the most recent reply, not everything loaded so far.
	 */
	private List<CommentData> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_detail_comment);
		initInfo();
		mHandler = new Handler();
	}

	private TextView tvAllComment, tvGoodComment, tvNormalComment,
			tvBadComment, tvGoodRatingPercent;

	private LinearLayout allRatingLayout, goodCommentLayout,
			normalCommentLayout, badCommentLayout;

	private Button tvAllRatingNum, tvGoodRatingNum, tvNormalRatingNum,
			tvBadRatingNum;

	private ProgressBar pbGoodPb, pbNormalPb, pbBadPb;

	private ImageView imgComment;
	private TextView tvCommentTitle, tvCommentPrice;
	private OnClickRatingTabListener[] mListeners;
	private ImageLoader loader;
	private DisplayImageOptions options;

	private void initInfo() {
		super.setTitle();
		super.initTopBar();
		TitleMsg.setText("商品评论");
		Search.setVisibility(View.GONE);
		loader = ImageLoader.getInstance();
		// The same default logo covers loading, an empty URI and a failed load; RGB_565 stores no
		// alpha and uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default)
				.showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		tvGoodsName = (TextView) this.findViewById(R.id.textView1);
		allRatingLayout = (LinearLayout) this.findViewById(R.id.allRatingLayout);
		tvAllRatingNum = (Button) this.findViewById(R.id.all_rating);
		tvAllComment = (TextView) this.findViewById(R.id.tvAllComment);
		goodCommentLayout = (LinearLayout) this.findViewById(R.id.goodCommentLayout);
		tvGoodRatingNum = (Button) this.findViewById(R.id.good_rating);
		tvGoodComment = (TextView) this.findViewById(R.id.tvGoodComment);
		normalCommentLayout = (LinearLayout) this.findViewById(R.id.normalCommentLayout);
		tvNormalRatingNum = (Button) this.findViewById(R.id.normal_rating);
		tvNormalComment = (TextView) this.findViewById(R.id.tvNormalComment);
		badCommentLayout = (LinearLayout) this.findViewById(R.id.badCommentLayout);
		tvBadRatingNum = (Button) this.findViewById(R.id.bad_rating);
		tvBadComment = (TextView) this.findViewById(R.id.tvBadComment);

		tvGoodRatingPercent = (TextView) this
				.findViewById(R.id.goods_rating_percent);
		pbGoodPb = (ProgressBar) this.findViewById(R.id.good_rating_pb);
		pbNormalPb = (ProgressBar) this.findViewById(R.id.normal_rating_pb);
		pbBadPb = (ProgressBar) this.findViewById(R.id.bad_rating_pb);
		// Four slots, matching the indexes that onClick passes to executeListener.
		mListeners = new OnClickRatingTabListener[4];
		allRatingLayout.setOnClickListener(this);
		goodCommentLayout.setOnClickListener(this);
		normalCommentLayout.setOnClickListener(this);
		badCommentLayout.setOnClickListener(this);
		imgComment = (ImageView) this.findViewById(R.id.imgComment);
		tvCommentTitle = (TextView) this.findViewById(R.id.tvCommentTitle);
		tvCommentPrice = (TextView) this.findViewById(R.id.tvCommentPrice);
		String name = getIntent().getStringExtra(
				"name");
		tvCommentTitle.setText(name);
		String price = getIntent().getStringExtra(
				"price");
		tvCommentPrice.setText("￥" + price);
		String images = getIntent().getStringExtra(
				"images");
		loader.displayImage(
				Encoder.encode(images),
				imgComment, options);

		// pageIndex is still 1 here, so the reply builds the list view rather than appending.
		geneItem();

	}

	private void geneItem() {
		// Without a network nothing happens: no dialog is shown and no message is sent.
		if (NetWork.isNetWork(this)) {
			// The dialog is created once and reused for every later fetch.
			if (pd == null) {
				pd = new CustomProgressDialog(
						GoodDetailsCommentActivity.this, "加载中...",
						R.anim.frame_dialog1);
			}
			pd.show();
			// The network call runs off the main thread. Its reply and page go in the message, so
			// a refresh during a load-more cannot mix up the two replies.
			final int page = pageIndex;
			new Thread(new Runnable() {
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = page;
					// The product id extra is read and parsed as an int on the worker thread.
					String strGoodIdString = getIntent().getStringExtra(
							"goods_id");
					msg.obj = GoodDao.getGoodsComment(
							Integer.parseInt(strGoodIdString), page,
							"discuss");
					handler.sendMessage(msg);
				}
			}).start();
		}
	}

	/**
	 * Only the upper bound is checked, and an empty slot is ignored silently.
	 */
	private void executeListener(int num) {
		if (num < mListeners.length && mListeners[num] != null) {
			mListeners[num].clickTab(num);
		}
	}

	public void setListener(int num, OnClickRatingTabListener listener) {
		if (num < mListeners.length) {
			mListeners[num] = listener;
		}
	}

	/**
	 * Integer division truncates, so bad takes the remainder and the three bars add up to 100:
	 * with 1, 1, 1 this gives 33, 33, 34, and with 7, 2, 1 it gives 70, 20, 10. With no ratings,
	 * good shows 100%.
	 */
	public void setRatingNum(int good, int normal, int bad) {
		int num = good + normal + bad;
		int numGood = 100, numNormal = 0, numBad = 0;
		if (num > 0) {
			numGood = good * 100 / num;
			numNormal = normal * 100 / num;
			numBad = 100 - numGood - numNormal;
		}
		tvGoodRatingNum.setText("好评" + good);
		tvNormalRatingNum.setText("中评" + normal);
		tvBadRatingNum.setText("差评" + bad);
		tvGoodRatingPercent.setText(numGood + "%");
		pbGoodPb.setProgress(numGood);
		pbNormalPb.setProgress(numNormal);
		pbBadPb.setProgress(numBad);
	}

	private TextView tvGoodsName;

	public void setGoodsName(String goodsName) {
		tvGoodsName.setText(goodsName);
	}

	@Override
	public void onClick(View v) {
		// Only the all tab reattaches the adapter and recolors its labels; the default branch
		// restores black for any other view id.
		switch (v.getId()) {
		case R.id.allRatingLayout:
			executeListener(0);
			// The list exists only once a page of comments has been shown.
			if (listView != null) {
				listView.setAdapter(mAdapter);
			}
			tvAllRatingNum.setTextColor(getResources().getColor(R.color.text_blue));
			tvAllComment.setTextColor(getResources().getColor(R.color.text_blue));
			break;
		case R.id.goodCommentLayout:
			executeListener(1);
			break;
		case R.id.normalCommentLayout:
			executeListener(2);
			break;
		case R.id.badCommentLayout:
			executeListener(3);
			break;
		default:
			tvAllRatingNum.setTextColor(getResources().getColor(R.color.black));
			tvAllComment.setTextColor(getResources().getColor(R.color.black));
			break;

		}

	}

	private XListView listView;
	private GoodsCommentAdapter mAdapter;

	/**
	 * Called only for a page-1 reply, so a refresh swaps in a new adapter over the first page and
	 * drops what was appended before.
	 */
	private void showListView() {
		// 获取listview对象
		listView = (XListView) this.findViewById(R.id.listViewComment);
		// 设置能否加载更多数据
		listView.setPullLoadEnable(true);
		mAdapter = new GoodsCommentAdapter(getApplicationContext(), list);
		// 设置适配器
		listView.setAdapter(mAdapter);
		// 列表项点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

			}

		});
		listView.setXListViewListener(this);
	}

	/**
	 * Stops both the header and footer indicators and stamps the current time. It runs right after
	 * geneItem starts the request, not when the reply arrives.
	 */
	private void onLoad() {
		listView.stopRefresh(); // 结束刷新
		listView.stopLoadMore(); // 结束加载更多
		listView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm")
				.format(new Date()));
	}

	@Override
	public void onRefresh() {
		// 重新请求第一页数据
		mHandler.postDelayed(new Runnable() {
			public void run() {
				start = ++refreshCnt;
				pageIndex = 1;
				geneItem();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Once the last page has been loaded, no request is made, but the footer indicator
				// is still stopped below.
				if (!addOver) {
					pageIndex++;
					geneItem();
				}
				onLoad();
			}
		}, 2000);
	}

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the reply is checked, so it also closes on error
			// replies.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				ResMap = (Map<String, String>) msg.obj;
				if (!MessgeUtil.DataIsOk(ResMap, GoodDetailsCommentActivity.this))
					break;
				pagerMap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(
						ResMap, "pager"));
				// For example, current 3 and total 3 mark the end: addOver becomes true and the
				// shared static footer is hidden.
				if (Integer.parseInt(SetParamDao.mapGetByKey(pagerMap,
						"current")) >= Integer.parseInt(SetParamDao
						.mapGetByKey(pagerMap, "total"))) {
					addOver = true;
					XListView.mFooterView.showfooter(false);
				} else {
					addOver = false;
					XListView.mFooterView.showfooter(true);
				}

				list = SetParamDao.getCommentDataList(SetParamDao.mapGetByKey(
						ResMap, "commentData"));
				// An empty page stops here before the list view is set up or appended to, so an
				// empty first page leaves no adapter in place.
				if (list == null || list.isEmpty()) {
					Toast.makeText(GoodDetailsCommentActivity.this, "暂无记录",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// arg1 carries the page the request was made for, so page 1 builds the list and
				// any later page appends to the existing adapter.
				if (msg.arg1 == 1) {
					showListView();
				} else {
					mAdapter.AddData(list);
				}

				break;

			}

		}
	};

}
