package net.zalvovan.m.log;

import android.content.Context;

import java.util.UUID;

public class NMLog {
	/**
	 * One tracking id per app run, sent as "TID" in the game log entries.
	 */
	private static final String TRACKING_ID = UUID.randomUUID().toString();

	public static String getTrackingId() {
		return TRACKING_ID;
	}

	public static void sendSavedLog(Context context, String serviceCode) {
		LogManager.getInstance().sendSavedLog(serviceCode);
	}
}
