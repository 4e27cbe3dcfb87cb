/*
 * A surface view grabs the device camera when it is constructed and, once its drawing surface
 * exists, sends the camera preview into it; the camera stays in a public field so the owner can
 * stop and free it.
 */
package com.cynotro.rf.code.Util.Camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.cynotro.rf.code.Util.Analytics.GAHelper;

/**
 * Shows the camera's preview in PhotoCapture. The camera is opened here; PhotoCapture releases it.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public android.hardware.Camera camera;

    public CameraPreview(Context context) {
        super(context);
        // Camera.open() with no id opens the first back-facing camera; it returns null when there
        // is none and throws when the camera cannot be opened.
        camera = Camera.open();
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Throwable e) {
            // Any failure here, a null camera included, goes to GAHelper instead of being thrown.
            GAHelper.SendE(e, true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
