/*
 * Decides whether to switch the app into an alternate version mode through StaticHelper, based on
 * a one-time promotion window. It compares an adjusted current time against fixed begin and end
 * moments and checks the installed version code. Once the window has been hit, a stored preference
 * keeps the mode on in every later call, with no further date check.
 */
package com.cynotro.rf.code.Ad.Crosspromo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.cynotro.rf.version.normal.StaticHelper;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class Promo {
	
	public static void ShowAppTurboOffer(Activity activity, SharedPreferences prefs){
		// Any failure, such as a missing package entry, is swallowed silently and leaves the mode
		// unchanged.
		try{
			int beginPromoDataDayOfMonth = 17;
			int beginPromoDataYear = 2014;
			int beginPromoDataMonth = 9;
			int endPromoDataDayOfMonth = 19;
			int endPromoDataYear = 2014;
			int endPromoDataMonth = 9;
		
			final TimeZone timeZone = TimeZone.getDefault();
	        final Date now = new Date();
	        // an adapted timezone to GMT
	        final int GMT = (int) (timeZone.getOffset(now.getTime()) / 1000);
	        final Date gmtDate = new Date(GMT);
	        // the diff. of your TimeZone and the real GMT
	        final Calendar cal = GregorianCalendar.getInstance();
	        cal.setTime(gmtDate);
			// An hour value is read from a Date built from the zone offset and subtracted from the
			// current hour to form checkDate.
			int HourGap = cal.get(Calendar.HOUR_OF_DAY);
			HourGap = 0 + HourGap;
		
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.HOUR_OF_DAY, (calendar.get(Calendar.HOUR_OF_DAY)-HourGap));
			Date checkDate = calendar.getTime();
		
			// Calendar months count from zero, and both bounds sit at hour 13. The minute, second
			// and millisecond set here carry over to endDate because the same calendar is reused.
			calendar.set(Calendar.YEAR, beginPromoDataYear);
			calendar.set(Calendar.MONTH, beginPromoDataMonth);
			calendar.set(Calendar.DAY_OF_MONTH, beginPromoDataDayOfMonth);
			calendar.set(Calendar.HOUR_OF_DAY, 13);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			Date firstDate = calendar.getTime();
			calendar.set(Calendar.YEAR, endPromoDataYear);
			calendar.set(Calendar.MONTH, endPromoDataMonth);
			calendar.set(Calendar.DAY_OF_MONTH, endPromoDataDayOfMonth);
			calendar.set(Calendar.HOUR_OF_DAY, 13);
			Date endDate = calendar.getTime();
		
			PackageInfo pInfo;
			pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			int versionCode = pInfo.versionCode;
		
			boolean activated = prefs.getBoolean("PREF_APPTURBO_PROMO_STARTED", false);
			if(!activated && !StaticHelper.isOldAppVersion()){
				// after and before are strict, so a check landing exactly on either bound does not
				// count.
				if((checkDate.after(firstDate) && checkDate.before(endDate)) && versionCode == 71){			
					prefs.edit().putBoolean("PREF_APPTURBO_PROMO_STARTED", true).commit();
					StaticHelper.setVersion(4);
				}
			}
			else if(activated)
				StaticHelper.setVersion(4);
		}
		catch(Throwable t){}	
	}

}
