/*
 * Models the four corners of a transformable box and the handle points derived from them for
 * on-screen editing. Corners are changed in place by translate, scale, narrow and applyMatrix,
 * while the angle is stored separately and applied only when handle points are computed. Derived
 * getters write into one reused CornerPoint or RectF field and return it, so a result is
 * overwritten by the next call to the same getter. Corner getters hand out the live points, so
 * changing a returned point changes the box. getData and the BoundingPointsData constructor
 * convert to and from the serialisable form.
 */
package com.cynotro.rf.code.MainObject.HostelObject.Transform;

import android.graphics.Matrix;
import android.graphics.RectF;

import com.cynotro.rf.code.Data.XML.BoundingPointsData;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;

public class BoundingPoints {

    /**
     * Degrees, used only as the rotation applied to handle points; the corner-changing methods
     * never update it.
     */
    float angle;
    private RectF boundingRect = new RectF();

    CornerPoint leftTopPoint = new CornerPoint();
    CornerPoint rightTopPoint = new CornerPoint();
    CornerPoint rightBottomPoint = new CornerPoint();
    CornerPoint leftBottomPoint = new CornerPoint();
    CornerPoint centerPoint = new CornerPoint();

    CornerPoint rotateRTPoint = new CornerPoint();
    CornerPoint translateBottomPoint = new CornerPoint();

    CornerPoint topProPoint = new CornerPoint();
    CornerPoint rightProPoint = new CornerPoint();
    CornerPoint bottomProPoint = new CornerPoint();
    CornerPoint leftProPoint = new CornerPoint();



    /**
     * Wraps a two-element array so that Matrix.mapPoints can transform a point in place through
     * getFloatArray.
     */
    public class CornerPoint{
        private float [] xy = new float[2];

        public float[] getFloatArray(){
            return xy;
        }
        public void scale(float x, float y){
            xy[0] *= x;
            xy[1] *= y;
        }
        public void add(CornerPoint point){
            xy[0] += point.getX();
            xy[1] += point.getY();
        }
        public void add(float x, float y){
            xy[0] += x;
            xy[1] += y;
        }


        public float getX(){
            return xy[0];
        }
        public void setX(float x){
            this.xy[0] = x;
        }
        public float getY(){
            return xy[1];
        }
        public void setY(float y){
            this.xy[1] = y;
        }
    }

    /**
     * The left-top corner keeps its default (0, 0), so w=200, h=100 gives corners (0,0), (200,0),
     * (200,100), (0,100).
     */
    public BoundingPoints(int w, int h){
        setRightTop(w, 0);
        setRightBottom(w, h);
        setLeftBottom(0, h);
    }

    public BoundingPoints(BoundingPointsData src){
        leftTopPoint.setX(src.leftTopPoint.x);
        leftTopPoint.setY(src.leftTopPoint.y);
        rightTopPoint.setX(src.rightTopPoint.x);
        rightTopPoint.setY(src.rightTopPoint.y);
        rightBottomPoint.setX(src.rightBottomPoint.x);
        rightBottomPoint.setY(src.rightBottomPoint.y);
        leftBottomPoint.setX(src.leftBottomPoint.x);
        leftBottomPoint.setY(src.leftBottomPoint.y);
        setAngle(src.angle);
    }

    public BoundingPoints(BoundingPoints src){
        setNew(src);
    }

    /**
     * Copies coordinates rather than references, so later changes to src do not reach this box.
     */
    public void setNew(BoundingPoints src){
        this.leftTopPoint.setX(src.getLeftTopPoint().getX());
        this.leftTopPoint.setY(src.getLeftTopPoint().getY());
        this.rightTopPoint.setX(src.getRightTopPoint().getX());
        this.rightTopPoint.setY(src.getRightTopPoint().getY());
        this.rightBottomPoint.setX(src.getRightBottomPoint().getX());
        this.rightBottomPoint.setY(src.getRightBottomPoint().getY());
        this.leftBottomPoint.setX(src.getLeftBottomPoint().getX());
        this.leftBottomPoint.setY(src.getLeftBottomPoint().getY());
        this.setAngle(src.getAngle());
    }

