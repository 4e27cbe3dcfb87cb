/*
 * Launches MainMenuActivity once and checks the rewards PortalButton it inflates: it is visible,
 * drawn from the sessionm_btn2 resource, and has badge position 1. The drawable check relies on
 * Robolectric's shadow, which records the resource id a drawable was created from.
 */
package com.cynotro.rf.menu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.version.normal.MainMenuActivity;
import com.jalkgj.woigjil.R;
import com.sessionm.api.PortalButton;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The SessionM rewards button that MPoints sets up on the main menu. */
public class MainMenuRewardsTest extends AppTestCase {

    @Test
    public void menuShowsTheRewardsButton() {
        Activity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        PortalButton button = menu.findViewById(R.id.sessionMBtn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.sessionm_btn2, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals(1, button.getBadgePosition());
    }
}
