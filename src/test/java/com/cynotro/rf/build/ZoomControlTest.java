/*
 * Drives ZoomControl for an 800x480 view over a 1600x960 image and a square 800x800 one, recording
 * every matrix it reports and counting pan-limit events. It checks that zoom is clamped between 1
 * and 16, that pan keeps the image covering the view while limited and lets it move off by a
 * quarter when not, and that image points map to the expected view points.
 */
package com.cynotro.rf.build;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.AppController.Zoom.ZoomControl;
import com.cynotro.rf.code.AppController.Zoom.ZoomState;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ZoomControlTest extends AppTestCase {
    /**
     * Copies of every matrix passed to the zoom listener, in order.
     */
    private final List<Matrix> changes = new ArrayList<Matrix>();
    /**
     * Counts onPanLimitAchieved calls.
     */
    private int edges;

    @Test
    public void zoomAndPanStayWithinTheirLimits() {
        ZoomControl zoom = new ZoomControl(800, 480, 1600, 960);
        zoom.setZoomListener(new ZoomControl.OnZoomChangedListener() {
            public void onZoomChanged(Matrix trans) { changes.add(new Matrix(trans)); }
        });
        zoom.setPanLimitAchievedListener(new ZoomControl.OnPanLimitAchievedListener() {
            public void onPanLimitAchieved() { edges++; }
            public void onPanLimitAchievedCancel() { }
        });
        zoom.updateTransformMatrix();
        // At zoom 1 the 1600x960 image is scaled by 0.5, so its bottom-right corner maps to the
        // view's 800, 480.
        assertMaps(zoom, 1600, 960, 800, 480);

        // 100 and 0.001 are clamped to the range 1 to 16.
        zoom.zoom(100f, 0.5f, 0.5f);
        assertEquals(16f, zoom.getZoomState().getZoom(), 0f);
        zoom.zoom(0.001f, 0.5f, 0.5f);
        assertEquals(1f, zoom.getZoomState().getZoom(), 0f);
        // At zoom 1 the whole image shows, so the pan stays centred.
        zoom.pan(0.3f, -0.2f);
        assertPan(zoom.getZoomState(), 0.5f, 0.5f);
        // The count includes every event since the listener was set, not only this pan.
        assertEquals(2, edges);

        // Zooming at the top-left corner keeps that corner in place.
        zoom.zoom(2f, 0f, 0f);
        // At zoom 2 half the image shows; with the top-left corner fixed its centre is at 0.25,
        // 0.25, image 0,0 stays at view 0,0 and image 800,480 reaches the view's far corner.
        assertPan(zoom.getZoomState(), 0.25f, 0.25f);
        assertMaps(zoom, 0, 0, 0, 0);
        assertMaps(zoom, 800, 480, 800, 480);
        // Panning further left stops at the limit; panning by 1,1 reaches the far corner at 0.75,
        // where image 1600,960 maps to the view's bottom-right.
        zoom.pan(-1f, 0f);
        assertPan(zoom.getZoomState(), 0.25f, 0.25f);
        zoom.pan(1f, 1f);
        assertPan(zoom.getZoomState(), 0.75f, 0.75f);
        assertMaps(zoom, 1600, 960, 800, 480);
        assertEquals(3, edges);

        // Unlimited, the image may leave the view by a quarter; limited again, it comes back.
        zoom.zoom(0.5f, 0.5f, 0.5f);
        zoom.setPanLimited(false);
        zoom.pan(-1f, 0f);
        // Unlimited at zoom 1, pan x can reach 0.25, moving the image's left edge 200 pixels into
        // the view, a quarter of its width.
        assertPan(zoom.getZoomState(), 0.25f, 0.5f);
        assertMaps(zoom, 0, 0, 200, 0);
        zoom.setPanLimited(true);
        // Turning the limit back on re-centres at once and reports a new matrix, the last one
        // recorded.
        assertPan(zoom.getZoomState(), 0.5f, 0.5f);
        assertEquals(zoom.getTransformMatrix(), changes.get(changes.size() - 1));
        assertEquals(9, changes.size());

        // A square image in the wide view is fitted to the height and centred.
        ZoomControl square = new ZoomControl(800, 480, 800, 800);
        square.updateTransformMatrix();
        // Fitting 800x800 to the height scales by 0.6, so the image is 480 wide and sits from
        // about 160 to 640 in x.
        assertMaps(square, 0, 0, 159.6f, 0);
        assertMaps(square, 800, 800, 639.6f, 480);
        square.zoom(2f, 0.5f, 0.5f);
        square.pan(1f, 0f);
        // At zoom 2 the square image is 960 pixels wide, 1.2 times the view, so pan x can pass the
        // centre by 0.5 × 0.2 / 1.2 ≈ 0.083, reaching about 0.583; y is not panned and stays 0.5.
        assertPan(square.getZoomState(), 0.5f + 0.5f * (1.2f - 1f) / 1.2f, 0.5f);
    }

    private static void assertPan(ZoomState state, float x, float y) {
        assertEquals(x, state.getPanX(), 1e-4f);
        assertEquals(y, state.getPanY(), 1e-4f);
    }

    private static void assertMaps(ZoomControl zoom, float x, float y, float viewX, float viewY) {
        float[] point = {x, y};
        zoom.getTransformMatrix().mapPoints(point);
        // A tolerance of one pixel absorbs float rounding in the mapping.
        assertEquals(viewX, point[0], 1f);
        assertEquals(viewY, point[1], 1f);
    }
}
