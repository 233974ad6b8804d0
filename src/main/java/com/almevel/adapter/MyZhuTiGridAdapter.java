/*
 * Shows one image per map in a grid, reusing inflated cells through the ViewHolder in each view's
 * tag. Each image is small_image_url passed through Encoder.encode to the shared ImageLoader, with
 * placeholder options built once in the constructor. The tap listener sits on the inner gzt_linear
 * layout, not on the cell itself, and is replaced on every bind. A tap calls setTabSelection on
 * the hosting activity with 2, the parsed cat_id and 1.
 */
package com.almevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.NewMainActivity;
import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.Encoder;

import java.util.List;
import java.util.Map;

/**
 * The topic tiles of the home page, three to a row, over app/home "tree". Each tile shows its
 * small_image_url; a tap switches NewMainActivity to the category tab with the tile's cat_id
 * preselected, as the single topic images do.
 */
public class MyZhuTiGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference and indexed again at tap time, so it must match what the grid
	 * last drew.
	 */
	private List<Map<String, String>> ztlist;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public MyZhuTiGridAdapter(Context context, List<Map<String, String>> ztlist) {
		this.context = context;
		this.ztlist = ztlist;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return ztlist.size();
	}

	@Override
	public Object getItem(int position) {
		return ztlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh cell looks up its views; a recycled cell reuses the holder from its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_zt_item, null);
			holder = new ViewHolder();
			holder.gzt_linear = (LinearLayout) convertView.findViewById(R.id.gzt_linear);
			holder.gzt_img = (ImageView) convertView.findViewById(R.id.gzt_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(ztlist.get(position), "small_image_url")),
				holder.gzt_img, options);
		// The listener is set on each bind so a recycled tile follows its new position. A
		// non-numeric cat_id throws NumberFormatException, and a different host throws
		// ClassCastException, both inside onClick.
		holder.gzt_linear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// cat_id must be integer text; the context is the home tab's NewMainActivity.
				((NewMainActivity) context).setTabSelection(2,
						Integer.parseInt(SetParamDao.mapGetByKey(ztlist.get(position), "cat_id")), 1);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public LinearLayout gzt_linear;
		public ImageView gzt_img;
	}
}
