/*
 * Handles touches while scene objects are edited, sending each event to the object manipulator
 * with the OBJECTS or WORKSPACE layer switched in and switched back after. A move first lets the
 * OBJECTS pass move or multi-touch transform the object; unless that pass cancels, a WORKSPACE
 * pass pans or zooms the scene, with pinch direction tracking. Fields kept across one touch record
 * whether a two-finger gesture occurred and the last pinch distance; touchActionUp clears them, so
 * down, moves, then up must arrive in that order.
 */
package com.cynotro.rf.code.AppController.fsm;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.SceneController;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.Util.GestureDetector.AdvGestureData;
import com.cynotro.rf.code.Util.GestureDetector.AdvGestureMode;
import com.cynotro.rf.code.Util.GestureDetector.BaseGestureMode;
import com.cynotro.rf.version.normal.StaticHelper;

public class StateObjects extends SceneControllerState {

    protected String contentPrefix = "";

    public StateObjects(SceneController controller) {
        super(controller);
    }

    @Override
    public void enter() {
        super.enter();

        // Entering makes OBJECTS the current layer through the layer manager.
        controller.getLayerManager().setCurrentLayer(Layer.Type.OBJECTS);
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
        AdvGestureData detector = controller.getGestureDataAdv();
        BaseGestureMode spaceDetector = controller.getGestureMode();

        controller.switchLayer(Layer.Type.OBJECTS);

        // Only the multi-touch view state starts an object action or sets the two-finger flags on
        // down.
        if (HostelView.CURRENT_STATE == HostelView.STATE_MT) {
            if (detector.mode == AdvGestureMode.TWO_FINGER || spaceDetector == BaseGestureMode.TWO_FINGER)
                zoomMTPhoto = zoomMTObject = true;

            // A two-finger advanced mode goes to actionDownMT whatever the base mode; a plain down
            // needs the base mode NORMAL.
            if (detector.mode == AdvGestureMode.TWO_FINGER) {
                controller.getObjectManipulator().actionDownMT(detector, x, y, offsetX, offsetY);
            } else if (spaceDetector == BaseGestureMode.NORMAL) {
                controller.getObjectManipulator().actionDown(x, y, offsetX, offsetY);
            }
        }

        // Every path restores the layer switched at the start, including when the view state is
        // not MT.
        controller.switchLayerBack();
    }

