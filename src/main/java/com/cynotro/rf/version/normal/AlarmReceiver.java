/*
 * On each received broadcast, posts a notification that opens EditActivity when tapped;
 * scheduleAlarms builds and posts it and schedules nothing itself.
 */
package com.cynotro.rf.version.normal;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctxt, Intent intent) {
		scheduleAlarms(ctxt);
	}

	private static final int PERIOD = 5000;

	static void scheduleAlarms(Context ctxt) {

		Notification notify = new Notification(R.drawable.icon, "Hello all",
				System.currentTimeMillis());
		// DEFAULT_ALL turns on the default sound, vibration and lights for each post.
		notify.defaults = Notification.DEFAULT_ALL;
		Intent intent = new Intent(ctxt,
				com.cynotro.rf.version.normal.EditActivity.class);
		notify.setLatestEventInfo(ctxt, "Rotten Friends (Horror App)", "contentText",
				PendingIntent.getActivity(ctxt, 1, intent, 0));
		NotificationManager notificationManager = (NotificationManager) ctxt
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The fixed id 0 makes each call replace the notification already shown instead of adding
		// a second one.
		notificationManager.notify(0, notify);
	}
}
