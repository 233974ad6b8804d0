/*
 * Shows a list of maps as checkboxes and keeps each map's "checked" entry ("1" or "0") in step
 * with its box, so getdata returns the live selection. Every toggle writes the flag and then calls
 * total() on the hosting context, which must be a GoodSureOrderActivity or the cast fails. Entries
 * whose "valid" is "0" are shown disabled.
 */
package com.almevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.almevel.activity.GoodSureOrderActivity;
import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<Map<String, String>> mList;
	Map<String, String> map = new HashMap<String, String>();

	public GridViewAdapter(Context context, List<Map<String, String>> pageMaps) {
		mContext = context;
		mList = pageMaps;
		
		initdata();

	}

	/**
	 * Gives every entry without a "checked" key the value "0" and leaves existing flags untouched,
	 * so the lookup in getView finds a value; a null or empty list is skipped.
	 */
	public void initdata() {
		if (mList != null && !mList.isEmpty()) {
			for (int i = 0; i < mList.size(); i++) {
				if (!mList.get(i).containsKey("checked")) {
					mList.get(i).put("checked", "0");
				}
			}
		}
	}

	public List<Map<String, String>> getdata() {
		return mList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new view and holder are built on every call, so each listener writes only to the map
		// at its own position.
		final ViewHolder holder = new ViewHolder();
		LayoutInflater inflater = LayoutInflater.from(mContext);
		convertView = inflater.inflate(R.layout.my_user_gridview_item, null,
				false);
		holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_text);
		
		convertView.setTag(holder);

		if (mList != null) {
			holder.checkBox.setText(SetParamDao.mapGetByKey(mList.get(position), "name"));
			
			if ("0".equals(SetParamDao.mapGetByKey(mList.get(position), "valid"))) {
				holder.checkBox.setEnabled(false);
			}
			// The box state is set before the listener is attached, so showing a row does not fire
			// onCheckedChanged or call total().
			if (SetParamDao.mapGetByKey(mList.get(position), "checked").equals("1")) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0,
						boolean arg1) {
					if (holder.checkBox.isChecked()) {
						mList.get(position).put("checked", "1");
					} else {
						mList.get(position).put("checked", "0");
					}

					((GoodSureOrderActivity) mContext).total();
				}
			});

		}

		return convertView;
	}

	private class ViewHolder {
		CheckBox checkBox;
	}

}
