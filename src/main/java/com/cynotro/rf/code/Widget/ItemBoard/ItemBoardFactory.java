package com.cynotro.rf.code.Widget.ItemBoard;

import com.cynotro.rf.code.Widget.AniqroidTools.SlidingTray;
import com.cynotro.rf.version.normal.GalleryActivity;

public class ItemBoardFactory {

    public static ItemBoardGallery CreateGallery(GalleryActivity activity, SlidingTray tray) {
        return new ItemBoardGallery(activity);
    }
}
