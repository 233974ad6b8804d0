package com.almevel.adapter;

import android.content.Context;

import com.almevel.activity.R;

import java.util.List;
import java.util.Map;

/**
 * The goods pictures of the details carousel (ViewFlow): the home carousel's rows, each entry's URL
 * under "img", in the details layout.
 */
public class GoodImageAdapter extends ImageAdapter {

	public GoodImageAdapter(Context context, List<Map<String, String>> imglist) {
		super(context, imglist);
		itemLayout = R.layout.good_image_item;
	}
}