    public BoundingPointsData getData(){
        return new BoundingPointsData(
                this.angle,
                new BoundingPointsData.CornerPointData(this.leftTopPoint.getX(), this.leftTopPoint.getY()),
                new BoundingPointsData.CornerPointData(this.rightTopPoint.getX(), this.rightTopPoint.getY()),
                new BoundingPointsData.CornerPointData(this.rightBottomPoint.getX(), this.rightBottomPoint.getY()),
                new BoundingPointsData.CornerPointData(this.leftBottomPoint.getX(), this.leftBottomPoint.getY())
        );
    }

    /**
     * Maps each corner in place; the angle is left untouched even if the matrix rotates.
     */
    public void applyMatrix(Matrix m){
        m.mapPoints(leftTopPoint.getFloatArray());
        m.mapPoints(rightTopPoint.getFloatArray());
        m.mapPoints(rightBottomPoint.getFloatArray());
        m.mapPoints(leftBottomPoint.getFloatArray());
    }


    /**
     * Fills eight floats in the order left-top, right-top, right-bottom, left-bottom as x,y pairs;
     * valDst needs at least eight slots.
     */
    public void get(float [] valDst){
        valDst[0] = leftTopPoint.getX();
        valDst[1] = leftTopPoint.getY();

        valDst[2] = rightTopPoint.getX();
        valDst[3] = rightTopPoint.getY();

        valDst[4] = rightBottomPoint.getX();
        valDst[5] = rightBottomPoint.getY();

        valDst[6] = leftBottomPoint.getX();
        valDst[7] = leftBottomPoint.getY();
    }

    /**
     * Moves each corner toward the middle on both axes, assuming the corners sit where their names
     * say: (0,0)-(200,100) narrowed by 10 becomes (10,10)-(190,90), and a negative value widens
     * it.
     */
    public void narrow(int value){
        leftTopPoint.add(value, value);
        rightTopPoint.add(-value, value);
        rightBottomPoint.add(-value, -value);
        leftBottomPoint.add(value, -value);
    }

    /**
     * Takes the axis-aligned min and max of the four corners, then, if a matrix is given, replaces
     * them with the bounds of the mapped rectangle. The returned RectF is a shared field.
     */
    public RectF getBoundingRect(Matrix m){
        boundingRect.left = Math.min(Math.min(leftTopPoint.getX(), rightTopPoint.getX()),Math.min(rightBottomPoint.getX(), leftBottomPoint.getX()));
        boundingRect.right = Math.max(Math.max(leftTopPoint.getX(), rightTopPoint.getX()),Math.max(rightBottomPoint.getX(), leftBottomPoint.getX()));
        boundingRect.top = Math.min(Math.min(leftTopPoint.getY(), rightTopPoint.getY()),Math.min(rightBottomPoint.getY(), leftBottomPoint.getY()));
        boundingRect.bottom = Math.max(Math.max(leftTopPoint.getY(), rightTopPoint.getY()),Math.max(rightBottomPoint.getY(), leftBottomPoint.getY()));
        if(m != null)
            m.mapRect(boundingRect);
        return boundingRect;
    }

    public void translate(float dx, float dy){
        leftTopPoint.add(dx, dy);
        rightTopPoint.add(dx, dy);
        rightBottomPoint.add(dx, dy);
        leftBottomPoint.add(dx, dy);
    }

    /**
     * Multiplies coordinates about the origin, not about the centre: (200,100) scaled by 0.5
     * becomes (100,50).
     */
    public void scale(float x, float y){
        leftTopPoint.scale(x, y);
        rightTopPoint.scale(x, y);
        rightBottomPoint.scale(x, y);
        leftBottomPoint.scale(x, y);
    }

