/*
 * Turns one touch stroke into two smoothed paths at once. One path is in screen coordinates, for
 * live drawing. The other is in the parent HostelObject's unzoomed coordinates and is handed to
 * the PaintObject when the stroke ends. Calls must run in the order paintStart, any number of
 * paintMove, then paintEnd, since paintStart sets the path the other two use.
 */
package com.cynotro.rf.code.MainObject;

import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;

import com.cynotro.rf.code.AppController.Layers.LayerManager;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.PaintObject;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.TransformObject;
import com.cynotro.rf.code.Util.ViewHelper;

public class PaintControl
{
    private Path path;
    private Path path2 = new Path();
    private int brushWidth = 20;
    private float x;
    private float y;
    private float x2;
    private float y2;

    boolean paintStarted = false;

    /**
     * Offsets of 30 and 45 dp, converted to pixels, subtracted from each touch so the stroke is
     * drawn up and to the left of the finger.
     */
    int brushShiftX;
    int brushShiftY;

    public PaintControl(Resources res)
    {
        this.brushShiftX = ViewHelper.DensityToPxls(30, res);
        this.brushShiftY = ViewHelper.DensityToPxls(45, res);
    }

    public void paintStart(LayerManager layerManager, float x, float y, PaintObject paintObj, HostelObject hostelParent)
    {
        paintStarted = true;

        x = x - brushShiftX;
        y = y - brushShiftY;

        TransformObject parentObj = hostelParent.getTransform();

        RectF parentRect = parentObj.getBoundingRect();

        // Maps the point into the parent's local space: with a shifted x of 200, a parent left of
        // 100 and a zoom of 2, newx is (200 - 100) / 2 = 50.
        float newx = (x - parentRect.left) / layerManager.getZoomXYKoeff().x;
        float newy = (y - parentRect.top) / layerManager.getZoomXYKoeff().y;

        brushWidth = paintObj.getWidth();

        path = paintObj.getPath();
        // path is the PaintObject's own path and is reset here; path2 copies it after the reset,
        // so both start empty for the new stroke.
        path.reset();


        path2.set(path);

        path.moveTo(x, y);
        path2.moveTo(newx, newy);

        paintObj.setBrushX(x);
        paintObj.setBrushY(y);
        this.x = x;
        this.y = y;
        this.x2 = newx;
        this.y2 = newy;
    }

    public void paintMove(LayerManager layerManager, float x, float y, PaintObject paintObj, HostelObject hostelParent)
    {
        x = x - brushShiftX;
        y = y - brushShiftY;

        // Quadratic smoothing uses the previous point as the control and the midpoint as the end,
        // so points (0,0) then (10,20) curve to (5,10). The brush marker follows that midpoint,
        // truncated to an int.
        path.quadTo(this.x, this.y, (x + this.x)/2, (y + this.y)/2);
        paintObj.setBrushX((int)(x + this.x)/2);
        paintObj.setBrushY((int)(y + this.y)/2);

        this.x = x;
        this.y = y;

        TransformObject parentObj = hostelParent.getTransform();
        RectF parentRect = parentObj.getBoundingRect();

        float newx = (x - parentRect.left) / layerManager.getZoomXYKoeff().x;
        float newy = (y - parentRect.top) / layerManager.getZoomXYKoeff().y;

        path2.quadTo(this.x2, this.y2, (newx + this.x2)/2, (newy + this.y2)/2);

        this.x2 = newx;
        this.y2 = newy;
    }

    public void paintEnd(LayerManager layerManager, PaintObject paintObj)
    {
        // Finishes both paths at the last touch point.
        path.lineTo(x, y);
        path2.lineTo(x2, y2);

        // Converts the brush width into image units by averaging its division by both zoom
        // factors: a width of 20 with zooms of 2 and 4 gives (10 + 5) / 2 = 7 after truncation.
        int newWidth = (int)(((float)brushWidth / layerManager.getZoomXYKoeff().x + ((float)brushWidth / layerManager.getZoomXYKoeff().y)) / 2);

        // The scaled width is in place only while updatePath takes path2; the screen width is then
        // restored for the next stroke.
        paintObj.setWidth(newWidth);
        paintObj.updatePath(path2);
        paintObj.setWidth(brushWidth);
        paintStarted = false;
    }

    public boolean isPaintStarted()
    {
        return paintStarted;
    }
}
