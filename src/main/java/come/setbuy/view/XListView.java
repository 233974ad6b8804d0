/*
 * A ListView with a pull-to-refresh header and a load-more footer, both added as non-selectable
 * rows. onTouchEvent turns a drag at the top into header height, and a drag at the bottom into
 * footer bottom margin, each divided by OFFSET_RATIO. On release it fires onRefresh or onLoadMore
 * past a threshold. It then animates back with one Scroller driven by mScrollBack, and
 * mScrollBackHeader picks which part moves. Callers end each state with stopRefresh or
 * stopLoadMore; until then no new refresh or load starts. The static mFooterView refers to the
 * footer of the list most recently created or given window focus.
 */
package come.setbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.almevel.activity.R;

/**
 * @Description: 下拉刷新、上拉(或点击底部)加载更多的ListView
 */
public class XListView extends ListView {

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		/**
		 * Called once per release past the header threshold. The header then stays at full height
		 * until stopRefresh.
		 */
		public void onRefresh();

		/**
		 * Called from a release past the footer threshold or from a footer tap, and only while
		 * loading is enabled and the footer is shown.
		 */
		public void onLoadMore();
	}

	/**
	 * The footer of the list most recently created or brought to the front. Callers hide it on
	 * the last page through the class.
	 */
	public static FooterView mFooterView;

	/**
	 * STATE_READY means a release at this point would trigger the action; STATE_LOADING shows the
	 * progress bar.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_LOADING = 2;
	/** 拖动距离与移动距离之比 */
	private static final float OFFSET_RATIO = 1.8f;
	/** 上拉超过该距离(dp)松手即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Length of each spring-back, in milliseconds.
	 */
	private static final int SCROLL_DURATION = 400;

	private IXListViewListener mListViewListener;
	private Scroller mScroller;
	private boolean mScrollBackHeader;
	/**
	 * −1 marks that no touch is in progress; every release resets it.
	 */
	private float mLastY = -1;

	/** 头部：高度随下拉变化的容器及其中的箭头、提示和时间 */
	private View mHeaderContainer;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * The refresh threshold: on a density-2 screen this is 120 px.
	 */
	private int mHeaderViewHeight;
	private int mHeaderState = STATE_NORMAL;
	private boolean mPullRefreshing = false;

	private FooterView mFooter;
	/**
	 * Stays false until setPullLoadEnable(true); the constructor disables loading and hides the
	 * footer content.
	 */
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private float density;

	/** 每一帧按Scroller收回头部或底部 */
	private Runnable mScrollBack = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset returns false once the scroll ends or is force-finished, which
			// stops the reposting.
			if (mScroller.computeScrollOffset()) {
				if (mScrollBackHeader) {
					setHeaderVisibleHeight(mScroller.getCurrY());
				} else {
					mFooter.setBottomMargin(mScroller.getCurrY());
				}
				postOnAnimation(this);
			}
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The header content keeps its own height inside a container whose height follows the
		// pull, so only its lower part shows while pulling.
		LinearLayout header = new LinearLayout(context);
		mHeaderContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// Matches the 60dp of xlistview_header_content.
		mHeaderViewHeight = (int) (60 * density);
		addHeaderView(header, null, false);

		mFooter = new FooterView(context);
		mFooterView = mFooter;
		addFooterView(mFooter, null, false);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap goes through the same checks as a pull, so it does nothing while loading,
				// disabled or hidden.
				startLoadMore();
			}
		});
		setPullLoadEnable(false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Back on a screen, its own footer is the one callers reach through mFooterView.
		if (hasWindowFocus) {
			mFooterView = mFooter;
		}
	}

	/** 是否启用上拉加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// setVisible combines this flag with shown, so enabling does not bring back content that
		// showfooter(false) hid.
		mFooter.setVisible(enable);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 结束下拉刷新状态 */
	public void stopRefresh() {
		// Does nothing when no refresh is running, so repeated calls are harmless.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderState(STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** 结束加载更多状态 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			// No animation is needed here, because the release already sprang the footer margin
			// back to 0.
			mFooter.setState(STATE_NORMAL);
		}
	}

	/** 设置头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText(time);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives without a down first, so the first delta is 0 rather than
		// measured from −1.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			// A new touch takes over from a spring-back still running.
			mScroller.forceFinished(true);
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, the header grows on a downward drag. It also follows an upward drag
			// while it is showing, so pulling up first shrinks it. A 90 px drag adds 50 px.
			if (getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
			} else if (getLastVisiblePosition() == getCount() - 1
					&& (mFooter.getBottomMargin() > 0 || deltaY < 0)) {
				// Moving up gives a negative deltaY, which turns into a positive margin increase.
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// ACTION_UP or ACTION_CANCEL: start what the pull asked for and spring back.
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// On a density-2 screen the header must pass 120 px, which is a drag of more than
				// 216 px.
				if (!mPullRefreshing && getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == getCount() - 1) {
				// On a density-2 screen the margin must pass 100 px, which is a drag of more than
				// 180 px.
				if (mFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA * density) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// super still gets every event, so the list keeps scrolling normally.
		return super.onTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || !mFooter.shown || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooter.setState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	private int getHeaderVisibleHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		// The clamp keeps an upward drag from giving a negative height.
		lp.height = Math.max(0, height);
		mHeaderContainer.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		if (!mPullRefreshing) {
			setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
		}
		// Keeps the list at its top while the header grows.
		setSelection(0);
	}

	/** 松手后头部回到0，刷新中则停在完整高度 */
	private void resetHeaderHeight() {
		int height = getHeaderVisibleHeight();
		// The header is left alone when it is already hidden, or when it is refreshing at or below
		// full height; a refreshing header at 100 of 120 px stays put.
		if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
			return;
		}
		int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
		mScrollBackHeader = true;
		// Scrolls from the current height to the target; going from 200 to 120 px is a dy of −80.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// Removing any pending callback first keeps a single animation chain running.
		removeCallbacks(mScrollBack);
		postOnAnimation(mScrollBack);
	}

	private void setHeaderState(int state) {
		// Skipping an unchanged state keeps every move from resetting the same views.
		if (state == mHeaderState) {
			return;
		}
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		// The arrow points down to pull and up to release.
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		if (state == STATE_READY) {
			mHeaderHint.setText(R.string.xlistview_header_hint_ready);
		} else if (state == STATE_LOADING) {
			mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		} else {
			mHeaderHint.setText(R.string.xlistview_header_hint_normal);
		}
		mHeaderState = state;
	}

	private void updateFooterHeight(float delta) {
		// A disabled or hidden footer ignores the pull, so its margin stays 0 and a release starts
		// nothing.
		if (!mEnablePullLoad || !mFooter.shown) {
			return;
		}
		int height = mFooter.getBottomMargin() + (int) delta;
		if (!mPullLoading) {
			mFooter.setState(height > PULL_LOAD_MORE_DELTA * density ? STATE_READY : STATE_NORMAL);
		}
		mFooter.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooter.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBackHeader = false;
			// mScrollBackHeader being false sends the Scroller values to the footer margin instead
			// of the header.
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			removeCallbacks(mScrollBack);
			postOnAnimation(mScrollBack);
		}
	}

	/**
	 * @Description: 列表底部"查看更多"，点击或上拉加载下一页
	 */
	public static class FooterView extends LinearLayout {

		private View mContent;
		private ProgressBar mProgress;
		private TextView mHint;
		/**
		 * Set only by showfooter. startLoadMore and updateFooterHeight both refuse to act while it
		 * is false.
		 */
		private boolean shown = true;

		FooterView(Context context) {
			super(context);
			LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
			mContent = findViewById(R.id.xlistview_footer_content);
			mProgress = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
			mHint = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
		}

		/**
		 * 显示或隐藏底部；最后一页时隐藏，不再加载更多
		 */
		public void showfooter(boolean show) {
			shown = show;
			mContent.setVisibility(show ? View.VISIBLE : View.GONE);
		}

		private void setVisible(boolean show) {
			mContent.setVisibility(show && shown ? View.VISIBLE : View.GONE);
		}

		private void setState(int state) {
			mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			mHint.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
			// The hint shows the ready text only in STATE_READY; while loading, the hint is hidden
			// and the progress bar shows.
			mHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}

		private int getBottomMargin() {
			// The content's bottom margin is what grows when the footer is pulled up.
			return ((LinearLayout.LayoutParams) mContent.getLayoutParams()).bottomMargin;
		}

		private void setBottomMargin(int height) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
			// The clamp keeps the margin from going negative, so the spring-back stops at 0.
			lp.bottomMargin = Math.max(0, height);
			mContent.setLayoutParams(lp);
		}
	}
}
