/*
 * Base state that gives empty bodies for the FsmState lifecycle methods (update, enter, exit) and
 * for draw, so each subclass overrides only what it needs.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm;

import android.graphics.Canvas;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.Util.fsm.FsmState;

public class HostelObjectState implements FsmState, IHostelObject {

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
