/*
 * Robolectric tests of GalleryActivity on projects written by GalleryTestCase.saveProjects: list
 * order, opening and closing the preview, deleting, the demo banner and labels, the board buttons,
 * video mode and receiver cleanup. Each test saves its projects and then calls startGallery, which
 * waits for the loading dialog to close, so the list is filled before any tap. Projects are listed
 * in descending id order and tests pick child positions from that order. Tapping a child opens its
 * preview and sets the activity's id, and id 0 means no preview is open.
 */
package com.cynotro.rf.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Data.XML.ApplicationXMLData;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.code.Widget.Gallery.GalleryAdapterUIL;
import com.cynotro.rf.version.normal.EditActivity;
import com.cynotro.rf.version.normal.GalleryActivity;
import com.cynotro.rf.version.normal.MainMenuActivity;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.ShopActivity;
import com.cynotro.rf.version.normal.StaticHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivityTest extends GalleryTestCase {

    /**
     * Clicks the list's child view at the given position, which only works while every item is
     * laid out as a child, as the first test checks.
     */
    static void tapItem(GalleryActivity g, int position) {
        g.getGallery().getChildAt(position).performClick();
    }

    /**
     * Checks the closed state: no selected id, the preview hidden and the list shown again.
     */
    static void assertPreviewClosed(GalleryActivity g) {
        assertEquals(0, g.getId());
        assertEquals(View.INVISIBLE, g.getPreviewLayout().getVisibility());
        assertEquals(View.VISIBLE, g.getGallery().getVisibility());
        // only the play sign and its text are left
        assertEquals(2, g.getPreviewLayout().getChildCount());
    }

    @Test
    public void listsNewestFirstSkippingOtherFilesAndOpensPreview() throws Exception {
        // Ids are saved as 3, 12, 7, so the expected order 12, 7, 3 cannot come from the order of
        // saving.
        saveProjects(false, 3, 12, 7);
        // Two bitmaps in the data folder that no saved project names; neither may be listed, so
        // the count stays 3.
        for (String name : new String[]{"/notes.jpg", "/screen99.png"}) {
            ViewHelper.SaveBitmapToFile(solid(0xFF000000), new File(dataPath() + name));
        }
        GalleryActivity g = startGallery();
        GalleryAdapterUIL adapter = (GalleryAdapterUIL) g.getGallery().getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals(12, adapter.getData(0).id);
        assertEquals(7, adapter.getData(1).id);
        assertEquals(3, adapter.getData(2).id);
        assertEquals(3, g.getGallery().getChildCount());

        // Position 1 in the order 12, 7, 3 is project 7, and its preview must show the screenshot
        // colour colorOf(7) = rgb(140, 115, 128).
        tapItem(g, 1);
        RelativeLayout preview = g.getPreviewLayout();
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.INVISIBLE, g.getGallery().getVisibility());
        assertEquals(7, g.getId());
        assertTrue(shows((ImageView) preview.getChildAt(0), colorOf(7)));

        // Tapping the preview itself closes it.
        preview.performClick();
        assertPreviewClosed(g);
    }

    @Test
    public void escAndBackClosePreviewThenBackOpensMainMenu() throws Exception {
        // With ids 1 and 2, position 0 is project 2 and position 1 is project 1.
        saveProjects(false, 1, 2);
        GalleryActivity g = startGallery();
        tapItem(g, 0);
        assertEquals(2, g.getId());
        g.findViewById(R.id.gallery_btn_esc).performClick();
        assertPreviewClosed(g);

        tapItem(g, 1);
        assertEquals(1, g.getId());
        // The first Back only closes the open preview; it neither starts nor finishes anything.
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertPreviewClosed(g);
        assertNull(shadowOf(g).getNextStartedActivity());
        assertFalse(g.isFinishing());

        // A second Back, with no preview open, leaves for the main menu and finishes the gallery.
        g.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainMenuActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
        assertTrue(g.isFinishing());
    }

    @Test
    public void deleteRemovesEveryFileOfThatProjectOnly() throws Exception {
        // 12 is a normal project while 3 and 7 are demo ones, so deleting 7 must also drop it from
        // the demo list while 3 stays.
        saveProjects(false, 12);
        saveProjects(true, 3, 7);
        GalleryActivity g = startGallery();
        // The order is 12, 7, 3, so position 1 is project 7.
        tapItem(g, 1);
        assertEquals(7, g.getId());
        g.findViewById(R.id.gallery_board_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(g.getString(R.string.edit_delete_message), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the dialog's button posted before files and data
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();

        for (File f : filesOf(7)) assertFalse(f.getName(), f.exists());
        for (int id : new int[]{3, 12}) for (File f : filesOf(id)) assertTrue(f.getName(), f.exists());
        // The saved app data is read back with the same key it was written with.
        ApplicationXMLData data = DataManager.load(g, ViewHelper.getIMEICrypt(g.getContentResolver()));
        assertNull(data.get(7));
        assertEquals(Integer.valueOf(3), data.get(3).id);
        assertEquals(Integer.valueOf(12), data.get(12).id);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(g);
        assertFalse(DataManager.IsDemoProject(prefs, 7));
        assertTrue(DataManager.IsDemoProject(prefs, 3));

        // After the delete the preview is closed and the list holds the two remaining projects,
        // still in descending id order.
        assertPreviewClosed(g);
        GalleryAdapterUIL adapter = (GalleryAdapterUIL) g.getGallery().getAdapter();
        assertEquals(2, adapter.getCount());
        assertEquals(12, adapter.getData(0).id);
        assertEquals(3, adapter.getData(1).id);
        assertEquals(2, g.getGallery().getChildCount());
    }

    @Test
    public void demoBannerOpensShopAndDemoProjectsAreLabelled() throws Exception {
        // The order is 5, 4, so child 1 is demo project 4 and child 0 is normal project 5.
        saveProjects(false, 5);
        saveProjects(true, 4);
        final GalleryActivity g = startGallery();
        View banner = g.findViewById(R.id.gallery_banner_disabledemo);
        assertEquals(View.VISIBLE, banner.getVisibility());
        final View demoLabel = ((ViewGroup) g.getGallery().getChildAt(1)).findViewById(R.id.gallery_item_demo);
        // The demo label appears asynchronously, so the test waits for it instead of asserting at
        // once.
        waitFor(() -> demoLabel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ((ViewGroup) g.getGallery().getChildAt(0)).findViewById(R.id.gallery_item_demo).getVisibility());

        tapItem(g, 1);
        // Opening a preview hides the banner, and closing it further down shows it again.
        assertEquals(View.GONE, banner.getVisibility());
        // DEMO is painted across the middle of the demo project's preview
        Bitmap preview = ((BitmapDrawable) ((ImageView) g.getPreviewLayout().getChildAt(0)).getDrawable()).getBitmap();
        // Counts pixels on the preview's middle row that differ from the screenshot colour; any
        // such pixel means the label was drawn over the image.
        int marked = 0;
        for (int x = 0; x < preview.getWidth(); x++) {
            if (!shows(Bitmap.createBitmap(preview, x, preview.getHeight() / 2, 1, 1), colorOf(4))) marked++;
        }
        assertTrue(marked > 0);
        g.getPreviewLayout().performClick();
        assertEquals(View.VISIBLE, banner.getVisibility());

        // The banner leads to the shop.
        banner.performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutDemoProjectsOrInProVersionNoBanner() throws Exception {
        // Only a normal project exists, so the light version shows no banner.
        saveProjects(false, 1);
        GalleryActivity g = startGallery();
        assertEquals(View.GONE, g.findViewById(R.id.gallery_banner_disabledemo).getVisibility());

        // A demo project is added, but the Pro version must hide the banner anyway; the next
        // test's setup sets the version back to light.
        saveProjects(true, 2);
        StaticHelper.Version = StaticHelper.VersionPro;
        g = startGallery();
        assertEquals(View.GONE, g.findViewById(R.id.gallery_banner_disabledemo).getVisibility());
    }

    @Test
    public void noSavedProjectShowsAlertAndClearsDemoIds() throws Exception {
        // A demo id is stored while no project is saved, so the gallery has nothing to list.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        DataManager.AddDemoId(prefs, 4);
        GalleryActivity g = startGallery();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        assertEquals(g.getString(R.string.gallery_projects_missed), shadowOf(alert).getMessage().toString());
        // The missing-projects path also clears stored demo ids, so 4 is no longer a demo project.
        assertFalse(DataManager.IsDemoProject(prefs, 4));
        assertEquals(View.GONE, g.findViewById(R.id.gallery_banner_disabledemo).getVisibility());
        assertEquals(0, g.getGallery().getChildCount());
    }

    @Test
    public void boardButtonsActOnlyOnOpenPreviewAndEditStartsEditor() throws Exception {
        saveProjects(false, 6);
        GalleryActivity g = startGallery();
        // The dialog count before the clicks, so any dialog a button opens shows up as a
        // difference.
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With no preview open, edit, share, delete and video must start nothing, open no dialog
        // and leave the video banner hidden.
        for (int id : new int[]{R.id.gallery_board_edit, R.id.gallery_board_share, R.id.gallery_board_delete,
                R.id.gallery_board_video}) {
            g.findViewById(id).performClick();
        }
        assertNull(shadowOf(g).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(View.GONE, g.findViewById(R.id.gallery_banner_screamface).getVisibility());

        tapItem(g, 0);
        g.findViewById(R.id.gallery_board_edit).performClick();
        Intent edit = shadowOf(g).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor gets the project id through the gallery extra; 0 is what the read returns
        // when the extra is absent.
        assertEquals(6, edit.getIntExtra(StaticHelper.PE_VIEW_ID_FROM_GALLERY, 0));
    }

    @Test
    public void videoModeShowsSampleAndTapPlaysSampleSound() throws Exception {
        final List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the test can look for the one that plays.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Uri sound = ViewHelper.UriFromRes(app().getResources(), R.raw.g7_bzdin);
        // Registers the sample sound with the shadow player as 1000 ms long with no preparation
        // delay, so a player given that source can prepare and play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
        saveProjects(false, 8);
        GalleryActivity g = startGallery();
        View trayContent = g.findViewById(R.id.content);
        assertEquals(View.VISIBLE, trayContent.getVisibility());

        tapItem(g, 0);
        g.findViewById(R.id.gallery_board_video).performClick();
        // Video mode hides the tray content and shows the video banner, the play sign and its
        // text.
        assertEquals(View.GONE, trayContent.getVisibility());
        assertEquals(View.VISIBLE, g.findViewById(R.id.gallery_banner_screamface).getVisibility());
        View play = g.findViewById(R.id.gallery_preview_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.VISIBLE, g.findViewById(R.id.gallery_preview_play_text).getVisibility());
        ImageView photo = (ImageView) g.getPreviewLayout().getChildAt(0);
        // In video mode the preview shows the project's inverse colour, which saveProjects gives
        // to the camera and crop files, not the screenshot.
        assertTrue(shows(photo, ~colorOf(8) | 0xFF000000));

        // Tapping the photo hides the play sign and keeps project 8 selected.
        photo.performClick();
        assertEquals(View.GONE, play.getVisibility());
        assertEquals(8, g.getId());
        // Passes only if some created player is playing and its data source is the sample sound.
        boolean playing = false;
        for (MediaPlayer p : players) {
            playing |= p.isPlaying() && shadowOf(p).getDataSource().equals(DataSource.toDataSource(app(), sound));
        }
        assertTrue(playing);

        // The handle toggles the tray content open and then closed again.
        g.findViewById(R.id.handle).performClick();
        assertEquals(View.VISIBLE, trayContent.getVisibility());
        g.findViewById(R.id.handle).performClick();
        assertEquals(View.GONE, trayContent.getVisibility());
    }

    @Test
    public void destroyUnregistersTheRewardsReceiver() throws Exception {
        saveProjects(false, 1);
        startGallery();
        Intent share = new Intent(MPoints.ReceiverAction);
        // While running, the gallery has exactly one receiver for the rewards action, and after
        // destroy none may be left.
        assertEquals(1, shadowOf(app()).getReceiversForIntent(share).size());
        controller.pause().stop().destroy();
        assertEquals(0, shadowOf(app()).getReceiversForIntent(share).size());
    }
}
