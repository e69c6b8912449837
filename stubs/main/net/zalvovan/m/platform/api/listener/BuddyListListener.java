/*
 * STAND-IN for the platform sign-in SDK's listener (net.zalvovan.m.platform.api.listener.BuddyListListener).
 */
package net.zalvovan.m.platform.api.listener;

import net.zalvovan.m.platform.api.Result;
import net.zalvovan.m.platform.api.model.BuddyList;

public interface BuddyListListener {
	void onReceiveBuddyList(Result result, BuddyList buddyList);
}
