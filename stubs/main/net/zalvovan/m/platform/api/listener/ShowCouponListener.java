package net.zalvovan.m.platform.api.listener;

public interface ShowCouponListener {
	void onReward();

	void onFailed();

	void onClosed();
}
