/*
 * Tests of the share dialog that the gallery's board opens for a saved project: wallpaper, mail,
 * the two social activities and the offline alert. openShare saves projects 2 and the given id,
 * opens that id's preview and clicks Share, leaving the gallery in g and the dialog in share.
 * started() then reads the next activity the gallery started.
 */
package com.cynotro.rf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Widget.Dialog.ShareDialog;
import com.cynotro.rf.version.normal.FBActivity;
import com.cynotro.rf.version.normal.GalleryActivity;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.VKActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * ShareDialog as the gallery's Share button opens it for the project whose preview is open.
 */
public class ShareDialogTest extends GalleryTestCase {

    GalleryActivity g;
    ShareDialog share;

    /**
     * Projects are listed in descending id order, so position 0 selects the given id only when it
     * is above 2, as 9 is in every test.
     */
    void openShare(int id, int position) throws Exception {
        saveProjects(false, 2, id);
        g = startGallery();
        g.getGallery().getChildAt(position).performClick();
        g.findViewById(R.id.gallery_board_share).performClick();
        // The share dialog is the latest dialog, as no other dialog opens between the click and
        // this read.
        share = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
    }

    Intent started() {
        return shadowOf(g).getNextStartedActivity();
    }

    @Test
    public void wallpaperSetsTheScreenshot() throws Exception {
        openShare(9, 0);
        share.findViewById(R.id.share_button_wallpaper).performClick();
        WallpaperManager wm = WallpaperManager.getInstance(app());
        // The screenshot, colorOf(9), becomes the system wallpaper, and the dialog stays open
        // afterwards.
        assertTrue(shows(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM), colorOf(9)));
        assertTrue(share.isShowing());
    }

    @Test
    public void mailSendsScreenshotWithSubjectAndText() throws Exception {
        openShare(9, 0);
        share.findViewById(R.id.share_button_mail).performClick();
        Intent chooser = started();
        // Mail goes through a chooser that wraps an ACTION_SEND intent with the subject, the text
        // and the screenshot file as stream.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(g.getString(R.string.share_mail_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(g.getString(R.string.share_mail_text), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.fromFile(new File(DataManager.GetScreenShotFilePath(9))), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void facebookAndVkStartTheirActivitiesWithTheId() throws Exception {
        openShare(9, 0);
        share.findViewById(R.id.share_button_facebook).performClick();
        Intent fb = started();
        assertEquals(FBActivity.class.getName(), fb.getComponent().getClassName());
        // Both activities get the same request value 1001 and the project id under
        // "BUNDLE_SCREENSHOT".
        assertEquals(1001, fb.getIntExtra("Request", 0));
        assertEquals(9, fb.getIntExtra("BUNDLE_SCREENSHOT", 0));
        share.findViewById(R.id.share_button_vk).performClick();
        Intent vk = started();
        assertEquals(VKActivity.class.getName(), vk.getComponent().getClassName());
        assertEquals(1001, vk.getIntExtra("Request", 0));
        assertEquals(9, vk.getIntExtra("BUNDLE_SCREENSHOT", 0));
    }

    @Test
    public void offlineMailFacebookAndVkShowTheInternetAlert() throws Exception {
        openShare(9, 0);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        for (int button : new int[]{R.id.share_button_mail, R.id.share_button_facebook, R.id.share_button_vk}) {
            // The latest alert is read before each click, so the check proves each button opened a
            // new alert instead of finding the previous one.
            AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            share.findViewById(button).performClick();
            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert != before && alert.isShowing());
            assertEquals(g.getString(R.string.system_message_check_internet_connection),
                    shadowOf(alert).getMessage().toString());
            // Dismissing the alert clears the way for the next button's alert.
            alert.dismiss();
        }
        // Offline, none of the three buttons may start an activity.
        assertNull(started());
    }
}
