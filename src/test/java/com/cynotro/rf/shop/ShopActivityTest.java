/*
 * Checks how ShopActivity and ShopHelper turn billing answers into stored flags, the app version,
 * ad visibility and button states. Grants, and setup failure, are controlled through test hooks on
 * IabHelper and PurchasingManager. reset runs before each test, and is also called inside tests,
 * to restore a Light version with two demo projects, clear all grants and setup failure, and wipe
 * both the shop preferences and the default preferences. Purchases are read back through
 * ObscuredSharedPreferences wrapped around the shop preferences file. assertOnlyFlag checks all
 * four skus, so a stray flag is caught as surely as a missing one. click idles the main looper
 * after each tap, so posted work has run before the assertions.
 */
package com.cynotro.rf.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.Ad.sessionm.MPoints;
import com.cynotro.rf.code.Data.ObscuredSharedPreferences;
import com.cynotro.rf.code.Data.XML.DataManager;
import com.cynotro.rf.code.Shop.Billing_v3.util.IabHelper;
import com.cynotro.rf.code.Shop.ShopHelper;
import com.cynotro.rf.version.normal.MainMenuActivity;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.ShopActivity;
import com.cynotro.rf.version.normal.StaticHelper;
import com.sessionm.api.SessionM;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

public class ShopActivityTest extends AppTestCase {

    /**
     * These are the four skus that assertOnlyFlag checks. batch2015 has no button of its own, so
     * it appears here but not in BUTTONS.
     */
    private static final String[] SKUS = { ShopHelper.pack_get_all, ShopHelper.pack_upgrade_full,
            ShopHelper.pack_upgrade_pro, ShopHelper.pack_upgrade_batch2015 };
    /**
     * The order matters: ownedPacksAreRestoredSilentlyAndEndTheDemo expects index 0 (get all)
     * disabled and indices 1 and 2 enabled.
     */
    private static final int[] BUTTONS = { R.id.shop_btn_get_all, R.id.shop_btn_full, R.id.shop_btn_pro };

    private Application app;

    @Before
    public void reset() {
        app = RuntimeEnvironment.getApplication();
        StaticHelper.setVersion(StaticHelper.VersionLight);
        // Two demo projects is the Light baseline; the batch 2015 case below expects 3 after
        // InitAppData.
        StaticHelper.DemoProjectsCount = 2;
        IabHelper.clearGrantsForTest();
        IabHelper.failSetupForTest(false);
        PurchasingManager.clearGrantsForTest();
        app.getSharedPreferences(ShopHelper.ShopHelperPres, 0).edit().clear().commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
        ShadowToast.reset();
    }

    private ShopActivity open() {
        return Robolectric.buildActivity(ShopActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper, so its results are visible to the
        // next assertion.
        shadowOf(getMainLooper()).idle();
    }

    private SharedPreferences purchases() {
        // Reads the shop preferences through ObscuredSharedPreferences, the same wrapper
        // eachSkuSetsItsFlagAndVersion writes with.
        return new ObscuredSharedPreferences(app, app.getSharedPreferences(ShopHelper.ShopHelperPres, 0));
    }

    /** Asserts that exactly the given sku's flag is stored (none when null). */
    private void assertOnlyFlag(String sku) {
        // The sku string doubles as the assertion message, so a failure names the flag that was
        // wrong. A null argument matches no sku, so it requires every flag to be false.
        for (String s : SKUS) assertEquals(s, s.equals(sku), purchases().getBoolean(s, false));
    }

    private static boolean hasAd(Activity activity) {
        // Both the layout root and the Amazon ad view must be found. The ad counts as gone as soon
        // as either lookup returns null.
        return activity.findViewById(R.id.mainRLayout) != null && activity.findViewById(R.id.adViewAmazon) != null;
    }

    private static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void buyingTheFullVersionStoresItShowsItAndRemovesTheAd() {
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        click(menu, R.id.mainmenu_btn_shop);
        Intent toShop = shadowOf(menu).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), toShop.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, toShop).setup().get();
        List<String> logged = SessionM.getInstance().getLoggedActions();
        // Opening the shop from the menu must leave the go-to-store action as the most recent
        // logged SessionM action.
        assertEquals(MPoints.ActionGoToStore, logged.get(logged.size() - 1));
        assertTrue(hasAd(shop));
        assertTrue(shop.findViewById(R.id.shop_btn_full).isEnabled());
        // Granted only after the shop is open, so it is the purchase at the click that stores the
        // flag, not a restore during setup.
        IabHelper.grantForTest(ShopHelper.pack_upgrade_full);

        click(shop, R.id.shop_btn_full);
        assertOnlyFlag(ShopHelper.pack_upgrade_full);
        assertEquals(StaticHelper.VersionFull, StaticHelper.getVersion());
        assertFalse(hasAd(shop));
        assertEquals(shop.getString(R.string.shop_message_success_bought_full), ShadowToast.getTextOfLatestToast());
        Button full = shop.findViewById(R.id.shop_btn_full);
        assertFalse(full.isEnabled());
        assertEquals("Full version (no ads): bought", full.getText().toString());
        assertTrue(shop.findViewById(R.id.shop_btn_get_all).isEnabled());

