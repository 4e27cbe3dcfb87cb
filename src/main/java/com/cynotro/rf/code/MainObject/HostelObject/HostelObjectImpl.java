/*
 * A Drawable base that hands every state-machine call to its own Fsm and keeps an alpha between 0
 * and 255, starting at 255. getState and getCurrentState cast the stored FsmState to T without a
 * check.
 */
package com.cynotro.rf.code.MainObject.HostelObject;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.cynotro.rf.code.Util.fsm.Fsm;
import com.cynotro.rf.code.Util.fsm.FsmState;
import com.cynotro.rf.code.Util.fsm.IFsm;

import java.util.Map;

public class HostelObjectImpl<T extends FsmState> extends Drawable implements IFsm {
    Fsm fsm = new Fsm();
    protected ColorFilter filter;
    protected int alpha;

    public HostelObjectImpl() {
        this.alpha = 255;
    }

    public void destroy() {
        this.fsm.destroy();
    }

    public void update() {
        this.fsm.update();
    }

    public void changeStateTo(String stateName) {
        this.fsm.changeStateTo(stateName);
    }

    public void changeStateTo(FsmState state) {
        this.fsm.changeStateTo(state);
    }

    public void addState(String name, FsmState state) {
        this.fsm.addState(name, state);
    }

    public T getState(String name) {
        return (T) this.fsm.getState(name);
    }

    public Map<String, FsmState> getStates() {
        return this.fsm.getStates();
    }

    public T getCurrentState() {
        return (T) this.fsm.getCurrentState();
    }

    /**
     * Draws nothing here; HostelObject overrides it to draw its bitmap.
     */
    public void draw(Canvas canvas) {

    }

    /**
     * Always reports translucent, so callers never treat the drawable as opaque.
     */
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Clamps into 0 to 255: -10 becomes 0 and 300 becomes 255.
     */
    public void setAlpha(int alpha) {
        if (alpha < 0) {
            alpha = 0;
        }

        this.alpha = alpha > 255 ? 255 : alpha;
    }

    public void setColorFilter(ColorFilter cf) {
        this.filter = cf;
    }
}
