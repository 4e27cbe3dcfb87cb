/*
 * Draws a selected object's outline by joining the four corner points from its transform, using
 * one paint per edge. The paints get their pink two-pixel stroke only in enter, so enter must run
 * before draw. StateEdited extends this class and reuses both the outline and the top-edge paint.
 */
package com.cynotro.rf.code.MainObject.HostelObject.fsm;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.BoundingPoints;

public class StateSelected extends HostelObjectState {

    /**
     * A separate paint for each edge lets a subclass restyle one side alone; enter gives all four
     * the same style.
     */
    protected final Paint paintSelectedLeft = new Paint();
    protected final Paint paintSelectedRight = new Paint();
    protected final Paint paintSelectedTop = new Paint();
    protected final Paint paintSelectedBottom = new Paint();

    @Override
    public void update() {
    }

    @Override
    public void draw(HostelObject instance, Canvas canvas) {

        BoundingPoints boundingPoints = instance.getTransform().getBoundingPoints();

        BoundingPoints.CornerPoint leftTop = boundingPoints.getLeftTopPoint();
        BoundingPoints.CornerPoint rightTop = boundingPoints.getRightTopPoint();
        BoundingPoints.CornerPoint rightBottom = boundingPoints.getRightBottomPoint();
        BoundingPoints.CornerPoint leftBottom = boundingPoints.getLeftBottomPoint();

        // Drawing lines between the corners, rather than a rectangle, follows whatever four points
        // the transform gives, so the outline is not limited to an axis-aligned box. The order
        // left-top, right-top, right-bottom, left-bottom closes the loop.
        canvas.drawLine(leftTop.getX(), leftTop.getY(), rightTop.getX(), rightTop.getY(), paintSelectedTop);
        canvas.drawLine(rightTop.getX(), rightTop.getY(), rightBottom.getX(), rightBottom.getY(), paintSelectedRight);
        canvas.drawLine(rightBottom.getX(), rightBottom.getY(), leftBottom.getX(), leftBottom.getY(), paintSelectedBottom);
        canvas.drawLine(leftBottom.getX(), leftBottom.getY(), leftTop.getX(), leftTop.getY(), paintSelectedLeft);
    }

    @Override
    public void enter() {
        paintSelectedLeft.setColor(Color.rgb(255, 187, 187));
        paintSelectedLeft.setStyle(Paint.Style.STROKE);
        paintSelectedLeft.setStrokeWidth(2);

        paintSelectedRight.setColor(Color.rgb(255, 187, 187));
        paintSelectedRight.setStyle(Paint.Style.STROKE);
        paintSelectedRight.setStrokeWidth(2);

        paintSelectedTop.setColor(Color.rgb(255, 187, 187));
        paintSelectedTop.setStyle(Paint.Style.STROKE);
        paintSelectedTop.setStrokeWidth(2);

        paintSelectedBottom.setColor(Color.rgb(255, 187, 187));
        paintSelectedBottom.setStyle(Paint.Style.STROKE);
        paintSelectedBottom.setStrokeWidth(2);
    }

    @Override
    public void exit() {
    }
}
