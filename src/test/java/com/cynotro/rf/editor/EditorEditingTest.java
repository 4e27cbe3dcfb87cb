/*
 * Drives a selected object in the editor through touches and buttons, then checks its bounding
 * rect, state, mode and colour values. Most tests begin from selectedHead, which chooses the
 * zombie group, starts a new project, drops the first icon at the photo's centre and taps it. The
 * photo test begins from start(0) alone. One-finger gestures go through the base class's touch and
 * drag helpers, and two builds the two-pointer events that stretch an object or zoom the photo.
 * Rects are compared through assertNear, which allows 2 pixels either way.
 */
package com.cynotro.rf.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.AppController.Manipulator.TouchManipulator;
import com.cynotro.rf.code.AppController.Zoom.ZoomState;
import com.cynotro.rf.code.Data.Content.ObjectDataHelper;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.MainObject.HostelObject.Transform.BoundingPoints;
import com.cynotro.rf.code.MainObject.HostelObject.fsm.StateEdited;
import com.cynotro.rf.version.normal.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class EditorEditingTest extends EditorCase {

    /** zombie_head (120x120) dropped at the photo's centre, then tapped and drawn. */
    HostelObject selectedHead() {
        // The group is set before start, so the board already holds its icons when the activity is
        // set up.
        ObjectDataHelper.setCurrentObjectDataGroup(ObjectDataHelper.ObjectDataGroup.ZOMBIE);
        start(0);
        dropIcon(0, 400, 240);
        // A drag of zero length is a tap in place: it selects the object just dropped, and its
        // closing draw places the handles that later touches hit.
        drag(400, 240, 400, 240);
        HostelObject head = layer(Layer.Type.OBJECTS).getCurrentObject();
        assertSame(HostelObject.STATE_EDITED, head.getCurrentState());
        return head;
    }

    /**
     * Copies the bounding rect, so the value stays fixed while later touches change the object.
     */
    RectF rect(HostelObject o) {
        return new RectF(o.getTransform().getBoundingRect());
    }

    @Test
    public void moveCornerRotateAndDeleteAsTouchManipulatorDoes() {
        HostelObject head = selectedHead();
        assertEquals(StateEdited.MODE.MODE_SIMPLE, HostelObject.getMode());
        // Simple mode moves the whole object by the drag, from (340, 180, 460, 300) by (50, 20) to
        // (390, 200, 510, 320).
        drag(400, 240, 450, 260);
        assertNear(new RectF(390, 200, 510, 320), rect(head));
        assertFalse(StateEdited.isDrawRecycle());

        // Left-top corner handle, simple mode: the corner moves, the opposite one stays.
        drag(390, 200, 360, 170);
        // Only left and top follow the 30-pixel pull up and to the left; right and bottom stay at
        // 510 and 320.
        RectF scaled = rect(head);
        assertEquals(360, scaled.left, 2);
        assertEquals(170, scaled.top, 2);
        assertEquals(510, scaled.right, 2);
        assertEquals(320, scaled.bottom, 2);

        // The rotate zone sits 30 pixels right of and above the right-top corner; a drag of (40,
        // 60) from there must turn the object by more than ten degrees.
        BoundingPoints.CornerPoint rt = head.getTransform().getBoundingPoints().getRightTopPoint();
        float rx = rt.getX() + 30, ry = rt.getY() - 30;
        drag(rx, ry, rx + 40, ry + 60);
        assertTrue(head.getTransform().getAngle() > 10);

        // Dragged by its body into the recycle zone, which shows while dragging, it is deleted.
        RectF now = rect(head);
        touch(view, MotionEvent.ACTION_DOWN, now.centerX(), now.centerY());
        touch(view, MotionEvent.ACTION_MOVE, 600, 240);
        touch(view, MotionEvent.ACTION_MOVE, 760, 240);
        // Before the finger lifts, the mode is already MODE_DELETED, and the drawn view shows the
        // recycle bitmap at the centre of TouchManipulator.recycleRect, as one pixel of each
        // shows.
        assertEquals(StateEdited.MODE.MODE_DELETED, StateEdited.getMode());
        Bitmap recycle = BitmapFactory.decodeResource(activity.getResources(), R.drawable.workspace_btn_recycle);
        assertEquals(recycle.getPixel(32, 32), draw().getPixel((int) TouchManipulator.recycleRect.centerX(), (int) TouchManipulator.recycleRect.centerY()));
        // Lifting inside the zone removes the object, clears the current one and puts the mode
        // back to simple.
        touch(view, MotionEvent.ACTION_UP, 760, 240);
        assertTrue(layer(Layer.Type.OBJECTS).getObjects().isEmpty());
        assertNull(layer(Layer.Type.OBJECTS).getCurrentObject());
        assertEquals(StateEdited.MODE.MODE_SIMPLE, StateEdited.getMode());
    }

    @Test
    public void handleHitOrderAndModeButton() {
        HostelObject head = selectedHead();
        // Simple mode has no side handles: a touch on the left edge takes the whole object.
        drag(345, 240, 335, 240);
        // The drag from 345 to 335 shifts the whole rect left by 10, to (330, 180, 450, 300); the
        // next drag puts it back at (340, 180, 460, 300).
        assertNear(new RectF(330, 180, 450, 300), rect(head));
        drag(335, 240, 345, 240);

        // Each click steps the mode: simple, then simple linear, then pro, then simple again.
        View mode = activity.findViewById(R.id.edit_btn_mode);
        mode.performClick();
        assertEquals(StateEdited.MODE.MODE_SIMPLE_LINEAR, HostelObject.getMode());
        mode.performClick();
        assertEquals(StateEdited.MODE.MODE_PRO, HostelObject.getMode());
        draw();
        // Rotate zone overlaps the right-top corner's: rotate wins.
        touch(view, MotionEvent.ACTION_DOWN, 470, 170);
        // Only the state on touch down is checked; each up is sent so that the next touch starts
        // fresh.
        assertSame(HostelObject.STATE_TOUCHED_ROTATE, head.getCurrentState());
        touch(view, MotionEvent.ACTION_UP, 470, 170);
        // Left-top corner overlaps the left side's handle: the corner wins.
        touch(view, MotionEvent.ACTION_DOWN, 345, 210);
        assertSame(HostelObject.STATE_TOUCHED_LEFT_TOP, head.getCurrentState());
        touch(view, MotionEvent.ACTION_UP, 345, 210);
        // Move icon below the bottom edge.
        touch(view, MotionEvent.ACTION_DOWN, 400, 330);
        assertSame(HostelObject.STATE_TOUCHED_CENTER_ICON, head.getCurrentState());
        touch(view, MotionEvent.ACTION_UP, 400, 330);
        // The left side handle moves the left side only.
        drag(345, 240, 315, 240);
        // In pro mode the 30-pixel pull moves the left edge alone, from 340 to 310, while the
        // right stays at 460.
        assertNear(new RectF(310, 180, 460, 300), rect(head));
        mode.performClick();
        assertEquals(StateEdited.MODE.MODE_SIMPLE, HostelObject.getMode());
        // Back in simple mode the side handle's old place is the object's edge again.
        drag(325, 240, 335, 240);
        // The drag from 325 to 335 moves the whole rect right by 10, from (310, 180, 460, 300) to
        // (320, 180, 470, 300).
        assertNear(new RectF(320, 180, 470, 300), rect(head));

        // A touch away from the object and its handles lets it go.
        drag(650, 420, 650, 420);
        assertSame(HostelObject.STATE_NORMAL, head.getCurrentState());
        assertNull(layer(Layer.Type.OBJECTS).getCurrentObject());
    }

    @Test
    public void copyFlipAndBarsWorkOnTheCurrentObject() {
        HostelObject head = selectedHead();
        // The bars act on the current object as soon as their progress is set, with no touch
        // needed.
        SeekBar alpha = (SeekBar) activity.findViewById(R.id.edit_seek_alpha);
        SeekBar red = (SeekBar) activity.findViewById(R.id.edit_seek_red);
        alpha.setProgress(100);
        red.setProgress(30);
        ((SeekBar) activity.findViewById(R.id.edit_seek_blue)).setProgress(150);
        assertEquals(100, head.getAlpha());
        assertEquals(30f, head.getHue().Red, 0);
        assertEquals(150f, head.getHue().Blue, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.edit_seek_contrast).getVisibility());

        // Copy adds a second object and makes it current and edited, and the original goes back to
        // STATE_NORMAL. The copy sits 20 pixels right of and below the head's (340, 180).
        activity.findViewById(R.id.edit_btn_copy).performClick();
        Layer objects = layer(Layer.Type.OBJECTS);
        assertEquals(2, objects.getObjects().size());
        HostelObject copy = objects.getCurrentObject();
        assertNotSame(head, copy);
        assertSame(HostelObject.STATE_EDITED, copy.getCurrentState());
        assertSame(HostelObject.STATE_NORMAL, head.getCurrentState());
        assertNear(new RectF(360, 200, 480, 320), rect(copy));
        // The copy keeps the original's look.
        assertEquals(100, copy.getAlpha());
        assertEquals(30f, copy.getHue().Red, 0);
        assertEquals(150f, copy.getHue().Blue, 0);

        // Flip swaps in a new bitmap of the same width.
        Bitmap before = copy.getImage();
        activity.findViewById(R.id.edit_btn_flip).performClick();
        assertNotSame(before, copy.getImage());
        assertEquals(before.getWidth(), copy.getImageWidth());

        // Touch up syncs the bars with the selected object, and resets them when none is.
        drag(420, 280, 420, 280);
        // (420, 280) lies inside both rects; the copy, already current, stays selected.
        assertSame(copy, objects.getCurrentObject());
        assertEquals(copy.getAlpha(), alpha.getProgress());
        // (345, 270) is inside the head only, since the copy starts at x 360, so the head becomes
        // current and the bars show its 100 and 30.
        drag(345, 270, 345, 270);
        assertSame(head, objects.getCurrentObject());
        assertEquals(100, alpha.getProgress());
        assertEquals(30, red.getProgress());
        // A tap on empty space leaves nothing selected, and the bars go to 254 and 90.
        drag(650, 420, 650, 420);
        assertEquals(254, alpha.getProgress());
        assertEquals(90, red.getProgress());
    }

    /**
     * Two pointers on the row y = 240, for the horizontal pinch.
     */
    MotionEvent two(int action, float x0, float x1) {
        return two(action, x0, 240, x1, 240);
    }

    /**
     * Builds an event with pointer ids 0 and 1 at the two points. For pointer down and up, callers
     * OR in index 1 shifted by ACTION_POINTER_INDEX_SHIFT, so the second pointer is the one that
     * goes down or up.
     */
    MotionEvent two(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = i == 0 ? y0 : y1;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void upDownSpreadStretchesTheSelectedObject() {
        // The multitouch feature is set before the activity starts.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        HostelObject head = selectedHead();
        RectF before = rect(head);
        // The first finger lands inside the head at y 200, and the second joins 80 pixels below at
        // y 280.
        touch(view, MotionEvent.ACTION_DOWN, 400, 200);
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 200, 400, 280));
        // Six steps move each finger 10 pixels outward, so the gap grows from 80 to 200 before
        // they lift.
        for (int i = 1; i <= 6; i++)
            view.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 400, 200 - 10 * i, 400, 280 + 10 * i));
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400, 140, 400, 340));
        touch(view, MotionEvent.ACTION_UP, 400, 140);
        RectF after = rect(head);
        assertTrue(after.height() > before.height() + 20);
    }

    @Test
    public void pinchZoomsAndDragPansTheEmptyPhoto() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH, true);
        start(0);
        ZoomState zoom = view.getSceneController().getLayerManager().getZoomControl().getZoomState();
        touch(view, MotionEvent.ACTION_DOWN, 300, 240);
        // The fingers start at x 300 and 500 and spread 30 pixels each over five steps, ending at
        // 150 and 650, so the gap grows from 200 to 500.
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 500));
        for (int i = 1; i <= 5; i++)
            view.dispatchTouchEvent(two(MotionEvent.ACTION_MOVE, 300 - 30 * i, 500 + 30 * i));
        view.dispatchTouchEvent(two(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 650));
        touch(view, MotionEvent.ACTION_UP, 150, 240);
        assertTrue(zoom.getZoom() > 1);
        // With the zoom above 1, the photo, 800 wide at zoom 1, spans more than 800 pixels.
        assertTrue(photo().getTransform().getBoundingRect().width() > 800);

        float panX = zoom.getPanX();
        // A drag 100 pixels to the left with nothing selected pans the zoomed photo and raises
        // panX.
        drag(400, 240, 300, 240);
        assertTrue(zoom.getPanX() > panX);
    }
}
