/*
 * Boots the app by broadcasting BOOT_COMPLETED, then checks the alarm through the AlarmManager
 * shadow and fires its PendingIntent by hand to see which notification it leads to. The single
 * test runs in a fixed order: broadcast, idle the main looper so the receiver runs, check the
 * alarm's type, interval and target, then send the operation twice and idle again before counting
 * notifications. Finding one notification after two firings shows that a second firing replaces
 * the first rather than adding to it.
 */
package com.cynotro.rf.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.cynotro.rf.AppTestCase;
import com.cynotro.rf.version.normal.AlarmReceiver;
import com.cynotro.rf.version.normal.EditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPendingIntent;

/** After the device boots, AlarmSetter schedules AlarmReceiver, which posts the notification. */
public class AlarmTest extends AppTestCase {

    @Test
    public void bootSchedulesTheAlarmThatPostsTheEditorNotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot broadcast is handed over through the main looper, so until it idles the alarm
        // may not be scheduled yet.
        ShadowLooper.idleMainLooper();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME, alarm.getType());
        assertEquals(5000, alarm.getIntervalMs());
        // The first trigger must lie in the future on the elapsed-realtime clock, the same clock
        // as the ELAPSED_REALTIME type checked above.
        assertTrue(alarm.getTriggerAtMs() > SystemClock.elapsedRealtime());
        ShadowPendingIntent operation = shadowOf(alarm.operation);
        assertTrue(operation.isBroadcast());
        assertEquals(AlarmReceiver.class.getName(), operation.getSavedIntent().getComponent().getClassName());
        // Booting only schedules the alarm, so nothing is posted until the alarm fires.
        assertEquals(0, shadowOf(notifications).size());

        // the alarm goes off twice: one notification, replaced
        alarm.operation.send();
        alarm.operation.send();
        // Both sends reach the receiver through the main looper, so their notifications exist only
        // after this idle.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(notifications).size());
        Notification n = shadowOf(notifications).getNotification(0);
        assertEquals("Rotten Friends (Horror App)", shadowOf(n).getContentTitle().toString());
        ShadowPendingIntent open = shadowOf(n.contentIntent);
        assertTrue(open.isActivity());
        assertEquals(EditActivity.class.getName(), open.getSavedIntent().getComponent().getClassName());
    }
}
