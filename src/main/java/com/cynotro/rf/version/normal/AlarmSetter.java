/*
 * On receiving a broadcast, schedules a repeating alarm that broadcasts to AlarmReceiver every 5
 * seconds, with the first one 5 seconds from now.
 */
package com.cynotro.rf.version.normal;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class AlarmSetter extends BroadcastReceiver {
	public void onReceive(Context ctxt, Intent intent) {
		AlarmManager mgr = (AlarmManager) ctxt
				.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(ctxt, AlarmReceiver.class);
		// The same request code and intent yield the same PendingIntent, so a repeat receipt
		// replaces the existing alarm rather than adding another.
		PendingIntent pi = PendingIntent.getBroadcast(ctxt, 0, i, 0);

		mgr.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + PERIOD, PERIOD, pi);
	}

	/**
	 * Milliseconds, used for both the first delay and the repeat interval.
	 */
	private static final int PERIOD = 5000;
}
