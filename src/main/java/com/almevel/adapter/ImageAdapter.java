/*
 * Supplies one picture view per map in imglist and loads each map's "img" value through the shared
 * ImageLoader. The item layout comes from the protected itemLayout field, so a subclass can set it
 * in its constructor after super and reuse everything else. The default logo shows while loading,
 * for an empty address and on failure.
 */
package com.almevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;
import com.almevel.utils.Encoder;

import java.util.List;
import java.util.Map;

/**
 * The home carousel (ViewFlow) over app/home "carousel". Each entry holds its picture URL under
 * "img"; an empty one shows the placeholder.
 */
public class ImageAdapter extends BaseAdapter {

	private Context context;
	private List<Map<String, String>> imglist;
	private ImageLoader loader;
	private DisplayImageOptions options;
	/** The row layout; GoodImageAdapter shows the same rows in its own. */
	protected int itemLayout = R.layout.image_item;

	public ImageAdapter(Context context, List<Map<String, String>> imglist) {
		this.context = context;
		this.imglist = imglist;
		loader = ImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565. That format takes two
		// bytes per pixel, against four for ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)
				.showImageForEmptyUri(R.drawable.shop_logo_default).showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public int getCount() {
		return imglist.size();
	}

	@Override
	public Object getItem(int position) {
		return imglist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// itemLayout is read when the row is inflated, so a value a subclass set in its
			// constructor applies to every row.
			convertView = LayoutInflater.from(context).inflate(itemLayout, null);
			holder = new ViewHolder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.imgView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The map value under "img" goes through Encoder.encode before it is loaded into this
		// row's view.
		loader.displayImage(Encoder.encode(SetParamDao.mapGetByKey(imglist.get(position), "img")), holder.imgView,
				options);
		return convertView;
	}

	public class ViewHolder {
		public ImageView imgView;
	}
}
