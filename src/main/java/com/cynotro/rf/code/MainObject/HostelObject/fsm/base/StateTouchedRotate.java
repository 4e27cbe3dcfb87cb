/*
 * Edit-state variant that whitens all four selection-edge paints on entry and also prepares its
 * own green outline paint; drawing, exit and update are left to StateEdited.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm.base;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;

public class StateTouchedRotate extends StateEdited {
    /**
     * Created once per state instance, then recolored and restyled on every entry; protected so
     * subclasses can draw with it.
     */
    protected final Paint paintTouched = new Paint();

    @Override
    public void draw(HostelObject object, Canvas canvas) {
        super.draw(object, canvas);
    }

    @Override
    public void enter() {
        super.enter();
        paintSelectedLeft.setColor(Color.rgb(255, 255, 255));
        paintSelectedRight.setColor(Color.rgb(255, 255, 255));
        paintSelectedTop.setColor(Color.rgb(255, 255, 255));
        paintSelectedBottom.setColor(Color.rgb(255, 255, 255));
        // Set on each entry rather than at construction, so the paint is green and stroke-only
        // every time this state becomes active.
        paintTouched.setColor(Color.rgb(20, 200, 20));
        paintTouched.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void update() {
        super.update();
    }
}
