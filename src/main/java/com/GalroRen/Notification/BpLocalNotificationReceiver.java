/*
 * Runs when an alarm set by BpLocalNotification fires. It builds a notification titled with the
 * app's label and carrying the message stored in the intent, then posts it under the scheduled id,
 * so a later cancel of that id removes it. GetNotificationManager is shared with the scheduler,
 * and on API 26 and up it makes sure the channel exists before any post or cancel.
 */
package com.GalroRen.Notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Posts the local notification scheduled by BpLocalNotification.
 */
public class BpLocalNotificationReceiver extends BroadcastReceiver {
	/**
	 * These two extra keys are written by BpLocalNotification and read here, so both sides must
	 * use these same constants.
	 */
	public static final String EXTRA_ID = "notificationID";
	public static final String EXTRA_MESSAGE = "message";
	private static final String CHANNEL_ID = "BpLocalNotification";

	@Override
	public void onReceive(Context context, Intent intent) {
		CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 on, a notification must name a channel; GetNotificationManager creates
			// that channel before notify is called.
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.ic_dialog_info)
			.setContentTitle(title)
			.setContentText(intent.getStringExtra(EXTRA_MESSAGE))
			.setAutoCancel(true);
		// An intent with no id extra is posted under 0.
		GetNotificationManager(context).notify(intent.getIntExtra(EXTRA_ID, 0), builder.build());
	}

	/**
	 * The notification manager, with this app's channel made on API 26+.
	 */
	public static NotificationManager GetNotificationManager(Context context) {
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Repeated calls are allowed: an existing channel with this id is kept, and only its
			// name may be updated.
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
		}
		return notificationManager;
	}
}
