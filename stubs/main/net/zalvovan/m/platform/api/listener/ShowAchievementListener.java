package net.zalvovan.m.platform.api.listener;

public interface ShowAchievementListener {
	void onReward();

	void onFailed();

	void onClosed();
}
