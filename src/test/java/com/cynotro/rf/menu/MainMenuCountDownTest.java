/*
 * Drives the Pro offer label on MainMenuActivity through its countdown states by seeding the
 * default shared preferences before each launch. The stored first-launch timestamp decides how
 * much of the 20-minute window is left. Cleared preferences start a fresh window, a timestamp 10 s
 * short of the end leaves a few seconds, and one two windows back has already run out. Each test
 * clears the preferences first, so no state carries over between tests. StaticHelper's old-version
 * flag is set before the launch and read afterwards, to see the menu change it.
 */
package com.cynotro.rf.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.Util.CountDownManager;
import com.cynotro.rf.version.normal.MainMenuActivity;
import com.cynotro.rf.version.normal.ShopActivity;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The Pro offer countdown that the main menu starts with CountDownManager. */
public class MainMenuCountDownTest extends AppTestCase {

    /**
     * The offer window in milliseconds: 20 * 60 * 1000 = 1,200,000, shown on the label as 20:00.
     */
    private static final long OFFER = 20 * 60 * 1000;

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private MainMenuActivity openMenu() {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return menu;
    }

    /** The done flag is committed on a thread of its own. */
    private boolean doneFlag() throws InterruptedException {
        // Polls at most 50 times at 100 ms intervals, about five seconds in all, and stops as soon
        // as the flag reads true. A flag that never appears makes the method return false, so the
        // assertion fails instead of hanging.
        for (int i = 0; i < 50 && !prefs().getBoolean("PREF_COUNTDOWN_DONTSHOW", false); i++)
            Thread.sleep(100);
        return prefs().getBoolean("PREF_COUNTDOWN_DONTSHOW", false);
    }

    @Test
    public void firstLaunchShowsTwentyMinutesOfferThatOpensTheShop() {
        prefs().edit().clear().commit();
        // Set to true before the launch so that the assertion below can see a first launch turn it
        // to false.
        StaticHelper.setOldAppVersion(true);
        MainMenuActivity menu = openMenu();
        assertFalse(StaticHelper.isOldAppVersion());
        TextView offer = menu.findViewById(R.id.mainmenu_pro_offer);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // The first text drawn must already read one second under the full window: 19:59, not
        // 20:00.
        assertEquals("Pro version offer ends in 19:59", offer.getText().toString());
        offer.performClick();
        assertEquals(ShopActivity.class.getName(),
                shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offerHidesAtTheFinishAndStaysHidden() throws Exception {
        // Backdates the first launch so that only 10,000 ms of the window remain: now − 1,200,000
        // + 10,000.
        prefs().edit().clear().putLong("PREF_COUNTDOWN_TIME_FIRST_LAUNCH",
                System.currentTimeMillis() - OFFER + 10000).commit();
        StaticHelper.setOldAppVersion(false);
        MainMenuActivity menu = openMenu();
        assertTrue(StaticHelper.isOldAppVersion());
        TextView offer = menu.findViewById(R.id.mainmenu_pro_offer);
        assertEquals(View.VISIBLE, offer.getVisibility());
        // The pattern accepts 00:01 to 00:09, which leaves slack for the time between seeding the
        // timestamp and drawing the label.
        assertTrue(offer.getText().toString().matches(".* 00:0[1-9]"));
        // Advancing the paused looper by 11 s carries the countdown past its last 10 s, so the
        // label is hidden when it finishes.
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS);
        assertEquals(View.GONE, offer.getVisibility());
        assertTrue(doneFlag());
        assertFalse(CountDownManager.countDownEnabled(menu, prefs()));
        // A second launch, with the done flag already stored, must keep the label hidden from the
        // start.
        offer = openMenu().findViewById(R.id.mainmenu_pro_offer);
        assertEquals(View.GONE, offer.getVisibility());
    }

    @Test
    public void offerTimedOutWhileClosedIsNotShownAndEnds() throws Exception {
        // A timestamp two windows (40 minutes) back means the offer ran out while no menu was
        // open. The launch must hide the label and still write the done flag.
        prefs().edit().clear().putLong("PREF_COUNTDOWN_TIME_FIRST_LAUNCH",
                System.currentTimeMillis() - 2 * OFFER).commit();
        TextView offer = openMenu().findViewById(R.id.mainmenu_pro_offer);
        assertEquals(View.GONE, offer.getVisibility());
        assertTrue(doneFlag());
    }
}
