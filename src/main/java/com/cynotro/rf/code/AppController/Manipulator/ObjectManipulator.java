/*
 * Routes touch input on an editing canvas either to objects in the layer manager's layers or to
 * the view's pan and zoom. getPicked hit-tests the current layer's objects against their four
 * bounding corners. Per-object gestures are forwarded to one TouchManipulator, which receives this
 * instance back so it can reach these helpers. Pan and zoom convert pixel positions and distances
 * into fractions of the measured view size before calling the layer manager.
 */
package com.cynotro.rf.code.AppController.Manipulator;

import android.graphics.RectF;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.Layers.LayerManager;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.BoundingPoints;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.TransformObject;
import com.cynotro.rf.code.Util.GestureDetector;
import com.cynotro.rf.code.Util.MathHelper;

import java.util.ArrayList;

public class ObjectManipulator {
    private LayerManager layerManager;
    private TouchManipulator touchManipulator;
    float deg = 0;
    public ObjectManipulator(LayerManager hostelLayerManager){
        this.layerManager = hostelLayerManager;
        this.touchManipulator = new TouchManipulator();
    }

    /**
     * layer manager
     * @return
     */
    public LayerManager getLayerManager(){
        return layerManager;
    }


    /**
     * return picked object with coordinates
     * @param x
     * @param y
     * @return
     */
    public HostelObject getPicked(float x, float y) {
        HostelObject object;
        Layer l = layerManager.getCurrentLayer();

        ArrayList<HostelObject> objects = l.getObjects();
        int size = objects.size();
        // Walks the list from the end, so where objects overlap, the one latest in the list is
        // returned.
        for (int i = size-1; i >= 0; i--) {
            object = objects.get(i);

            // Corners are listed in order around the outline so consecutive points form the
            // polygon's edges.
            BoundingPoints.CornerPoint[] points = new BoundingPoints.CornerPoint[]{
                    object.getTransform().getBoundingPoints().getLeftTopPoint(),
                    object.getTransform().getBoundingPoints().getRightTopPoint(),
                    object.getTransform().getBoundingPoints().getRightBottomPoint(),
                    object.getTransform().getBoundingPoints().getLeftBottomPoint()
            };

            if (MathHelper.PolyHitPointTest(points, x, y))  {
                return object;
            }
        }
        // Reached when the layer is empty or no object's outline contains the point.
        return null;
    }

    /**
     * add object to layer
     * @param obj
     */
    public void add(HostelObject obj) {
        // An object whose layer type has no matching layer is not added and no error is raised.
        Layer layer = layerManager.getLayer(obj.getLayerType());
        if(layer != null)
        layer.addObject(obj);
    }

    /**
     * remove object from layer
     * @param obj
     */
    public void remove(HostelObject obj) {
        Layer layer = layerManager.getLayer(obj.getLayerType());
        if(layer != null)
        layer.deleteObject(obj);
    }


    /**
     * transformAdded
     * @param src object
     * @param workspace perent object
     * @param x cursor pos x
     * @param y cursor pos y
     */
    public void transformAdded(HostelObject src, HostelObject workspace, float x, float y) {

        TransformObject tObjectSrc = src.getTransform();
        TransformObject tObjectWorkspace = workspace.getTransform();
        RectF rectParent = tObjectWorkspace.getBoundingRect();
        RectF rectSrc = tObjectSrc.getBoundingRect();

        //set sprite matrix
        tObjectSrc.setZoomMatrix(layerManager.getZoomControl().getTransformMatrix());

        float curx, cury;

        // At zoom factor 1 or less, the cursor offset is divided by the factor to get unzoomed
        // units, then half the width is subtracted to centre the object. Example: x=300, left=100,
        // factor 0.5, width 100 gives 200/0.5-50=350.
        if(getLayerManager().getZoomXYKoeff().x <= 1f){
            curx = (x - rectParent.left) / getLayerManager().getZoomXYKoeff().x - rectSrc.width() / 2f;
        }else{
            curx = x - rectParent.left - rectSrc.width() / 2f;
        }

        if(getLayerManager().getZoomXYKoeff().y <= 1f){
            cury = (y - rectParent.top) / getLayerManager().getZoomXYKoeff().y - rectSrc.height() / 2f;
        }else{
            cury = y - rectParent.top - rectSrc.height() / 2f;
        }

        // Above zoom factor 1, the object is shrunk by the inverse factor instead of rescaling the
        // offset. A factor of 2 gives 0.5, and 1 or less gives 1.
        float scaleKX = getLayerManager().getZoomXYKoeff().x <= 1f ? 1f : 1f / getLayerManager().getZoomXYKoeff().x;
        float scaleKY = getLayerManager().getZoomXYKoeff().y <= 1f ? 1f : 1f / getLayerManager().getZoomXYKoeff().y;

        // Translating before scaling places the object's centre under the cursor in the workspace.
        tObjectSrc.translate(curx, cury);
        tObjectSrc.scale(scaleKX, scaleKY);

        //add new object and bounds
        add(src);

    }

