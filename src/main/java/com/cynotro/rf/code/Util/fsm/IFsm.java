/*
 * Contract for a state machine whose states are registered by name and read back as the type
 * parameter T.
 */
package com.cynotro.rf.code.Util.fsm;

import java.util.Map;

public interface IFsm<T extends FsmState>
{
    public void destroy();
    public void update();
    public void changeStateTo(String stateName);
    public void changeStateTo(FsmState newState);
    public void addState(String name, FsmState state);
    public T getState(String name);
    public Map<String, FsmState> getStates();
    public T getCurrentState();
}
