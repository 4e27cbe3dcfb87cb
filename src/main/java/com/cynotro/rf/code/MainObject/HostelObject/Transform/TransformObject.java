/*
 * Keeps an image's editable four-corner quad and the perspective matrix that maps an untouched
 * base quad, built only from the image width and height, onto it. Every editing method changes
 * boundingPoints, copies both quads into the two eight-float arrays and rebuilds transformMatrix
 * with setPolyToPoly. reapplyTransforms then combines that matrix with zoomMatrix into viewMatrix.
 * Readers such as getBoundingRect see the edited quad through zoomMatrix, and getData saves only
 * the edited corners.
 */
package com.cynotro.rf.code.MainObject.HostelObject.Transform;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.cynotro.rf.code.Data.XML.TransformObjectData;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.BoundingPoints.CornerPoint;
import com.cynotro.rf.code.Util.MathHelper;
import com.cynotro.rf.version.normal.StaticHelper;

public class TransformObject {

    /**
     * Plain edge codes; neither moveTouch nor moveTouchDiagonal has a case for them, so passing
     * one changes no corner.
     */
    public static final int TOUCH_TOP = 112;
    public static final int TOUCH_BOTTOM = 114;
    public static final int TOUCH_RIGHT = 113;
    public static final int TOUCH_LEFT = 111;

    /**
     * Plain corner codes: the dragged corner keeps its two edge directions and its neighbours
     * slide along the edges towards the opposite corner, through moveNeighbor or moveDiagonal.
     */
    public static final int TOUCH_LEFT_TOP = 1;
    public static final int TOUCH_LEFT_BOTTOM = 2;
    public static final int TOUCH_RIGHT_TOP = 3;
    public static final int TOUCH_RIGHT_BOTTOM = 4;

    /**
     * Edge codes with the PRO suffix shift both corners of that edge by the same raw delta, so the
     * quad can become any trapezoid.
     */
    public static final int TOUCH_TOP_PRO = 11;
    public static final int TOUCH_BOTTOM_PRO = 12;
    public static final int TOUCH_RIGHT_PRO = 10;
    public static final int TOUCH_LEFT_PRO = 9;

    /**
     * Corner codes with the PRO suffix move one corner alone, giving a free perspective
     * distortion.
     */
    public static final int TOUCH_LEFT_TOP_PRO = 5;
    public static final int TOUCH_LEFT_BOTTOM_PRO = 6;
    public static final int TOUCH_RIGHT_TOP_PRO = 7;
    public static final int TOUCH_RIGHT_BOTTOM_PRO = 8;

    /**
     * Holds zoomMatrix times transformMatrix, rebuilt by reapplyTransforms; setViewMatrix
     * overwrites it only until the next rebuild.
     */
    private Matrix viewMatrix = new Matrix();
    private Matrix transformMatrix = new Matrix();
    private Matrix zoomMatrix = new Matrix();
    /**
     * Scratch matrix used only by rotate(angle, x, y).
     */
    private Matrix tempMatrix = new Matrix();

    private BoundingPoints boundingPoints;
    private BoundingPoints boundingPointsBase;

    private int width, height;

    /**
     * Accumulated rotation in degrees from rotate(x, y, px, py), kept within (-360, 360) and used
     * to turn the drag vector in moveTouchesDiagonal.
     */
    private float angle = 0;
    /**
     * Four x,y pairs each, filled by BoundingPoints.get in the same corner order for both quads,
     * so setPolyToPoly pairs matching corners.
     */
    float[] projectionValuesSrc = new float[8];
    float[] projectionValuesDst = new float[8];

    /**
     * Scratch endpoints for the CrossLine calls in moveNeighbor and moveDiagonal, overwritten on
     * every call; CrossLine(a, b, c, d) is treated here as the meeting point of line a–b with line
     * c–d.
     */
    PointF p11 = new PointF();
    PointF p12 = new PointF();
    PointF p21 = new PointF();
    PointF p22 = new PointF();

