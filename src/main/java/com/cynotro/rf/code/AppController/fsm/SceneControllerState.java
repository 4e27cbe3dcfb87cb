/*
 * Gives every scene state a no-op default for each FsmState lifecycle call and each touch
 * callback, plus the owning SceneController, so subclasses override only the events they handle.
 */
package com.cynotro.rf.code.AppController.fsm;

import com.cynotro.rf.code.AppController.SceneController;
import com.cynotro.rf.code.Util.fsm.FsmState;

/**
 * Base class for all states, that uses in SceneController.
 * Should implement all base methods.
 */
public class SceneControllerState implements ISceneController, FsmState {
    /**
     * Shared with subclasses, which reach layers, gesture data and the object manipulator through
     * it.
     */
    protected SceneController controller;

    public SceneControllerState(SceneController controller) {
        this.controller = controller;
    }

    /* Impl FsmState */

    @Override
    public void enter() {

    }

    @Override
    public void exit() {

    }

    @Override
    public void update() {

    }

    /* Impl ISceneController */

    @Override
    public void touchActionDown(float x, float y, float offsetX, float offsetY) {

    }

    @Override
    public void touchActionUp(float x, float y, float offsetX, float offsetY) {

    }

    @Override
    public void touchActionMove(float x, float y, float offsetX, float offsetY) {

    }

    @Override
    public void touchPointerUp() {

    }

}
