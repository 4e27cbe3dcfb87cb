/*
 * Shared setup for the gallery tests: a light build with demo projects on and ads off, saved
 * projects written as DataManager stores them, and helpers that run the main looper and compare
 * colours. saveProjects writes each project's files and its app data entry, and startGallery then
 * builds GalleryActivity on them and blocks until loading ends. Screenshots get colorOf(id) and
 * every other file its inverse, so one centre pixel tells a test which file an image came from.
 */
package com.cynotro.rf.gallery;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.Data.XML.ApplicationXMLData;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Data.XML.HostelViewData;
import com.cynotro.rf.code.HostelView.HostelView;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.GalleryActivity;
import com.cynotro.rf.version.normal.StaticHelper;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Saved projects as DataManager stores them, and the gallery started on them.
 */
public abstract class GalleryTestCase extends AppTestCase {

    /**
     * Runs before each test, so a test that switches to Pro leaves the next one unaffected.
     */
    @Before
    public void lightVersion() {
        StaticHelper.setVersion(StaticHelper.VersionLight);
        StaticHelper.setDemoProjectsEnabled(true);
        // the ad manager would come up on a timer after the test
        StaticHelper.setAdEnabled(false);
    }

    /**
     * The gallery last built by startGallery, kept so a test can drive its lifecycle afterwards.
     */
    static ActivityController<GalleryActivity> controller;

    /** The colour of project id's screenshot; its camera and crop files are the colour's inverse. */
    static int colorOf(int id) {
        // Worked: id 9 gives rgb(180, 75, 128), and the inverse that saveProjects writes is
        // rgb(75, 180, 127).
        return Color.rgb(id * 20, 255 - id * 20, 128);
    }

    static String dataPath() {
        return ViewHelper.GetApplicationDataPath();
    }

    /** The files of one project: screenshot, layer, paint, camera and crop. */
    static File[] filesOf(int id) {
        // The order is relied on: saveProjects paints index 0 in the screenshot colour and passes
        // 2 as the paint path, 3 as the camera path and 4 as the crop path.
        String d = dataPath();
        return new File[]{new File(DataManager.GetScreenShotFilePath(id)), new File(d + DataManager.GetLayerFileName(id)),
                new File(d + DataManager.GetPaintDataFileName(id)), new File(DataManager.GetCameraFilePath(id)),
                new File(DataManager.GetCropFilePath(id))};
    }

    static Bitmap solid(int color) {
        // 80 by 60 is enough, since shows reads only the centre pixel.
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** Saves projects with their app data entry and files; demo ones are put in the demo list. */
    static void saveProjects(boolean demo, int... ids) {
        // An activity that is built but not started only serves as the Context for DataManager and
        // the key.
        Activity a = Robolectric.buildActivity(Activity.class).get();
        String key = ViewHelper.getIMEICrypt(a.getContentResolver());
        // Loading before adding keeps projects from earlier calls, so saving normal and demo
        // projects in two calls yields both.
        ApplicationXMLData data = DataManager.load(a, key);
        for (int id : ids) {
            File[] f = filesOf(id);
            data.add(id, new HostelViewData(HostelView.WORKSPACE_TYPE.FILE_PATH, f[3].getPath(), f[2].getPath(),
                    HostelView.ROTATE.ROTATE_0, id, new ArrayList<>(), 255, f[4].getPath()));
            for (int i = 0; i < f.length; i++) {
                // Parent folders are created because the paths come from DataManager and their
                // folders may not exist yet.
                f[i].getParentFile().mkdirs();
                // OR-ing with 0xFF000000 keeps the inverse opaque, since inverting also turns the
                // alpha to zero.
                ViewHelper.SaveBitmapToFile(solid(i == 0 ? colorOf(id) : ~colorOf(id) | 0xFF000000), f[i]);
            }
            if (demo) {
                DataManager.AddDemoId(PreferenceManager.getDefaultSharedPreferences(a), id);
            }
        }
        // A single save after the loop writes every id with the same key used for loading.
        DataManager.saveAppDataToXML(a, data, key);
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        // Gives up after ten seconds; the failing assertion ends the test instead of looping
        // forever.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs posted main-thread work on each round, so callbacks from background loading can
            // take effect.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Sleeping between checks lets background threads make progress.
            Thread.sleep(10);
        }
    }

    /** Starts the gallery and waits until its loading dialog is gone. */
    static GalleryActivity startGallery() throws Exception {
        controller = Robolectric.buildActivity(GalleryActivity.class).setup();
        GalleryActivity g = controller.get();
        Dialog shown = null;
        // Keeps the last progress dialog shown, which is the gallery's loading dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog) shown = d;
        }
        final Dialog loading = shown;
        waitFor(() -> !loading.isShowing());
        return g;
    }

    /** Whether the centre of the bitmap has about (JPEG-near) the colour. */
    static boolean shows(Bitmap b, int color) {
        int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // Each RGB channel must be within 7 and alpha is ignored, so colours slightly shifted by
        // JPEG saving still match.
        return Math.abs(Color.red(p) - Color.red(color)) < 8 && Math.abs(Color.green(p) - Color.green(color)) < 8
                && Math.abs(Color.blue(p) - Color.blue(color)) < 8;
    }

    static boolean shows(android.widget.ImageView v, int color) {
        return shows(((android.graphics.drawable.BitmapDrawable) v.getDrawable()).getBitmap(), color);
    }

    static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }
}
