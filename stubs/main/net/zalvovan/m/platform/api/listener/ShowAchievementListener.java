/*
 * STAND-IN for the platform sign-in SDK's listener (net.zalvovan.m.platform.api.listener.ShowAchievementListener).
 */
package net.zalvovan.m.platform.api.listener;

public interface ShowAchievementListener {
	void onReward();

	void onFailed();

	void onClosed();
}
