/*
 * STAND-IN for the platform sign-in SDK's log, handed on to android.util.Log (net.zalvovan.m.platform.api.Log).
 */
package net.zalvovan.m.platform.api;

public class Log {
	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
