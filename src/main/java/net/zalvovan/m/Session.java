/*
 * Loads the SDK settings once from a properties file in the assets into a static table, stores the
 * application context, and serves both through static getters. initialize must run before any
 * getter. Until then the table is empty, so string getters return null, boolean ones return false
 * and integer ones throw. A file that is missing or cannot be read only prints a stack trace, and
 * whatever was read is still kept.
 */
package net.zalvovan.m;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the SDK, read from the assets file session.properties when the app starts. A key
 * of one service is written as serviceCode.key.
 */
public class Session {
	public static final String SETTINGS_FILE = "session.properties";

	private static Context applicationContext = null;
	private static Properties constants = new Properties();

	public static void initialize(Context context) {
		// The application context is kept rather than the activity, so it stays valid after the
		// activity is gone.
		applicationContext = context.getApplicationContext();
		Properties settings = new Properties();
		try {
			InputStream in = applicationContext.getAssets().open(SETTINGS_FILE);
			settings.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Swapped in only after loading, so a second initialize replaces every key read earlier.
		constants = settings;
	}

	public static Context getApplicationContext() {
		return applicationContext;
	}

	public static String getConstants(String key) {
		return constants.getProperty(key);
	}

	public static String getConstants(String serviceCode, String key) {
		// For example, ("push", "url") reads the key "push.url".
		return constants.getProperty(serviceCode + "." + key);
	}

	public static String getGameCode() {
		return getConstants("game_code");
	}

	public static String getAppVersion() {
		try {
			return applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup returns null, not a version name.
			return null;
		}
	}

	public static boolean isLogging() {
		// Only "true", in any letter case, gives true; a missing key gives false.
		return Boolean.parseBoolean(getConstants("logging"));
	}

	public static boolean isUseHeartBeat() {
		return Boolean.parseBoolean(getConstants("use_heartbeat"));
	}

	public static int getSendGameLogDataIntervalMin() {
		// A missing or non-numeric value throws NumberFormatException.
		return Integer.parseInt(getConstants("send_game_log_data_interval_min"));
	}

	public static int getMaxGameLogDataCount() {
		return Integer.parseInt(getConstants("max_game_log_data_count"));
	}
}
