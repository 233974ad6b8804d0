/*
 * Wraps an AdapterView child in a vertical layout: a header is added above it in the constructor,
 * and a footer is appended after inflation. A vertical drag is taken over only when the list sits
 * at its top (pulling down) or its bottom (pulling up). The drag moves the header's top margin by
 * 0.3 of its distance. On release the view either starts a refresh and calls the matching
 * listener, or snaps back. Callers end a refresh with onHeaderRefreshComplete or
 * onFooterRefreshComplete; while either state is REFRESHING, no new drag is taken over.
 */
package come.setbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.almevel.activity.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description: 包住一个列表(如GridView)的下拉刷新、上拉加载更多布局
 */
public class PullToRefreshView extends LinearLayout {

	/** 下拉刷新回调 */
	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	/** 上拉加载更多回调 */
	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}

	/**
	 * PULL_TO_REFRESH and RELEASE_TO_REFRESH only switch the label and the arrow. REFRESHING makes
	 * isRefreshViewScroll refuse every drag.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	/**
	 * Direction of the current drag. isRefreshViewScroll sets it, and each ACTION_DOWN and each
	 * release resets it to PULL_NONE.
	 */
	private static final int PULL_UP = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_NONE = -1;

	/**
	 * The header sits above the view with a negative top margin of its own height. Pulling down
	 * raises the margin to show it; pulling up lowers it further, which lifts the list and shows
	 * the footer below it.
	 */
	private View mHeaderView, mFooterView;
	/**
	 * Measured once at their natural size. Every margin threshold below is derived from these two
	 * heights.
	 */
	private int mHeaderViewHeight, mFooterViewHeight;
	private ImageView mHeaderImageView, mFooterImageView;
	private TextView mHeaderTextView, mFooterTextView, mHeaderUpdateTextView;
	private ProgressBar mHeaderProgressBar, mFooterProgressBar;
	private AdapterView<?> mAdapterView;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private int mPullState = PULL_NONE;
	/**
	 * Raw screen Y of the last handled event. Once a drag is taken over, each move stores it, so
	 * deltaY is only the step since the previous move.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	/**
	 * When false, upward drags are never taken over, so the footer cannot be pulled into view.
	 */
	private boolean mEnablePullLoadMore = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(R.id.pull_to_refresh_image);
		mHeaderTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		mHeaderUpdateTextView = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_updated_at);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
		mHeaderViewHeight = measureHeight(mHeaderView);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		// For an 80 px header the top margin is −80, which places the header entirely above the
		// layout's visible area.
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several children are AdapterViews, the last one wins. With none, mAdapterView stays
		// null and no drag is ever taken over.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView<?>) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		// onFinishInflate runs after the XML children are added, so the footer ends up below the
		// list.
		mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		mFooterImageView = (ImageView) mFooterView.findViewById(R.id.pull_to_load_image);
		mFooterTextView = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
		mFooterViewHeight = measureHeight(mFooterView);
		// A fixed height, since the list above already takes all the room there is.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	private int measureHeight(View view) {
		// UNSPECIFIED in both directions lets the inflated layout report its natural height before
		// it has a parent measure.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		return view.getMeasuredHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture away from the list, so later moves
			// arrive at onTouchEvent with mPullState already set.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			mPullState = PULL_NONE;
			// Claiming the down keeps the gesture coming here when no child consumed it.
			return true;
		case MotionEvent.ACTION_MOVE:
			int deltaY = y - mLastMotionY;
			// A drag that reached this view without being intercepted decides its direction here.
			if (mPullState == PULL_NONE && !isRefreshViewScroll(deltaY)) {
				// mLastMotionY stays at the down position here, so the distance keeps adding up
				// until it passes the touch slop.
				return true;
			}
			if (mPullState == PULL_DOWN) {
				headerPrepareToRefresh(deltaY);
			} else if (mPullState == PULL_UP) {
				footerPrepareToRefresh(deltaY);
			}
			mLastMotionY = y;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN) {
				// A margin of 0 or more means the header was pulled fully into view. Anything less
				// snaps back at once, without animation.
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else if (mPullState == PULL_UP) {
				// With an 80 px header and a 60 px footer, the margin must reach −140, which lifts
				// the list by the full footer height. Starting from −80, that takes a 200 px drag
				// at the 0.3 ratio.
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			mPullState = PULL_NONE;
			return true;
		}
		return super.onTouchEvent(event);
	}

	/** 是否由本布局接管拖动：列表在顶部时下拉，或在底部时上拉 */
	private boolean isRefreshViewScroll(int deltaY) {
		// A drag shorter than the slop, one made while refreshing, or one made without a list is
		// left to the child.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mAdapterView == null
				|| Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0) {
			View child = mAdapterView.getChildAt(0);
			// A null first child means an empty list, so pulling down still works when the list is
			// empty. Otherwise the first item must be fully scrolled in.
			if (child == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& child.getTop() >= mAdapterView.getPaddingTop())) {
				mPullState = PULL_DOWN;
				return true;
			}
		} else if (mEnablePullLoadMore) {
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// The last item must be visible and its bottom inside the padding. An empty list has
			// no last child, so it never pulls up.
			if (last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom()) {
				mPullState = PULL_UP;
				return true;
			}
		}
		return false;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// The state changes only when the margin crosses 0, so the label and the rotation are set
		// once per crossing rather than on every move.
		if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_release_label);
			mHeaderImageView.setRotation(180);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
			mHeaderImageView.setRotation(0);
			mHeaderState = PULL_TO_REFRESH;
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int newTopMargin = changingHeaderViewTopMargin(deltaY);
		// Same crossing logic as the header, measured against the header plus footer height.
		if (Math.abs(newTopMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_release_label);
			mFooterImageView.setRotation(180);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(newTopMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
			mFooterImageView.setRotation(0);
			mFooterState = PULL_TO_REFRESH;
		}
	}

	/** 按拖动距离的0.3倍移动头部，下拉不超过原位之上，上拉不低于原位 */
	private int changingHeaderViewTopMargin(int deltaY) {
		// A 50 px move from −80 gives −80 + 15 = −65. Pulling up is clamped between −header − 2 ×
		// footer and −header; with 80 and 60 that is [−200, −80], 60 px beyond the release point.
		float newTopMargin = getHeaderTopMargin() + deltaY * 0.3f;
		if (mPullState == PULL_DOWN) {
			newTopMargin = Math.max(newTopMargin, -mHeaderViewHeight);
		} else {
			newTopMargin = Math.max(Math.min(newTopMargin, -mHeaderViewHeight),
					-mHeaderViewHeight - 2 * mFooterViewHeight);
		}
		setHeaderTopMargin((int) newTopMargin);
		return (int) newTopMargin;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the whole header showing while the listener works.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// This margin lifts the list by the footer's height, so the footer stays in view during
		// the load.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	private int getHeaderTopMargin() {
		// The header was added with this class's LayoutParams, so the cast holds.
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	/** 下拉刷新结束：收起头部并记下更新时间 */
	public void onHeaderRefreshComplete() {
		// Only the header margin controls the footer's position, so hiding the header here also
		// hides the footer.
		setHeaderTopMargin(-mHeaderViewHeight);
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(R.string.pull_to_refresh_pull_label);
		mHeaderUpdateTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		mHeaderUpdateTextView.setVisibility(View.VISIBLE);
		mHeaderState = PULL_TO_REFRESH;
	}

	/** 加载更多结束：收起底部 */
	public void onFooterRefreshComplete() {
		// Restoring the header's hidden margin also drops the list back, which takes the footer
		// out of view.
		setHeaderTopMargin(-mHeaderViewHeight);
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setRotation(0);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(R.string.pull_to_refresh_footer_pull_label);
		mFooterState = PULL_TO_REFRESH;
	}

	/** 是否可上拉加载更多，最后一页时关闭 */
	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		// Only upward takeover checks this flag; a pull-up already under way is not cut short.
		mEnablePullLoadMore = enable;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}
}