    /*
     * Left Top Point Coordinates
     */
    public void setLeftTop(float x, float y) {
        leftTopPoint.setX(x);
        leftTopPoint.setY(y);
    }

    public CornerPoint getLeftTopPoint() {
        return leftTopPoint;
    }
    /*
     * Right Top Point Coordinates
     */
    public void setRightTop(float x, float y) {
        rightTopPoint.setX(x);
        rightTopPoint.setY(y);
    }

    public CornerPoint getRightTopPoint() {
        return rightTopPoint;
    }

    /*
     * Right Bottom Point Coordinates
     */
    public void setRightBottom(float x, float y) {
        rightBottomPoint.setX(x);
        rightBottomPoint.setY(y);
    }

    public CornerPoint getRightBottomPoint() {
        return rightBottomPoint;
    }



    /*
     * Left Bottom Point Coordinates
     */
    public void setLeftBottom(float x, float y) {
        leftBottomPoint.setX(x);
        leftBottomPoint.setY(y);
    }

    public CornerPoint getLeftBottomPoint() {
        return leftBottomPoint;
    }

    /*
     * Center Bounding Point
     */
    public CornerPoint getCenterPoint() {
        // The mean of the four corners, which is the true centre whenever the corners form a
        // parallelogram.
        float x = (leftBottomPoint.getX()+leftTopPoint.getX()+rightBottomPoint.getX()+rightTopPoint.getX())/4.0f;
        float y = (leftBottomPoint.getY()+leftTopPoint.getY()+rightBottomPoint.getY()+rightTopPoint.getY())/4.0f;

        centerPoint.setX(x);
        centerPoint.setY(y);
        return centerPoint;
    }
    /*
     * Center of the top edge
     */
    public CornerPoint getTopProPoint() {
        // The edge midpoint is rotated about itself, so the result equals the plain midpoint
        // whatever the angle; the same holds for the other three edge getters.
        float x, y;

        x = (leftTopPoint.getX() + rightTopPoint.getX()) / 2f;
        y = (leftTopPoint.getY() + rightTopPoint.getY()) / 2f;

        Matrix m = new Matrix();
        m.setRotate(angle,x,y);
        float[] pt = new float[]{x, y};
        m.mapPoints(pt);

        topProPoint.setX(pt[0]);
        topProPoint.setY(pt[1]);

        return topProPoint;
    }

    /*
     * Center of the right edge
     */
    public CornerPoint getRightProPoint() {
        float x, y;

        x = (rightBottomPoint.getX() + rightTopPoint.getX()) / 2f;
        y = (rightBottomPoint.getY() + rightTopPoint.getY()) / 2f;

        Matrix m = new Matrix();
        m.setRotate(angle,x,y);
        float[] pt = new float[]{x, y};
        m.mapPoints(pt);

        rightProPoint.setX(pt[0]);
        rightProPoint.setY(pt[1]);

        return rightProPoint;
    }

    /*
     * Center of the bottom edge
     */
    public CornerPoint getBottomProPoint() {
        float x, y;

        x = (rightBottomPoint.getX() + leftBottomPoint.getX()) / 2f;
        y = (rightBottomPoint.getY() + leftBottomPoint.getY()) / 2f;

        Matrix m = new Matrix();
        m.setRotate(angle,x,y);
        float[] pt = new float[]{x, y};
        m.mapPoints(pt);

        bottomProPoint.setX(pt[0]);
        bottomProPoint.setY(pt[1]);

        return bottomProPoint;
    }

    /*
     * Center of the left edge
     */
    public CornerPoint getLeftProPoint() {
        float x, y;

        x = (leftTopPoint.getX() + leftBottomPoint.getX()) / 2f;
        y = (leftTopPoint.getY() + leftBottomPoint.getY()) / 2f;

        Matrix m = new Matrix();
        m.setRotate(angle,x,y);
        float[] pt = new float[]{x, y};
        m.mapPoints(pt);

        leftProPoint.setX(pt[0]);
        leftProPoint.setY(pt[1]);

        return leftProPoint;
    }

