package net.zalvovan.m.sharedPreference;

import android.content.Context;

public class SharedPreferencesStorage {
	public SharedPreferencesStorage(Context context, String name) {}
	public String getUserKey() { return null; }
	public void setUserKey(String userKey) {}
}
