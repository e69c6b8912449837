package net.zalvovan.m.push.gcm.impl;

import android.content.Context;

public class SharedPreferencesStorage {
	public SharedPreferencesStorage(Context context) {}
	public int loadPushAllowFlag() { return 0; }
}
