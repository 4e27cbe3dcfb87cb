/*
 * Edit-state variant whose only own behavior is on entry, where all four inherited selection-edge
 * paints are set to white; draw, exit and update just delegate to StateEdited.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm.base;

import android.graphics.Canvas;
import android.graphics.Color;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;

public class StateTouchedCenterIcon extends StateEdited {

    @Override
    public void draw(HostelObject object, Canvas canvas) {
        super.draw(object, canvas);
    }

    @Override
    public void enter() {
        // Base entry runs first, so the white assignments below are the last word on these four
        // paints when entry finishes.
        super.enter();
        paintSelectedLeft.setColor(Color.rgb(255, 255, 255));
        paintSelectedRight.setColor(Color.rgb(255, 255, 255));
        paintSelectedTop.setColor(Color.rgb(255, 255, 255));
        paintSelectedBottom.setColor(Color.rgb(255, 255, 255));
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
