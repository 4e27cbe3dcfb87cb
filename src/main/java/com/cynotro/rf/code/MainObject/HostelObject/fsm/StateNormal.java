/*
 * Idle state: update, draw, enter and exit are all overridden with empty bodies, so an object in
 * this state draws no overlay at all.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm;

import android.graphics.Canvas;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;

public class StateNormal extends HostelObjectState {
    @Override
    public void update() {

    }

    @Override
    public void draw(HostelObject instance, Canvas canvas) {
    }

    @Override
    public void enter() {
    }

    @Override
    public void exit() {
    }
}
