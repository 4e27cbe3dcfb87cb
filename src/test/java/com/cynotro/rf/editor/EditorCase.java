package com.cynotro.rf.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.version.normal.EditActivity;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.StaticHelper;

import com.cynotro.rf.code.Util.ViewHelper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the editor and sends touches to its views.
 */
public abstract class EditorCase extends AppTestCase {
    protected ActivityController<EditActivity> controller;
    protected EditActivity activity;
    protected HostelView view;

    protected EditActivity start(int projectId) {
        // CURRENT_STATE is static, so it is set before every start rather than carried over from
        // an earlier test.
        HostelView.CURRENT_STATE = HostelView.STATE_MT;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Id 0 means no project is opened from the gallery.
        if (projectId != 0)
            intent.putExtra(StaticHelper.PE_VIEW_ID_FROM_GALLERY, projectId);
        controller = Robolectric.buildActivity(EditActivity.class, intent).setup();
        activity = controller.get();
        // Run posted main-looper tasks so layout is done before views are looked up and measured.
        ShadowLooper.idleMainLooper();
        // The view carries the project id, so it is found by its place.
        view = (HostelView) ((ViewGroup) activity.findViewById(R.id.mainRLayout)).getChildAt(0);
        return activity;
    }

    /** Asserts that every button's text under root shows whole, on one line, at its laid-out width. */
    protected static void assertTextsFit(View root) {
        if (root instanceof Button) {
            Button text = (Button) root;
            String shown = text.getText().toString();
            Rect glyphs = new Rect();
            text.getPaint().getTextBounds(shown, 0, shown.length(), glyphs);
            // Total padding also covers compound drawables, leaving only the room for text.
            float room = text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
            // Both the advance and the glyph bounds are checked, as glyphs can reach past the
            // advance.
            assertTrue(shown + " is cut", Math.max(text.getPaint().measureText(shown), glyphs.right) <= room);
        }
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                assertTextsFit(((ViewGroup) root).getChildAt(i));
    }

    protected Layer layer(Layer.Type type) {
        return view.getSceneController().getLayerManager().getLayer(type);
    }

    protected HostelObject photo() {
        return view.getSceneController().getWorkspace();
    }

    /** Sends one event to the view. */
    protected void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A one-pointer event at (x, y) with no meta state.
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Touches the board's icon and lifts the finger at (x, y) of the screen. */
    protected void dropIcon(int index, float x, float y) {
        // The board's first child holds the icons, and index picks one of them.
        View icon = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.edit_board)).getChildAt(0)).getChildAt(index);
        int[] at = new int[2];
        icon.getLocationOnScreen(at);
        View root = activity.getWindow().getDecorView();
        // Press at the icon's centre in screen coordinates, then move halfway so a drag starts
        // before the drop.
        touch(root, MotionEvent.ACTION_DOWN, at[0] + icon.getWidth() / 2f, at[1] + icon.getHeight() / 2f);
        // Halfway between the icon's top-left and the target.
        touch(root, MotionEvent.ACTION_MOVE, (at[0] + x) / 2, (at[1] + y) / 2);
        touch(root, MotionEvent.ACTION_UP, x, y);
    }

    /** A one-finger drag on the view, in steps, then a draw so that handles take their places. */
    protected void drag(float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // Four steps pass through intermediate points; for 0 to 100 they are 25, 50, 75 and 100.
        for (int i = 1; i <= 4; i++)
            touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
        draw();
    }

    /** Writes a one-colour image file of the given size. */
    protected static File photoFile(String name, int w, int h, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        File f = new File(ViewHelper.GetApplicationDataPath(), name);
        // The data folder may not exist yet.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the colour is read back exactly.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Rects within 2 pixels of each other: the zoom rounds its source rect to whole pixels. */
    protected static void assertNear(RectF expected, RectF actual) {
        String msg = expected + " vs " + actual;
        org.junit.Assert.assertEquals(msg, expected.left, actual.left, 2);
        org.junit.Assert.assertEquals(msg, expected.top, actual.top, 2);
        org.junit.Assert.assertEquals(msg, expected.right, actual.right, 2);
        org.junit.Assert.assertEquals(msg, expected.bottom, actual.bottom, 2);
    }

    protected Bitmap draw() {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }
}
