/*
 * Maps a zoom level and a pan centre onto an Android Matrix that draws a fixed-size bitmap into a
 * fixed-size view. zoom and pan change the shared ZoomState, clamp it with limitZoom and limitPan,
 * rebuild the matrix in updateTransformMatrix and then notify the zoom listener, in that order.
 * Pan values are fractions of the bitmap, with 0.5 at its centre, and the allowed range around 0.5
 * grows with zoom and shrinks as panLimitKoeff rises. The matrix and both rectangles are reused,
 * so each update overwrites the previous result.
 */
package com.cynotro.rf.code.AppController.Zoom;

import android.graphics.Matrix;
import android.graphics.RectF;

public class ZoomControl {

    /**
     * Max zoom factor.
     */
    final private static float MAX_ZOOM = 16.0f;

    /**
     * Min zoom factor.
     */
    final private static float MIN_ZOOM = 1f;

    /**
     * Package-visible; receives the shared transformMatrix after each zoom or pan.
     */
    OnZoomChangedListener onZoomChangedListener;
	/**
	 * Gets a cancel on every limitPan call, then one hit per axis that had to be clamped, so at
	 * most two hits per call.
	 */
	OnPanLimitAchievedListener panLimitAchievedListener;
    /**
     * Current zoom state to take into account.
     */
    final private ZoomState zoomState = new ZoomState();

    /**
     * Only reported back by isPanLimited; limitPan reads panLimitKoeff, not this flag.
     */
    private boolean panLimited = true;

    /**
     * Limits how far the pan may leave the image: 1f when the pan is limited, 0.5f otherwise.
     */
    private float panLimitKoeff = 1f;

    // These objects are re-used
    // over and over to cut down on object creation overhead
    private final Matrix transformMatrix = new Matrix();
    /**
     * Source rectangle in bitmap pixels; rectDstF is the matching area in view pixels.
     */
    private final RectF rectSrcF = new RectF();
    private final RectF rectDstF = new RectF();

    private final int viewWidth;
    private final int viewHeight;

    private final int bitmapWidth;
    private final int bitmapHeight;

    /**
     * Current aspect quotient.
     */
    private AspectQuotient aspectQuotient;

    public ZoomControl(int viewWidth, int viewHeight, int bitmapWidth, int bitmapHeight) {

        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;

        this.aspectQuotient = new AspectQuotient();
        // View and bitmap sizes are final, so the quotient is computed once here.
        this.aspectQuotient.updateAspectQuotient(viewWidth, viewHeight, bitmapWidth, bitmapHeight);
    }

    /**
     * @return current aspect quotient between original bitmap and its preview.
     */
    public AspectQuotient getAspectQuotient() {
        return aspectQuotient;
    }

    /**
     * @return the larger of the width and height ratios between the image and the view.
     */
    public float getOriginalZoom(int bitmapWidth, int bitmapHeight) {
        // The parameters shadow the fields, so the caller's sizes are compared with the stored
        // view size; a 2000x1000 bitmap in a 1000x500 view gives 2 and 2, so 2.
        float wdiv = bitmapWidth / (float) viewWidth;
        float hdiv = bitmapHeight / (float) viewHeight;
        return wdiv > hdiv ? wdiv : hdiv;
    }

    public float getOriginalShiftXCoord() {
        // Subtraction and halving are done in int before the float return, so an odd difference
        // such as 1001 - 1000 yields 0, and a bitmap smaller than the view gives a negative shift.
        return (bitmapWidth - viewWidth) / 2;
    }

    public float getOriginalShiftYCoord() {
        return (bitmapHeight - viewHeight) / 2;
    }


    public ZoomState getZoomState() {
        return zoomState;
    }

