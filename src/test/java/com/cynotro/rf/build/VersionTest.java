/*
 * Checks how StaticHelper.InitAppData turns purchase flags in the ShopHelperPres store into a
 * version, ad, content and demo settings, and a demo project count. Each case clears the store,
 * writes flags through ObscuredSharedPreferences as the shop does, resets version and count, and
 * reinitialises. Flags written directly to the store are ignored. Pro wins over all, batch2015
 * over full, and get all on the light or full version turns demo projects off.
 */
package com.cynotro.rf.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.code.Data.ObscuredSharedPreferences;
import com.cynotro.rf.version.normal.StaticHelper;

import org.junit.Test;

public class VersionTest extends AppTestCase {
    private final Context context = StaticHelper.getContext();
    private final SharedPreferences store = context.getSharedPreferences("ShopHelperPres", Context.MODE_PRIVATE);

    @Test
    public void purchaseFlagsTurnIntoVersions() {
        init();
        assertVersion(StaticHelper.VersionLight, true, true, true);
        // 2 is the value start() sets, and the light version leaves it there.
        assertEquals(2, StaticHelper.DemoProjectsCount);

        // A flag written in the clear is no purchase.
        store.edit().putBoolean("pack_upgrade_pro", true).putString("pack_upgrade_full", "true").commit();
        start();
        assertVersion(StaticHelper.VersionLight, true, true, true);

        init("pack_upgrade_full");
        assertVersion(StaticHelper.VersionFull, false, true, true);
        init("pack_get_all");
        assertVersion(StaticHelper.VersionLight, true, true, false);
        init("pack_upgrade_full", "pack_get_all");
        assertVersion(StaticHelper.VersionFull, false, true, false);
        init("pack_upgrade_full", "pack_get_all", "pack_upgrade_batch2015");
        assertVersion(StaticHelper.VersionBatch2015, false, true, true);
        // The batch2015 version raises the demo count to 3; with pro also bought it stays at 2.
        assertEquals(3, StaticHelper.DemoProjectsCount);
        init("pack_upgrade_batch2015", "pack_upgrade_full", "pack_upgrade_pro");
        assertVersion(StaticHelper.VersionPro, false, true, false);
        assertEquals(2, StaticHelper.DemoProjectsCount);
        // Ends with an empty store so later tests start from the light version.
        init();
    }

    /** A fresh start with only the given purchases recorded, as the shop records them. */
    private void init(String... bought) {
        // Cleared and written through the wrapper, so flags are stored in the form
        // ObscuredSharedPreferences writes, which InitAppData accepts.
        SharedPreferences.Editor edit = new ObscuredSharedPreferences(context, store).edit().clear();
        for (String sku : bought) edit.putBoolean(sku, true);
        edit.commit();
        start();
    }

    private static void start() {
        // Version and demo count are static, so both are reset before each InitAppData to keep
        // cases independent.
        StaticHelper.DemoProjectsCount = 2;
        StaticHelper.setVersion(StaticHelper.VersionLight);
        StaticHelper.InitAppData();
    }

    private static void assertVersion(int version, boolean ads, boolean content, boolean demo) {
        assertEquals(version, StaticHelper.getVersion());
        assertEquals(ads, StaticHelper.isAdEnabled());
        assertEquals(content, StaticHelper.isContentPackagesAvailable());
        assertEquals(demo, StaticHelper.isDemoProjectsEnabled());
        // No combination here limits the number of projects.
        assertFalse(StaticHelper.isProjectsLimited());
    }
}
