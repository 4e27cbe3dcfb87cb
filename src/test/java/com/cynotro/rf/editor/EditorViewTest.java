/*
 * Robolectric tests that drive the editor set up by EditorCase and check its default photo, its
 * buttons, photo loading and the camera screen. Each editor test calls start(0) first, which
 * leaves activity and view set; photo() and draw() then read the scene's photo object and a
 * rendered frame. Photos arrive by feeding results for the camera and gallery request codes back
 * with receiveResult, and the last test builds PhotoCapture on its own.
 */
package com.cynotro.rf.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.Util.Camera.CameraPreview;
import com.cynotro.rf.code.Widget.ImageButtonExt;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoardWorkspace;
import com.cynotro.rf.version.normal.PhotoCapture;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.StaticHelper;
import com.sessionm.api.PortalButton;
import com.sessionm.api.SessionM;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;
import java.nio.file.Files;

public class EditorViewTest extends EditorCase {

    @Test
    public void newProjectShowsDefaultPhotoInTheControllersView() {
        start(0);
        // A new project starts in the objects state, with id 0 and the default workspace type.
        assertSame(view.getSceneController().STATE_OBJECTS, view.getSceneController().getCurrentState());
        assertEquals(0, view.getId());
        assertEquals(HostelView.WORKSPACE_TYPE.DEFAULT, view.getWstype());
        // The default photo is 800 wide and spans the whole 800 by 480 view from its origin, so
        // the frame's centre pixel 400,240 must match the photo's own centre pixel.
        assertEquals(800, photo().getImageWidth());
        assertEquals(new RectF(0, 0, 800, 480), photo().getTransform().getBoundingRect());
        assertNotNull(view.getSceneController().getLayerManager().getZoomControl());
        // main5 is what the view draws where no control covers it.
        assertEquals(photo().getImage().getPixel(400, 240), draw().getPixel(400, 240));
        PortalButton portal = (PortalButton) activity.findViewById(R.id.sessionMBtn);
        assertEquals(1, portal.getBadgePosition());
        TextView rotate = ((ImageButtonExt) activity.findViewById(R.id.edit_btn_rotate)).getTextView();
        assertEquals(activity.getString(R.string.edit_btn_rotate), rotate.getText().toString());
        assertTextsFit(activity.findViewById(R.id.edit_top_bar));
        assertTextsFit(activity.findViewById(R.id.edit_bottom_bar));
    }

    @Test
    public void cameraGalleryAndRotateLoadAndTurnThePhoto() throws Exception {
        start(0);
        // The camera button starts PhotoCapture for a result; the returned intent carries no data,
        // so the test hands each shot over through ItemBoardWorkspace's file path before
        // delivering the result.
        activity.findViewById(R.id.edit_btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoCapture.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(StaticHelper.RESULT_CAMERA, camera.requestCode);
        File shot = photoFile("files/camera.jpg", 400, 300, Color.BLUE);
        // A shot that does not decode leaves the photo as it was.
        File bad = new File(shot.getParentFile(), "bad.jpg");
        Files.write(bad.toPath(), "no image".getBytes());
        ItemBoardWorkspace.setFilePath(bad.getPath());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(800, photo().getImageWidth());
        assertEquals(HostelView.WORKSPACE_TYPE.DEFAULT, view.getWstype());
        // Drawing after the failed load must still work; any exception thrown here fails the test.
        draw();
        ItemBoardWorkspace.setFilePath(shot.getPath());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(400, photo().getImageWidth());
        assertEquals(shot.getPath(), view.getBackgroundFilePath());
        assertEquals(HostelView.WORKSPACE_TYPE.FILE_PATH, view.getWstype());
        // Fitted to the view's height and centred.
        assertNear(new RectF(80, 0, 720, 480), photo().getTransform().getBoundingRect());
        assertEquals(Color.BLUE, draw().getPixel(400, 240));

        activity.findViewById(R.id.edit_btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(StaticHelper.RESULT_GALLERY, pick.requestCode);
        File picked = photoFile("picked.png", 300, 200, Color.GREEN);
        // Unlike the camera result, the gallery result carries the picked file as a file URI in
        // its data.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(300, photo().getImageWidth());
        assertEquals(200, photo().getImageHeight());
        // Loading a new photo marks the project as changed.
        assertTrue(view.isUpdated());

        ((ImageButtonExt) activity.findViewById(R.id.edit_btn_rotate)).getImageButton().performClick();
        // One tap turns the photo by 90 degrees and swaps its sides, so 300x200 reports 200 wide
        // and 300 high; fitted to height, 1.6 gives 320 wide, centred at (800 − 320) / 2 = 240.
        assertEquals(HostelView.ROTATE.ROTATE_90, view.getRotate());
        assertEquals(200, photo().getImageWidth());
        assertEquals(300, view.getPaintObject().getImageHeight());
        assertNear(new RectF(240, 0, 560, 480), photo().getTransform().getBoundingRect());

        // Each photo source logs its own action, so both must be present after using the camera
        // and then the gallery.
        assertTrue(SessionM.getInstance().getLoggedActions().contains(MPoints.ActionGetPhotoCamera));
        assertTrue(SessionM.getInstance().getLoggedActions().contains(MPoints.ActionGetPhotoGallery));
    }

    @Test
    public void photoCaptureShowsTheCameraPreview() {
        // setup() runs create, start and resume, which puts the CameraPreview in the frame as its
        // first child.
        ActivityController<PhotoCapture> capture = Robolectric.buildActivity(PhotoCapture.class).setup();
        FrameLayout frame = (FrameLayout) capture.get().findViewById(R.id.camera_preview);
        CameraPreview preview = (CameraPreview) frame.getChildAt(0);
        assertNotNull(preview.camera);
        ShadowCamera camera = shadowOf(preview.camera);
        // The fake surface holder never creates a surface, so the test fires surfaceCreated on
        // every registered callback itself; without this the camera would not start previewing.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
        assertTrue(camera.isPreviewing());
        assertSame(preview.getHolder(), camera.getPreviewDisplay());
        capture.get().findViewById(R.id.back_btn).performClick();
        // Back leaves the capture screen with a cancelled result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(capture.get()).getResultCode());
        capture.destroy();
        // Destroying the capture activity must release the camera.
        assertTrue(camera.isReleased());
    }
}
