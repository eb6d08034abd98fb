package com.calnoria.android.view.flingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The shop's pager: its children (one FlingerItem per item) stand side by side, pagesPerScreen of
 * them across its width. A drag moves them; on release it settles on a whole page (one page
 * further in the direction of a fling) and tells the scroll listener its first visible page.
 */
public class FlingerView extends ViewGroup {

	/** Told once, when the view is first measured, with its size. */
	public interface OnMeasureListener {
		void onMeasured(int width, int height);
	}

	/** Told the first visible page whenever the view settles. */
	interface OnScrollListener {
		void onSettled(int position);
	}

	private OnMeasureListener measureListener;
	private OnScrollListener scrollListener;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private int pagesPerScreen = 3;
	private int pageWidth = 0;
	private int position = 0;
	private float downX;
	private float lastX;
	private boolean dragging = false;

	public FlingerView(Context context) {
		this(context, null);
	}

	public FlingerView(Context context, AttributeSet attrs) {
		this(context, attrs, null);
	}

	/** interpolator: how a page settles; null is the scroller's own. */
	protected FlingerView(Context context, AttributeSet attrs, Interpolator interpolator) {
		super(context, attrs);
		scroller = new Scroller(context, interpolator);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	public void setMeasureListener(OnMeasureListener listener) {
		measureListener = listener;
		requestLayout();
	}

	void setScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	/** pages <= 0 (the screen tier is unknown) keeps 3. */
	protected void setPagesPerScreen(int pages) {
		pagesPerScreen = pages > 0 ? pages : 3;
		requestLayout();
	}

	int getPagesPerScreen() {
		return pagesPerScreen;
	}

	protected int getPosition() {
		return position;
	}

	/** Sets the first visible page, kept between 0 and the last page that fills the screen. */
	protected void scrollToPosition(int page, boolean animate) {
		position = Math.max(0, Math.min(page, getChildCount() - pagesPerScreen));
		int dx = position * pageWidth - getScrollX();
		if (animate) {
			scroller.startScroll(getScrollX(), 0, dx, 0);
			invalidate();
		} else {
			scroller.forceFinished(true);
			scrollTo(position * pageWidth, 0);
		}
		if (scrollListener != null) {
			scrollListener.onSettled(position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		pageWidth = width / pagesPerScreen;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST));
		}
		setMeasuredDimension(width, height);
		if (measureListener != null && width > 0) {
			// Told after this layout pass, as the listener fills the view.
			final OnMeasureListener listener = measureListener;
			final int w = width;
			final int h = height;
			measureListener = null;
			post(new Runnable() {
				public void run() {
					listener.onMeasured(w, h);
				}
			});
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * pageWidth, 0, i * pageWidth + child.getMeasuredWidth(), child.getMeasuredHeight());
		}
		if (scroller.isFinished()) {
			scrollTo(position * pageWidth, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = lastX = event.getX();
			dragging = !scroller.isFinished();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			scroller.forceFinished(true);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int max = Math.max(0, (getChildCount() - pagesPerScreen) * pageWidth);
			scrollTo(Math.max(0, Math.min(max, getScrollX() + (int) (lastX - event.getX()))), 0);
			lastX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			int nearest = (getScrollX() + pageWidth / 2) / Math.max(1, pageWidth);
			if (velocity > minFlingVelocity) {
				nearest = Math.min(nearest, position - 1);
			} else if (velocity < -minFlingVelocity) {
				nearest = Math.max(nearest, position + 1);
			}
			scrollToPosition(nearest, true);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}
}
