/*
 * Stores and reads the user key string in a private preferences file. getUserKey returns null
 * until setUserKey has stored a value.
 */
package net.zalvovan.m.sharedPreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values; a null name is the SDK's default file.
 */
public class SharedPreferencesStorage {
	private static final String DEFAULT_NAME = "net.zalvovan.m";
	private static final String KEY_USER_KEY = "userKey";

	private final SharedPreferences m_Prefs;

	public SharedPreferencesStorage(Context context, String name) {
		m_Prefs = context.getSharedPreferences(name == null ? DEFAULT_NAME : name, Context.MODE_PRIVATE);
	}

	public String getUserKey() {
		return m_Prefs.getString(KEY_USER_KEY, null);
	}

	public void setUserKey(String userKey) {
		// commit writes synchronously; putting null removes the entry, so getUserKey returns null
		// again.
		m_Prefs.edit().putString(KEY_USER_KEY, userKey).commit();
	}
}