    /**
     * pan default
     * @param x
     * @param y
     * @param oldX
     * @param oldY
     */
    public void pan(float x, float y, float oldX, float oldY) {
        //ZOOM PAN
        float dx = (oldX - x) / (float)layerManager.getMeasureWidth();
        // Uses old minus new, so the delta runs opposite to the finger. A 108px rightward drag on
        // a 1080px-wide view gives dx=-0.1.
        float dy = (oldY - y) / (float)layerManager.getMeasureHeight();
        layerManager.pan(dx, dy);
    }

    /**
     * single touch zoom default
     * @param x
     * @param y
     * @param oldX
     * @param oldY
     */
    public void zoom(float x, float y, float oldX, float oldY) {
        //ZOOM FUNC
        float dy = (y - oldY) / layerManager.getMeasureHeight();
        // The factor is 20 to the power of minus the vertical drag fraction. Dragging down a full
        // height gives 1/20, and dragging up half a height gives about 4.47. The focal point is
        // the touch position as a fraction of the view.
        layerManager.zoom((float)Math.pow(20, -dy), x / layerManager.getMeasureWidth(), y / layerManager.getMeasureHeight());
    }

    public void zoomMT(float oldX, float oldY, float k, float newDist, float oldDist){
        // Expects a nonzero oldDist. A ratio of exactly 1 passes through unchanged.
        float scale = newDist / oldDist;
        if(scale > 1f){
            // Growth is damped far more than shrinking and scaled by k. With k=1, distances 220
            // over 200 give ratio 1.1, which becomes 1.0037.
            scale = 1f + Math.abs(1f - scale) * 0.037f * k;
        }

        if(scale < 1f){
            scale = 1f - Math.abs(1f - scale) * 0.16f * k;
        }

        layerManager.zoom(scale, oldX / layerManager.getMeasureWidth(), oldY / layerManager.getMeasureHeight());
    }

    /**
     * multi touch zoom old
     * @param oldX
     * @param oldY
     * @param newDist
     * @param oldDist
     */
    public void zoomMTOld(float oldX, float oldY, float newDist, float oldDist){
        // Same damping as zoomMT but with fixed weights and no k. A ratio of 0.9 becomes 0.99.
        float scale = newDist / oldDist;
        if(scale > 1f){
            scale = 1f + Math.abs(1f - scale) * 0.037f;
        }

        if(scale < 1f){
            scale = 1f - Math.abs(1f - scale) * 0.1f;
        }

        layerManager.zoom(scale, oldX / layerManager.getMeasureWidth(), oldY / layerManager.getMeasureHeight());
    }

    /**
     * single touch move with finger 1
     * @param x
     * @param y
     * @param oldX
     * @param oldY
     * @return
     */
    public HostelObject actionMove(float x, float y, float oldX, float oldY){
        //MOVE OBJ
        return touchManipulator.actionMove(this, x, y, oldX, oldY);
    }

    /**
     * multi touch pan
     * @param data
     * @param x
     * @param y
     * @param oldX
     * @param oldY
     * @param scale
     * @return
     */
    public boolean actionMoveMT(GestureDetector.AdvGestureData data, float x, float y, float oldX, float oldY, float scale){
        // Returns whatever the touch manipulator reports for this multi-touch move.
        return touchManipulator.actionMoveMT(this, data, x, y, oldX, oldY, scale);
    }

    public void actionDown(float x, float y, float oldX, float oldY){
        touchManipulator.actionDown(this,x, y, oldX, oldY);
    }

    public void actionDownMT(GestureDetector.AdvGestureData data, float x, float y, float oldX, float oldY){
        touchManipulator.actionDownMT(this, data, x, y, oldX, oldY);
    }

    public void actionUp(float x, float y, float oldX, float oldY){
        touchManipulator.actionUp(this,x, y, oldX, oldY);
    }

    public void actionPointerUp(){
        // Clearing the shared touch state and the multi-touch down flag makes the next gesture
        // start without leftover state.
        touchManipulator.reset();
        touchManipulator.actionDownMT = false;
    }
}