    public void zoom(float scaleFactor, float x, float y) {

        // Extents are the visible fraction of the image before and after the zoom; shifting the
        // pan by (x - 0.5) times their difference keeps the point at view fraction x fixed. With x
        // = 1 and zoomX going from 1 to 2, the extent drops from 1 to 0.5 and panX moves from 0.5
        // to 0.75, so the right edge stays at 0.75 + 0.25 = 1.
        float aspectQuotient = this.aspectQuotient.get();
        float oldExtentX = 1 / zoomState.getZoomX(aspectQuotient);
        float oldExtentY = 1 / zoomState.getZoomY(aspectQuotient);

        this.zoomState.setZoom(this.zoomState.getZoom() * scaleFactor);
        // The clamp must run before the new extents are read, so the pan shift matches the zoom
        // actually applied.
        limitZoom();

        float newExtentX = 1 / zoomState.getZoomX(aspectQuotient);
        float newExtentY = 1 / zoomState.getZoomY(aspectQuotient);

        zoomState.setPanX(zoomState.getPanX() + (x - 0.5f) * (oldExtentX - newExtentX));
        zoomState.setPanY(zoomState.getPanY() + (y - 0.5f) * (oldExtentY - newExtentY));

        limitPan();
        updateTransformMatrix();
        zoomChanged();
    }

    public void updateTransformMatrix() {

        float aspectQuotient = this.aspectQuotient.get();

        float panX = zoomState.getPanX();
        float panY = zoomState.getPanY();

        // These are view pixels per bitmap pixel; the source rectangle is centred on the pan point
        // and spans viewWidth / zoomX bitmap pixels, which is the bitmap size divided by the
        // ZoomState zoom, with edges truncated to whole pixels.
        float zoomX = zoomState.getZoomX(aspectQuotient) * viewWidth / bitmapWidth;
        float zoomY = zoomState.getZoomY(aspectQuotient) * viewHeight / bitmapHeight;

        rectSrcF.left = (int) (bitmapWidth * panX - viewWidth / (zoomX * 2f));
        rectSrcF.top = (int) (bitmapHeight * panY - viewHeight / (zoomY * 2f));
        rectSrcF.right = (int) (rectSrcF.left + viewWidth / zoomX);
        rectSrcF.bottom = (int) (rectSrcF.top + viewHeight / zoomY);

        rectDstF.left = 0;
        rectDstF.top = 0;
        rectDstF.right = viewWidth;
        rectDstF.bottom = viewHeight;

        // Where the source runs past the bitmap, it is cut back to the edge and the destination
        // edge moves in by the cut width times the scale, so empty space shows instead of
        // stretching; left = -100 with zoomX 0.5 moves the destination left to 50.
        if (rectSrcF.left < 0) {
            rectDstF.left += -rectSrcF.left * zoomX;
            rectSrcF.left = 0;
        }

        if (rectSrcF.right > bitmapWidth) {
            rectDstF.right -= (rectSrcF.right - bitmapWidth) * zoomX;
            rectSrcF.right = bitmapWidth;
        }

        if (rectSrcF.top < 0) {
            rectDstF.top += -rectSrcF.top * zoomY;
            rectSrcF.top = 0;
        }

        if (rectSrcF.bottom > bitmapHeight) {
            rectDstF.bottom -= (rectSrcF.bottom - bitmapHeight) * zoomY;
            rectSrcF.bottom = bitmapHeight;
        }

        // START scales uniformly and aligns the source to the top-left of the destination.
        transformMatrix.setRectToRect(rectSrcF, rectDstF, Matrix.ScaleToFit.START);
    }

    public Matrix getTransformMatrix() {
        return transformMatrix;
    }

    /**
     * Only resets the state; the matrix and listener stay stale until updateTransformMatrix or a
     * later zoom or pan.
     */
    public void resetZoomState() {
        zoomState.setPanX(0.5f);
        zoomState.setPanY(0.5f);
        zoomState.setZoom(1f);
    }

    public void pan(float distanceX, float distanceY) {
        float aspectQuotient = this.aspectQuotient.get();
        // Dividing by the current zoom makes the same drag move the pan less when zoomed in.
        zoomState.setPanX(zoomState.getPanX() + distanceX / zoomState.getZoomX(aspectQuotient));
        zoomState.setPanY(zoomState.getPanY() + distanceY / zoomState.getZoomY(aspectQuotient));
        limitPan();
        updateTransformMatrix();
        zoomChanged();
    }

