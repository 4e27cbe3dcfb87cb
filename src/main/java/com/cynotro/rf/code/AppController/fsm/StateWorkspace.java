/*
 * Handles touches when only the workspace is manipulated: down and up do nothing, and each move
 * runs on the WORKSPACE layer, panning or zooming by view state and gesture mode, with no object
 * handling and no state kept between events.
 */
package com.cynotro.rf.code.AppController.fsm;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.SceneController;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.Util.GestureDetector.AdvGestureData;
import com.cynotro.rf.code.Util.GestureDetector.BaseGestureMode;
import com.cynotro.rf.version.normal.StaticHelper;

public class StateWorkspace extends SceneControllerState {


    public StateWorkspace(SceneController controller) {
        super(controller);
    }

    @Override
    public void enter() {
        super.enter();

        // Entering makes WORKSPACE the current layer directly on the controller.
        controller.setCurrentLayer(Layer.Type.WORKSPACE);
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public void update() {
        super.update();
    }

    @Override
    public void touchActionDown(float x, float y, float offsetX, float offsetY) {
    }

    @Override
    public void touchActionMove(float x, float y, float offsetX, float offsetY) {
        AdvGestureData detector  = controller.getGestureDataAdv();
        BaseGestureMode spaceDetector = controller.getGestureMode();
        
        controller.switchLayer(Layer.Type.WORKSPACE);

        if (HostelView.CURRENT_STATE == HostelView.STATE_MT) {
            // In the multi-touch view state a one-finger drag zooms on devices without multi-touch
            // support and pans otherwise; a pinch goes to zoomMTOld with no direction tracking.
            if (spaceDetector == BaseGestureMode.NORMAL && !StaticHelper.isMultitouchSupported()) {
                controller.getObjectManipulator().zoom(x, y, offsetX, offsetY);
            } else if (spaceDetector == BaseGestureMode.NORMAL) {
                controller.getObjectManipulator().pan(x, y, offsetX, offsetY);
            } else if (spaceDetector == BaseGestureMode.ZOOM) {
                controller.getObjectManipulator().zoomMTOld(offsetX, offsetY, detector.newDist, detector.oldDist);
            }
        }

        // Zoom and move view states act on every move whatever the gesture mode.
        if (HostelView.CURRENT_STATE == HostelView.STATE_ZOOM)
            controller.getObjectManipulator().zoom(x, y, offsetX, offsetY);

        if (HostelView.CURRENT_STATE == HostelView.STATE_MOVE)
            controller.getObjectManipulator().pan(x, y, offsetX, offsetY);

        // Restores the layer that was current before the WORKSPACE switch.
        controller.switchLayerBack();
    }

    @Override
    public void touchActionUp(float x, float y, float offsetX, float offsetY) {
    }
}
