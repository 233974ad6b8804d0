/*
 * Holds cart rows as maps, each marked by a Boolean under the "checked" key. CheckAll sets that
 * flag on every row, and DeleteCheck removes the flagged rows from the list in place; both then
 * refresh the view. getView inflates the cart row layout and caches an empty ViewHolder in the
 * tag, reusing convertView when one is given, but binds no row data.
 */
package com.almevel.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.almevel.activity.R;

import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> shopingCartList;
	private final String CHECKED = "checked";
	private float sumMoney;
	private Handler mHandler;

	/**
	 * Leaves the list null, so getCount reports 0 until setData is called; CheckAll and
	 * DeleteCheck need a list set first.
	 */
	public ShoppingCartAdapter() {
		super();
	}

	public ShoppingCartAdapter(Context context, List<Map<String, Object>> data) {
		super();
		this.context = context;
		this.setData(data);

	}

	public void setData(List<Map<String, Object>> datas) {
		this.shopingCartList = datas;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return shopingCartList == null ? 0 : shopingCartList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopingCartList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.shoppingcart_items_goods, null);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		return convertView;
	}

	private class ViewHolder {
	}

	/*****************************************************************
	 * 全选
	 ******************************************************************/
	public void CheckAll(Boolean b) {

		// Writes into the caller's maps, so the flags are visible to whoever shares the list.
		for (Map<String, Object> sc : shopingCartList) {
			sc.put(CHECKED, b);
		}
		this.notifyDataSetChanged();

	}

	/***************************************************************
	 * 删除选中的商品
	 ******************************************************************/
	public void DeleteCheck() {

		for (int i = 0; i < shopingCartList.size(); i++) {

			// Each map needs a Boolean under "checked"; a missing value unboxes from null and
			// throws.
			if ((Boolean) shopingCartList.get(i).get(CHECKED)) {
				shopingCartList.remove(shopingCartList.get(i));
				// Steps back so the item shifted into slot i is checked too. For flags [true,
				// true, false], slot 0 is removed twice and the unchecked row stays.
				i--;
			}

		}

		this.notifyDataSetChanged();

	}
}