    /**
     * Both quads start equal and transformMatrix is identity; viewMatrix stays as created until an
     * edit or reapplyTransforms runs.
     */
    public TransformObject(int imageWidth, int imageHeight) {
        this.transformMatrix.reset();
        this.width = imageWidth;
        this.height = imageHeight;
        this.boundingPoints = new BoundingPoints(width, height);
        this.boundingPointsBase = new BoundingPoints(width, height);
    }
    /**
     * Restores saved corners and rebuilds the base-to-edited mapping at once, so viewMatrix is
     * ready without a further call.
     */
    public TransformObject(TransformObjectData data, int imageWidth, int imageHeight) {
        this.transformMatrix.reset();
        this.width = imageWidth;
        this.height = imageHeight;
        this.boundingPointsBase = new BoundingPoints(width, height);

        this.boundingPoints = new BoundingPoints(data.boundingPointsData);

        boundingPointsBase.get(projectionValuesSrc);
        boundingPoints.get(projectionValuesDst);

        setTransform(projectionValuesSrc, projectionValuesDst);
    }
    /**
     * Copies zoom and edited corners from src but builds the base from the new image size; angle
     * is not copied and starts at 0.
     */
    public TransformObject(TransformObject src, int imageWidth, int imageHeight) {
        this.transformMatrix.reset();
        this.width = imageWidth; this.height = imageHeight;

        this.zoomMatrix.set(src.getZoomMatrix());
        this.boundingPointsBase = new BoundingPoints(width, height);
        this.boundingPoints = new BoundingPoints(src.getBoundingPointsCopy());


        boundingPointsBase.get(projectionValuesSrc);
        boundingPoints.get(projectionValuesDst);

        setTransform(projectionValuesSrc, projectionValuesDst);
    }

    /**
     * Only the edited corners are saved; zoom and angle are not part of the data.
     */
    public TransformObjectData getData() {
        return new TransformObjectData(this.boundingPoints.getData());
    }

    public void setZoomMatrix(Matrix src) {
        this.zoomMatrix.set(src);
    }
    public Matrix getZoomMatrix() {
        return zoomMatrix;
    }
    public void setViewMatrix(Matrix src) {
        this.viewMatrix.set(src);
    }
    /**
     * postConcat on a reset matrix leaves just the zoom, and preConcat puts transformMatrix in
     * front, so a point is transformed first and zoomed second. setZoomMatrix does not rebuild
     * viewMatrix, so call this after it.
     */
    public void reapplyTransforms() {
        viewMatrix.reset();
        viewMatrix.postConcat(zoomMatrix);
        viewMatrix.preConcat(transformMatrix);
    }

    /**
     * A count of 4 makes setPolyToPoly solve a full perspective mapping from four corner pairs.
     */
    private void setTransform(float[] src, float[] dst) {
        this.transformMatrix.setPolyToPoly(src, 0, dst, 0, 4);
        reapplyTransforms();
    }

    public Matrix getViewMatrix() {
        return viewMatrix;
    }
    public Matrix getTransformMatrix() {
        return transformMatrix;
    }
    /**
     * Keeps the passed object itself, so later edits write into it through setTransform;
     * viewMatrix is not rebuilt here.
     */
    public void setTransformMatrix(Matrix transformMatrix) {
        this.transformMatrix = transformMatrix;
    }

    /**
     * Returns a copy in zoomed coordinates; changing it does not touch the stored quad.
     */
    public BoundingPoints getBoundingPoints() {
        BoundingPoints newBoundingPoints = new BoundingPoints(this.boundingPoints);
        newBoundingPoints.applyMatrix(zoomMatrix);
        return newBoundingPoints;
    }
    /**
     * Copies the edited quad, not boundingPointsBase, and applies no zoom.
     */
    public BoundingPoints getBoundingPointsCopy() {
        return new BoundingPoints(this.boundingPoints);
    }

    public RectF getBoundingRect() {
        return this.boundingPoints.getBoundingRect(this.zoomMatrix);
    }
    /**
     * Grows the zoomed bounding rect by StaticHelper.ExternalRectKoeff on all four sides.
     */
    public RectF getExternalRect() {
        RectF external = new RectF();
        RectF bounding = this.getBoundingRect();
        external.left = bounding.left - StaticHelper.ExternalRectKoeff;
        external.right = bounding.right + StaticHelper.ExternalRectKoeff;
        external.top = bounding.top - StaticHelper.ExternalRectKoeff;
        external.bottom = bounding.bottom + StaticHelper.ExternalRectKoeff;
        return external;
    }

