/*
 * Groups views so their selected state or visibility can be set together. Arrays and single views
 * are stored in separate lists: selectAll covers both, while showAll covers only single views and
 * destroy empties only the array list. The static helpers also work on views that belong to no
 * group.
 */
package com.cynotro.rf.code.Util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewSelector {

    List<View[]> viewsArray = new ArrayList<View[]>();
    List<View> views = new ArrayList<View>();

    public void destroy() {
        viewsArray.clear();
    }

    public void addView(View[] array) {
        viewsArray.add(array);
    }

    public void addView(View v) {
        views.add(v);
    }

    public void selectAll(boolean state) {
        for (View[] view : viewsArray) {
            select(view, state);
        }
        for (View v : views) {
            select(v, state);
        }
    }

    /**
     * Skips setSelected when the state already matches, so no redundant state change is made.
     */
    public static void select(View v, boolean state) {
        if (v.isSelected() == state)
            return;

        v.setSelected(state);
    }

    public static void select(View[] viewArray, boolean state) {
        for (View v : viewArray) {
            if (v.isSelected() == state)
                continue;
            v.setSelected(state);
        }
    }

    public static void ToggleSelectedState(View v) {
        if (v.isSelected()){
            v.setSelected(false);
        }
        else {
            v.setSelected(true);
        }
    }

    public void showAll(boolean state) {
        for (View v : views) {
            Show(v, state);
        }
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space; invalidate then asks for a
     * redraw.
     */
    public static void Show(View v, boolean state) {
        if (state) {
            v.setVisibility(View.VISIBLE);
        } else
            v.setVisibility(View.GONE);
        v.invalidate();
    }

    /**
     * Instance form of Show for callers that hold a selector.
     */
    public void show(View v, boolean state) {
        Show(v, state);
    }
}
