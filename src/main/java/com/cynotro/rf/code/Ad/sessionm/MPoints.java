/*
 * Names the actions this app reports to the SessionM SDK and reports them. Init sets up the portal
 * button for the activity. The two LogAction overloads send an action only when the SessionM user
 * has not opted out, and they swallow every error. A static broadcast receiver logs
 * ActionFacebookShare whenever a ReceiverAction broadcast arrives. It only receives after
 * RegRecievers has been called on a Context and stops after UnRegRecievers, and test sends exactly
 * that broadcast.
 */
package com.cynotro.rf.code.Ad.sessionm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.cynotro.rf.code.Data.Content.ObjectDataHelper;
import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.code.Util.ViewHelper;
import com.cynotro.rf.version.normal.EditActivity;
import com.jalkgj.woigjil.R;
import com.sessionm.api.PortalButton;
import com.sessionm.api.SessionM;

public class MPoints {
    public final static String example = "example";

    /**
     * Each Action* constant is the literal string passed to SessionM.logAction, either directly or
     * through the switch in the group overload.
     */
    public final static String ActionMMFacebookLike = "main_menu_fb_like";

    public final static String ActionFacebookShare = "facebook_share_photo";
    public final static String ActionOtherShare = "other_share_photo";

    public final static String ActionTutorialFinished = "tutorial_finished";

    public final static String ActionGalleryEdit = "gallery_edit";

    public final static String ActionDDIconsZombie = "dd_icons_zombie";
    public final static String ActionDDIconsMasks = "dd_icons_masks";
    public final static String ActionDDIconsEvil = "dd_icons_evil";
    public final static String ActionDDIconsWeapons = "dd_icons_weapons";
    public final static String ActionDDIconsBody = "dd_icons_body";
    public final static String ActionDDIconsHoliday = "dd_icons_holiday";
    public final static String ActionDDIconsAliens = "dd_icons_aliens";

    public final static String ActionGetPhotoCamera = "get_photo_camera";
    public final static String ActionGetPhotoGallery = "get_photo_gallery";

    public final static String ActionGoToStore = "go_store";
    public final static String ActionGoToGallery = "go_gallery";

    public final static String ActionWallpaper = "wallpaper_create";

    /**
     * The intent action used both by test when sending and by the IntentFilter in RegRecievers, so
     * a broadcast reaches sessionMReceiver only if both use this same string.
     */
    public final static String ReceiverAction = "com.cynotro.rf.action.sessionMReceiver";

    /**
     * Does nothing when the layout has no R.id.sessionMBtn. In EditActivity the button gets the
     * icn_mportal_on icon if ViewHelper.checkIsUSAUser passes and is hidden otherwise; every other
     * activity gets sessionm_btn2.
     */
    public static void Init(Activity a){
        PortalButton b = null;
        try{
            b = (PortalButton)a.findViewById(R.id.sessionMBtn);
            if (b!=null){
                if (a instanceof EditActivity)
                {
                    if (ViewHelper.checkIsUSAUser(a))
                    {
                        b.setResourceId(R.drawable.icn_mportal_on);
                    }
                    else
                        b.setVisibility(View.GONE);
                }
                else
                    b.setResourceId(R.drawable.sessionm_btn2);
                // Runs in every branch where the button was found, including when it was just
                // hidden.
                b.setBadgePosition(1);
            }
        } catch (Throwable e) {
            // Any Throwable from the lookup or the SDK is reported through GAHelper.SendE, and a
            // found button is hidden so it is not left half configured.
            GAHelper.SendE(e, true);
            if (b!=null) b.setVisibility(View.GONE);
        }
    }

    public static void LogAction(String action)
    {
        try{
            // Opt-out is checked on each call. Any Throwable from the SDK is dropped, so logging
            // never throws into the caller.
            if (!SessionM.getInstance().getUser().isOptedOut())
                SessionM.getInstance().logAction(action);
        } catch (Throwable e){
            // ignored
        }
    }

    public static void LogAction(ObjectDataHelper.ObjectDataGroup currentObjectDataGroup)
    {
        try{
        // Groups without a case log nothing. A null group makes the switch throw
        // NullPointerException, which the catch below absorbs.
        if (!SessionM.getInstance().getUser().isOptedOut())
            switch (currentObjectDataGroup){
                case ZOMBIE : SessionM.getInstance().logAction(ActionDDIconsZombie); break;
                case MASKS : SessionM.getInstance().logAction(ActionDDIconsMasks); break;
                case EVIL : SessionM.getInstance().logAction(ActionDDIconsEvil); break;
                case WEAPON : SessionM.getInstance().logAction(ActionDDIconsWeapons); break;
                case BODY : SessionM.getInstance().logAction(ActionDDIconsBody); break;
                case HOLIDAY : SessionM.getInstance().logAction(ActionDDIconsHoliday); break;
                case ALIENS : SessionM.getInstance().logAction(ActionDDIconsAliens); break;
            }
        } catch (Throwable e){
            // ignored
        }
    }

    // for test
    public static void test(Context c)
    {
        // Sends the same action sessionMReceiver filters on, so after RegRecievers this leads to
        // one ActionFacebookShare log.
        Intent i = new Intent();
        i.setAction(ReceiverAction);

        c.sendBroadcast(i);
    }

    public static void RegRecievers(Context c)
    {
        // Registration and unregistration use the one static receiver. Android's
        // unregisterReceiver throws if the receiver is not registered on that Context, so each
        // UnRegRecievers must follow a matching RegRecievers.
        if (sessionMReceiver!=null) {
            IntentFilter intentFilter = new IntentFilter(ReceiverAction);
            c.registerReceiver(sessionMReceiver, intentFilter);
        }
    }

    public static void  UnRegRecievers(Context c)
    {
        if (sessionMReceiver!=null)
            c.unregisterReceiver(sessionMReceiver);
    }

    /**
     * Goes through LogAction, so the opt-out check and the error swallowing also apply to
     * broadcasts.
     */
    static BroadcastReceiver sessionMReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogAction(ActionFacebookShare);
        }
    };
}
