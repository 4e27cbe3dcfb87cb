/*
 * Tests painting in the editor. The paint button turns on paint mode, and strokes land in the
 * view's PaintObject bitmap, which is read back pixel by pixel. The eraser clears what the brush
 * drew, and the brush bar sets the stroke width. The colour button opens a PickerDialog whose
 * chosen colour becomes the paint colour.
 */
package com.cynotro.rf.editor;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cynotro.rf.code.MainObject.HostelObject.PaintObject;
import com.cynotro.rf.code.Widget.Dialog.Color.PickerDialog;
import com.cynotro.rf.version.normal.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class EditorPaintTest extends EditorCase {

    @Test
    public void brushPaintsOnThePhotoAndEraserClears() {
        start(0);
        activity.findViewById(R.id.edit_btn_paint).performClick();
        assertTrue(view.isPaintMode());
        PaintObject paint = view.getPaintObject();
        // The brush sits 30 left of and 45 above the finger (mdpi).
        drag(400, 300, 500, 300);
        Bitmap pixels = paint.getImage();
        // A drag from x 400 to 500 at y 300 draws from 370 to 470 at y 255, so (420, 255) is red
        // and (420, 100) stays clear.
        assertEquals(Color.RED | 0xFF000000, pixels.getPixel(420, 255));
        assertEquals(0, Color.alpha(pixels.getPixel(420, 100)));
        assertTrue(view.isUpdated());

        activity.findViewById(R.id.edit_btn_eraser).performClick();
        drag(400, 300, 500, 300);
        // The eraser follows the same path and leaves the pixel fully transparent.
        assertEquals(0, Color.alpha(paint.getImage().getPixel(420, 255)));

        ((SeekBar) activity.findViewById(R.id.edit_seek_brush)).setProgress(10);
        assertEquals(10, paint.getWidth());
        activity.findViewById(R.id.edit_btn_brush).performClick();
        drag(400, 400, 500, 400);
        // At width 10, y 365 lies 10 pixels off the line drawn at y 355 and stays clear.
        assertEquals(Color.RED | 0xFF000000, paint.getImage().getPixel(420, 355));
        assertEquals(0, Color.alpha(paint.getImage().getPixel(420, 365)));
    }

    @Test
    public void colourPickedInTheDialogPaints() {
        start(0);
        activity.findViewById(R.id.edit_btn_color).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PickerDialog);
        // Runs the posted layout, so the pickers have their sizes before they are touched.
        ShadowLooper.idleMainLooper();
        View hue = dialog.findViewById(R.id.hue_picker);
        View satVal = dialog.findViewById(R.id.satval_picker);
        assertEquals(200, hue.getHeight());
        // A touch halfway down the 200-pixel hue bar and one on the saturation-value square must
        // give hue 180, saturation 0.5 and value 0.75.
        touch(hue, MotionEvent.ACTION_DOWN, 10, 100);
        touch(satVal, MotionEvent.ACTION_DOWN, 100, 50);
        int picked = Color.HSVToColor(new float[] { 180f, 0.5f, 0.75f });
        TextView accept = (TextView) dialog.findViewById(R.id.picker_button_accept);
        // The accept button's text shows the colour before it is accepted.
        assertEquals(picked, accept.getCurrentTextColor());
        accept.performClick();
        assertEquals(picked, view.getPaintObject().getColor());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.edit_btn_paint).performClick();
        drag(400, 300, 500, 300);
        int painted = view.getPaintObject().getImage().getPixel(420, 255);
        // ARGB_4444 keeps four bits a channel.
        assertEquals(Color.red(picked) >> 4, Color.red(painted) >> 4);
        assertEquals(Color.blue(picked) >> 4, Color.blue(painted) >> 4);
    }
}
