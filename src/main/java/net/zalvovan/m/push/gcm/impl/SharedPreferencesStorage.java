/*
 * Keeps the push allow flag in a private preferences file; PushImpl saves it on each update, and
 * loading before any save gives 0.
 */
package net.zalvovan.m.push.gcm.impl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Push settings kept in SharedPreferences. pushAllowFlag: 0 = receive (default), 1 = don't receive.
 */
public class SharedPreferencesStorage {
	private static final String PREFS_NAME = "ZALVOVAN_PUSH";
	private static final String KEY_PUSH_ALLOW_FLAG = "pushAllowFlag";

	private SharedPreferences prefs;

	public SharedPreferencesStorage(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public int loadPushAllowFlag() {
		return prefs.getInt(KEY_PUSH_ALLOW_FLAG, 0);
	}

	public void savePushAllowFlag(int pushAllowFlag) {
		// commit writes synchronously, so the flag is on disk when this returns.
		prefs.edit().putInt(KEY_PUSH_ALLOW_FLAG, pushAllowFlag).commit();
	}
}