        // The next start has only the stored flag to go by, from the launcher on.
        IabHelper.clearGrantsForTest();
        StaticHelper.setVersion(StaticHelper.VersionLight);
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        // Checked after the menu launch and again after the shop opens, so neither screen is
        // allowed to drop the stored Full back to Light.
        assertEquals(StaticHelper.VersionFull, StaticHelper.getVersion());
        ShopActivity again = open();
        assertEquals(StaticHelper.VersionFull, StaticHelper.getVersion());
        assertFalse(hasAd(again));
        assertFalse(again.findViewById(R.id.shop_btn_full).isEnabled());
    }

    @Test
    public void unpaidPlayBillingBuysNothing() {
        ShopActivity shop = open();
        // With no grants set, each of the three buy clicks must come back unpaid, with no flag,
        // toast, alert or started activity.
        for (int id : BUTTONS) click(shop, id);

        assertOnlyFlag(null);
        assertEquals(StaticHelper.VersionLight, StaticHelper.getVersion());
        assertTrue(hasAd(shop));
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(shop).getNextStartedActivity());
        for (int id : BUTTONS) assertTrue(shop.findViewById(id).isEnabled());
    }

    @Test
    public void ownedPacksAreRestoredSilentlyAndEndTheDemo() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Adding demo id 5 makes CheckIsDemoAvailable start out true, so the restore can be seen
        // turning it off.
        DataManager.AddDemoId(prefs, 5);
        assertTrue(DataManager.CheckIsDemoAvailable(prefs));
        IabHelper.grantForTest(ShopHelper.pack_get_all);

        ShopActivity shop = open();
        assertOnlyFlag(ShopHelper.pack_get_all);
        assertTrue(StaticHelper.isContentPackagesAvailable());
        assertFalse(StaticHelper.isDemoProjectsEnabled());
        assertFalse(DataManager.CheckIsDemoAvailable(prefs));
        assertEquals(StaticHelper.VersionLight, StaticHelper.getVersion());
        assertTrue(hasAd(shop));
        assertNull(ShadowToast.getLatestToast());
        // i > 0 means that get all (index 0) is disabled once owned, while full and pro stay
        // enabled.
        for (int i = 0; i < BUTTONS.length; i++) assertEquals(i > 0, shop.findViewById(BUTTONS[i]).isEnabled());
    }

    @Test
    public void eachSkuSetsItsFlagAndVersion() {
        ShopActivity shop = open();
        // sku bought, flag stored, version, ads, demo projects
        Object[][] cases = {
                { ShopHelper.pack_upgrade_pro, ShopHelper.pack_upgrade_pro, StaticHelper.VersionPro, false, false },
                { ShopHelper.pack_upgrade_batch2015, ShopHelper.pack_upgrade_pro, StaticHelper.VersionPro, false, false },
                { ShopHelper.pack_upgrade_full, ShopHelper.pack_upgrade_full, StaticHelper.VersionFull, false, true },
                { ShopHelper.pack_get_all, ShopHelper.pack_get_all, StaticHelper.VersionLight, true, false } };
        // reset() runs each round, so every row starts from Light with no flags or grants. In the
        // rows, batch2015 stores the pro flag and gives Pro, while get all keeps Light and its
        // ads.
        for (Object[] c : cases) {
            reset();
            // Called directly, with no grant set, so this checks only how each sku is applied. The
            // third argument is false in every row.
            ShopHelper.buyByItemId(shop, (String) c[0], false);
            assertOnlyFlag((String) c[1]);
            assertEquals(c[2], StaticHelper.getVersion());
            assertEquals(c[3], StaticHelper.isAdEnabled());
            assertEquals(c[4], StaticHelper.isDemoProjectsEnabled());
        }

        // Flags stored together: batch 2015 replaces full, get all keeps full.
        reset();
        purchases().edit().putBoolean(ShopHelper.pack_upgrade_full, true)
                .putBoolean(ShopHelper.pack_upgrade_batch2015, true).commit();
        // InitAppData is expected to derive the version and demo count from the stored flags, as a
        // fresh start would.
        StaticHelper.InitAppData();
        assertEquals(StaticHelper.VersionBatch2015, StaticHelper.getVersion());
        // Three demo projects, against the baseline of 2 set in reset.
        assertEquals(3, StaticHelper.DemoProjectsCount);
        assertTrue(StaticHelper.isDemoProjectsEnabled());
        reset();
        purchases().edit().putBoolean(ShopHelper.pack_upgrade_full, true)
                .putBoolean(ShopHelper.pack_get_all, true).commit();
        StaticHelper.InitAppData();
        // With get all stored beside full, the version stays Full and demo projects are off,
        // unlike the full-only row above, where they are on.
        assertEquals(StaticHelper.VersionFull, StaticHelper.getVersion());
        assertFalse(StaticHelper.isDemoProjectsEnabled());
    }

    @Test
    public void offlineOrWithoutPlayBillingABuyOnlyAlerts() {
        IabHelper.grantForTest(ShopHelper.pack_get_all);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the network can be restored after the offline check.
        NetworkInfo network = cm.getActiveNetworkInfo();
        IabHelper.failSetupForTest(true);
        ShopActivity shop = open();
        // Setup fails, so the granted get all is not restored when the shop opens.
        assertOnlyFlag(null); // no setup, no restore

        shadowOf(cm).setActiveNetworkInfo(null);
        click(shop, R.id.shop_btn_get_all);
        // With no active network, the alert asks the user to check the connection.
        assertEquals(shop.getString(R.string.system_message_check_internet_connection), alertMessage());

        shadowOf(cm).setActiveNetworkInfo(network);
        click(shop, R.id.shop_btn_get_all);
        // Back online but with billing setup failed, the alert now says billing is not supported.
        assertEquals(shop.getString(R.string.system_billing_not_supported), alertMessage());
        assertOnlyFlag(null);
        assertTrue(hasAd(shop));
    }

    @Test
    public void proIsAPurchaseDuringTheCountdownAndTheProAppAfterIt() {
        // Launching the menu first starts the offer countdown, so Pro is still sold as an in-app
        // purchase.
        Robolectric.buildActivity(MainMenuActivity.class).setup();
        ShopActivity shop = open();
        IabHelper.grantForTest(ShopHelper.pack_upgrade_pro);

        click(shop, R.id.shop_btn_pro);
        assertOnlyFlag(ShopHelper.pack_upgrade_pro);
        assertEquals(StaticHelper.VersionPro, StaticHelper.getVersion());
        assertEquals(shop.getString(R.string.shop_message_success_bought_pro), ShadowToast.getTextOfLatestToast());
        // After Pro every button is disabled, including get all and full.
        for (int id : BUTTONS) assertFalse(shop.findViewById(id).isEnabled());
        assertNull(shadowOf(shop).getNextStartedActivity());

        reset();
        // Marks the countdown as done, after which the Pro button opens the market page of the
        // separate Pro app instead of buying.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(StaticHelper.PREF_COUNTDOWN_DONTSHOW, true).commit();
        ShopActivity later = open();
        click(later, R.id.shop_btn_pro);
        Intent market = shadowOf(later).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The referrer is URL-encoded: %3D stands for '='.
        assertEquals("market://details?id=com.cynotro.rf.version.pro&referrer=utm_source%3Dpro_from_shop",
                market.getDataString());
        assertOnlyFlag(null);
        assertEquals(StaticHelper.VersionLight, StaticHelper.getVersion());
    }

    @Test
    public void amazonAnswersUnpaidUnlessGranted() {
        // Runs AsyncTasks inline on the calling thread, so any task started while handling the
        // responses has finished before the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShopActivity shop = open();
        ShopHelper helper = new ShopHelper(shop);
        // AmazonPurchasingObserver is an inner class, so it has to be created through a ShopHelper
        // instance.
        PurchasingManager.registerObserver(helper.new AmazonPurchasingObserver(shop));

        PurchasingManager.initiatePurchaseUpdatesRequest(Offset.BEGINNING);
        shadowOf(getMainLooper()).idle();
        // An updates request from the beginning, with nothing owned, still marks the purchase
        // database as initialized in the activity's private preferences, yet stores no flag.
        assertTrue(shop.getPreferences(Context.MODE_PRIVATE)
                .getBoolean(ShopHelper.ShopPurchaseObserver.DB_INITIALIZED, false));
        assertOnlyFlag(null);

        PurchasingManager.initiatePurchaseRequest(ShopHelper.pack_upgrade_full);
        shadowOf(getMainLooper()).idle();
        // Without a grant the purchase request fails, which shows the Amazon billing-failed toast
        // and stores nothing.
        assertEquals(shop.getString(R.string.system_amazon_billing_failed), ShadowToast.getTextOfLatestToast());
        assertOnlyFlag(null);
        assertEquals(StaticHelper.VersionLight, StaticHelper.getVersion());

        // Once the sku is granted, the same request succeeds and is applied like a Play purchase:
        // full flag stored, success toast shown, button disabled and ad gone.
        PurchasingManager.grantForTest(ShopHelper.pack_upgrade_full);
        PurchasingManager.initiatePurchaseRequest(ShopHelper.pack_upgrade_full);
        shadowOf(getMainLooper()).idle();
        assertOnlyFlag(ShopHelper.pack_upgrade_full);
        assertEquals(shop.getString(R.string.shop_message_success_bought_full), ShadowToast.getTextOfLatestToast());
        assertFalse(shop.findViewById(R.id.shop_btn_full).isEnabled());
        assertFalse(hasAd(shop));
    }
}