    // Moves a corner and slides its two neighbours along their edges towards the opposite corner
    public void moveNeighbor(CornerPoint p, float dx, float dy, CornerPoint n1, CornerPoint n2, CornerPoint n3) {
        // p11 is the dragged corner's new place and p21 the fixed opposite corner; each neighbour
        // goes where the edge from the new corner, kept parallel to its old direction, meets the
        // line from that neighbour to the opposite corner. Example on the square 0..100, dragging
        // lt by (10,20): lb goes to (10,100), rt to (100,20).
        p11.x = p.getX() + dx; p11.y = p.getY() + dy;
        p21.x = n3.getX(); p21.y = n3.getY();

        p12.x = n1.getX() + dx; p12.y = n1.getY() + dy;
        p22.x = n1.getX(); p22.y = n1.getY();
        PointF crossLine = MathHelper.CrossLine(p11, p12, p21, p22);
        // When no crossing point is returned, for parallel lines, the neighbour stays where it is.
        if (crossLine != null)
        { n1.setX(crossLine.x); n1.setY(crossLine.y); }

        p12.x = n2.getX() + dx; p12.y = n2.getY() + dy;
        p22.x = n2.getX(); p22.y = n2.getY();
        crossLine = MathHelper.CrossLine(p11, p12, p21, p22);
        if (crossLine != null)
        { n2.setX(crossLine.x); n2.setY(crossLine.y); }
        p.add(dx, dy);
    }

    // Projects the movement onto the diagonal, then moves the corner like moveNeighbor
    public void moveDiagonal(CornerPoint p, float dx, float dy, CornerPoint d, CornerPoint n1, CornerPoint n2) {
        // p11 to p21 is the diagonal from p to the opposite corner n2; the next two crossings
        // find, measured from p, where the edges p–d and p–n1, shifted by the drag, cut that
        // diagonal.
        p11.x = p.getX(); p11.y = p.getY();
        p21.x = n2.getX(); p21.y = n2.getY();

        p12.x = p.getX() + dx; p12.y = p.getY() + dy;
        p22.x = d.getX() + dx; p22.y = d.getY() + dy;
        PointF crossLine = MathHelper.CrossLine(p11, p21, p12, p22);
        float x1 = crossLine.x - p.getX();
        float y1 = crossLine.y - p.getY();

        p12.x = p.getX() + dx; p12.y = p.getY() + dy;
        p22.x = n1.getX() + dx; p22.y = n1.getY() + dy;
        crossLine = MathHelper.CrossLine(p11, p21, p12, p22);
        float x2 = crossLine.x - p.getX();
        float y2 = crossLine.y - p.getY();

        // Averaging the two cuts gives a step along the diagonal. Example on the square 0..100,
        // dragging lt by (10,0): the shifted left edge cuts at offset (10,10) and the shifted top
        // edge at (0,0), so lt moves by (5,5), lb goes to (5,100) and rt to (100,5).
        float xm = (x1 + x2) / 2.0f;
        float ym = (y1 + y2) / 2.0f;

        // The neighbours are then placed as in moveNeighbor, using the projected step instead of
        // the raw drag.
        p11.x = p.getX() + xm; p11.y = p.getY() + ym;
        p21.x = n2.getX(); p21.y = n2.getY();

        p12.x = d.getX() + xm; p12.y = d.getY() + ym;
        p22.x = d.getX(); p22.y = d.getY();
        crossLine = MathHelper.CrossLine(p11, p12, p21, p22);
        if (crossLine != null)
        { d.setX(crossLine.x); d.setY(crossLine.y); }

        p12.x = n1.getX() + xm; p12.y = n1.getY() + ym;
        p22.x = n1.getX(); p22.y = n1.getY();
        crossLine = MathHelper.CrossLine(p11, p12, p21, p22);
        if (crossLine != null)
        { n1.setX(crossLine.x); n1.setY(crossLine.y); }
        p.add(xm, ym);
    }