    /*
     * Rotate handle next to the right top corner, scaled to the screen size
     */
    public CornerPoint getRotateRTPoint() {
        // Offsets the right-top corner up and right by RotateTouchKoeff scaled by the screen size
        // relative to 800×480, then rotates about that corner by angle. On a 1600×960 screen kw
        // and kh are 2, so the offset is twice the coefficient on each axis.
        Matrix m = new Matrix();
        m.setRotate(angle, getRightTopPoint().getX(), getRightTopPoint().getY());

        float kw = ViewHelper.GetScreenSize().x / 800.0f;
        float kh = ViewHelper.GetScreenSize().y / 480.0f;

        float[] pt = new float[] {
                getRightTopPoint().getX() + StaticHelper.RotateTouchKoeff*kw,
                getRightTopPoint().getY() - StaticHelper.RotateTouchKoeff*kh
        };

        m.mapPoints(pt);

        rotateRTPoint.setX(pt[0]);
        rotateRTPoint.setY(pt[1]);


        return rotateRTPoint;
    }

    /**
     * Starts RotateTouchKoeff below the bottom-edge midpoint, with no screen scaling, and rotates
     * it about that midpoint. At angle 90 the offset (0, K) maps to (−K, 0), so the handle ends up
     * K to the left of the midpoint.
     */
    public CornerPoint getTranslateBottomPoint() {
        Matrix m = new Matrix();
        m.setRotate(angle,
                (getLeftBottomPoint().getX() + getRightBottomPoint().getX())/2f,
                (getLeftBottomPoint().getY() + getRightBottomPoint().getY())/2f
        );
        float[] pt = new float[]{
            (getLeftBottomPoint().getX() + getRightBottomPoint().getX())/2f,
            (getLeftBottomPoint().getY() + getRightBottomPoint().getY())/2f + StaticHelper.RotateTouchKoeff
        };
        m.mapPoints(pt);

        translateBottomPoint.setX(pt[0]);
        translateBottomPoint.setY(pt[1]);

        return translateBottomPoint;
    }

    /**
     * Leftmost corner when isLeft is true, otherwise rightmost, searched in the order left-top,
     * left-bottom, right-bottom, right-top.
     */
    public CornerPoint getAbsXPoint(boolean isLeft) {
        return ExtremumX(
                new CornerPoint[] {leftTopPoint, leftBottomPoint, rightBottomPoint, rightTopPoint},
                isLeft
        );
    }

    public CornerPoint getAbsYPoint(boolean isTop) {
        return ExtremumY(
                new CornerPoint[] {leftTopPoint, leftBottomPoint, rightBottomPoint, rightTopPoint},
                isTop
        );
    }

    /**
     * Comparisons are strict, so among tied corners the one earliest in the array wins.
     */
    private static CornerPoint ExtremumX(CornerPoint[] v, boolean isMin) {
        CornerPoint extremum = v[0];
        for(int ktr = 0; ktr < v.length; ktr++) {
            if((!isMin) && v[ktr].getX() > extremum.getX()) {
                extremum = v[ktr];
            }
            if((isMin) && v[ktr].getX() < extremum.getX()) {
                extremum = v[ktr];
            }
        }
        return extremum;
    }

    private static CornerPoint ExtremumY(CornerPoint[] v, boolean isMin) {
        CornerPoint extremum = v[0];
        for(int ktr = 0; ktr < v.length; ktr++) {
            if((!isMin) && v[ktr].getY() > extremum.getY()) {
                extremum = v[ktr];
            }
            if((isMin) && v[ktr].getY() < extremum.getY()) {
                extremum = v[ktr];
            }
        }
        return extremum;
    }

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }
}
