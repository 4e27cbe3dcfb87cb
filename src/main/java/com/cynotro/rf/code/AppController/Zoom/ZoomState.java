package com.cynotro.rf.code.AppController.Zoom;

/**
 * Zoom factor and pan centre, the pan given as a fraction of the image (0.5 is the middle).
 */
public class ZoomState {
    private float zoom = 1f;
    private float panX = 0.5f;
    private float panY = 0.5f;

    public float getZoom() {
        return zoom;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getPanX() {
        return panX;
    }

    public void setPanX(float panX) {
        this.panX = panX;
    }

    public float getPanY() {
        return panY;
    }

    public void setPanY(float panY) {
        this.panY = panY;
    }

    /**
     * Horizontal zoom for the given aspect quotient: an image wider than the view (quotient
     * above 1) keeps the zoom, a narrower one is zoomed less.
     */
    public float getZoomX(float aspectQuotient) {
        return Math.min(zoom, zoom * aspectQuotient);
    }

    /**
     * Vertical zoom for the given aspect quotient: a taller image (quotient below 1) keeps the
     * zoom, a flatter one is zoomed less.
     */
    public float getZoomY(float aspectQuotient) {
        return Math.min(zoom, zoom / aspectQuotient);
    }
}
