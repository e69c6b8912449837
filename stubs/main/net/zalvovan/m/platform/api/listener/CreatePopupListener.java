/*
 * STAND-IN for the platform sign-in SDK's listener (net.zalvovan.m.platform.api.listener.CreatePopupListener).
 */
package net.zalvovan.m.platform.api.listener;

import net.zalvovan.m.platform.api.Result;

public interface CreatePopupListener {
	void onCreate(Result result);
}
