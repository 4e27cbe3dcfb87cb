package com.cynotro.rf.code.Widget.ItemBoard;

import android.content.Context;

/**
 * The gallery tray's board of project buttons.
 */
public class ItemBoardGallery extends ItemBoard {

    private float maximumAcceleration;

    public ItemBoardGallery(Context context) {
        super(context);
    }

    public void setMaximumAcceleration(float maximumAcceleration) {
        this.maximumAcceleration = maximumAcceleration;
    }
}
