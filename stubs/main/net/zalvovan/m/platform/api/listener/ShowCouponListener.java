/*
 * STAND-IN for the platform sign-in SDK's listener (net.zalvovan.m.platform.api.listener.ShowCouponListener).
 */
package net.zalvovan.m.platform.api.listener;

public interface ShowCouponListener {
	void onReward();

	void onFailed();

	void onClosed();
}
