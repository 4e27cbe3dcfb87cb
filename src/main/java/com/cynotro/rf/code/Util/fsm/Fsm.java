/*
 * Runs a finite state machine over named states. addState registers each state in a name-sorted
 * map, and changeStateTo exits the current state and enters the new one. update ticks every
 * registered state, and destroy exits and drops them all.
 */
package com.cynotro.rf.code.Util.fsm;

import java.util.Map;
import java.util.TreeMap;

public class Fsm<T extends FsmState> implements IFsm
{
    protected FsmState currentState;
    private final Map<String, FsmState> states;

    public Fsm()
    {
        states = new TreeMap<String, FsmState>();
    }

    /**
     * Exits every registered state and removes all of them.
     */
    @Override
    public void destroy()
    {
        for (Map.Entry<String, FsmState> entry : states.entrySet())
        {
            FsmState state = entry.getValue();

            state.exit();
            entry.setValue(null);
        }

        states.clear();
    }

    @Override
    public void update()
    {
        // Every registered state is updated, in name order, not only the current one.
        for (Map.Entry<String, FsmState> entry : states.entrySet())
        {
            entry.getValue().update();
        }
    }

    @Override
    public void changeStateTo(final String stateName)
    {
        // An unknown name gives null, so the current state is exited and no state is entered.
        stateChanged(states.get(stateName));
    }

    @Override
    public void changeStateTo(final FsmState newState)
    {
        stateChanged(newState);
    }

    /**
     * The old state always exits before the new one enters, so passing the current state again
     * exits and then re-enters it.
     */
    protected void stateChanged(final FsmState newState)
    {
        if (currentState != null)
            currentState.exit();

        currentState = newState;
        if(currentState != null)
        currentState.enter();
    }

    @Override
    public void addState(String name, FsmState state)
    {
        states.put(name, state);
    }

    @Override
    public T getState(String name)
    {
        return (T)states.get(name);
    }

    @Override
    public Map<String, FsmState> getStates()
    {
        return states;
    }

    @Override
    public T getCurrentState()
    {
        return (T)currentState;
    }
}
