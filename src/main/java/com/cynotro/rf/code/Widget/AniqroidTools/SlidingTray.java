package com.cynotro.rf.code.Widget.AniqroidTools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.cynotro.rf.version.normal.R;

/**
 * A tray with a handle and a content view that opens and closes.
 */
public class SlidingTray extends LinearLayout {

    public SlidingTray(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public View getContent() {
        return findViewById(R.id.content);
    }

    public void open() {
        getContent().setVisibility(VISIBLE);
    }

    public void close() {
        getContent().setVisibility(GONE);
    }
}
