/*
 * Keeps one broadcast PendingIntent per notification id, aimed at BpLocalNotificationReceiver, and
 * AlarmManager fires it after the delay. Set and Cancel rebuild the same PendingIntent from the id
 * alone. So setting an id again replaces its alarm and message, and cancelling an id removes both
 * the pending alarm and any notification already shown under it.
 */
package com.GalroRen.Notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.BPApp.MainActivity.MainActivity;

/**
 * Schedules local notifications with AlarmManager; BpLocalNotificationReceiver posts them.
 */
public class BpLocalNotification {
	private static BpLocalNotification m_Instance = null;

	public static BpLocalNotification GetInstance() {
		if (m_Instance == null) {
			m_Instance = new BpLocalNotification();
		}
		return m_Instance;
	}

	public void LocalNotification_Set(int notificationID, int delaySecond, String strMessage) {
		// The activity serves as the context, so scheduling requires MainActivity to have been
		// created.
		Context context = MainActivity.GetInstance();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Elapsed realtime does not move with wall-clock changes, and the WAKEUP type fires even
		// while the device sleeps. A delay of 60 gives now + 60000 ms, and the long literal keeps
		// large delays from overflowing int.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delaySecond * 1000L,
				GetPendingIntent(context, notificationID, strMessage));
	}

	public void LocalNotification_Cancel(int notificationID) {
		Context context = MainActivity.GetInstance();
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The message is null here, yet the PendingIntent still matches the one that was set,
		// because extras are not compared when intents are matched.
		alarmManager.cancel(GetPendingIntent(context, notificationID, null));
		BpLocalNotificationReceiver.GetNotificationManager(context).cancel(notificationID);
	}

	private PendingIntent GetPendingIntent(Context context, int notificationID, String strMessage) {
		Intent intent = new Intent(context, BpLocalNotificationReceiver.class);
		intent.putExtra(BpLocalNotificationReceiver.EXTRA_ID, notificationID);
		intent.putExtra(BpLocalNotificationReceiver.EXTRA_MESSAGE, strMessage);
		// The id doubles as the request code, so each id has its own PendingIntent, and
		// FLAG_UPDATE_CURRENT swaps in the newest message.
		return PendingIntent.getBroadcast(context, notificationID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
