/*
 * Edit-state variant that keeps StateEdited's drawing, exit and update as they are and, on entry,
 * turns all four selection-edge paints white.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm.base;

import android.graphics.Canvas;
import android.graphics.Color;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;

public class StateTouchedCenter extends StateEdited {

    @Override
    public void draw(HostelObject object, Canvas canvas) {
        super.draw(object, canvas);
    }

    @Override
    public void enter() {
        // The colors are set after super.enter() returns, so white is what the four edge paints
        // hold once this state has been entered.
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
