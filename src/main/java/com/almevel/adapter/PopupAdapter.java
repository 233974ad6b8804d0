/*
 * Binds the menu strings held in the static AllClassesMenu.list, using each string both as the
 * image address (after Encoder.encode) and as the label text. Rows are inflated with the static
 * AllClassesMenu.inflater, so both must be set before the list is shown.
 */
package com.almevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.R;
import com.almevel.utils.Encoder;

public class PopupAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader loader;
	private DisplayImageOptions options;

	public PopupAdapter(Context context) {
		this.context = context;
		loader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default)// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.shop_logo_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.shop_logo_default)// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型...RGB_565防止OOM
				.build();// 创建配置过得DisplayImageOption对象
	}

	@Override
	public int getCount() {
		// The count is read from the static list on each call, so changes to it show after
		// notifyDataSetChanged.
		return AllClassesMenu.list.size();
	}

	@Override
	public Object getItem(int position) {
		return AllClassesMenu.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only when a row is first inflated; a recycled row reuses the holder
		// stored in its tag and only its image and text are rebound.
		if (convertView == null) {
			convertView = AllClassesMenu.inflater.inflate(
					R.layout.popmenu_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.image = (ImageView) convertView.findViewById(R.id.imgMenu);
			holder.textView = (TextView) convertView.findViewById(R.id.tvMenu);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		loader.displayImage(Encoder.encode(AllClassesMenu.list.get(position)),
				holder.image, options);

		holder.textView.setText(AllClassesMenu.list.get(position));
		return convertView;
	}

	private final class ViewHolder {
		private ImageView image;
		private TextView textView;
	}
}
