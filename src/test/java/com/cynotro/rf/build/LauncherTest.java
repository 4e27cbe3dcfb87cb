/*
 * Checks that the static context is the Robolectric application, that the manifest's launcher
 * entry is MainMenuActivity, and that the menu's edit, gallery and shop buttons each start their
 * screen. For each click it takes the next started intent from the activity's shadow, compares its
 * component and resolves it against the package manager.
 */
package com.cynotro.rf.build;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.version.normal.EditActivity;
import com.cynotro.rf.version.normal.GalleryActivity;
import com.cynotro.rf.version.normal.MainMenuActivity;
import com.cynotro.rf.version.normal.R;
import com.cynotro.rf.version.normal.ShopActivity;
import com.cynotro.rf.version.normal.StaticHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LauncherTest extends AppTestCase {

    @Test
    public void launcherStartsAndItsButtonsOpenTheirScreens() {
        assertSame(RuntimeEnvironment.getApplication(), StaticHelper.getContext());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(StaticHelper.getContext().getPackageName());
        assertEquals(MainMenuActivity.class.getName(), StaticHelper.getContext().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);

        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class, main).setup().get();
        // buttons and screens are parallel: a click on buttons[i] must start screens[i].
        int[] buttons = {R.id.mainmenu_btn_edit, R.id.mainmenu_btn_gallery, R.id.mainmenu_btn_shop};
        Class<?>[] screens = {EditActivity.class, GalleryActivity.class, ShopActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            // Takes the intent off Robolectric's queue, so each loop step sees only the intent
            // from its own click.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(new ComponentName(menu, screens[i]), next.getComponent());
            // The manifest declares the screen, so Android would start it.
            assertNotNull(menu.getPackageManager().resolveActivity(next, 0));
        }
    }
}
