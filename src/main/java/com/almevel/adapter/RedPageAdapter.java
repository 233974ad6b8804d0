/*
 * Binds maps to item_footmark rows in one of two forms chosen by the type passed in: 0 shows a
 * coupon, any other value a red packet. A new view is inflated on every call, and AddData appends
 * more maps and refreshes the list.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.almevel.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class RedPageAdapter extends BaseAdapter {
	private int pmtype;
	private Context context;
	private List<Map<String, String>> list;
	private LayoutInflater mInflater;

	public RedPageAdapter(Context context, List<Map<String, String>> pmlist,
			int type) {
		this.context = context;
		this.list = pmlist;
		this.pmtype = type;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void AddData(List<Map<String, String>> pmlist) {
		this.list.addAll(pmlist);
		notifyDataSetChanged();
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = LayoutInflater.from(context).inflate(
				R.layout.item_footmark, null);
		ViewHolder holder = new ViewHolder();
		holder.showshop = (TextView) view.findViewById(R.id.showshop);
		holder.num = (TextView) view.findViewById(R.id.num);
		holder.pag_title = (TextView) view.findViewById(R.id.pag_title);
		holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
		holder.rule = (TextView) view.findViewById(R.id.rule);
		holder.time = (TextView) view.findViewById(R.id.time);
		
		if (pmtype == 0) {
			holder.pag_title.setText("优惠劵");
			holder.tv_price.setText(list.get(position).get("money"));
			holder.num.setText("x"+list.get(position).get("num"));
			// A null shop_name also takes this branch, because "".equals(null) is false; only an
			// empty string hides the rule line.
			if(!"".equals(list.get(position).get("shop_name"))){
				holder.rule.setText(list.get(position).get("cpns_name"));
				holder.showshop.setText("购买"+list.get(position).get("shop_name")+"商品");
			}else{
				holder.showshop.setText(list.get(position).get("cpns_name"));
				// INVISIBLE keeps the rule line's space in the layout, unlike GONE.
				holder.rule.setVisibility(View.INVISIBLE);
			}
			String strTimeString = list.get(position).get("end_time");
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// end_time is taken as seconds since the epoch and scaled to milliseconds, e.g. "60"
			// becomes 60000 ms, then formatted in the device's default time zone; a non-numeric
			// value throws NumberFormatException.
			long lTime = Long.valueOf(strTimeString);
			String  strTime = sdFormat.format(new Date(lTime * 1000)); 
			holder.time.setText("有效期："+strTime);
		} else {
			holder.pag_title.setText("红包");
			// Money gets a 元 suffix here, while coupons show it bare.
			holder.tv_price.setText(list.get(position).get("money")+"元");
			holder.showshop.setText(list.get(position).get("pmt_describe"));
			holder.rule.setVisibility(View.INVISIBLE);
			// Red packets show pmt_time_end as given, without the date formatting used for
			// coupons.
			holder.time.setText("有效期："+list.get(position).get("pmt_time_end"));
		}
		return view;
	}

	public class ViewHolder {
		TextView showshop;
		TextView num;
		TextView pag_title;
		TextView tv_price;
		TextView rule;
		TextView time;
	}

}
