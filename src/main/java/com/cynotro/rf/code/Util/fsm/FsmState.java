/*
 * Callbacks a state machine makes on entering, leaving and ticking a state.
 */
package com.cynotro.rf.code.Util.fsm;

public interface FsmState
{
    public void enter();
    public void exit();
    public void update();
}
