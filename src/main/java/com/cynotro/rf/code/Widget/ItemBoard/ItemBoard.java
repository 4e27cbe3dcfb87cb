package com.cynotro.rf.code.Widget.ItemBoard;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A board of buttons or item icons shown in a tray or beside the workspace.
 */
public class ItemBoard extends LinearLayout {

    /**
     * Only the Context constructor exists, so boards are built in code.
     */
    public ItemBoard(Context context) {
        super(context);
    }
}
