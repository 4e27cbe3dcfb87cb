/*
 * Acts as a state machine over SceneControllerState with three state instances. Each touch event
 * goes first to the current state and then to an optional OnTouchActionListener. It owns the
 * LayerManager and an ObjectManipulator built on it, and keeps the latest gesture data for the
 * states to read. After every touch-up it syncs the transparency and colour seek bars to the
 * current object on the OBJECTS layer, or resets them when there is none. A single remembered
 * layer type lets switchLayerBack undo one switchLayer.
 */
package com.cynotro.rf.code.AppController;

import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.Layers.LayerManager;
import com.cynotro.rf.code.AppController.Manipulator.ObjectManipulator;
import com.cynotro.rf.code.AppController.fsm.SceneControllerState;
import com.cynotro.rf.code.AppController.fsm.StateObjects;
import com.cynotro.rf.code.AppController.fsm.StateWorkspace;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.Util.GestureDetector;
import com.cynotro.rf.code.Util.fsm.Fsm;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoard;

public class SceneController extends Fsm<SceneControllerState>
{
    /**
     * Each state is built with a reference to this controller. STATE_BASE is the plain base state,
     * and the other two are subclasses.
     */
    public SceneControllerState STATE_BASE = new SceneControllerState(this);
    public SceneControllerState STATE_OBJECTS = new StateObjects(this);
    public SceneControllerState STATE_WORKSPACE = new StateWorkspace(this);

    private int color = Color.RED;
    private int brushWidth = 20;

    private SeekBar transparentBar,
            hueRedBar, hueGreenBar, hueBlueBar, contrastBar;

    private LayerManager layerManager = new LayerManager();
    private ObjectManipulator objectManipulator;

    GestureDetector.AdvGestureData gestureDataAdv;
    GestureDetector.BaseGestureMode gestureMode;

    private ItemBoard itemBoard;

    public SceneController(LayerManager.OnViewPreparedListener onViewPreparedListener)
    {
        // The listener is set on the layer manager before the ObjectManipulator is constructed
        // over it.
        layerManager.setOnViewPreparedListener(onViewPreparedListener);
        objectManipulator = new ObjectManipulator(layerManager);
    }

    public void updateGestureData(MotionEvent event) {
        // Both values are recomputed from the same event, so the two getters always describe the
        // most recent event passed here.
        gestureDataAdv = GestureDetector.getAdvGestureMode(event);
        gestureMode = GestureDetector.getBaseMode(event);
    }

    public ItemBoard getItemBoard()
    {
        return itemBoard;
    }

    public void setItemBoard(ItemBoard itemBoard)
    {
        this.itemBoard = itemBoard;
    }

    public GestureDetector.AdvGestureData getGestureDataAdv()
    {
        return this.gestureDataAdv;
    }

    public GestureDetector.BaseGestureMode getGestureMode()
    {
        return gestureMode;
    }

    public SeekBar getTransparentBar()
    {
        return transparentBar;
    }

    public void setTransparentBar(SeekBar transparentBar)
    {
        this.transparentBar = transparentBar;
    }

    public SeekBar getHueRedBar()
    {
        return hueRedBar;
    }

    public void setHueRedBar(SeekBar hueRedBar)
    {
        this.hueRedBar = hueRedBar;
    }

    public SeekBar getHueGreenBar()
    {
        return hueGreenBar;
    }

    public void setHueGreenBar(SeekBar hueGreenBar)
    {
        this.hueGreenBar = hueGreenBar;
    }

    public SeekBar getHueBlueBar()
    {
        return hueBlueBar;
    }

    public void setHueBlueBar(SeekBar hueBlueBar)
    {
        this.hueBlueBar = hueBlueBar;
    }

    public SeekBar getContrastBar()
    {
        return contrastBar;
    }

    public void setContrastBar(SeekBar contrastBar)
    {
        this.contrastBar = contrastBar;
    }

