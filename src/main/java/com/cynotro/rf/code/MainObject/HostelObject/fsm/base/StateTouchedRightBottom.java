/*
 * Edit-state variant that, on entry, whitens only the right and bottom selection-edge paints and
 * otherwise behaves exactly like StateEdited.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm.base;

import android.graphics.Canvas;
import android.graphics.Color;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;

public class StateTouchedRightBottom extends StateEdited {

    @Override
    public void draw(HostelObject object, Canvas canvas) {
        super.draw(object, canvas);
    }

    @Override
    public void enter() {
        // Base entry runs before the color changes, so right and bottom end up white while left
        // and top keep the base state's colors.
        super.enter();
        paintSelectedRight.setColor(Color.rgb(255, 255, 255));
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
