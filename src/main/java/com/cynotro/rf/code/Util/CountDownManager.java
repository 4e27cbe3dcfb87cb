/*
 * Runs a countdown of 1,200,000 ms (20 minutes) measured from the first time start is called, and
 * stores that start time so the countdown resumes across launches. start reads or records the time
 * and tells StaticHelper.setOldAppVersion whether a time was already stored. It then either
 * launches a CountDown on the UI thread or marks the countdown finished. CountDown formats each
 * tick as two-digit minutes and seconds for the ICountDown listener and sets
 * PREF_COUNTDOWN_DONTSHOW when it ends; after that, start only calls onFinish.
 */
package com.cynotro.rf.code.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;

import com.cynotro.rf.version.normal.StaticHelper;

public class CountDownManager {
	
	public interface ICountDown {
		public void onTick(String mins, String secs);
		public void onFinish();
	}
	
	/**
	 * Inner class, so it reads the outer prefs and iCountDown that start sets.
	 */
	public class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			new Thread(new Runnable() { 
	    		public void run() { 
	    			SharedPreferences.Editor editor = prefs.edit();
	    			editor.putBoolean("PREF_COUNTDOWN_DONTSHOW", true);
	    			editor.commit();
	    		} 
	    	}).start();
			if (iCountDown != null)
				iCountDown.onFinish();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// For 125,000 ms left: min = 2, sec = 125 − 60 = 65, then 65 % 60 = 5, giving "02" and
			// "05"; the modulo cancels the extra 60 that the subtraction adds.
			long min = millisUntilFinished/1000/60;
			long sec = millisUntilFinished/1000 - (60*(min - 1));
			sec = sec%60;
			String strM = String.valueOf(min);
			String strC = String.valueOf(sec);
			 if (min < 10)
				 strM = "0" + strM;
			 if (sec < 10)
				 strC = "0" + strC;
			 if (iCountDown != null)
				 iCountDown.onTick(strM, strC);
		}
		
	}
	
	public static boolean countDownEnabled(Context activity, SharedPreferences prefs) {
    	if (!prefs.getBoolean("PREF_COUNTDOWN_DONTSHOW", false))
    		return true;
    	else
    		return false;
	}
	
	final long time = 1200000;
	ICountDown iCountDown;
	SharedPreferences prefs;
	Long date_firstLaunch;
	
	public void start(final Activity activity, final ICountDown iCD, final SharedPreferences preferences)
	 {
		 prefs = preferences;				
	    	iCountDown = iCD;
	    	if (!CountDownManager.countDownEnabled(activity, preferences))
	    	{
	    		if (iCountDown != null)
	    			iCountDown.onFinish();
	    		return;
	    	}
	    	final SharedPreferences.Editor editor = prefs.edit();
	    	
	    	date_firstLaunch = prefs.getLong("PREF_COUNTDOWN_TIME_FIRST_LAUNCH", 0);
	    	if (date_firstLaunch == 0) {
	    		StaticHelper.setOldAppVersion(false);
	    		date_firstLaunch = System.currentTimeMillis();
	    		editor.putLong("PREF_COUNTDOWN_TIME_FIRST_LAUNCH", date_firstLaunch);
	    	}
	    	else
	    	{
	    		StaticHelper.setOldAppVersion(true);
	    	}

	    	// Only a remaining time over one second starts a timer, and the remaining time is
	    	// computed again inside the Runnable when it runs.
	    	if (date_firstLaunch + time - System.currentTimeMillis() > 1000)
	    	{
	    		activity.runOnUiThread(new Runnable() {					
					@Override
					public void run() {
			    		CountDown cd = new CountDown(date_firstLaunch + time - System.currentTimeMillis(), 1000);			    		
			    		cd.start();							
					}
				});
	    	}
	    	else
	    	{
	    		editor.putBoolean("PREF_COUNTDOWN_DONTSHOW", true);
	    	}
			 // Commits the first-launch time and any finished flag off the calling thread.
			 new Thread(new Runnable() { 
		    		public void run() { 
		    			editor.commit();
		    		} 
		    	}).start();
	 }
	 
}
