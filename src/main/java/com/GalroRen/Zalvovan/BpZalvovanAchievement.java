/*
 * Opens the platform's coupon and achievement web views for the game engine and relays their
 * outcome to native code. Each show call builds a parameter map with the title, then calls the
 * platform on the activity's UI thread. Each listener event becomes one event code passed to the
 * native achievement callback, with the other arguments fixed at false, null and false.
 */
package com.GalroRen.Zalvovan;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.JNI_ZalvovanModule;

import java.util.HashMap;
import java.util.Map;

import net.zalvovan.m.platform.api.MobilePlatform;
import net.zalvovan.m.platform.api.listener.ShowAchievementListener;
import net.zalvovan.m.platform.api.listener.ShowCouponListener;

public class BpZalvovanAchievement {
	private static BpZalvovanAchievement m_Instance = null;
	
	/**
	 * Codes 0 to 3 cover the achievement view and 4 to 7 the coupon view, each in the order
	 * opened, failed, reward, closed; the listeners below send the reward, failed and closed
	 * codes.
	 */
	public static final int BpZalvovanAchievementEvent_AchievementWebView_Opened	= 0;
	public static final int BpZalvovanAchievementEvent_AchievementWebView_Failed	= 1;
	public static final int BpZalvovanAchievementEvent_AchievementWebView_Reward	= 2;
	public static final int BpZalvovanAchievementEvent_AchievementWebView_Closed	= 3;
	public static final int BpZalvovanAchievementEvent_CouponWebView_Opened			= 4;
	public static final int BpZalvovanAchievementEvent_CouponWebView_Failed			= 5;
	public static final int BpZalvovanAchievementEvent_CouponWebView_Reward			= 6;
	public static final int BpZalvovanAchievementEvent_CouponWebView_Closed			= 7;
	
	// Instance
	public static BpZalvovanAchievement GetInstance() {
		if(m_Instance == null)
			m_Instance = new BpZalvovanAchievement();
		
		return m_Instance;
	}
	
	// Coupon
	public void ShowCouponWebView(String strTitleName) {
		final Map<String, String> params = new HashMap<String, String>();
		// The caller's title is sent under the titleBar key; the map is final so the runnable can
		// capture it.
		params.put("titleBar", strTitleName);
		
		// Posted to the UI thread because the platform call opens a view from the activity.
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.showCoupon(MainActivity.GetInstance(), params,
						new ShowCouponListener() {
							@Override
							public void onReward() {
								JNI_ZalvovanModule.nativeBpAchievementSystemCallback(BpZalvovanAchievementEvent_CouponWebView_Reward, false, null, false);
							}

							@Override
							public void onFailed() {
								JNI_ZalvovanModule.nativeBpAchievementSystemCallback(BpZalvovanAchievementEvent_CouponWebView_Failed, false, null, false);
							}

							@Override
							public void onClosed() {
								JNI_ZalvovanModule.nativeBpAchievementSystemCallback(BpZalvovanAchievementEvent_CouponWebView_Closed, false, null, false);
							}
						});
			}
		});
	}
	
	// Achievement
	public void ShowAchievementWebView(String strTitleName) {
		final Map<String, String> params = new HashMap<String, String>();
		params.put("titleBar", strTitleName);
		
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Same flow as the coupon view, but sending achievement codes 1 to 3 instead of 5
				// to 7.
				MobilePlatform.showAchievement(MainActivity.GetInstance(), params,
						new ShowAchievementListener() {
							@Override
							public void onReward() {
								JNI_ZalvovanModule.nativeBpAchievementSystemCallback(BpZalvovanAchievementEvent_AchievementWebView_Reward, false, null, false);
							}

							@Override
							public void onFailed() {
								JNI_ZalvovanModule.nativeBpAchievementSystemCallback(BpZalvovanAchievementEvent_AchievementWebView_Failed, false, null, false);
							}

							@Override
							public void onClosed() {
								JNI_ZalvovanModule.nativeBpAchievementSystemCallback(BpZalvovanAchievementEvent_AchievementWebView_Closed, false, null, false);
							}
						});
			}
		});
	}
}
