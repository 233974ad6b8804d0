/*
 * Lists the user's demand records, each a string map, and handles each row's edit and delete
 * buttons. Edit passes the row's id to DemandActivity.showupdate. Delete first asks in a MyDialog;
 * doDelete then calls DemandDao.deleteDemand on a background thread and posts to delHandler.
 * delHandler runs on the thread that built the adapter. The reply and the row index travel through
 * the delMap and delIndex fields, and the row is dropped only if MessgeUtil.DataIsOk accepts the
 * reply. AddData appends later pages to the same list.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.DemandActivity;
import com.almevel.activity.R;
import com.almevel.dao.DemandDao;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.Encoder;
import com.almevel.utils.MessgeUtil;

import come.setbuy.view.MyDialog;

import java.util.List;
import java.util.Map;

/**
 * My demand records (collection/list "data"): picture image_0 of "pic", name, barcode, count,
 * price, totalPri and create_time. 修改 (allowed when is_edit is "1") opens the record in
 * DemandActivity's form through showupdate; 删除 (allowed when is_del is "1") asks, then sends
 * collection/del and drops the row once the server agrees. Both use the row's "id".
 */
public class MyDemandAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, String>> demandlist;
	/**
	 * Serves as the owner of the dialog, as the target of showupdate, and as the context for
	 * MessgeUtil's reply check.
	 */
	private DemandActivity demandActivity;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/** The reply of collection/del and the row it removes. */
	private Map<String, String> delMap;
	/**
	 * Set on the UI thread before the request thread starts, and read when that thread's message
	 * arrives.
	 */
	private int delIndex;

	public MyDemandAdapter(Context context, List<Map<String, String>> demandlist, DemandActivity demandActivity) {
		this.context = context;
		this.demandlist = demandlist;
		this.demandActivity = demandActivity;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return demandlist.size();
	}

	@Override
	public Object getItem(int position) {
		return demandlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends a further page to the constructor's list, then redraws.
	 */
	public void AddData(List<Map<String, String>> list) {
		// Changes the list passed to the constructor in place, so the caller's list grows as well.
		demandlist.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.demand_item, null);
			holder = new ViewHolder();
			holder.good_img = (ImageView) convertView.findViewById(R.id.good_img);
			holder.good_name = (TextView) convertView.findViewById(R.id.good_name);
			holder.good_id = (TextView) convertView.findViewById(R.id.good_id);
			holder.good_cont = (TextView) convertView.findViewById(R.id.good_cont);
			holder.good_price = (TextView) convertView.findViewById(R.id.good_price);
			holder.good_price_sum = (TextView) convertView.findViewById(R.id.good_price_sum);
			holder.good_time = (TextView) convertView.findViewById(R.id.good_time);
			holder.update_btn = (Button) convertView.findViewById(R.id.update_btn);
			holder.del_btn = (Button) convertView.findViewById(R.id.del_btn);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listeners below capture this row's demand and position. They are replaced on every
		// getView, so a recycled view always acts on the row it now shows.
		final Map<String, String> demand = demandlist.get(position);
		// "pic" holds a JSON object string, which getJsonMap turns into a map. When that gives
		// null, the empty address makes the loader show the default logo.
		Map<String, String> imgmap = SetParamDao.getJsonMap(SetParamDao.mapGetByKey(demand, "pic"));
		loader.displayImage(imgmap == null ? "" : Encoder.encode(SetParamDao.mapGetByKey(imgmap, "image_0")),
				holder.good_img, options);
		holder.good_name.setText(SetParamDao.mapGetByKey(demand, "name"));
		holder.good_id.setText("条码：" + SetParamDao.mapGetByKey(demand, "barcode"));
		holder.good_cont.setText("数量：" + SetParamDao.mapGetByKey(demand, "count"));
		holder.good_price.setText("单价：￥" + SetParamDao.mapGetByKey(demand, "price"));
		holder.good_price_sum.setText("总价：￥" + SetParamDao.mapGetByKey(demand, "totalPri"));
		holder.good_time.setText(SetParamDao.mapGetByKey(demand, "create_time"));

		// Only the exact string "1" enables the button. Any other value disables it and shows the
		// _no background.
		boolean canEdit = "1".equals(SetParamDao.mapGetByKey(demand, "is_edit"));
		holder.update_btn.setEnabled(canEdit);
		holder.update_btn.setBackgroundResource(canEdit ? R.drawable.demand_xg : R.drawable.demand_xg_no);
		// The listener is set even when the button is disabled, but a disabled button delivers no
		// clicks.
		holder.update_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				demandActivity.showupdate(SetParamDao.mapGetByKey(demand, "id"));
			}
		});

		boolean canDel = "1".equals(SetParamDao.mapGetByKey(demand, "is_del"));
		holder.del_btn.setEnabled(canDel);
		holder.del_btn.setBackgroundResource(canDel ? R.drawable.demand_qx : R.drawable.demand_qx_no);
		holder.del_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog mydialog = new MyDialog(demandActivity);
				mydialog.setTitle("确定删除该集采需求吗？");
				mydialog.show();
				mydialog.setOnclickYes(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyDialog.dismiss();
						// Deletion starts only after the user confirms.
						doDelete(demand, position);
					}
				});
				mydialog.setOnclickNo(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MyDialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}

	/**
	 * Sends collection/del off the UI thread; delHandler removes the row on success.
	 */
	private void doDelete(final Map<String, String> demand, int position) {
		// The position is recorded at confirmation, and that index is removed if the server
		// agrees.
		delIndex = position;
		new Thread(new Runnable() {
			public void run() {
				// what=1 is the only case delHandler handles.
				Message msg = delHandler.obtainMessage();
				msg.what = 1;
				// The network call runs on this thread. Its reply is stored in delMap before the
				// message is sent, so the handler finds it there.
				delMap = DemandDao.deleteDemand(SetParamDao.mapGetByKey(demand, "id"));
				delHandler.sendMessage(msg);
			}
		}).start();
	}

	@SuppressLint("HandlerLeak")
	Handler delHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// DataIsOk judges from the reply whether the delete succeeded. Only then is the
				// row at delIndex removed and the list redrawn.
				if (MessgeUtil.DataIsOk(delMap, demandActivity)) {
					demandlist.remove(delIndex);
					notifyDataSetChanged();
					Toast.makeText(context, "删除成功！", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	public class ViewHolder {
		public ImageView good_img;
		public TextView good_name;
		public TextView good_id;
		public TextView good_cont;
		public TextView good_price;
		public TextView good_price_sum;
		public TextView good_time;
		public Button update_btn;
		public Button del_btn;
	}
}
