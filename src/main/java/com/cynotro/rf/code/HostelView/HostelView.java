package com.cynotro.rf.code.HostelView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.cynotro.rf.code.Data.XML.HostelViewData;

/**
 * The editor's workspace view. The View's id carries the project id.
 */
public class HostelView extends View {

    public static final int STATE_MT = 0;
    public static final int STATE_ZOOM = 1;
    public static final int STATE_MOVE = 2;
    public static int CURRENT_STATE = STATE_MT;

    public static enum WORKSPACE_TYPE {
        FILE_PATH,
        DEFAULT
    }

    public static enum ROTATE {
        ROTATE_0,
        ROTATE_90,
        ROTATE_180,
        ROTATE_270
    }

    private String backgroundFilePath;
    private WORKSPACE_TYPE wstype = WORKSPACE_TYPE.DEFAULT;
    private boolean updated;

    public HostelView(Context context) {
        super(context);
    }

    public HostelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void MakeDemoLabel(Bitmap bitmap) {
    }

    public String getBackgroundFilePath() {
        return backgroundFilePath;
    }

    public void setBackgroundFilePath(String backgroundFilePath) {
        this.backgroundFilePath = backgroundFilePath;
    }

    public void setWstype(WORKSPACE_TYPE wstype) {
        this.wstype = wstype;
    }

    public HostelViewData getData() {
        return null;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public Bitmap getScreenshot(Context context) {
        return null;
    }
}
