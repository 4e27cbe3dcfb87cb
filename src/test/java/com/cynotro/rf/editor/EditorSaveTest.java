/*
 * Checks saving and reopening a project, merging objects and paint into the photo, and the prompts
 * on back and share. Saved projects are read back through stored, which loads the project list
 * with the key from ViewHelper.getIMEICrypt. Each project is looked up by the view's id, which is
 * 1 for the first save. Dialog buttons are pressed through answer, which then runs pending
 * main-thread work so the button's effect shows. The controller pauses, stops and destroys each
 * activity before start reopens the same project.
 */
package com.cynotro.rf.editor;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.Data.Content.ObjectDataHelper;
import com.cynotro.rf.code.Data.XML.ApplicationXMLData;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Data.XML.HostelViewData;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.Dialog.ShareDialog;
import com.cynotro.rf.code.Widget.ImageButtonExt;
import com.cynotro.rf.code.Widget.ItemBoard.ItemBoardWorkspace;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.StaticHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class EditorSaveTest extends EditorCase {

    ApplicationXMLData stored() {
        return DataManager.load(activity, ViewHelper.getIMEICrypt(activity.getContentResolver()));
    }

    void answer(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedProjectReopensWithPhotoObjectsAndPaint() throws Exception {
        ObjectDataHelper.setCurrentObjectDataGroup(ObjectDataHelper.ObjectDataGroup.MASKS);
        StaticHelper.setDemoProjectsEnabled(true);
        start(0);
        ((ImageButtonExt) activity.findViewById(R.id.edit_btn_rotate)).getImageButton().performClick();
        // 800x480 turned, fitted to the view's height.
        assertNear(new RectF(256, 0, 544, 480), photo().getTransform().getBoundingRect());
        // Drops the demo hockey mask, moves it by (20, 20) and sets its alpha and red. The paint
        // button is then clicked on and off around one stroke.
        dropIcon(1, 400, 200);
        drag(400, 200, 420, 220);
        ((SeekBar) activity.findViewById(R.id.edit_seek_alpha)).setProgress(120);
        ((SeekBar) activity.findViewById(R.id.edit_seek_red)).setProgress(40);
        activity.findViewById(R.id.edit_btn_paint).performClick();
        drag(400, 400, 480, 400);
        activity.findViewById(R.id.edit_btn_paint).performClick();
        HostelObject mask = layer(Layer.Type.OBJECTS).getObjects().get(0);
        // The mask's place and one painted pixel are kept, to compare with the reopened project.
        RectF place = new RectF(mask.getTransform().getBoundingRect());
        int painted = view.getPaintObject().getImage().getPixel(250, 595);
        assertNotEquals(0, Color.alpha(painted));

        activity.findViewById(R.id.edit_btn_save).performClick();
        // The first save gives the view id 1 and clears its changed flag.
        assertEquals(1, view.getId());
        assertFalse(view.isUpdated());
        HostelViewData data = stored().get(1);
        assertEquals(HostelView.ROTATE.ROTATE_90, data.rotate);
        assertEquals(HostelView.WORKSPACE_TYPE.DEFAULT, data.wstype);
        assertEquals(1, data.objects.size());
        assertEquals("mask_hockey", data.objects.get(0).resName);
        assertEquals(Integer.valueOf(100), data.paintAlpha);
        // The paint file keeps its transparency.
        Bitmap paintFile = BitmapFactory.decodeFile(data.paintDataFilePath);
        // (130, 100) was never painted, so its alpha stays 0 in the saved file.
        assertEquals(0, Color.alpha(paintFile.getPixel(130, 100)));
        assertEquals(painted, paintFile.getPixel(250, 595));
        // The screenshot is the photo's part of the view.
        Bitmap screenshot = BitmapFactory.decodeFile(DataManager.GetScreenShotFilePath(1));
        // The turned photo is 800 high, fitted to 480 by a scale of 0.6, so its width on screen is
        // 480 × 0.6 = 288, placed from (800 − 288) / 2 = 256.
        assertEquals(288, screenshot.getWidth(), 2);
        assertEquals(480, screenshot.getHeight());
        controller.pause().stop().destroy();

        // Reopening id 1 restores the turn, the mask with its place, look and demo mark, and the
        // painted pixel; after the turn the photo reads 480 wide.
        start(1);
        assertEquals(1, view.getId());
        assertEquals(HostelView.ROTATE.ROTATE_90, view.getRotate());
        assertEquals(480, photo().getImageWidth());
        HostelObject reopened = layer(Layer.Type.OBJECTS).getObjects().get(0);
        assertNear(place, reopened.getTransform().getBoundingRect());
        assertEquals(120, reopened.getAlpha());
        assertEquals(40f, reopened.getHue().Red, 0);
        assertEquals(90f, reopened.getHue().Green, 0);
        assertTrue(reopened.isDemo());
        assertEquals(painted, view.getPaintObject().getImage().getPixel(250, 595));
        assertEquals(100, view.getPaintObject().getAlpha());
        // A project just opened counts as unchanged.
        assertFalse(view.isUpdated());

        activity.findViewById(R.id.edit_btn_save).performClick();
        assertEquals(1, view.getId());
        // Saving again keeps id 1, and the list holds one project, not two.
        assertEquals(1, stored().getSise());
        controller.pause().stop().destroy();

        // A paint file that no longer decodes leaves the paint layer empty; the rest opens.
        Files.write(new File(data.paintDataFilePath).toPath(), "no image".getBytes());
        start(1);
        assertEquals(1, layer(Layer.Type.OBJECTS).getObjects().size());
        assertEquals(0, view.getPaintObject().getImage().getPixel(250, 595));
        // Drawing must still succeed with the empty paint layer.
        draw();
        // The flag is static, so it is set back for the tests that follow.
        StaticHelper.setDemoProjectsEnabled(false);
    }

    @Test
    public void commitMergesObjectsAndPaintIntoThePhoto() {
        ObjectDataHelper.setCurrentObjectDataGroup(ObjectDataHelper.ObjectDataGroup.ZOMBIE);
        start(0);
        dropIcon(0, 400, 240);
        drag(400, 240, 400, 240);
        // Samples the head on screen and a photo pixel just above and left of the head's rect,
        // which starts at (340, 180).
        int head = draw().getPixel(400, 240);
        int main5 = photo().getImage().getPixel(330, 170);
        // Without storage nothing is merged.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        activity.findViewById(R.id.edit_btn_commit).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // With storage removed, the confirmed commit leaves the object and the workspace type as
        // they were.
        assertEquals(1, layer(Layer.Type.OBJECTS).getObjects().size());
        assertEquals(HostelView.WORKSPACE_TYPE.DEFAULT, view.getWstype());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        activity.findViewById(R.id.edit_btn_commit).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);

        // With storage mounted, the commit clears the objects and writes a layer file named for
        // the view's id. That file becomes the background through FILE_PATH, and the photo stays
        // 800 wide.
        assertTrue(layer(Layer.Type.OBJECTS).getObjects().isEmpty());
        assertNull(layer(Layer.Type.OBJECTS).getCurrentObject());
        String layerFile = ViewHelper.GetApplicationDataPath() + DataManager.GetLayerFileName(view.getId());
        assertEquals(layerFile, ItemBoardWorkspace.getFilePath());
        assertEquals(layerFile, view.getBackgroundFilePath());
        assertEquals(HostelView.WORKSPACE_TYPE.FILE_PATH, view.getWstype());
        assertEquals(800, photo().getImageWidth());
        // The object is in the photo now; its handles are not.
        assertColorNear(head, photo().getImage().getPixel(400, 240));
        assertColorNear(main5, photo().getImage().getPixel(330, 170));
        // Commit does not save the project list.
        assertEquals(0, stored().getSise());
    }

    /**
     * Compares blue, green and red one byte each, within 12; alpha is not compared.
     */
    static void assertColorNear(int expected, int actual) {
        // The layer file is a JPEG.
        for (int shift = 0; shift < 24; shift += 8)
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 12);
    }

    @Test
    public void backAsksToSaveChangesAndShareOpensItsDialog() {
        // A project list that cannot be written leaves the changes unsaved, and says so.
        File list = new File(ViewHelper.GetApplicationDataPath() + ApplicationXMLData.fileName);
        // A directory in the list file's place makes the write fail.
        list.mkdirs();
        start(0);
        dropIcon(0, 400, 240);
        activity.findViewById(R.id.edit_btn_save).performClick();
        assertTrue(view.isUpdated());
        assertEquals(activity.getString(R.string.system_some_error), ShadowToast.getTextOfLatestToast());
        list.delete();

        // Back on an unchanged project finishes at once. With an added object it asks first: the
        // negative answer finishes without saving, and the positive one saves as project 1 and
        // finishes.
        start(0);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        start(0);
        dropIcon(0, 400, 240);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        assertEquals(0, stored().getSise());

        start(0);
        dropIcon(0, 400, 240);
        activity.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(1, stored().get(1).objects.size());

        start(1);
        activity.findViewById(R.id.edit_btn_share).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The share dialog is measured and laid out within 800 by 480, so each button's text can
        // be checked for fit.
        share.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST));
        share.layout(0, 0, share.getMeasuredWidth(), share.getMeasuredHeight());
        assertTextsFit(share);

        Bitmap label = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        label.eraseColor(Color.WHITE);
        // MakeDemoLabel draws on the white bitmap; more than 20 pixels on row 50 must change.
        HostelView.MakeDemoLabel(label);
        int red = 0;
        for (int x = 0; x < 200; x++)
            if (label.getPixel(x, 50) != Color.WHITE) red++;
        assertTrue(red > 20);
    }
}