    /**
     * Returns the max pan distance from the center, as a fraction of the image.
     */
    public float getMaxPanDeltaX(float zoomX) {
        // Computes (zoom - koeff) / zoom / 2: with koeff 1 and zoom 2 this gives 0.25, so the pan
        // runs 0.25..0.75; with koeff 0.5 and zoom 1 it also gives 0.25; a zoom below koeff gives
        // a negative value clamped to 0, pinning the pan at 0.5.
        float ret = zoomX - panLimitKoeff;
        ret /= zoomX;

        ret *= 0.5f;


        return Math.max(0, ret);
    }

    /**
     * Returns the max pan distance from the center, as a fraction of the image.
     */
    public float getMaxPanDeltaY(float zoomY) {
        // Same formula as the X version, for the vertical axis.
        float ret = zoomY - panLimitKoeff;
        ret /= zoomY;

        ret *= 0.5f;


        return Math.max(0, ret);
    }

    public float getPanLimitKoeff() {
        return panLimitKoeff;
    }

    /**
     * Does not re-clamp the pan; the new value only takes effect on the next zoom or pan.
     */
    public void setPanLimitKoeff(float panLimitKoeff) {
        this.panLimitKoeff = panLimitKoeff;
    }


    private void limitZoom() {
        if (zoomState.getZoom() < MIN_ZOOM) {
            zoomState.setZoom(MIN_ZOOM);
        }
        if (zoomState.getZoom() > MAX_ZOOM) {
            zoomState.setZoom(MAX_ZOOM);
        }
    }

    public boolean isPanLimited() {
        return panLimited;
    }

    public void setPanLimited(boolean panLimited) {
        this.panLimited = panLimited;
        // Tightening the limit re-runs limitPan through pan(0, 0), which also rebuilds the matrix
        // and notifies the zoom listener; loosening needs no clamp since the old range lies inside
        // the new one.
        if (panLimited) {
            panLimitKoeff = 1f;
            pan(0,0);
        } else {
            panLimitKoeff = 0.5f;
        }
    }

    private void limitPan() {
        float aspectQuotient = this.aspectQuotient.get();
        float zoomX = zoomState.getZoomX(aspectQuotient);
        float zoomY = zoomState.getZoomY(aspectQuotient);

        float panMinX = 0.5f - getMaxPanDeltaX(zoomX);
        float panMaxX = 0.5f + getMaxPanDeltaX(zoomX);

        float panMinY = 0.5f - getMaxPanDeltaY(zoomY);
        float panMaxY = 0.5f + getMaxPanDeltaY(zoomY);

        // Cancel goes out on every call before the checks, so any hit signalled below always
        // follows a cancel from the same call.
        if (panLimitAchievedListener != null) {
            panLimitAchievedListener.onPanLimitAchievedCancel();
        }
        if (zoomState.getPanX() < panMinX) {
            zoomState.setPanX(panMinX);
            panLimited();
		}

        // Min and max cannot both fire on one axis because the delta is never negative.
        if (zoomState.getPanX() > panMaxX) {
            zoomState.setPanX(panMaxX);
            panLimited();
		}

        if (zoomState.getPanY() < panMinY) {
            zoomState.setPanY(panMinY);
            panLimited();
        }

        if (zoomState.getPanY() > panMaxY) {
            zoomState.setPanY(panMaxY);
            panLimited();
		}
    }

    public void setZoomListener(OnZoomChangedListener onZoomChangedListener) {
        this.onZoomChangedListener = onZoomChangedListener;
    }

    private void zoomChanged() {
        if (onZoomChangedListener != null) {
            // Passes the reused transformMatrix itself, which the next update overwrites.
            onZoomChangedListener.onZoomChanged(getTransformMatrix());
        }
    }

    private void panLimited() {
        if (panLimitAchievedListener != null) {
            panLimitAchievedListener.onPanLimitAchieved();
        }
    }

    public OnPanLimitAchievedListener getPanLimitAchievedListener() {
        return panLimitAchievedListener;
    }

    public void setPanLimitAchievedListener(OnPanLimitAchievedListener panLimitAchievedListener) {
        this.panLimitAchievedListener = panLimitAchievedListener;
    }

    /*------------------------------------------------------------
        Interfaces
	 *------------------------------------------------------------*/

    public interface OnZoomChangedListener {
        public void onZoomChanged(Matrix trans);
    }

    public interface OnPanLimitAchievedListener {
		public void onPanLimitAchieved();
		public void onPanLimitAchievedCancel();
	}
}