    @Override
    public void touchActionMove(float x, float y, float offsetX, float offsetY) {
        AdvGestureData detector = controller.getGestureDataAdv();
        BaseGestureMode spaceDetector = controller.getGestureMode();
        boolean cancelEvent = false;

        controller.switchLayer(Layer.Type.OBJECTS);

        // Set in any view state and kept until touchActionUp, so once two fingers are seen,
        // single-finger object moves and workspace pans are skipped for the rest of the touch.
        if (detector.mode == AdvGestureMode.TWO_FINGER || spaceDetector == BaseGestureMode.TWO_FINGER)
            zoomMTPhoto = zoomMTObject = true;

        if (HostelView.CURRENT_STATE == HostelView.STATE_MT) {
            if (spaceDetector == BaseGestureMode.NORMAL && !zoomMTObject) {
                controller.getObjectManipulator().actionMove(x, y, offsetX, offsetY);
            } else if (detector.mode == AdvGestureMode.SCALE_XY) {
                float scale = detector.newDist / detector.oldDist;
                cancelEvent = controller.getObjectManipulator().actionMoveMT(detector, offsetX, offsetY, detector.newDist, detector.oldDist, scale);
            }
        }

        controller.switchLayerBack();

        // Read after switchLayerBack, so it is the current object of the restored layer; only a
        // null object lets the MT workspace pass pan or zoom with one finger.
        HostelObject picDrawable = controller.getCurrentLayer().getCurrentObject();

        // The early return falls between the two switch pairs, so no layer is left switched.
        if (cancelEvent)
            return;

        controller.switchLayer(Layer.Type.WORKSPACE);

        if (HostelView.CURRENT_STATE == HostelView.STATE_MT) {
            // Without multi-touch support a one-finger drag zooms; with it, the drag pans unless a
            // pinch or two-finger gesture already happened in this touch.
            if (picDrawable == null && spaceDetector == BaseGestureMode.NORMAL && !StaticHelper.isMultitouchSupported()) {
                controller.getObjectManipulator().zoom(x, y, offsetX, offsetY);
            } else if (picDrawable == null && spaceDetector == BaseGestureMode.NORMAL) {
                if (!zoomMTPhoto)
                    controller.getObjectManipulator().pan(x, y, offsetX, offsetY);
            } else if (spaceDetector == BaseGestureMode.ZOOM) {
                zoomMTPhoto = true;
                float scale = detector.newDist / detector.oldDist;

                // A scale of exactly 1 keeps the previous direction.
                if (scale > 1)
                    zoomDirection = ZoomDirection.UP;

                if (scale < 1)
                    zoomDirection = ZoomDirection.DOWN;

                // Reversal is judged against the previous move's newDist: with oldDist 200, last
                // newDist 300 and newDist now 280, scale 1.4 sets UP, then 300 > 280 turns it DOWN
                // and zoomMT gets 0.6f with (oldDist, newDist).
                if (zoomDirection == ZoomDirection.UP && newDistOld != 0 && newDistOld > detector.newDist) {
                    zoomDirection = ZoomDirection.DOWN;
                    // Reversal zooms fire only when the average of deltaDistX and deltaDistY
                    // exceeds 1 in size; the steady branch below always fires and passes the
                    // distances in the opposite order.
                    if (Math.abs((detector.deltaDistX + detector.deltaDistY) / 2) > 1)
                        controller.getObjectManipulator().zoomMT(offsetX, offsetY, 0.6f, detector.oldDist, detector.newDist);
                } else if (zoomDirection == ZoomDirection.DOWN && newDistOld != 0 && newDistOld < detector.newDist) {
                    zoomDirection = ZoomDirection.UP;
                    if (Math.abs((detector.deltaDistX + detector.deltaDistY) / 2) > 1)
                        controller.getObjectManipulator().zoomMT(offsetX, offsetY, 0.5f, detector.oldDist, detector.newDist);
                } else {
                    controller.getObjectManipulator().zoomMT(offsetX, offsetY, 1.0f, detector.newDist, detector.oldDist);
                }
                // Zero means no earlier pinch sample in this touch, which disables the reversal
                // checks.
                newDistOld = detector.newDist;

            }
        }

        // Zoom and move view states act on the workspace whatever the current object, unless the
        // objects pass cancelled.
        if (HostelView.CURRENT_STATE == HostelView.STATE_ZOOM)
            controller.getObjectManipulator().zoom(x, y, offsetX, offsetY);

        if (HostelView.CURRENT_STATE == HostelView.STATE_MOVE) {
            if (!zoomMTPhoto)
                controller.getObjectManipulator().pan(x, y, offsetX, offsetY);
        }

        controller.switchLayerBack();
    }

    @Override
    public void touchPointerUp() {
        // Forwarded without switching layers, so it runs on whatever layer is current.
        fingerUp = true;
        controller.getObjectManipulator().actionPointerUp();
    }

    @Override
    public void touchActionUp(float x, float y, float offsetX, float offsetY) {
        // Clears all per-touch gesture state before ending the object action on the OBJECTS layer.
        fingerUp = false;
        zoomMTPhoto = zoomMTObject = false;

        zoomDirection = ZoomDirection.STOP;
        newDistOld = 0;

        controller.switchLayer(Layer.Type.OBJECTS);
        controller.getObjectManipulator().actionUp(x, y, offsetX, offsetY);
        controller.switchLayerBack();
    }


    /* MT */
    boolean zoomMTPhoto = false;
    boolean zoomMTObject = false;
    boolean fingerUp = false;

    /* Zoom */
    float newDistOld = 0;
    /**
     * STOP means no pinch direction yet in this touch.
     */
    ZoomDirection zoomDirection = ZoomDirection.STOP;

    /* Hide utils*/
    boolean hided = false;

    enum ZoomDirection {
        STOP,
        UP,
        DOWN
    }

}
