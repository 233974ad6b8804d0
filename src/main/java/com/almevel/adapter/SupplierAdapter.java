/*
 * Lists suppliers held as string maps, showing each entry's "name" value read through
 * SetParamDao.mapGetByKey. AddData appends more entries to the same list and refreshes. The
 * constructor prepares a shared ImageLoader and display options with the default shop logo for
 * loading, empty and failed images.
 */
package com.almevel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.almevel.activity.R;
import com.almevel.dao.SetParamDao;

import java.util.List;
import java.util.Map;

public class SupplierAdapter  extends BaseAdapter {
        private Context context;
        private LayoutInflater mInflater;
        /**
         * Kept by reference, so AddData grows the caller's list and the list must not be null.
         */
        private List<Map<String,String>> supplierlist=null;
        private DisplayImageOptions options;
		private ImageLoader loader;
	 public SupplierAdapter(Context context,List<Map<String,String>> supplierlist){
		 this.context=context;
		 this.supplierlist=supplierlist;
		 loader=ImageLoader.getInstance();
		 options= new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.shop_logo_default) 
				.showImageForEmptyUri(R.drawable.shop_logo_default)
				.showImageOnFail(R.drawable.shop_logo_default)
				.cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)  
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	 
	 }
    
	@Override
	public int getCount() {
		return supplierlist.size();
	}

	@Override
	public Object getItem(int position) {
		return supplierlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public class ViewHolder {
		public ImageView icoImage;
		public TextView Name;
		public CheckBox ischeck;
	}
	
	/**
	 * Appends rather than replaces, so earlier suppliers stay at their positions.
	 */
	public void AddData(List<Map<String,String>> list){
		supplierlist.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// A new row is inflated on each call and convertView is not reused; only the name view is
		// looked up.
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.supplier_item, null);
			holder = new ViewHolder();
			holder.Name = (TextView) view.findViewById(R.id.supplier_name);
			view.setTag(holder);
		}
		holder.Name.setText(SetParamDao.mapGetByKey(supplierlist.get(position), "name"));
		return view;
	}
}
