package com.cynotro.rf.code.Widget.ItemBoard;

import android.content.Context;

/**
 * The editor's board of objects for the current group.
 */
public class ItemBoardWorkspace extends ItemBoard {

    private static String filePath;

    public ItemBoardWorkspace(Context context) {
        super(context);
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String path) {
        filePath = path;
    }
}
