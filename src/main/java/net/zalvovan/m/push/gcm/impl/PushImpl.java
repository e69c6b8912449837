package net.zalvovan.m.push.gcm.impl;

import android.content.Context;

import java.util.List;
import java.util.Map;

import net.zalvovan.m.push.listener.GetRegistedDataListener;
import net.zalvovan.m.push.listener.InitializeListener;
import net.zalvovan.m.push.listener.SendPushListener;
import net.zalvovan.m.push.listener.UpdatePushListener;

public class PushImpl {
	private static PushImpl instance = null;

	public static PushImpl getInstance() {
		if (instance == null) {
			instance = new PushImpl();
		}
		return instance;
	}

	public void initialize(Context context, InitializeListener listener) {}
	public void updatePushInfo(Context context, List<String> userKeys, String cn, boolean pushAllow, UpdatePushListener listener) {}
	public void deletePushInfo(Context context, UpdatePushListener listener) {}
	public void getPushInfo(Context context, GetRegistedDataListener listener) {}
	public void sendPush(Context context, List<String> userKeys, Map<String, Object> push, SendPushListener listener) {}
	public void destroy(Context context) {}
}
