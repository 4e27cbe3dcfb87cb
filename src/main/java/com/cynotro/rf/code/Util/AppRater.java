/*
 * Decides when to ask the user to rate the app and shows the rating dialog. AppLaunched keeps the
 * first-launch time in the private "PREF_APPRATER" preferences. Once 15 days have passed, it hands
 * those preferences to ShowRateDialog on the UI thread. ShowRateDialog can also be called directly
 * with a caller's preferences, a key to set on rating and a listener. Both methods stop prompting
 * once the rate or never button sets the "PREF_APPRATER_DONT_SHOW" flag.
 */
package com.cynotro.rf.code.Util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cynotro.rf.code.Util.Analytics.GAHelper;
import com.cynotro.rf.version.normal.StaticHelper;
import com.jalkgj.woigjil.R;

public class AppRater {

	  /**
	   * Prompt delay in days. AppLaunched turns it into 15 × 86,400,000 = 1,296,000,000 ms, which
	   * still fits in an int.
	   */
	  private final static int DAYS_UNTIL_PROMPT = 15; //Min number of days
	  private final static int LAUNCHES_UNTIL_PROMPT = 7; //Min number of launches

	 public interface OnFinishDialogListener {
		    public void onFinish();
		  }
	 
	 public static void AppLaunched(final Activity activity) {
		 final SharedPreferences prefs = activity.getSharedPreferences("PREF_APPRATER", Context.MODE_PRIVATE);
	    	if (prefs.getBoolean("PREF_APPRATER_DONT_SHOW", false))
	    		return;
	    	
	        SharedPreferences.Editor editor = prefs.edit();

	        // Get date of first launch
	        Long date_firstLaunch = prefs.getLong("PREF_APPRATER_DATE_FIRST_LAUNCH", 0);
	        // A stored 0 means no launch has been recorded, so this call counts as the first
	        // launch and its time is saved.
	        if (date_firstLaunch == 0) {
	        	date_firstLaunch = System.currentTimeMillis();
	            editor.putLong("PREF_APPRATER_DATE_FIRST_LAUNCH", date_firstLaunch);
	        }
	        	// Once the delay has passed, every later call shows the dialog again until the
	        	// user picks rate or never, because the later button sets no flag.
	        	if (System.currentTimeMillis() >= date_firstLaunch +
	                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
	        		activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ShowRateDialog(activity, prefs, "PREF_APPRATER_DAYS_PROMT", null);								
						}
					});						
	        }

	        // Saves the first-launch time; the dialog writes its own flags through a separate
	        // editor.
	        editor.commit();   
	          
	    }
	
	/**
	 * Returns true when the dialog is shown or posted to the UI thread, and false when the
	 * don't-show flag in prefs is already set; the analytics event and the dialog are created in
	 * both cases. prefValue names an extra boolean that is set to true only after a store link
	 * opens.
	 */
	public static boolean ShowRateDialog(final Activity activity, final SharedPreferences prefs, final String prefValue, final OnFinishDialogListener onFinishDialogListener)
	{
		GAHelper.SendEvent(activity, "MainMenuActivity", "RateDialog", "Showed");
		final SharedPreferences.Editor editor = prefs.edit();
			final Dialog dialog = new Dialog(activity, R.style.ColorDialog);
			dialog.setContentView(R.layout.rate_app_dialog);
			Button b1 = (Button) dialog.findViewById(R.id.rateBtn);
			b1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// When no app can open the store link, nothing is stored and the dialog
					// closes as "Later" does.
					try {
						
					// The GoogleMode resource picks the store: a market link for the Play store,
					// otherwise an Amazon web link, both built from StaticHelper.APP_PATH.
					if (activity.getResources().getBoolean(R.bool.GoogleMode)) {
						activity.startActivity(new Intent(Intent.ACTION_VIEW, 
							    Uri.parse("market://details?id=" + StaticHelper.APP_PATH)));
						GAHelper.SendEvent(activity, "MainMenuActivity", "RateDialog", "Rate from google");
					}
					else
					{
						activity.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + StaticHelper.APP_PATH)));
						GAHelper.SendEvent(activity, "MainMenuActivity", "RateDialog", "Rate from amazon");
					}
					
					// Setting the don't-show flag stops both AppLaunched and later ShowRateDialog
					// calls on these preferences from prompting again.
					if (editor != null) {
						editor.putBoolean("PREF_APPRATER_DONT_SHOW", true);
						editor.commit();
						editor.putBoolean(prefValue, true);
						editor.commit();
					}
					if (onFinishDialogListener != null)
						onFinishDialogListener.onFinish();
					dialog.dismiss();
					}
					catch (Throwable ex)
					{
						GAHelper.SendE(ex);
						if (onFinishDialogListener != null)
							onFinishDialogListener.onFinish();
						dialog.dismiss();
					}
				}
			});
			Button rateBtnLater = (Button) dialog.findViewById(R.id.rateBtnLater);
			rateBtnLater.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GAHelper.SendEvent(activity, "MainMenuActivity", "RateDialog", "Rate later");
					if (onFinishDialogListener != null)
						onFinishDialogListener.onFinish();
					dialog.dismiss();
				}
			});
			Button rateBtnCancel = (Button) dialog.findViewById(R.id.rateBtnCancel);
			rateBtnCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					GAHelper.SendEvent(activity, "MainMenuActivity", "RateDialog", "Rate never");
					// Never sets only the don't-show flag and not prefValue, so a refusal and a
					// rating leave different values behind.
					if (editor != null) {
						editor.putBoolean("PREF_APPRATER_DONT_SHOW", true);
						editor.commit();
					}
					if (onFinishDialogListener != null)
						onFinishDialogListener.onFinish();
					dialog.dismiss();
				}
			});
			TextView app_rate_message = (TextView)dialog.findViewById(R.id.app_rate_message);
			Typeface mainfont = ViewHelper.CreateMainFont(dialog.getContext().getAssets());
			app_rate_message.setTypeface(mainfont);
			
			// The flag is read here, after the buttons are wired, so a dialog built once the flag
			// is set is never shown. runOnUiThread runs the show at once when the caller is
			// already on the UI thread.
			if (!prefs.getBoolean("PREF_APPRATER_DONT_SHOW", false))
			{
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.show();
					}
				});
				return true;
			}
			else
				return false;
	}
	
}
