// Stand-in for the ad network manager LBAdManager (the ad SDKs are not served): shows no ad and
// consumes no key or result; it only remembers which screen it was set up for.
package com.cynotro.rf.code.Ad.manager;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class LBAdManager {

    public enum activities { MainMenu, Edit, Gallery, Shop }

    private Activity activity;
    private activities screen;

    public LBAdManager() {
    }

    public void init(Activity activity, activities screen, SharedPreferences preferences) {
        this.activity = activity;
        this.screen = screen;
    }

    public activities getScreen() {
        return screen;
    }

    /** No ad network: nothing is shown. */
    public void showRandom(boolean rfBannersFirst) {
    }

    /** No ad is open, so the back key is never consumed. */
    public boolean backPressed() {
        return false;
    }

    /** No ad activity is ever started, so no result is consumed. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
        this.activity = activity;
    }

    public void destroyAd() {
        activity = null;
    }

    public static void onSaveInstanceStateStatic(Bundle outState, Activity activity) {
    }

    public static void onRestoreInstanceStateStatic(Bundle savedInstanceState, Activity activity) {
    }

    public static void OnPauseStatic() {
    }

    public static void OnResumeStatic() {
    }

    public static void checkForNewAchievements(Activity activity) {
    }
}
