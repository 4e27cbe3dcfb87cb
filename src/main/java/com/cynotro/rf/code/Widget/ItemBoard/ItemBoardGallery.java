/*
 * Lays its buttons out at their natural total width and scrolls that row sideways. onMeasure
 * measures the children unconstrained but reports a width clipped to the parent's spec. minScroll
 * and maxScroll derive the scroll range from the first and last child, and clampScroll keeps drags
 * inside it. onInterceptTouchEvent takes the gesture away from the child buttons once horizontal
 * travel passes the touch slop. onTouchEvent then scrolls by the finger's movement and, on lift,
 * starts an OverScroller fling that computeScroll advances each frame. downX, lastX and dragging
 * are shared by the two touch methods.
 */
package com.cynotro.rf.code.Widget.ItemBoard;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

/**
 * The gallery tray's board of project buttons: one centred row that, when wider than the board,
 * scrolls with a finger drag and a fling.
 */
public class ItemBoardGallery extends ItemBoard {

    private final OverScroller scroller;
    private final int touchSlop;
    private VelocityTracker velocityTracker;
    /**
     * Float.MAX_VALUE means no cap until setMaximumVelocity is called.
     */
    private float maximumVelocity = Float.MAX_VALUE;
    private float downX;
    private float lastX;
    private boolean dragging;

    public ItemBoardGallery(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Caps a fling's speed at this many pixels per 100 ms.
     */
    public void setMaximumVelocity(float maximumVelocity) {
        this.maximumVelocity = maximumVelocity;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is measured at its full width; the board shows what fits and scrolls the rest.
        super.onMeasure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        setMeasuredDimension(resolveSize(getMeasuredWidth(), widthMeasureSpec), getMeasuredHeight());
    }

    private int minScroll() {
        // With centre gravity, a row wider than the board is laid out starting left of the
        // padding, so the range can go negative; a first child at left -40 with no padding allows
        // scrolling to -40.
        return getChildCount() == 0 ? 0 : Math.min(0, getChildAt(0).getLeft() - getPaddingLeft());
    }

    private int maxScroll() {
        int count = getChildCount();
        // The last child's right edge plus padding, minus the visible width; a child ending at 360
        // on a 280-wide board gives 80, and a row that fits gives 0.
        return count == 0 ? 0 : Math.max(0, getChildAt(count - 1).getRight() + getPaddingRight() - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(minScroll(), Math.min(maxScroll(), x));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // A new touch stops a fling that is still running.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
        }
        // Returning true once past the slop sends the rest of the gesture to onTouchEvent, and the
        // child button that had the touch receives a cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained lazily and recycled on up or cancel, so each gesture has its own tracker.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A touch that lands on the board rather than on a button comes here directly
                // without passing through the intercept, so the slop is checked here too.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                if (dragging) {
                    // The finger moving 30 px to the left scrolls the row 30 px to the right; the
                    // result is clamped to the range of children.
                    scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // The velocity is measured in pixels per 100 ms, and maximumVelocity is capped
                    // in the same unit.
                    velocityTracker.computeCurrentVelocity(100, maximumVelocity);
                    // Times 10 gives pixels per second; negated because a leftward swipe must
                    // scroll right, so -150 px per 100 ms becomes a fling of +1500.
                    int velocity = (int) (-velocityTracker.getXVelocity() * 10);
                    // The fling's range is the same one the drags are clamped to.
                    scroller.fling(getScrollX(), 0, velocity, 0, minScroll(), maxScroll(), 0, 0);
                    // Schedules a redraw, which makes the framework call computeScroll for the
                    // first step of the fling.
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        // Every event is consumed, including those that never become a drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves to the scroller's current position and asks for another frame until the
        // fling ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