    public void moveTouch(int touch, float dx, float dy) {
        boundingPointsBase.get(projectionValuesSrc);

        CornerPoint lt = boundingPoints.getLeftTopPoint();
        CornerPoint rt = boundingPoints.getRightTopPoint();
        CornerPoint rb = boundingPoints.getRightBottomPoint();
        CornerPoint lb = boundingPoints.getLeftBottomPoint();
        // Any code not listed leaves the corners unchanged, yet the transform below is still
        // rebuilt.
        switch (touch) {
            case TOUCH_TOP_PRO: {lt.add(dx, dy); rt.add(dx, dy);} break;
            case TOUCH_BOTTOM_PRO: {lb.add(dx, dy); rb.add(dx, dy);} break;
            case TOUCH_LEFT_PRO: {lt.add(dx, dy); lb.add(dx, dy);} break;
            case TOUCH_RIGHT_PRO: {rt.add(dx, dy); rb.add(dx, dy);} break;
            case TOUCH_LEFT_TOP: moveNeighbor(lt, dx, dy, lb, rt, rb); break;
            case TOUCH_LEFT_BOTTOM: moveNeighbor(lb, dx, dy, lt, rb, rt); break;
            case TOUCH_RIGHT_TOP: moveNeighbor(rt, dx, dy, lt, rb, lb); break;
            case TOUCH_RIGHT_BOTTOM: moveNeighbor(rb, dx, dy, lb, rt, lt); break;
            case TOUCH_RIGHT_TOP_PRO: rt.add(dx, dy); break;
            case TOUCH_RIGHT_BOTTOM_PRO:  rb.add(dx, dy); break;
            case TOUCH_LEFT_TOP_PRO:  lt.add(dx, dy); break;
            case TOUCH_LEFT_BOTTOM_PRO:  lb.add(dx, dy); break;
        }
        // Read in the same corner order as the base above, then transformMatrix and viewMatrix are
        // rebuilt.
        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }
    /**
     * Same as moveTouch, except that plain corners are dragged along the diagonal through
     * moveDiagonal.
     */
    public void moveTouchDiagonal(int touch, float dx, float dy) {
        boundingPointsBase.get(projectionValuesSrc);

        CornerPoint lt = boundingPoints.getLeftTopPoint();
        CornerPoint rt = boundingPoints.getRightTopPoint();
        CornerPoint rb = boundingPoints.getRightBottomPoint();
        CornerPoint lb = boundingPoints.getLeftBottomPoint();
        switch (touch) {
            case TOUCH_TOP_PRO: {lt.add(dx, dy); rt.add(dx, dy);} break;
            case TOUCH_BOTTOM_PRO: {lb.add(dx, dy); rb.add(dx, dy);} break;
            case TOUCH_LEFT_PRO: {lt.add(dx, dy); lb.add(dx, dy);} break;
            case TOUCH_RIGHT_PRO: {rt.add(dx, dy); rb.add(dx, dy);} break;
            case TOUCH_LEFT_TOP: moveDiagonal(lt, dx, dy, lb, rt, rb); break;
            case TOUCH_LEFT_BOTTOM: moveDiagonal(lb, dx, dy, lt, rb, rt); break;
            case TOUCH_RIGHT_TOP: moveDiagonal(rt, dx, dy, lt, rb, lb); break;
            case TOUCH_RIGHT_BOTTOM: moveDiagonal(rb, dx, dy, lb, rt, lt); break;
            case TOUCH_RIGHT_TOP_PRO: rt.add(dx, dy); break;
            case TOUCH_RIGHT_BOTTOM_PRO:  rb.add(dx, dy); break;
            case TOUCH_LEFT_TOP_PRO:  lt.add(dx, dy); break;
            case TOUCH_LEFT_BOTTOM_PRO:  lb.add(dx, dy); break;
        }
        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }

    public void moveTouches(float dx, float dy) {
        boundingPointsBase.get(projectionValuesSrc);

        CornerPoint lt = boundingPoints.getLeftTopPoint();
        CornerPoint rt = boundingPoints.getRightTopPoint();
        CornerPoint rb = boundingPoints.getRightBottomPoint();
        CornerPoint lb = boundingPoints.getLeftBottomPoint();

        // Opposite signs move the corners symmetrically: (5,5) on the square 0..100 gives lt
        // (5,5), lb (5,95), rt (95,5) and rb (95,95).
        lt.add(dx, dy);
        lb.add(dx, -dy);
        rt.add(-dx, dy);
        rb.add(-dx, -dy);

        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }
    public void moveTouchesDiagonal(float dx, float dy) {
        boundingPointsBase.get(projectionValuesSrc);

        CornerPoint lt = boundingPoints.getLeftTopPoint();
        CornerPoint rt = boundingPoints.getRightTopPoint();
        CornerPoint rb = boundingPoints.getRightBottomPoint();
        CornerPoint lb = boundingPoints.getLeftBottomPoint();

        // The drag is turned by the accumulated angle so it follows the rotated quad.
        float[] k = new float[2];
        k[0] = dx; k[1] = dy;
        Matrix m = new Matrix(); m.setRotate(angle);
        m.mapPoints(k);

        // lt moves first and rb then uses the updated lt as its opposite corner, so swapping the
        // two calls changes the result.
        moveDiagonal(lt, k[0], k[1], lb, rt, rb);
        moveDiagonal(rb, -k[0], -k[1], lb, rt, lt);

        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }

    /**
     * Only the edited quad moves; the base quad stays as the source of the mapping.
     */
    public void translate(float dx, float dy) {
        boundingPointsBase.get(projectionValuesSrc);
        boundingPoints.translate(dx, dy);
        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }
    public void scale(float dx, float dy) {
        boundingPointsBase.get(projectionValuesSrc);
        boundingPoints.scale(dx, dy);
        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }
    public float getAngle() {return this.angle;}

    /**
     * Tilts the quad around a vertical axis through its centre: the Camera matrix turns about the
     * origin, so it is wrapped in translations to and from the centre. angle is left unchanged.
     */
    public void rotate3d(float angle) {
        boundingPointsBase.get(projectionValuesSrc);

        Camera camera = new Camera();
        Matrix m = new Matrix(); m.reset();
        camera.save();
        camera.rotateY(angle);
        camera.getMatrix(m);
        m.preTranslate(-boundingPoints.getCenterPoint().getX(), -boundingPoints.getCenterPoint().getY());
        m.postTranslate(boundingPoints.getCenterPoint().getX(), boundingPoints.getCenterPoint().getY());
        camera.restore();

        boundingPoints.applyMatrix(m);

        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }
    /**
     * Turns the quad by the angle between the vectors from the zoomed bounding-rect centre to the
     * previous touch (px, py) and to the current touch (x, y). It adds that angle to angle and
     * pivots the unzoomed quad about its own centre point.
     */
    public void rotate(float x, float y, float px, float py) {
        CornerPoint center = boundingPoints.getCenterPoint();

        RectF bounding = this.getBoundingRect();
        float[] v = new float[4]; v[0] = bounding.centerX(); v[1] = bounding.centerY(); v[2] = x; v[3] = y;
        float[] w = new float[4]; w[0] = bounding.centerX(); w[1] = bounding.centerY(); w[2] = px; w[3] = py;
        double angleVector = MathHelper.AngleBetween2V(v, w);
        angle += angleVector;
        // A single wrap step keeps angle within (-360, 360); for example 350 plus 15 gives 365,
        // stored as 5.
        if (angle >= 360) angle = angle - 360;
        if (angle <= -360) angle = angle + 360;
        this.boundingPoints.setAngle(angle);
        rotate((float)angleVector, center.getX(), center.getY());
    }
    /**
     * The angle is in degrees, as Matrix.setRotate expects; this overload does not change the
     * angle field.
     */
    public void rotate(float angle, float x, float y) {
        tempMatrix.reset();
        tempMatrix.setRotate(angle, x, y);

        boundingPointsBase.get(projectionValuesSrc);
        this.boundingPoints.applyMatrix(tempMatrix);
        boundingPoints.get(projectionValuesDst);
        setTransform(projectionValuesSrc, projectionValuesDst);
    }
}
