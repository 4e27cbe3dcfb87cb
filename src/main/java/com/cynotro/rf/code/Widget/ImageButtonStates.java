/*
 * ImageButton that cycles through a list of states. Each state pairs a state value (key) with a
 * drawable resource (value). Every click advances to and shows the next image, then forwards the
 * click to the caller's listener.
 */
package com.cynotro.rf.code.Widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageButtonStates extends ImageButton {
    List<Map.Entry<Integer, Integer>> states = new ArrayList<Map.Entry<Integer, Integer>>();
    int currentIndex = 0;
    OnClickListener extListener;

    public ImageButtonStates(Context context) {
        super(context);
    }

    public ImageButtonStates(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void addState(Map.Entry<Integer, Integer> state) {
        states.add(state);
        // Shows the image at the current index, so adding more states keeps the current image.
        setImageResource(states.get(currentIndex).getValue());
    }

    public Integer getCurrentState() {
        return states.get(currentIndex).getKey();
    }

    /**
     * Needs at least one added state. Returns to the first image and notifies the external
     * listener as if clicked.
     */
    public void reset() {
        currentIndex = 0;
        setImageResource(states.get(currentIndex).getValue());
        if (extListener != null) {
            extListener.onClick(this);
        }
    }

    OnClickListener changeImageListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Wraps past the end: with 3 states, index 2 becomes 3, which exceeds 2, so it returns
            // to 0.
            currentIndex ++;
            if (currentIndex > states.size() - 1) {
                currentIndex = 0;
            }
            setImageResource(states.get(currentIndex).getValue());
            if (extListener != null) {
                extListener.onClick(view);
            }
        }
    };

    /**
     * Cycling only starts once this is called, because the given listener is stored and the
     * internal one is installed in its place.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        extListener = l;
        super.setOnClickListener(changeImageListener);
    }
}
