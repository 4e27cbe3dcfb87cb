/*
 * Exercises the two preview slots on the main menu by clicking their ImageViews and watching the
 * play icons, the bitmaps they show and the MediaPlayers the clicks create. openMenu registers a
 * create listener before the activity is built, so every player lands in players in creation
 * order. It then registers a one-second media info for the sample sound, so that a player using
 * that sound can prepare and finish. Pictures are compared pixel by pixel against freshly decoded
 * resources. waitVisible advances both real time and looper time, so a preview has both kinds of
 * time in which to end.
 */
package com.cynotro.rf.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.version.normal.MainMenuActivity;
import com.jalkgj.woigjil.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The two sample previews of the main menu (SamplesPreviewController, PreviewHelper). */
public class MainMenuSamplesTest extends AppTestCase {

    /**
     * Filled by the create listener. JUnit builds a new instance for each test, so index 0 is the
     * first player created in the current test.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    private static DataSource sound(Activity menu) {
        // The player's data source must equal this URI, built from the package name and
        // raw/g7_bzdin. Only then does the media info below apply to it and the data-source
        // assertion match.
        return DataSource.toDataSource(menu,
                Uri.parse("android.resource://" + menu.getPackageName() + "/raw/g7_bzdin"));
    }

    private Activity openMenu() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay, so playback of
        // this source ends after one second of looper time.
        ShadowMediaPlayer.addMediaInfo(sound(menu), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return menu;
    }

    private Bitmap shown(Activity menu, int id) {
        return ((BitmapDrawable) ((ImageView) menu.findViewById(id)).getDrawable()).getBitmap();
    }

    private boolean showsPicture(Activity menu, int id, int drawable) {
        // sameAs compares size and every pixel, so this holds only when the view shows exactly the
        // decoded resource, not a scaled or tiled variant of it.
        return shown(menu, id).sameAs(BitmapFactory.decodeStream(menu.getResources().openRawResource(drawable)));
    }

    private void waitVisible(View v) throws InterruptedException {
        // Runs up to 60 rounds of a 50 ms real sleep plus 50 ms of looper time, roughly 3 s of
        // each. If the icon is still hidden after that, the caller's assertion reports it.
        for (int i = 0; i < 60 && v.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void tapPlaysTheSampleSoundAndBringsThePlayIconBack() throws Exception {
        Activity menu = openMenu();
        // the list's order: sample 1 in the first slot, sample 2 in the second
        assertTrue(showsPicture(menu, R.id.previewIV1, R.drawable.sample1_left));
        assertTrue(showsPicture(menu, R.id.previewIV2, R.drawable.sample2_left));
        View play = menu.findViewById(R.id.previewIV1_play);
        assertEquals(View.VISIBLE, play.getVisibility());

        menu.findViewById(R.id.previewIV1).performClick();
        // The click hides this slot's play icon at once and starts the first created player on the
        // sample sound.
        assertEquals(View.GONE, play.getVisibility());
        assertTrue(players.get(0).isPlaying());
        assertEquals(sound(menu), shadowOf(players.get(0)).getDataSource());
        // While the sample plays, slot 1 shows its right picture; it is back to the left one once
        // the icon returns.
        assertTrue(showsPicture(menu, R.id.previewIV1, R.drawable.sample1_right));
        waitVisible(play);
        assertEquals(View.VISIBLE, play.getVisibility());
        assertTrue(showsPicture(menu, R.id.previewIV1, R.drawable.sample1_left));
    }

    @Test
    public void framedSampleRunsItsFramesAndAnotherTapCutsItShort() throws Exception {
        Activity menu = openMenu();
        View play1 = menu.findViewById(R.id.previewIV1_play);
        View play2 = menu.findViewById(R.id.previewIV2_play);
        menu.findViewById(R.id.previewIV2).performClick();
        // first frame: the left picture tiled twice
        assertFalse(showsPicture(menu, R.id.previewIV2, R.drawable.sample2_left));
        waitVisible(play2);
        assertEquals(View.VISIBLE, play2.getVisibility());
        assertTrue(showsPicture(menu, R.id.previewIV2, R.drawable.sample2_left));

        // A second tap on slot 2 followed by a tap on slot 1 must put slot 2 straight back to
        // idle, with its icon and left picture, while slot 1 starts playing.
        menu.findViewById(R.id.previewIV2).performClick();
        menu.findViewById(R.id.previewIV1).performClick();
        assertEquals(View.VISIBLE, play2.getVisibility());
        assertTrue(showsPicture(menu, R.id.previewIV2, R.drawable.sample2_left));
        assertEquals(View.GONE, play1.getVisibility());
        assertTrue(players.get(0).isPlaying());
        waitVisible(play1);
        assertEquals(View.VISIBLE, play1.getVisibility());
    }
}
