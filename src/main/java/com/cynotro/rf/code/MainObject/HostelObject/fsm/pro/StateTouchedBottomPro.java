package com.cynotro.rf.code.MainObject.HostelObject.fsm.pro;

import android.graphics.Canvas;
import android.graphics.Color;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;

/**
 * Edit state for the bottom side handle, whose drag moves that side's two corners
 * (TouchManipulator calls TransformObject.moveTouch); only the bottom edge turns white.
 */
public class StateTouchedBottomPro extends StateEdited {

    @Override
    public void draw(HostelObject object, Canvas canvas) {
        super.draw(object, canvas);
    }

    @Override
    public void enter() {
        super.enter();
        // Must follow super.enter(), which would otherwise overwrite this color.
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
