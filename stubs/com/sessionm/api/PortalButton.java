// Stand-in for the SessionM rewards SDK's PortalButton (the real SDK is not served): an image
// button that shows the drawable it is given and keeps the badge position; it opens no portal.
package com.sessionm.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class PortalButton extends ImageButton {
    private int resourceId;
    private int badgePosition;

    public PortalButton(Context context) {
        super(context);
    }

    public PortalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
        setImageResource(resourceId);
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    public int getBadgePosition() {
        return badgePosition;
    }
}
