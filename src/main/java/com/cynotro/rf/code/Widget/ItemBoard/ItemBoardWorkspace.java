package com.cynotro.rf.code.Widget.ItemBoard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.rf.code.Data.Content.ObjectDataContent;
import com.cynotro.rf.code.Data.Content.ObjectDataHelper;
import com.cynotro.rf.code.Data.Content.XMLParserContent;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.ImageViewExt;
import com.cynotro.rf.version.normal.StaticHelper;

import java.util.List;

/**
 * The editor's board of objects for the current group. An icon is dragged out by touching it
 * and lifting the finger elsewhere; the listener gets the icon and the lift point on screen.
 */
public class ItemBoardWorkspace extends ItemBoard {

    public interface OnItemDropListener {
        /**
         * rawX and rawY are screen coordinates, not board coordinates.
         */
        void onItemDropped(ImageViewExt icon, float rawX, float rawY);
    }

    /**
     * The photo file last handed over: by PhotoCapture (camera picture) or DataManager (layer).
     */
    private static String filePath;

    private OnItemDropListener onItemDropListener;

    private final OnTouchListener dragListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // The drag leaves the board sideways, so its scroll container must not take it.
                getParent().requestDisallowInterceptTouchEvent(true);
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP && onItemDropListener != null) {
                // The lift is reported wherever it happens; the listener decides whether the point
                // is a valid drop. The cast holds because only icons built in showGroup get this
                // listener.
                onItemDropListener.onItemDropped((ImageViewExt) v, event.getRawX(), event.getRawY());
            }
            // Consuming the down is what makes the up arrive here.
            return true;
        }
    };

    public ItemBoardWorkspace(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Static, so the value is shared by every board and outlives the activity. It is null until
     * first set.
     */
    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }

    public void setOnItemDropListener(OnItemDropListener onItemDropListener) {
        this.onItemDropListener = onItemDropListener;
    }

    /**
     * Shows the group's objects as icons; demo entries are marked while demo projects are enabled.
     */
    public void showGroup(ObjectDataHelper.ObjectDataGroup group) {
        // The previous group's icons are removed first. A null parse result therefore leaves the
        // board empty.
        removeAllViews();
        List<ObjectDataContent> objects = XMLParserContent.parse(group, getResources());
        if (objects == null)
            return;
        // Each icon is a 64 dp square.
        int size = ViewHelper.DensityToPxls(64, getResources());
        for (ObjectDataContent content : objects) {
            ImageViewExt icon = new ImageViewExt(getContext());
            int resId = ViewHelper.getResIdByName(content.getResName());
            // The resource id and name travel with the icon so a drop can build the object from
            // them.
            icon.setImageBitmap(BitmapFactory.decodeResource(getResources(), resId), resId);
            icon.setImageResourceStr(content.getResName());
            icon.setAmazonASIN(content.getAmazonASIN());
            icon.setDemo(content.isDemo() && StaticHelper.isDemoProjectsEnabled());
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            icon.setPadding(4, 4, 4, 4);
            icon.setOnTouchListener(dragListener);
            addView(icon, new LayoutParams(size, size));
        }
    }
}
