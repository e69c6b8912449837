package net.zalvovan.m.platform.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Map;

import net.zalvovan.m.platform.api.listener.BuddyListListener;
import net.zalvovan.m.platform.api.listener.CreatePopupListener;
import net.zalvovan.m.platform.api.listener.ExecuteListener;
import net.zalvovan.m.platform.api.listener.InitializeListener;
import net.zalvovan.m.platform.api.listener.ShowAchievementListener;
import net.zalvovan.m.platform.api.listener.ShowCouponListener;
import net.zalvovan.m.platform.api.listener.SignInListener;
import net.zalvovan.m.platform.api.listener.SignOutListener;
import net.zalvovan.m.platform.api.listener.UserListener;

public class MobilePlatform {
	public enum FunctionCode { KAKAO_UNREGISTER, SEND_MESSAGE, SHARE_SNS, DISCONNECT_CHANNEL, MODIFY_PASSWORD, SET_NICKNAME, SHOW_COMMUNITY }

	public static void initialize(Activity activity, InitializeListener listener) {}
	public static void signIn(String channel, Activity activity, SignInListener listener) {}
	public static void persistedSignIn(Activity activity, SignInListener listener) {}
	public static void signOut(Activity activity, SignOutListener listener) {}
	public static String getUserToken() { return null; }
	public static String getChannel() { return null; }
	public static void getUser(Activity activity, UserListener listener) {}
	public static void getBuddyList(Activity activity, BuddyListListener listener) {}
	public static void execute(Activity activity, FunctionCode code, Bundle params, Bitmap image, ExecuteListener listener) {}
	public static void sendGameLog(Activity activity, Map<String, Object> gameLogData) {}
	public static Popup createPopup(Activity activity, boolean useExit, CreatePopupListener listener) { return new Popup(); }
	public static void showCoupon(Activity activity, Map<String, String> params, ShowCouponListener listener) {}
	public static void showAchievement(Activity activity, Map<String, String> params, ShowAchievementListener listener) {}
}
