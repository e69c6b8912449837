/*
 * STAND-IN for the platform sign-in SDK's entry point (net.zalvovan.m.platform.api.MobilePlatform), which is not
 * rebuilt. It knows one account, handed to it by whoever plays the platform's part (setAccount: the start loads
 * stubs/platform-account.json, tests set their own), signs it in on the known channels, persists the sign-in in
 * SharedPreferences and answers every request from that account and the request. A game log it hands on to LogManager
 * carries the signed-in user's key as I_ChannelUserId.
 */
package net.zalvovan.m.platform.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.zalvovan.m.log.LogManager;
import net.zalvovan.m.platform.api.listener.BuddyListListener;
import net.zalvovan.m.platform.api.listener.CreatePopupListener;
import net.zalvovan.m.platform.api.listener.ExecuteListener;
import net.zalvovan.m.platform.api.listener.InitializeListener;
import net.zalvovan.m.platform.api.listener.ShowAchievementListener;
import net.zalvovan.m.platform.api.listener.ShowCouponListener;
import net.zalvovan.m.platform.api.listener.SignInListener;
import net.zalvovan.m.platform.api.listener.SignOutListener;
import net.zalvovan.m.platform.api.listener.UserListener;
import net.zalvovan.m.platform.api.model.BuddyList;
import net.zalvovan.m.platform.api.model.User;
import net.zalvovan.m.sharedPreference.SharedPreferencesStorage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobilePlatform {
	public enum FunctionCode { KAKAO_UNREGISTER, SEND_MESSAGE, SHARE_SNS, DISCONNECT_CHANNEL, MODIFY_PASSWORD, SET_NICKNAME, SHOW_COMMUNITY }

	private static final List<String> CHANNELS = Arrays.asList("kakao", "guest", "device", "nms", "facebook");
	private static final List<String> MESSAGE_TYPES = Arrays.asList("message", "linkMessage", "facebookMessage", "nmsMessage");

	private static JSONObject m_Account = null;
	private static String m_sChannel = null;
	private static String m_sUserToken = null;

	/**
	 * Replaces the one account the platform knows (null: none) and signs it out in memory; a persisted sign-in stays.
	 */
	public static void setAccount(JSONObject account) {
		m_Account = account;
		m_sChannel = null;
		m_sUserToken = null;
	}

	public static void initialize(Activity activity, InitializeListener listener) {
		listener.onInitialized(activity != null ? new Result(0, "Success") : new Result(1, "No activity"));
	}

	public static void signIn(String channel, Activity activity, SignInListener listener) {
		if (!CHANNELS.contains(channel))
			listener.onSignIn(new Result(2, "Unknown channel: " + channel), null);
		else
			start(channel, activity, listener);
	}

	/**
	 * Signs in again on the persisted channel while the persisted user is the account's.
	 */
	public static void persistedSignIn(Activity activity, SignInListener listener) {
		SharedPreferences prefs = prefs(activity);
		if (m_Account != null && m_Account.optString("userKey").equals(prefs.getString("userKey", null)))
			start(prefs.getString("channel", null), activity, listener);
		else
			listener.onSignIn(new Result(3, "No persisted sign-in"), null);
	}

	private static void start(String channel, Activity activity, SignInListener listener) {
		if (m_Account == null) {
			listener.onSignIn(new Result(1, "No account"), null);
			return;
		}
		String userKey = m_Account.optString("userKey");
		m_sChannel = channel;
		m_sUserToken = UUID.randomUUID().toString();
		prefs(activity).edit().putString("channel", channel).putString("userKey", userKey).commit();
		new SharedPreferencesStorage(activity, null).setUserKey(userKey);
		listener.onSignIn(new Result(0, "Success"), userKey);
	}

	public static void signOut(Activity activity, SignOutListener listener) {
		Result result = signedIn();
		forget(activity);
		listener.onSignOut(result);
	}

	/**
	 * Signs out and forgets the persisted sign-in.
	 */
	private static void forget(Activity activity) {
		m_sChannel = null;
		m_sUserToken = null;
		prefs(activity).edit().clear().commit();
	}

	private static SharedPreferences prefs(Activity activity) {
		return activity.getSharedPreferences("MobilePlatform", Context.MODE_PRIVATE);
	}

	private static Result signedIn() {
		return m_sChannel != null ? new Result(0, "Success") : new Result(1, "Not signed in");
	}

	/**
	 * The signed-in user's key, or null when nobody is signed in.
	 */
	static String signedInUserKey() {
		return m_sChannel != null ? m_Account.optString("userKey") : null;
	}

	public static String getUserToken() {
		return m_sUserToken;
	}

	public static String getChannel() {
		return m_sChannel;
	}

	public static void getUser(Activity activity, UserListener listener) {
		listener.onReceiveUser(signedIn(), m_sChannel != null ? new User(m_Account) : null);
	}

	public static void getBuddyList(Activity activity, BuddyListListener listener) {
		listener.onReceiveBuddyList(signedIn(), m_sChannel != null ? new BuddyList(m_Account) : null);
	}

	public static void execute(Activity activity, FunctionCode code, Bundle params, Bitmap image, ExecuteListener listener) {
		try {
			listener.onCompleted(answer(activity, code, params != null ? params : new Bundle()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * "response" 0, or non-zero with "status" (the platform refuses) or "kakaoStatus" (the Kakao channel refuses)
	 * and "message".
	 */
	private static JSONObject answer(Activity activity, FunctionCode code, Bundle params) throws JSONException {
		if (m_sChannel == null)
			return fail("status", 401, "Not signed in");
		switch (code) {
		case KAKAO_UNREGISTER:
			if (!"kakao".equals(m_sChannel))
				return fail("kakaoStatus", 400, "Not signed in with kakao");
			forget(activity);
			break;
		case SEND_MESSAGE:
			String type = params.getString("messageType");
			String required = "linkMessage".equals(type) ? "templateId" : "message";
			if (!MESSAGE_TYPES.contains(type) || params.getString("receiverId") == null || params.getString(required) == null)
				return fail("status", 400, "A known messageType, receiverId and " + required + " are required");
			String key = type.equals("facebookMessage") || type.equals("nmsMessage") ? "status" : "kakaoStatus";
			JSONObject receiver = buddy(params.getString("receiverId"));
			if (receiver == null)
				return fail(key, 404, "The receiver is not a buddy");
			if (receiver.optBoolean("messageBlocked"))
				return fail(key, 403, "The receiver blocks messages");
			break;
		case SHARE_SNS:
			if (params.getString("message") == null)
				return fail("status", 400, "message is required");
			break;
		case DISCONNECT_CHANNEL:
			String channel = params.getString("channel");
			if (!CHANNELS.contains(channel))
				return fail("status", 400, "Unknown channel: " + channel);
			if (channel.equals(m_sChannel))
				forget(activity);
			break;
		default:
			// MODIFY_PASSWORD, SET_NICKNAME, SHOW_COMMUNITY: the account's pages
			break;
		}
		return new JSONObject().put("response", 0);
	}

	private static JSONObject fail(String statusName, int status, String message) throws JSONException {
		return new JSONObject().put("response", 1).put(statusName, status).put("message", message);
	}

	private static JSONObject buddy(String userKey) {
		for (String list : new String[] { "played", "unplayed" }) {
			JSONArray buddies = m_Account.optJSONArray(list);
			for (int i = 0; buddies != null && i < buddies.length(); ++i) {
				if (buddies.optJSONObject(i).optString("userKey").equals(userKey))
					return buddies.optJSONObject(i);
			}
		}
		return null;
	}

	public static void sendGameLog(Activity activity, Map<String, Object> gameLogData) {
		if (m_sChannel != null)
			gameLogData.put("I_ChannelUserId", signedInUserKey());
		LogManager.getInstance().addGameLogData(gameLogData);
	}

	public static Popup createPopup(Activity activity, boolean useExit, CreatePopupListener listener) {
		Popup popup = new Popup(activity);
		listener.onCreate(new Result(0, "Success"));
		return popup;
	}

	public static void showCoupon(Activity activity, Map<String, String> params, ShowCouponListener listener) {
		showReward(activity, params, "coupons", listener::onReward, listener::onFailed, listener::onClosed);
	}

	public static void showAchievement(Activity activity, Map<String, String> params, ShowAchievementListener listener) {
		showReward(activity, params, "achievements", listener::onReward, listener::onFailed, listener::onClosed);
	}

	/**
	 * The signed-in user's coupon or achievement page, titled with params "titleBar": its reward button rewards,
	 * closing it (either way) closes.
	 */
	private static void showReward(Activity activity, Map<String, String> params, String page, Runnable reward, Runnable failed, Runnable closed) {
		if (m_sChannel == null) {
			failed.run();
			return;
		}
		Popup.dialog(activity, params.get("titleBar"), "The " + page + " of " + m_Account.optString("nickname"),
				"Get reward", (dialog, which) -> reward.run(), dialog -> closed.run());
	}
}
