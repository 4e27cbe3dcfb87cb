/*
 * Checks how icons from the object board reach the photo. Choosing a group in the list refills the
 * board, and lifting a dragged icon over the photo adds an object there. The board is the first
 * child of edit_board, and its icons are ImageViewExt, whose resource names and demo marks are
 * compared. The demo projects flag is set through StaticHelper before start, and the second test
 * shows that it decides whether an added object is marked demo.
 */
package com.cynotro.rf.editor;

import static org.junit.Assert.*;

import android.graphics.RectF;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.Data.Content.ObjectDataHelper;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.Widget.ImageViewExt;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.StaticHelper;
import com.sessionm.api.SessionM;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

public class EditorObjectsTest extends EditorCase {

    /**
     * The icon row sits one level under edit_board, the same place dropIcon takes its icons from.
     */
    ViewGroup board() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.edit_board)).getChildAt(0);
    }

    @Test
    public void chosenGroupsIconDroppedOnThePhotoIsAddedThere() {
        ObjectDataHelper.setCurrentObjectDataGroup(ObjectDataHelper.ObjectDataGroup.MASKS);
        StaticHelper.setDemoProjectsEnabled(false);
        start(0);
        assertEquals("mask_skull", ((ImageViewExt) board().getChildAt(0)).getImageResourceStr());

        ListView groups = (ListView) activity.findViewById(R.id.edit_groups);
        // One list row per group.
        assertEquals(ObjectDataHelper.ObjectDataGroup.values().length, groups.getAdapter().getCount());
        groups.performItemClick(null, 0, 0);
        assertEquals(ObjectDataHelper.ObjectDataGroup.ZOMBIE, ObjectDataHelper.getCurrentObjectDataGroup());
        // Choosing the zombie group logs its action with the points service.
        assertTrue(SessionM.getInstance().getLoggedActions().contains(MPoints.ActionDDIconsZombie));
        // Runs the posted work, so the board shows the new group's icons before they are read.
        ShadowLooper.idleMainLooper();
        ImageViewExt icon = (ImageViewExt) board().getChildAt(0);
        assertEquals("zombie_head", icon.getImageResourceStr());

        dropIcon(0, 400, 240);
        Layer objects = layer(Layer.Type.OBJECTS);
        assertEquals(1, objects.getObjects().size());
        HostelObject added = objects.getObjects().get(0);
        assertEquals("zombie_head", added.getResourceName());
        assertSame(added, objects.getCurrentObject());
        // zombie_head is 120x120, centred on the drop point of the 800x480 photo at zoom 1.
        assertNear(new RectF(340, 180, 460, 300), added.getTransform().getBoundingRect());
        assertFalse(added.isDemo());
        // Adding an object marks the view as changed.
        assertTrue(view.isUpdated());

        // Lifted over the board itself: nothing is added.
        dropIcon(1, 90, 100);
        assertEquals(1, objects.getObjects().size());
    }

    @Test
    public void demoEntryIsAddedAsDemoWhileDemoProjectsAreEnabled() {
        ObjectDataHelper.setCurrentObjectDataGroup(ObjectDataHelper.ObjectDataGroup.MASKS);
        StaticHelper.setDemoProjectsEnabled(true);
        start(0);
        // mask_hockey is marked demo in its list, mask_skull is not.
        assertTrue(((ImageViewExt) board().getChildAt(1)).isDemo());
        dropIcon(1, 300, 200);
        // Objects are kept in drop order: index 0 is the demo hockey mask and index 1 the skull.
        dropIcon(0, 500, 200);
        assertTrue(layer(Layer.Type.OBJECTS).getObjects().get(0).isDemo());
        assertFalse(layer(Layer.Type.OBJECTS).getObjects().get(1).isDemo());
        assertTrue(view.getSceneController().getLayerManager().checkDemoObjects());
        // The flag is static, so it is set back for the tests that follow.
        StaticHelper.setDemoProjectsEnabled(false);
    }
}
