/*
 * FrameLayout that wraps page content and finishes its Activity when the user drags from an
 * allowed edge far enough. onInterceptTouchEvent records which edge a touch began on and takes
 * over the gesture only after a horizontal move beyond the touch slop. onTouchEvent then slides
 * the first child with the finger and, on release, either finishes the activity or snaps the
 * content back. The view's Context must be an Activity.
 */
package cn.torvovio.framework.view;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 包住页面内容，从允许的屏幕边缘拖过一定距离后关闭页面
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * Bit flags that can be combined: EDGE_LEFT | EDGE_RIGHT (3) enables both edges.
	 */
	public static final int EDGE_LEFT = 1;
	public static final int EDGE_RIGHT = 2;

	private static final int EDGE_SIZE_DP = 20;
	/**
	 * The drag must go past this share of the width to close the page.
	 */
	private static final float FINISH_RATIO = 0.3f;

	private int edgeFlags = EDGE_LEFT;
	private int trackingEdge = 0;
	/**
	 * Edge of the current gesture, or 0 when the touch did not start in an enabled edge zone.
	 */
	private int dragEdge = 0;
	private float downX;

	public SwipeBackLayout(Context context) {
		super(context);
	}

	public void setEdgeTrackingEnabled(int edges) {
		edgeFlags = edges;
	}

	/**
	 * 关闭页面的拖动来自哪个边缘，未关闭时为 0
	 */
	public int getTrackingEdge() {
		return trackingEdge;
	}

	/**
	 * 按下时只记下边缘，点击照常交给下面的控件；从该边缘横向拖过 touch slop 才接管为关闭页面的拖动
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Edge zone converted from dp to pixels: at density 2 the zone is 40px wide.
			float edgeSize = EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
			downX = ev.getX();
			dragEdge = 0;
			if ((edgeFlags & EDGE_LEFT) != 0 && downX <= edgeSize) {
				dragEdge = EDGE_LEFT;
			} else if ((edgeFlags & EDGE_RIGHT) != 0 && downX >= getWidth() - edgeSize) {
				dragEdge = EDGE_RIGHT;
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			// Intercepting only after the slop lets taps and small moves near the edge still reach
			// the child views.
			return dragEdge != 0 && Math.abs(offset(ev)) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
		default:
			return false;
		}
	}

	private float offset(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// Clamps the offset to the direction that closes the page: left-edge drags count only
		// rightward movement, right-edge drags only leftward.
		return dragEdge == EDGE_LEFT ? Math.max(dx, 0) : Math.min(dx, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Gestures that did not start at an enabled edge get the default FrameLayout handling.
		if (dragEdge == 0) {
			return super.onTouchEvent(ev);
		}
		float offset = offset(ev);
		View content = getChildAt(0);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			content.setTranslationX(offset);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With a width of 1080px, a release past 324px finishes the page; anything shorter
			// snaps back.
			if (Math.abs(offset) > getWidth() * FINISH_RATIO) {
				// trackingEdge is set before finish so code that runs during finishing can see
				// which edge closed the page.
				trackingEdge = dragEdge;
				((Activity) getContext()).finish();
			} else {
				content.setTranslationX(0);
			}
			// Reset so the next touch has to start at an edge again.
			dragEdge = 0;
			break;
		default:
			break;
		}
		return true;
	}

}
