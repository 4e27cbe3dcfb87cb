/*
 * Tests when the rate dialog appears and what its three buttons do, by writing a first-launch date
 * into the PREF_APPRATER preferences file and then opening MainMenuActivity. The dialog is
 * expected from day 15 on: launches 16 and 20 days after the first show it, while a fresh launch
 * and one 14 days later do not. Cancel and Rate both set the don't-show flag, so later launches
 * stay silent. Later leaves that flag unset, so the next launch asks again.
 */
package com.cynotro.rf.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.version.normal.MainMenuActivity;
import com.jalkgj.woigjil.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The rate dialog that the main menu asks AppRater for. */
public class MainMenuRateTest extends AppTestCase {

    /**
     * Milliseconds per day. The constant is long, so days * DAY below is computed in long
     * arithmetic rather than int.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_APPRATER", 0);
    }

    private void firstLaunchDaysAgo(int days) {
        // clear() runs before the put, so each call leaves only the backdated date and drops any
        // don't-show flag left from earlier in the test.
        prefs().edit().clear().putLong("PREF_APPRATER_DATE_FIRST_LAUNCH",
                System.currentTimeMillis() - days * DAY).commit();
    }

    /** Opens the menu; returns the rate dialog it shows, or null. */
    private Dialog openMenu() {
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // ShadowDialog's list spans the whole test, so getLatestDialog alone could return a dialog
        // from an earlier launch. Only a grown count proves that this launch showed one.
        return ShadowDialog.getShownDialogs().size() > shown ? ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void menuShowsRateDialogAfterFifteenDaysAndNeverSilencesIt() {
        firstLaunchDaysAgo(16);
        Dialog dialog = openMenu();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rateBtnCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs().getBoolean("PREF_APPRATER_DONT_SHOW", false));
        assertNull(openMenu());
    }

    @Test
    public void firstLaunchIsRecordedAndDialogWaitsFifteenDays() {
        prefs().edit().clear().commit();
        long before = System.currentTimeMillis();
        assertNull(openMenu());
        // A first launch with empty preferences must store the current time, which must lie
        // between the readings taken before and after the launch.
        long first = prefs().getLong("PREF_APPRATER_DATE_FIRST_LAUNCH", 0);
        assertTrue(first >= before && first <= System.currentTimeMillis());
        // a second launch keeps the first date
        assertNull(openMenu());
        assertEquals(first, prefs().getLong("PREF_APPRATER_DATE_FIRST_LAUNCH", 0));

        // 14 days back is one day short of the 15-day threshold, so the dialog stays hidden.
        firstLaunchDaysAgo(14);
        assertNull(openMenu());
    }

    @Test
    public void laterAsksAgainAndRateOpensTheStoreOnce() {
        firstLaunchDaysAgo(20);
        Dialog dialog = openMenu();
        dialog.findViewById(R.id.rateBtnLater).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("PREF_APPRATER_DONT_SHOW", false));

        dialog = openMenu();
        dialog.findViewById(R.id.rateBtn).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The rate click may start other activities before the store; this loop skips ahead to the
        // first ACTION_VIEW intent, which carries the market link.
        while (store != null && !Intent.ACTION_VIEW.equals(store.getAction()))
            store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.cynotro.rf.version.normal", store.getDataString());
        assertTrue(prefs().getBoolean("PREF_APPRATER_DONT_SHOW", false));
        // Rate also sets the days-prompt flag, in addition to the don't-show flag.
        assertTrue(prefs().getBoolean("PREF_APPRATER_DAYS_PROMT", false));
        assertNull(openMenu());
    }
}
