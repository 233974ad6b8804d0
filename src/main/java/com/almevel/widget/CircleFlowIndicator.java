/*
 * Draws one dot per page in a row plus an active dot slid to the current page, which sits between
 * two dots while a drag is in progress. ViewFlow drives it through onScrolled with the page count
 * and a fractional position; a new count asks for a new measure, and every call redraws. Colours,
 * styles, radii, spacing, centering and fade-out come from XML attributes, with defaults set in
 * the constructor.
 */
package com.almevel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.almevel.activity.R;

/**
 * @Description: 轮播图的圆点指示器，由ViewFlow告知页数和当前位置
 */
public class CircleFlowIndicator extends View {

	/** activeType/inactiveType的取值：空心、实心 */
	private static final int STYLE_STROKE = 0;
	private static final int STYLE_FILL = 1;

	private Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float radius;
	private float activeRadius;
	private float circleSeparation;
	private boolean centered;
	/** 停止滑动多少毫秒后淡出，0为一直显示 */
	private int fadeOutTime;
	private int count;
	/** 当前页，滑动中为小数 */
	private float position;

	public CircleFlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
		initPaint(mPaintActive, a.getColor(R.styleable.CircleFlowIndicator_activeColor, 0xFFFFFFFF),
				a.getInt(R.styleable.CircleFlowIndicator_activeType, STYLE_FILL));
		initPaint(mPaintInactive, a.getColor(R.styleable.CircleFlowIndicator_inactiveColor, 0xFF999999),
				a.getInt(R.styleable.CircleFlowIndicator_inactiveType, STYLE_STROKE));
		// Defaults scale with density: at density 2 the radius is 8 px and the separation 2 * 8 +
		// 8 = 24 px between dot centres.
		radius = a.getDimension(R.styleable.CircleFlowIndicator_radius, 4 * density);
		activeRadius = a.getDimension(R.styleable.CircleFlowIndicator_activeRadius, radius);
		circleSeparation = a.getDimension(R.styleable.CircleFlowIndicator_circleSeparation,
				2 * radius + 4 * density);
		centered = a.getBoolean(R.styleable.CircleFlowIndicator_centered, false);
		fadeOutTime = a.getInt(R.styleable.CircleFlowIndicator_fadeOut, 0);
		a.recycle();
	}

	private void initPaint(Paint paint, int color, int type) {
		paint.setColor(color);
		paint.setStyle(type == STYLE_STROKE ? Paint.Style.STROKE : Paint.Style.FILL);
	}

	/** ViewFlow滚动或换页时调用 */
	void onScrolled(int count, float position) {
		if (this.count != count) {
			this.count = count;
			requestLayout();
		}
		this.position = position;
		invalidate();
		// Each scroll restarts the fade: the indicator turns fully opaque, then fades out over 500
		// ms once fadeOutTime ms pass without a new call.
		if (fadeOutTime > 0) {
			animate().cancel();
			setAlpha(1f);
			animate().alpha(0f).setStartDelay(fadeOutTime).setDuration(500);
		}
	}

	private float maxRadius() {
		return Math.max(radius, activeRadius);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width spans the distance between the first and last centres plus one largest diameter,
		// e.g. 3 dots, separation 24 and max radius 8 give 2 * 24 + 16 = 64 px before padding.
		float dots = count == 0 ? 0 : (count - 1) * circleSeparation + 2 * maxRadius();
		int width = (int) Math.ceil(dots) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(2 * maxRadius()) + getPaddingTop() + getPaddingBottom() + 1;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (count == 0) {
			return;
		}
		float left = getPaddingLeft() + maxRadius();
		// Centering shifts the row by half the free width; otherwise the row starts at the left
		// padding.
		if (centered) {
			float dots = (count - 1) * circleSeparation + 2 * maxRadius();
			left += (getWidth() - getPaddingLeft() - getPaddingRight() - dots) / 2;
		}
		float cy = getPaddingTop() + maxRadius();
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * circleSeparation, cy, radius, mPaintInactive);
		}
		// Drawn last so it covers the inactive dot below it; position 1.5 puts it midway between
		// the second and third dots.
		canvas.drawCircle(left + position * circleSeparation, cy, activeRadius, mPaintActive);
	}
}
