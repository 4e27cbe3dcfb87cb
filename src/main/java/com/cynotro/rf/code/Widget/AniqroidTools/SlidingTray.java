package com.cynotro.rf.code.Widget.AniqroidTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.cynotro.rf.version.normal.R;

/**
 * A tray of two children, a handle (id handle) and a content view (id content). At the top
 * (orientation TOP) the content hangs above the handle, at the bottom (BOTTOM) it lies under
 * the handle; a tap on the handle opens or closes the content. Starts open.
 */
public class SlidingTray extends ViewGroup {

    public static final int TOP = 0;
    public static final int BOTTOM = 1;

    private int orientation = TOP;
    private View handle;
    private View content;

    public SlidingTray(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both children must carry these ids. A missing one fails with a NullPointerException here
        // or when measuring.
        handle = findViewById(R.id.handle);
        content = findViewById(R.id.content);
        handle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOpened()) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    /** TOP or BOTTOM, the side of the screen the tray sits on. */
    public void setOrientation(int orientation) {
        // Any value other than BOTTOM lays out as TOP.
        this.orientation = orientation;
        requestLayout();
    }

    public View getContent() {
        return content;
    }

    public boolean isOpened() {
        return content.getVisibility() == VISIBLE;
    }

    public void open() {
        content.setVisibility(VISIBLE);
    }

    public void close() {
        // GONE rather than INVISIBLE, so closed content takes no space in onMeasure and onLayout.
        // setVisibility also requests a new layout.
        content.setVisibility(GONE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        int width = handle.getMeasuredWidth();
        int height = handle.getMeasuredHeight();
        if (isOpened()) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, content.getMeasuredWidth());
            // The children are stacked vertically: the height is their sum, the width the wider
            // one.
            height += content.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentHeight = isOpened() ? content.getMeasuredHeight() : 0;
        // E.g. content 200 high and handle 40: TOP puts the content at 0..200 and the handle at
        // 200..240; BOTTOM puts the handle at 0..40 and the content at 40..240.
        int handleTop = orientation == BOTTOM ? 0 : contentHeight;
        int contentTop = orientation == BOTTOM ? handle.getMeasuredHeight() : 0;
        handle.layout(0, handleTop, handle.getMeasuredWidth(), handleTop + handle.getMeasuredHeight());
        if (isOpened()) {
            content.layout(0, contentTop, content.getMeasuredWidth(), contentTop + contentHeight);
        }
    }
}
