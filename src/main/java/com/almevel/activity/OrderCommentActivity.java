/*
 * Lets the user rate an order: a worker thread fetches the order's goods and shop-rating state,
 * one row is built per goods item, and another worker thread posts the shop and logistics ratings
 * with per-item text and stars. Each thread stores its reply in a field and messages
 * categoryHandler, which runs on the main thread, dismisses the dialog and branches on what (1
 * load, 2 submit). The Messages and rating maps are filled only for unrated items and are shared
 * by showListView, isCommented and the submit call.
 */
package com.almevel.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.dao.GoodDao;
import com.almevel.dao.SetParamDao;
import com.almevel.model.OrderComments;
import com.almevel.model.Shop_comment_info;
import com.almevel.utils.Encoder;
import com.almevel.utils.MessgeUtil;
import com.almevel.utils.NetWork;

import come.setbuy.view.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单评价界面
 */
@SuppressLint({"HandlerLeak", "ShowToast"})
public class OrderCommentActivity extends BaseActivity {
	private ImageView imgOrderCommentSure,imgOrderComment;
	private DisplayImageOptions options;
	private ImageLoader loader;
	private LinearLayout commentLayout,orderCommentLayout;
	private String strComment;
	private TextView tvOrderComment,tvOrderCommentPrice;
	private CustomProgressDialog pd;//等待提示框
	private List<OrderComments> list;
	private EditText edt_order_comment;
	private RatingBar ratingBarOrderComment,rendorRankBar,logisticsRankBar;//订单评价等级
	// Keyed by each unrated item's comment key, so if two items share a key, only the last row's
	// box is kept.
	private Map<String,EditText> Messages;//定义评论筐根据评论筐数目生成的评论map
	private Map<String,RatingBar> rating;//定义星评map
	// ResMap holds the load reply and ResCommentsMap the submit reply; a worker thread writes each
	// one before sending the message that categoryHandler reads.
	private Map<String, String> ResMap,ResCommentsMap;
	Shop_comment_info shop;// 商家评价对象
	// Set inside the load thread from the intent, so the submit uses whatever the load stored
	// there.
	private String strOrderIdString;//获得上个页面传来的订单号
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_comment);
		loader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();// 构建完成
		// Both maps must exist before init, since the submit listener and showListView use them.
		Messages=new HashMap<String,EditText>();
		rating=new HashMap<String,RatingBar>();
		init();
	}
	/**
	 * 初始化页面信息
	 */
	private void init(){
		super.setTitle();
		super.initTopBar();
		Search.setVisibility(View.GONE);
		TitleMsg.setText("订单评价");
		commentLayout=(LinearLayout) findViewById(R.id.commentLayout);
		rendorRankBar=(RatingBar) findViewById(R.id.rendorRankBar);
		logisticsRankBar=(RatingBar) findViewById(R.id.logisticsRankBar);
		// Starts the load before the button is wired; rows appear later, when the handler runs.
		doOrderComment();//执行获取评色的连接
		imgOrderCommentSure=(ImageView) findViewById(R.id.imgOrderCommentSure);
		imgOrderCommentSure.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Every goods row not yet rated must have its text and stars.
				if(rendorRankBar.getRating() != 0.0 &&  logisticsRankBar.getRating() != 0.0  && isCommented()){
					doOrderCommentSure();
				}else{
					Toast.makeText(getApplicationContext(), "请对该订单进行完整的评价!", Toast.LENGTH_LONG).show();
					return;
				}					
			}
		});
	}
	/**
	 * 获取订单评论列表调用的方法
	 */
	private void doOrderComment(){
		// With no network nothing is fetched and no dialog shows, so the page stays empty.
		if(NetWork.isNetWork(this)) {
			//显示进度条
			pd = new CustomProgressDialog(this, "加载中...", R.anim.frame_dialog1);
			pd.show();
			  Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					// what=1 sends the reply to the load branch of categoryHandler.
					msg.what=1;
					strOrderIdString=getIntent().getStringExtra("order_id");
					ResMap = GoodDao.getOrdersComment(strOrderIdString);
					categoryHandler.sendMessage(msg);
				}
		    });
		    thread.start();
		}
	}
	/**
	 * 提交评论后调用的方法
	 */
	private void doOrderCommentSure(){
		if(NetWork.isNetWork(this)) {
			//显示进度条
			pd = new CustomProgressDialog(this, "加载中...", R.anim.frame_dialog1);
			pd.show();
			  Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = categoryHandler.obtainMessage();
					msg.what=2;
					// Ratings are cast to int, so a half star such as 3.5 is sent as 3.
					ResCommentsMap=GoodDao.getSaveComments(strOrderIdString, (int) rendorRankBar.getRating(),
							(int) logisticsRankBar.getRating(), Messages, rating);
					categoryHandler.sendMessage(msg);
				}
		    });
		    thread.start();
		}
	}
	// 创建categoryHandler来处理子线程的通信
	Handler categoryHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for either message, whatever the reply holds.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			switch (msg.what) {
			case 1:
				// When DataIsOk returns false, nothing below runs for this reply.
				if (MessgeUtil.DataIsOk(ResMap, OrderCommentActivity.this)) {
					list = SetParamDao.getOrderComment(SetParamDao.mapGetByKey(ResMap, "goods"));// 获得子商品订单列表
					if(list !=null && !list.isEmpty()){
						showListView();
					}
					// "0" means the shop is not rated yet, so the shop bars become editable;
					// otherwise the earlier ratings from shop_comment_info are loaded into them.
					// This runs after showListView, so it overrides what the rows set on those
					// bars.
					if (SetParamDao.mapGetByKey(ResMap, "shop_comment").equals("0")){
						commentLayout.setVisibility(View.VISIBLE);
						rendorRankBar.setIsIndicator(false);
						logisticsRankBar.setIsIndicator(false);
					}else{
						shop = SetParamDao.getShop_comment_info(SetParamDao.mapGetByKey(ResMap, "shop_comment_info"));
						rendorRankBar.setRating(Float.parseFloat(shop.getRendor_rank()));
						logisticsRankBar.setRating(Float.parseFloat(shop.getLogistics_rank()));
					}					
				}
				break;
			case 2:
				if (MessgeUtil.DataIsOk(ResCommentsMap, OrderCommentActivity.this)) {
					// The same completeness test as the button runs again before the success toast
					// and closing the page.
					if(rendorRankBar.getRating() != 0.0 &&  logisticsRankBar.getRating() != 0.0  && isCommented()){
						Toast.makeText(OrderCommentActivity.this, "评论成功！", Toast.LENGTH_LONG).show();
						finish();
					}else{
						Toast.makeText(getApplicationContext(), "请对该订单进行完整的评价!", Toast.LENGTH_LONG).show();
						return;
					}
				}
				break;
			}
		}
	};
	/**
	 * 每件未评价的商品都已填写评论和星级
	 */
	private boolean isCommented() {
		for (EditText edt : Messages.values()) {
			if ("".equals(edt.getText().toString().trim())) {
				return false;
			}
		}
		for (RatingBar bar : rating.values()) {
			if (bar.getRating() == 0.0) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 显示订单评价添加开始
	 */
	private void showListView() {
		// 循环构建商品列表明细		
		orderCommentLayout=(LinearLayout) findViewById(R.id.orderCommentLayout);
		// Each pass inflates one item row, fills picture, name and price, sets the row up by its
		// comment flag, then adds it.
		for (int i = 0; i < list.size(); i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.order_comment_item, null);//获取订单评论项列布局								
			imgOrderComment = (ImageView) view.findViewById(R.id.imgOrderComment);
			// The picture address goes through Encoder first; while loading, on an empty address
			// or on failure, the default shop logo from options is shown.
			loader.displayImage(Encoder.encode(list.get(i).getThumbnail_pic()), imgOrderComment, options);
			tvOrderComment=(TextView) view.findViewById(R.id.tvOrderComment);
			tvOrderComment.setText(list.get(i).getName());
			tvOrderCommentPrice=(TextView) view.findViewById(R.id.tvOrderCommentPrice);
			tvOrderCommentPrice.setText("￥"+list.get(i).getPrice());
			edt_order_comment=(EditText) view.findViewById(R.id.edt_order_comment);
			ratingBarOrderComment=(RatingBar) view.findViewById(R.id.ratingBarOrderComment);
			strComment=list.get(i).getComment();
			// "1" marks an item already rated: its text and stars are shown read-only and kept out
			// of the maps, so isCommented and the submit skip it.
			if(strComment.equals("1")){//评论已有信息
			edt_order_comment.setText(list.get(i).getComment_content());
			edt_order_comment.setFocusable(false);
			edt_order_comment.setEnabled(false);
			ratingBarOrderComment.setRating(Float.parseFloat(list.get(i).getComment_rank()));//获得星级评论
			ratingBarOrderComment.setIsIndicator(true);//星级屏蔽可操作
			// Each row sets the shop bars in turn, so the last row decides their state, unless the
			// later shop_comment "0" check makes them editable.
			rendorRankBar.setIsIndicator(true);//星级屏蔽可操作
			logisticsRankBar.setIsIndicator(true);//星级屏蔽可操作
			}
			if(strComment.equals("0")){//未评论的信息
				// Registers the row's box and bar under the item's own keys so the submit can send
				// them and isCommented can check them.
				Messages.put(list.get(i).getComment_key(), edt_order_comment);//添加评论到map集合中，为添加评论方法提供条件
				rating.put(list.get(i).getRank_key(),ratingBarOrderComment);//添加星级评论到map集合中，为添加评论方法提供条件
				edt_order_comment.setFocusable(true);//初始化评色状态
				ratingBarOrderComment.setIsIndicator(false);//星级可操作
				rendorRankBar.setIsIndicator(false);//星级屏度可操作
				logisticsRankBar.setIsIndicator(false);//星级屏度可操作
				commentLayout.setVisibility(View.VISIBLE);
			}
			orderCommentLayout.addView(view);//加载订单评论项列布局到主布局
		}
		
	}
}
