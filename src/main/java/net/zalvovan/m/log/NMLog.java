package net.zalvovan.m.log;

import android.content.Context;

public class NMLog {
	public static String getTrackingId() { return null; }
	public static void sendSavedLog(Context context, String serviceCode) {}
}
