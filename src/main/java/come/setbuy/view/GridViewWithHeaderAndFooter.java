package come.setbuy.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * @Description: 可添加头部的GridView，头部占满整行宽度，显示在所有格子之上
 */
public class GridViewWithHeaderAndFooter extends GridView {

	/**
	 * Each header takes a whole row: its first cell holds the header at the grid's full width,
	 * the other cells hold empty views of the same height.
	 */
	private ArrayList<FrameLayout> mHeaders = new ArrayList<FrameLayout>();
	private HeaderAdapter mHeaderAdapter;

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 添加头部，应在setAdapter之前调用 */
	public void addHeaderView(View v) {
		FrameLayout container = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth()
						- GridViewWithHeaderAndFooter.this.getPaddingLeft()
						- GridViewWithHeaderAndFooter.this.getPaddingRight();
				// Before the grid has a width of its own, the cell's width is used.
				super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
						: widthMeasureSpec, heightMeasureSpec);
			}
		};
		container.addView(v);
		mHeaders.add(container);
		if (mHeaderAdapter != null) {
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mHeaderAdapter = adapter == null ? null : new HeaderAdapter(adapter);
		super.setAdapter(mHeaderAdapter);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The column count is known only after measuring (auto_fit); header rows follow it.
		if (mHeaderAdapter != null && getNumColumns() > 0
				&& getNumColumns() != mHeaderAdapter.mNumColumns) {
			mHeaderAdapter.mNumColumns = getNumColumns();
			mHeaderAdapter.notifyDataSetChanged();
		}
	}

	private class HeaderAdapter extends BaseAdapter {

		private ListAdapter mAdapter;
		private int mNumColumns = Math.max(1, getNumColumns());

		HeaderAdapter(ListAdapter adapter) {
			mAdapter = adapter;
			adapter.registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			});
		}

		private int getHeadersCount() {
			return mHeaders.size() * mNumColumns;
		}

		@Override
		public int getCount() {
			return getHeadersCount() + mAdapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return position < getHeadersCount() ? null : mAdapter.getItem(position - getHeadersCount());
		}

		@Override
		public long getItemId(int position) {
			return position < getHeadersCount() ? -1 : mAdapter.getItemId(position - getHeadersCount());
		}

		@Override
		public boolean hasStableIds() {
			return mAdapter.hasStableIds();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mHeaders.isEmpty() && mAdapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return position >= getHeadersCount() && mAdapter.isEnabled(position - getHeadersCount());
		}

		@Override
		public int getItemViewType(int position) {
			// Header cells are never recycled into the caller's adapter.
			return position < getHeadersCount() ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER
					: mAdapter.getItemViewType(position - getHeadersCount());
		}

		@Override
		public int getViewTypeCount() {
			return mAdapter.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= getHeadersCount()) {
				return mAdapter.getView(position - getHeadersCount(), convertView, parent);
			}
			final FrameLayout header = mHeaders.get(position / mNumColumns);
			if (position % mNumColumns == 0) {
				return header;
			}
			// The rest of the header row: empty, as tall as the header so the next row starts
			// below it.
			View empty = new View(getContext()) {
				@Override
				protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
					setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
				}
			};
			empty.setVisibility(View.INVISIBLE);
			return empty;
		}
	}
}
