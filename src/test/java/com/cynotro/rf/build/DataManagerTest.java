/*
 * Exercises DataManager's saved project file and its list of demo ids. The first test saves a
 * project under a key derived from the device's IMEI, checks the written bytes do not hold the
 * project's text in the clear, reloads it field by field, then shows that a file saved under
 * another key reads as fresh data and that the callback loader reports a failure and deletes the
 * file. The second saves blank projects through a stubbed HostelView and checks which ids are
 * marked demo in the light and pro versions, and how the JSON id set in default preferences is
 * added to, removed and cleared.
 */
package com.cynotro.rf.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.AppController.Layers.Layer;
import com.cynotro.rf.code.Data.XML.ApplicationXMLData;
import com.cynotro.rf.code.Data.XML.BoundingPointsData;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Data.XML.HostelObjectData;
import com.cynotro.rf.code.Data.XML.HostelViewData;
import com.cynotro.rf.code.Data.XML.TransformObjectData;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.MainObject.HostelObject.HostelObject;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.StaticHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class DataManagerTest extends AppTestCase {
    private Activity activity;
    private File file;

    @Before
    public void start() {
        // A plain Activity serves as the Context; the data file is deleted first so each test
        // starts with no saved projects.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        file = new File(ViewHelper.GetApplicationDataPath() + ApplicationXMLData.fileName);
        file.delete();
    }

    @Test
    public void projectsAreSavedAndLoadedWithTheDeviceKeyOnly() throws Exception {
        // Key for this device; the rest of the test shows a file is accepted only when it was
        // written with the same key.
        String key = ViewHelper.getIMEICrypt(activity.getContentResolver());
        ApplicationXMLData data = DataManager.load(activity, key);
        assertEquals(0, data.getSise());
        // A fresh load has no projects but four pack flags, all false.
        assertEquals(4, data._ack.size());
        assertFalse(data._ack.get("pack_evil1"));

        List<HostelObjectData> objects = new ArrayList<HostelObjectData>();
        objects.add(new HostelObjectData("mask_skull", Layer.Type.OBJECTS, new TransformObjectData(
                new BoundingPointsData(30f, new BoundingPointsData.CornerPointData(1f, 2f), null, null, null)),
                new HostelObject.HUE(), 200, true, "B00ZOMBIE1", false));
        // Stored under id 7 with rotation 90, alpha 128 and one object whose transform has angle
        // 30 and top-left point (1, 2), all checked after the reload.
        data.add(7, new HostelViewData(HostelView.WORKSPACE_TYPE.FILE_PATH, "/bg.jpg", null,
                HostelView.ROTATE.ROTATE_90, 7, objects, 128, null));
        data._ack.put("pack_evil1", true);
        DataManager.saveAppDataToXML(activity, data, key);
        // Read as ISO-8859-1 so every byte maps to one char; the object name must not appear in
        // the saved bytes.
        assertFalse(new String(Files.readAllBytes(file.toPath()), "ISO-8859-1").contains("mask_skull"));

        ApplicationXMLData back = DataManager.load(activity, key);
        assertEquals(7, back.getLastId());
        // The loaded data treats 7 as used: lastId is 7 and checkForNewId(7) is false.
        assertFalse(back.checkForNewId(7));
        HostelViewData view = back.get(7);
        assertEquals("/bg.jpg", view.backgroundFilePath);
        assertEquals(HostelView.ROTATE.ROTATE_90, view.rotate);
        assertEquals(Integer.valueOf(128), view.paintAlpha);
        HostelObjectData object = view.objects.get(0);
        assertEquals("mask_skull", object.resName);
        assertEquals(30f, object.transform.boundingPointsData.angle, 0f);
        assertEquals(2f, object.transform.boundingPointsData.leftTopPoint.y, 0f);
        assertTrue(back._ack.get("pack_evil1"));

        final List<ApplicationXMLData> loaded = new ArrayList<ApplicationXMLData>();
        // One-element array so the anonymous callback can increment a count visible here.
        final int[] failures = {0};
        DataManager.OnApplicationXMLDataLoaded callback = new DataManager.OnApplicationXMLDataLoaded() {
            public void dataLoaded(ApplicationXMLData appData) { loaded.add(appData); }
            public void dataFailToLoad() { failures[0]++; }
        };
        // No key is passed, yet the file saved with the device key loads and delivers the same
        // project.
        DataManager.loadCallback(activity, callback);
        assertEquals(0, failures[0]);
        assertEquals("/bg.jpg", loaded.get(0).get(7).backgroundFilePath);

        // Written on another device: read as fresh data; the callback form also drops the file.
        DataManager.saveAppDataToXML(activity, data, "another device");
        ApplicationXMLData fresh = DataManager.load(activity, key);
        assertEquals(0, fresh.getSise());
        assertEquals(4, fresh._ack.size());
        assertFalse(fresh._ack.get("pack_evil1"));
        DataManager.loadCallback(activity, callback);
        // The failure is counted, and dataLoaded still receives empty data, as loaded.get(1)
        // shows.
        assertEquals(1, failures[0]);
        assertEquals(0, loaded.get(1).getSise());
        assertFalse(file.exists());
    }

    @Test
    public void projectsSavedPastTheDemoCountAreRecordedAsDemo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Demo ids live in default preferences under PREF_DEMO_ID_SET; clearing them and fixing
        // version and count keeps earlier tests from leaking in.
        DataManager.ClearAllDemoId(prefs);
        StaticHelper.setVersion(StaticHelper.VersionLight);
        StaticHelper.DemoProjectsCount = 2;
        Bitmap screenshot = Bitmap.createBitmap(80, 48, Bitmap.Config.ARGB_8888);

        // With DemoProjectsCount 2 in the light version, saves 1 to 3 leave demo unavailable; the
        // fourth save makes it available and records id 4 as demo.
        for (int i = 1; i <= 4; i++) {
            assertEquals(i, save(null, screenshot));
            assertEquals(i == 4, DataManager.CheckIsDemoAvailable(prefs));
        }
        assertTrue(DataManager.IsDemoProject(prefs, 4));
        assertFalse(DataManager.IsDemoProject(prefs, 3));
        assertTrue(new File(DataManager.GetScreenShotFilePath(4)).isFile());
        // Saving a stored project again records nothing new; the ids are kept once.
        save(2, screenshot);
        DataManager.AddDemoId(prefs, 4);
        // The set is stored as a JSON array of strings.
        assertEquals("[\"4\"]", prefs.getString(StaticHelper.PREF_DEMO_ID_SET, null));

        StaticHelper.setVersion(StaticHelper.VersionPro);
        // In the pro version demo is not available and the fifth save is not marked demo.
        assertFalse(DataManager.CheckIsDemoAvailable(prefs));
        assertEquals(5, save(null, screenshot));
        assertFalse(DataManager.IsDemoProject(prefs, 5));

        DataManager.RemoveDemoId(prefs, 4);
        assertFalse(DataManager.IsDemoProject(prefs, 4));
        DataManager.AddDemoId(prefs, 9);
        DataManager.ClearAllDemoId(prefs);
        assertFalse(prefs.contains(StaticHelper.PREF_DEMO_ID_SET));
        // A value that is not JSON makes IsDemoProject answer false instead of throwing.
        prefs.edit().putString(StaticHelper.PREF_DEMO_ID_SET, "not json").commit();
        assertFalse(DataManager.IsDemoProject(prefs, 4));
        // Restores the light version, since the version is static state shared with other tests.
        StaticHelper.setVersion(StaticHelper.VersionLight);
    }

    /** Saves a project as the editor does; id null is a new project. Returns the id it got. */
    private int save(final Integer id, Bitmap screenshot) {
        // Anonymous subclass overrides getData to give an empty default workspace carrying the
        // view's current id.
        HostelView view = new HostelView(activity) {
            @Override
            public HostelViewData getData() {
                return new HostelViewData(HostelView.WORKSPACE_TYPE.DEFAULT, null, null,
                        HostelView.ROTATE.ROTATE_0, getId(), new ArrayList<HostelObjectData>(), 255, null);
            }
        };
        // Id 0 marks a new project; save sets the id it assigns on the view, which is then
        // returned.
        view.setId(id == null ? 0 : id);
        // A fresh mutable copy is passed on each call, leaving the shared screenshot untouched by
        // whatever save does with its bitmap.
        DataManager.save(view, screenshot.copy(Bitmap.Config.ARGB_8888, true), activity, false, null, false);
        return view.getId();
    }
}
