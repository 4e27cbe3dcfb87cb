// Stand-in for EcoGallery (the library is not served): lays its adapter's views out in one
// horizontal row that scrolls with a finger drag, re-creates them when the data changes, and
// reports a tap on an item to the item click listener.
package us.feras.ecogallery;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

/**
 * Lays the adapter's views out left to right in one row, spaced by setSpacing, and scrolls that
 * row under a horizontal finger drag, clamped to the content width. Any data change rebuilds every
 * child through populate, and a tap on a child goes to performItemClick. Unlike the library's
 * EcoGallery, this stub keeps no selected item and does not center one horizontally.
 */
public class EcoGallery extends EcoGalleryAdapterView<SpinnerAdapter> {
    private SpinnerAdapter adapter;
    private int spacing;
    private int contentWidth;
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public EcoGallery(Context context) {
        this(context, null);
    }

    public EcoGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EcoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public SpinnerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(SpinnerAdapter newAdapter) {
        if (adapter != null) adapter.unregisterDataSetObserver(observer);
        adapter = newAdapter;
        if (adapter != null) adapter.registerDataSetObserver(observer);
        scrollTo(0, 0);
        populate();
    }

    /** Gap in pixels between two items. */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /** Asks the adapter for a view per position, handing back the old view at that position to reuse. */
    private void populate() {
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        removeAllViews();
        int count = getCount();
        for (int position = 0; position < count; position++) {
            View convertView = position < old.length ? old[position] : null;
            View child = adapter.getView(position, convertView, this);
            if (child == null) continue;
            if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
            final int itemPosition = position;
            child.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    performItemClick(v, itemPosition, adapter.getItemId(itemPosition));
                }
            });
            LayoutParams lp = child.getLayoutParams();
            addView(child, lp != null ? lp : generateDefaultLayoutParams());
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int vertical = getPaddingTop() + getPaddingBottom();
        int width = getPaddingLeft() + getPaddingRight();
        int height = 0;
        int unbounded = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int visible = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unbounded, 0, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, vertical, lp.height));
            width += child.getMeasuredWidth() + (visible > 0 ? spacing : 0);
            height = Math.max(height, child.getMeasuredHeight());
            visible++;
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(height + vertical, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = getPaddingLeft();
        int top = getPaddingTop();
        int innerHeight = b - t - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int y = top + Math.max(0, (innerHeight - h) / 2);
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
        }
        contentWidth = Math.max(0, x - spacing) + getPaddingRight();
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int clampScroll(int x) {
        int max = Math.max(0, contentWidth - getWidth());
        return Math.max(0, Math.min(x, max));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                }
                if (dragging) {
                    scrollTo(clampScroll(getScrollX() + (int) (lastX - ev.getX())), 0);
                    lastX = ev.getX();
                }
                return true;
            // Lifting the finger only stops the drag, so the row stays where it is and never
            // flings or snaps to an item, unlike the library's EcoGallery.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
