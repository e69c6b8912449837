/*
 * STAND-IN for the platform sign-in SDK's listener (net.zalvovan.m.platform.api.listener.InitializeListener).
 */
package net.zalvovan.m.platform.api.listener;

import net.zalvovan.m.platform.api.Result;

public interface InitializeListener {
	void onInitialized(Result result);
}
