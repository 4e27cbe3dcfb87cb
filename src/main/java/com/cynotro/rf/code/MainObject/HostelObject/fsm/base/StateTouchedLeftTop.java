/*
 * Edit-state variant that, on entry, whitens only the left and top selection-edge paints; draw,
 * exit and update delegate to StateEdited.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm.base;

import android.graphics.Canvas;
import android.graphics.Color;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;

public class StateTouchedLeftTop extends StateEdited {

    @Override
    public void draw(HostelObject object, Canvas canvas) {
        super.draw(object, canvas);
    }

    @Override
    public void enter() {
        // Called first so that the two white colors below are what remains after entry; the right
        // and bottom paints are left as the base state set them.
        super.enter();
        paintSelectedLeft.setColor(Color.rgb(255, 255, 255));
        paintSelectedTop.setColor(Color.rgb(255, 255, 255));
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