    public LayerManager getLayerManager()
    {
        return layerManager;
    }

    public Layer getCurrentLayer()
    {
        return layerManager.getCurrentLayer();
    }

    public void setCurrentLayer(Layer.Type currentLayer)
    {
        layerManager.setCurrentLayer(currentLayer);
    }

    public ObjectManipulator getObjectManipulator()
    {
        return objectManipulator;
    }

    /**
     * Holds one step of history only.
     */
    private Layer.Type previousLayer;

    /**
     * Only one step is remembered: switching WORKSPACE to OBJECTS to PAINT and then calling
     * switchLayerBack returns to OBJECTS, not WORKSPACE.
     */
    public void switchLayer(Layer.Type layer)
    {
        previousLayer = layerManager.getCurrentLayerType();
        layerManager.setCurrentLayer(layer);
    }

    public void switchLayerBack()
    {
        // Before any switchLayer, previousLayer is null, so this sets the current layer to null.
        layerManager.setCurrentLayer(previousLayer);
    }

    public void touchActionDown(float x, float y, float oldX, float oldY)
    {
        // The state handles the event before the listener sees it, so the listener observes any
        // changes the state made.
        getCurrentState().touchActionDown(x, y, oldX, oldY);
        if (onTouchActionListener != null)
            onTouchActionListener.touchActionDown(x, y, oldX, oldY);
    }

    public void touchActionMove(float x, float y, float oldX, float oldY)
    {
        getCurrentState().touchActionMove(x, y, oldX, oldY);
        if (onTouchActionListener != null)
            onTouchActionListener.touchActionMove(x, y, oldX, oldY);
    }

    public void touchPointerUp()
    {
        // Pointer-up goes only to the state; OnTouchActionListener has no method for it.
        getCurrentState().touchPointerUp();
    }

    public void touchActionUp(float x, float y, float oldX, float oldY)
    {
        getCurrentState().touchActionUp(x, y, oldX, oldY);
        if (onTouchActionListener != null)
            onTouchActionListener.touchActionUp(x, y, oldX, oldY);

        // Always reads the OBJECTS layer, whatever the current layer is. All five seek bars must
        // be set before the first touch-up.
        Layer l = layerManager.getLayer(Layer.Type.OBJECTS);
        HostelObject current = l.getCurrentObject();
        if (current != null)
        {
            // With a current object, transparency and the three hue bars copy its alpha and hue
            // values; contrastBar is left as it was.
            transparentBar.setProgress(current.getAlpha());
            hueRedBar.setProgress(current.getHue().Red.intValue());
            hueGreenBar.setProgress(current.getHue().Green.intValue());
            hueBlueBar.setProgress(current.getHue().Blue.intValue());
        } else
        {
            // Without a current object, every bar resets to its default: 254 for transparency and
            // 90 for each hue bar and for contrast.
            transparentBar.setProgress(254);
            hueRedBar.setProgress(90);
            hueGreenBar.setProgress(90);
            hueBlueBar.setProgress(90);
            contrastBar.setProgress(90);
        }
    }

    public HostelObject getWorkspace()
    {
        // Takes the first object of the WORKSPACE layer, so that layer must hold at least one
        // object.
        return getLayerManager().getLayer(Layer.Type.WORKSPACE).getObjects().get(0);
    }

    OnTouchActionListener onTouchActionListener;

    public OnTouchActionListener getOnTouchActionListener()
    {
        return onTouchActionListener;
    }

    public void setOnTouchActionListener(OnTouchActionListener onTouchActionListener)
    {
        this.onTouchActionListener = onTouchActionListener;

    }

    /**
     * Receives down, move and up only after the current state has handled each of them.
     */
    public interface OnTouchActionListener
    {
        void touchActionDown(float x, float y, float oldX, float oldY);

        void touchActionMove(float x, float y, float oldX, float oldY);

        void touchActionUp(float x, float y, float oldX, float oldY);
    }

}
