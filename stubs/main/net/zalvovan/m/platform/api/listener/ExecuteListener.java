/*
 * STAND-IN for the platform sign-in SDK's listener (net.zalvovan.m.platform.api.listener.ExecuteListener).
 */
package net.zalvovan.m.platform.api.listener;

import org.json.JSONObject;

public interface ExecuteListener {
	void onCompleted(JSONObject result);
}
