/*
 * A horizontal pager on AdapterView that keeps only a window of adapter views as children: the
 * current page and up to mSideBuffer on each side, laid one view width apart and shown by
 * scrolling the view itself. loadViews rebuilds that window; a drag scrolls it by hand, and on
 * release snapToScreen animates to a page through mScrollRunnable, after which setCurrent commits
 * the page and reloads the window only when its bounds must change. An optional timer on the main
 * looper moves one page every mTimeSpan ms, wrapping to the first, and pauses while a finger is
 * down. Every scroll change sends a fractional page position to the CircleFlowIndicator.
 */
package com.almevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import com.almevel.activity.R;

/**
 * @Description: 轮播图：左右滑动切换页面，可定时自动播放(最后一页后回到第一页)，并通知圆点指示器
 */
public class ViewFlow extends AdapterView<Adapter> {

	/**
	 * SNAP_VELOCITY is in pixels per second, matching computeCurrentVelocity(1000, ...) below;
	 * SNAP_DURATION is the snap length in ms.
	 */
	private static final int SNAP_VELOCITY = 1000;
	private static final int SNAP_DURATION = 500;
	private static final int INVALID_SCREEN = -1;

	/**
	 * Children are the adapter's views from mFirstIndex on, laid side by side one width
	 * each; at most mSideBuffer of them on each side of the current one.
	 */
	private Adapter mAdapter;
	private DataSetObserver mDataSetObserver;
	private int mSideBuffer = 2;
	private int mCurrentPosition;
	private int mFirstIndex;
	/**
	 * Child index the running snap will land on, or INVALID_SCREEN when none is pending.
	 */
	private int mNextScreen = INVALID_SCREEN;
	private Scroller mScroller;
	private VelocityTracker mVelocityTracker;
	private float mLastMotionX;
	private boolean mDragging;
	private int mTouchSlop;
	private int mMaximumVelocity;
	private CircleFlowIndicator mIndicator;
	private long mTimeSpan = 3000;
	private boolean mAutoFlow = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Runnable mFlowRunnable = new Runnable() {
		@Override
		public void run() {
			if (mAdapter != null && mAdapter.getCount() > 1) {
				// Example: with 4 pages the positions go 0, 1, 2, 3, 0; the timer reposts itself
				// every time, even when there is nothing to move.
				snapToPosition((mCurrentPosition + 1) % mAdapter.getCount());
			}
			mHandler.postDelayed(this, mTimeSpan);
		}
	};

