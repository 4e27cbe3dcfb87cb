/*
 * Edit-state variant that, on entry, whitens only the left and bottom selection-edge paints;
 * everything else is delegated to StateEdited.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm.base;

import android.graphics.Canvas;
import android.graphics.Color;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;

public class StateTouchedLeftBottom extends StateEdited {

    @Override
    public void draw(HostelObject object, Canvas canvas) {
        super.draw(object, canvas);
    }

    @Override
    public void enter() {
        // Runs before the color changes, so the base entry cannot undo them; the top and right
        // paints keep whatever the base set.
        super.enter();
        paintSelectedLeft.setColor(Color.rgb(255, 255, 255));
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
