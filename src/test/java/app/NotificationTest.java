/*
 * Tests BpNotification's sender id and its local notifications. LocalNotification_Set schedules an
 * alarm the given number of seconds ahead, and the notification with the given id and text is
 * posted only when that alarm fires. LocalNotification_Cancel removes a pending alarm.
 * Robolectric's AlarmManager and NotificationManager shadows are used to inspect both.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.GalroRen.JNI.BpNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

public class NotificationTest extends AppCase {
	@Test
	public void senderId() {
		assertEquals("000000000000", BpNotification.GetGCM_SenderID());
	}

	@Test
	public void localNotificationFiresAfterDelayAndCancels() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowNotificationManager notifications = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE));
		jni(BpNotification.class, "LocalNotification_Set", 7, 60, "Come back");
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// 60 seconds becomes 60000 ms past elapsedRealtime. The exact comparison relies on the
		// clock not moving between scheduling and this check.
		assertEquals(SystemClock.elapsedRealtime() + 60000, alarm.triggerAtTime);
		// Scheduling alone posts nothing; the notification appears only after fireAlarm and the
		// idle that follows.
		assertNull(notifications.getNotification(7));
		alarms.fireAlarm(alarm);
		idle();
		assertEquals("Come back", notifications.getNotification(7).extras.getString(Notification.EXTRA_TEXT));

		// Setting and then cancelling the same id 7 leaves no scheduled alarm and no notification.
		jni(BpNotification.class, "LocalNotification_Set", 7, 30, "Again");
		jni(BpNotification.class, "LocalNotification_Cancel", 7);
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertNull(notifications.getNotification(7));
	}
}
