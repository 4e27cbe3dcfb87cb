package com.cynotro.rf.code.Util.Camera;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Shows the camera's preview in PhotoCapture.
 */
public class CameraPreview extends SurfaceView {

    public android.hardware.Camera camera;

    public CameraPreview(Context context) {
        super(context);
    }
}
