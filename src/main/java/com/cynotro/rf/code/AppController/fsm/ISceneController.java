/*
 * Touch callbacks each scene state receives: down, move and up with position and offset, plus a
 * pointer-up without coordinates.
 */
package com.cynotro.rf.code.AppController.fsm;

/**
 * Touch events handled by SceneController states.
 */
public interface ISceneController {

    public void touchActionDown(float x, float y, float offsetX, float offsetY);

    public void touchActionUp(float x, float y, float offsetX, float offsetY);

    public void touchActionMove(float x, float y, float offsetX, float offsetY);

    public void touchPointerUp();
}