	/** 每一帧按Scroller移动，结束后换当前页 */
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// computeScrollOffset turns false once the animation ends, and only then is the
			// landing page committed; a touch-down that aborts the scroll also clears mNextScreen,
			// so no page is committed then.
			if (mScroller.computeScrollOffset()) {
				scrollTo(mScroller.getCurrX(), 0);
				postOnAnimation(this);
			} else if (mNextScreen != INVALID_SCREEN) {
				// mNextScreen is a child index, so adding mFirstIndex turns it back into an
				// adapter position.
				int position = mFirstIndex + mNextScreen;
				mNextScreen = INVALID_SCREEN;
				setCurrent(position);
			}
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ViewFlow);
		mSideBuffer = a.getInt(R.styleable.ViewFlow_sidebuffer, mSideBuffer);
		a.recycle();
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mDataSetObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					// A data change keeps the current page, clamped to the new count by loadViews.
					loadViews(mCurrentPosition);
				}
			};
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// Setting an adapter, or null, always starts over at page 0.
		loadViews(0);
	}

	/** 当前页两侧各保留的页面数 */
	public void setmSideBuffer(int sideBuffer) {
		mSideBuffer = sideBuffer;
		loadViews(mCurrentPosition);
	}

	public void setFlowIndicator(CircleFlowIndicator indicator) {
		mIndicator = indicator;
		updateIndicator();
	}

	/** 自动播放的间隔(毫秒) */
	public void setTimeSpan(long timeSpan) {
		mTimeSpan = timeSpan;
	}

	/** 启动自动播放，拖动时暂停 */
	public void startAutoFlowTimer() {
		mAutoFlow = true;
		mHandler.removeCallbacks(mFlowRunnable);
		mHandler.postDelayed(mFlowRunnable, mTimeSpan);
	}

	@Override
	public View getSelectedView() {
		return getChildAt(mCurrentPosition - mFirstIndex);
	}

	@Override
	public void setSelection(int position) {
		mNextScreen = INVALID_SCREEN;
		// Any running snap is dropped so it cannot commit a page after the jump.
		mScroller.forceFinished(true);
		removeCallbacks(mScrollRunnable);
		loadViews(position);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAutoFlow) {
			startAutoFlowTimer();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// No timer runs for a view that has left the screen.
		mHandler.removeCallbacks(mFlowRunnable);
		super.onDetachedFromWindow();
	}

	/** 以position为当前页，重新取出它和两侧缓冲的页面 */
	private void loadViews(int position) {
		removeAllViewsInLayout();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		// Example: count 10, position 5 and side buffer 2 give children for pages 3 to 7,
		// mFirstIndex 3 and a scroll of 2 widths. With count 0 the clamps give 0 and last -1, so
		// no child is added and getView is not called.
		mCurrentPosition = Math.max(0, Math.min(position, count - 1));
		mFirstIndex = Math.max(0, mCurrentPosition - mSideBuffer);
		int last = Math.min(count - 1, mCurrentPosition + mSideBuffer);
		for (int i = mFirstIndex; i <= last; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			// Children are added without a layout request each; the single requestLayout below
			// covers them all.
			addViewInLayout(child, -1, params, true);
		}
		// Before the first layout the width is 0, so the scroll stays at 0; onLayout sets it again
		// once the width is known.
		scrollTo((mCurrentPosition - mFirstIndex) * getWidth(), 0);
		requestLayout();
		invalidate();
		updateIndicator();
	}

	/** 滑动结束后的当前页；超出已取出的缓冲范围时重新取 */
	private void setCurrent(int position) {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int first = Math.max(0, position - mSideBuffer);
		int last = Math.min(count - 1, position + mSideBuffer);
		// Example: side buffer 2 and window pages 3 to 7; landing on page 6 needs 4 to 8, so the
		// window is rebuilt, while landing on page 5 keeps it and only the current page and
		// indicator change.
		if (first != mFirstIndex || last != mFirstIndex + getChildCount() - 1) {
			loadViews(position);
		} else {
			mCurrentPosition = position;
			updateIndicator();
		}
	}

	private void updateIndicator() {
		if (mIndicator != null) {
			int count = mAdapter == null ? 0 : mAdapter.getCount();
			// During a drag or snap the position is fractional, e.g. mFirstIndex 3 and a scroll of
			// 1.5 widths give 4.5.
			float position = getWidth() == 0 ? mCurrentPosition
					: mFirstIndex + getScrollX() / (float) getWidth();
			mIndicator.onScrolled(count, position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Every child gets exactly this view's width; the height is the tallest child unless the
		// parent fixes it.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec,
					getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(maxHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
			childLeft += child.getMeasuredWidth();
		}
		// Realigning only when idle keeps a layout pass during a drag or snap from jerking the
		// scroll back.
		if (mScroller.isFinished() && !mDragging) {
			scrollTo((mCurrentPosition - mFirstIndex) * getWidth(), 0);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateIndicator();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionX = ev.getX();
			// Auto play pauses as soon as a finger is down, before it is known whether this is a
			// drag.
			mHandler.removeCallbacks(mFlowRunnable);
			break;
		case MotionEvent.ACTION_MOVE:
			// A horizontal move past the touch slop takes the gesture from the children; taps and
			// small moves stay with them.
			if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop) {
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tap on a page: the auto play goes on.
			if (mAutoFlow) {
				startAutoFlowTimer();
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mScroller.abortAnimation();
			removeCallbacks(mScrollRunnable);
			mNextScreen = INVALID_SCREEN;
			mLastMotionX = x;
			mHandler.removeCallbacks(mFlowRunnable);
			return true;
		case MotionEvent.ACTION_MOVE:
			// deltaX is positive when the finger moves left, which scrolls toward higher pages.
			int deltaX = (int) (mLastMotionX - x);
			if (!mDragging && Math.abs(deltaX) > mTouchSlop) {
				mDragging = true;
				// An enclosing ScrollView must not take the horizontal drag.
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				mLastMotionX = x;
				int maxX = (getChildCount() - 1) * getWidth();
				// The scroll is clamped to the loaded children, from 0 to (children - 1) widths,
				// so a drag stays within the buffered pages.
				scrollTo(Math.max(0, Math.min(maxX, getScrollX() + deltaX)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int current = mCurrentPosition - mFirstIndex;
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityX = (int) mVelocityTracker.getXVelocity();
			// A positive velocity is a rightward fling and goes back one page, a negative one goes
			// forward; a slower release snaps to the page nearest the scroll, e.g. 1.6 widths
			// gives (1.6 + 0.5) / 1 = child 2.
			if (mDragging && velocityX > SNAP_VELOCITY && current > 0) {
				snapToScreen(current - 1);
			} else if (mDragging && velocityX < -SNAP_VELOCITY && current < getChildCount() - 1) {
				snapToScreen(current + 1);
			} else {
				// Math.max(1, ...) avoids a division by zero before the view has a width.
				snapToScreen((getScrollX() + getWidth() / 2) / Math.max(1, getWidth()));
			}
			mDragging = false;
			mVelocityTracker.recycle();
			mVelocityTracker = null;
			if (mAutoFlow) {
				startAutoFlowTimer();
			}
			return true;
		}
		return true;
	}

	/** 自动播放：目标页已取出则滑过去，否则直接跳到该页 */
	private void snapToPosition(int position) {
		int screen = position - mFirstIndex;
		// A target outside the loaded children, such as the wrap from the last page back to 0 with
		// enough pages, jumps there without animation.
		if (screen >= 0 && screen < getChildCount()) {
			snapToScreen(screen);
		} else {
			setSelection(position);
		}
	}

	private void snapToScreen(int whichScreen) {
		// A zero-distance snap gets 0 ms, so the runnable commits the page on its next frame.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : SNAP_DURATION);
		removeCallbacks(mScrollRunnable);
		postOnAnimation(mScrollRunnable);
	}
}
