/*
 * Tests of FBActivity and VKActivity as StartSharing launches them for project 9. A plain caller
 * activity receives the intent from StartSharing, and start builds the target activity from that
 * same intent, so its extras reach it. The FBActivity path signs in, stores a token and its expiry
 * in the default preferences and puts each upload in AsyncFacebookRunner's upload folder; the
 * VKActivity path hands the screenshot to a registered package or shows an error.
 */
package com.cynotro.rf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Social.facebook.SDK.AsyncFacebookRunner;
import com.cynotro.rf.version.normal.FBActivity;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.VKActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * FBActivity and VKActivity started as ShareDialog starts them for a saved project.
 */
public class SocialSharingTest extends GalleryTestCase {

    /** The activity a caller would start with StartSharing. */
    static Activity caller() {
        // setup() gives a created and resumed activity that StartSharing can start from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T start(Class<T> type, Activity caller) {
        // Fails unless the caller's next started activity is of the expected type.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static File[] uploads() {
        File[] files = AsyncFacebookRunner.getUploadDir().listFiles();
        // listFiles returns null when the folder does not exist, so no uploads yet reads as an
        // empty array.
        return files == null ? new File[0] : files;
    }

    /** Shares project 9 on Facebook and waits until FBActivity has finished. */
    static FBActivity shareOnFacebook() throws Exception {
        Activity caller = caller();
        FBActivity.StartSharing(9, caller);
        final FBActivity fb = start(FBActivity.class, caller);
        // FBActivity finishes on its own once sharing ends; the extra idle afterwards runs
        // main-thread work posted at the end, such as the toast.
        waitFor(fb::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        return fb;
    }

    @Test
    public void facebookSignsInAndUploadsTheScreenshot() throws Exception {
        // Project 9 is saved as a demo, so the last check shows that sharing removes it from the
        // demo list.
        saveProjects(true, 9);
        FBActivity fb = shareOnFacebook();
        assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
        assertEquals(fb.getString(R.string.edit_share_message_success), ShadowToast.getTextOfLatestToast());
        assertEquals(1, uploads().length);
        // The one uploaded file is the project's screenshot, colorOf(9).
        assertTrue(shows(BitmapFactory.decodeFile(uploads()[0].getPath()), colorOf(9)));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        assertTrue(prefs.getString("access_token", "").startsWith("local-"));
        // The stored expiry lies in the future, so a later share can reuse the session.
        assertTrue(prefs.getLong("access_expires", 0) > System.currentTimeMillis());
        assertFalse(DataManager.IsDemoProject(prefs, 9));
    }

    @Test
    public void storedSessionIsReusedUntilItExpires() throws Exception {
        saveProjects(false, 9);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        shareOnFacebook();
        // The first share stores a token; the second, while it is unexpired, must keep it and add
        // a second upload.
        String token = prefs.getString("access_token", null);
        shareOnFacebook();
        assertEquals(token, prefs.getString("access_token", null));
        assertEquals(2, uploads().length);

        // An expiry one second in the past forces the third share to sign in again, giving a new
        // token and a third upload.
        prefs.edit().putLong("access_expires", System.currentTimeMillis() - 1000).commit();
        shareOnFacebook();
        assertNotEquals(token, prefs.getString("access_token", null));
        assertEquals(3, uploads().length);
    }

    @Test
    public void vkGetsTheScreenshotWhenInstalled() throws Exception {
        // Registers an activity that accepts ACTION_SEND for images, so VKActivity finds the app
        // installed.
        ComponentName vkApp = new ComponentName("com.vkontakte.android", "com.vkontakte.android.SendActivity");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(vkApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(vkApp, filter);

        Activity caller = caller();
        VKActivity.StartSharing(9, caller);
        VKActivity vk = start(VKActivity.class, caller);
        Intent send = shadowOf(vk).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent is aimed at that package and carries the screenshot file of project 9.
        assertEquals("com.vkontakte.android", send.getPackage());
        assertEquals(Uri.fromFile(new File(DataManager.GetScreenShotFilePath(9))), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(vk.isFinishing());
    }

    @Test
    public void vkMissingShowsError() throws Exception {
        // Nothing is registered for ACTION_SEND here, so VKActivity starts nothing, shows the
        // generic error toast and finishes.
        Activity caller = caller();
        VKActivity.StartSharing(9, caller);
        VKActivity vk = start(VKActivity.class, caller);
        assertNull(shadowOf(vk).getNextStartedActivity());
        assertEquals(vk.getString(R.string.system_some_error), ShadowToast.getTextOfLatestToast());
        assertTrue(vk.isFinishing());
    }
}
