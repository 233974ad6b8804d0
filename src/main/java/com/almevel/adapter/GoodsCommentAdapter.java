/*
 * Lists goods comments with author, time, text and a star rating, inflating a fresh row for each
 * getView; AddData appends to the caller's list and notifies the view. The time and rank fields
 * arrive as strings and are parsed while binding, with no catch, so a malformed value ends getView
 * with an exception.
 */
package com.almevel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.almevel.activity.R;
import com.almevel.model.CommentData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Allows SimpleDateFormat without an explicit Locale; it then formats with the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class GoodsCommentAdapter extends BaseAdapter {
	private List<CommentData> list;
	private Context context;
	private LayoutInflater mInflater;

	public GoodsCommentAdapter(Context context, List<CommentData> list ) {
		this.context = context;
		this.list = list;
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

	public void AddData(List<CommentData> lists) {
		list.addAll(lists);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = null;
		// holder is null just above, so this branch inflates a new row on every call.
		if (holder == null) {
			view = LayoutInflater.from(context).inflate(R.layout.goods_comment_item, null);
			holder = new ViewHolder();
			holder.tvCommentName = (TextView) view.findViewById(R.id.tvCommentName);
			holder.tvCommentTime = (TextView) view.findViewById(R.id.tvCommentTime);
			holder.tvComment = (TextView) view.findViewById(R.id.tvComment);
			holder.ratingBarComment = (RatingBar) view.findViewById(R.id.ratingBarComment);
			view.setTag(holder);
		}

		holder.tvCommentName.setText(list.get(position).getAuthor());
		
		String strTimeString = list.get(position).getTime();
		SimpleDateFormat ad = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// time is Unix seconds; multiplying by 1000 gives milliseconds (60 becomes 60000), shown
		// as yyyy-MM-dd HH:mm in the default time zone. A null or non-numeric string throws
		// NumberFormatException.
		long lTime = Long.valueOf(strTimeString);
		String strTime = ad.format(new Date(lTime * 1000));
		holder.tvCommentTime.setText(strTime);
		holder.tvComment.setText(list.get(position).getComment());
		// comment_rank must be a numeric string; for example "4" sets 4.0 stars, and a non-numeric
		// value throws NumberFormatException.
		holder.ratingBarComment.setRating(Float.parseFloat(list.get(position).getComment_rank()));
		return view;
	}

	public class ViewHolder {
		public TextView tvCommentName;
		public TextView tvComment;
		public TextView tvCommentTime;
		public RatingBar ratingBarComment;
	}
}
