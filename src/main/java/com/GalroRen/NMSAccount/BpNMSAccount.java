/*
 * Turns the engine's account, messaging and posting requests into SDK calls. Sign-in, sign-out,
 * unregister, user and friend info, plain and link messages and story posts are handed straight to
 * BpZalvovanS. Sign-in on the "nms", "device" and "guest" channels goes through signIn, and
 * channel disconnect, the account pages, the other messages and the wall post go through execute
 * as MobilePlatform function codes. Both helpers reach the UI thread through
 * MainActivity.GetInstance, so the activity must already exist, and they answer the engine only
 * through JNI_KakaoTalk's success or error callback, using the event numbers below.
 */
package com.GalroRen.NMSAccount;

import android.os.Bundle;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.JNI_KakaoTalk;
import com.GalroRen.Zalvovan.BpMarblePop;
import com.GalroRen.Zalvovan.BpZalvovanS;

import java.io.File;

import net.zalvovan.m.platform.api.MobilePlatform;
import net.zalvovan.m.platform.api.Result;
import net.zalvovan.m.platform.api.listener.ExecuteListener;
import net.zalvovan.m.platform.api.listener.SignInListener;

import org.json.JSONObject;

/**
 * Account front for BridgeForNMSAccount. Kakao requests are handed to BpZalvovanS; the other
 * channels and account pages go to the platform here and report through JNI_KakaoTalk with
 * BpZalvovanS's event ids.
 */
public class BpNMSAccount {
	private static BpNMSAccount m_Instance = null;

	/**
	 * Each success number is followed by its fail number, one higher; numbers 8, 9, 14, 15 and 18
	 * to 20 are never raised from this class.
	 */
	final int BpKakao_Event_Account_LogIn_Success = 4;						// 로그인 성공
	final int BpKakao_Event_Account_LogIn_Fail = 5;							// 로그인 실패
	final int BpKakao_Event_Account_LogIn_AsGuest_Success = 6;				// 비회원 로그인 성공
	final int BpKakao_Event_Account_LogIn_AsGuest_Fail = 7;					// 비회원 로그인 실패
	final int BpKakao_Event_Account_Unregister_Success = 10;				// 연동해지 성공
	final int BpKakao_Event_Account_Unregister_Fail = 11;					// 연동해지 실패
	/**
	 * Also given to execute by the account pages, where success starts a user info fetch instead
	 * of a direct callback.
	 */
	final int BpKakao_Event_Account_GetUserInfo_Success = 12;				// 유저정보 조회 성공
	final int BpKakao_Event_Account_GetUserInfo_Fail = 13;					// 유저정보 조회 실패
	final int BpKakao_Event_Message_Send_Success = 16;						// 메시지 보내기 성공
	final int BpKakao_Event_Message_Send_Fail = 17;							// 메시지 보내기 실패
	final int BpKakao_Event_PostStory_Success = 21;							// 담벼락 보내기 성공
	final int BpKakao_Event_PostStory_Fail = 22;							// 담벼락 보내기 실패

	/**
	 * Created on first use and then kept for the life of the process.
	 */
	public static BpNMSAccount GetInstance() {
		if (m_Instance == null) {
			m_Instance = new BpNMSAccount();
		}
		return m_Instance;
	}

	public String GetUserToken() {
		return BpZalvovanS.GetInstance().getUserToken();
	}

	public void Request_Initialize() {
		BpZalvovanS.GetInstance().initializeSDK();
	}

	public void Request_AutoSignIn() {
		BpZalvovanS.GetInstance().persistedSignIn();
	}

	public void Request_AccountSignIn() {
		BpZalvovanS.GetInstance().signIn();
	}

	/**
	 * Reports as the login events 4 and 5, the same pair the device sign-in uses.
	 */
	public void Request_SignUp_forNMS() {
		signIn("nms", BpKakao_Event_Account_LogIn_Success, BpKakao_Event_Account_LogIn_Fail);
	}

	public void Request_DeviceSignIn() {
		signIn("device", BpKakao_Event_Account_LogIn_Success, BpKakao_Event_Account_LogIn_Fail);
	}

	public void Request_GuestLogin() {
		// A guest sign-in is the only one that reports through events 6 and 7.
		signIn("guest", BpKakao_Event_Account_LogIn_AsGuest_Success, BpKakao_Event_Account_LogIn_AsGuest_Fail);
	}

	public void Request_Logout() {
		BpZalvovanS.GetInstance().signOut();
	}

	public void Request_Unregister_forKakao() {
		BpZalvovanS.GetInstance().unregister();
	}

	public void Request_DisconnectChannel_ForFB() {
		Bundle params = new Bundle();
		params.putString("channel", "facebook");
		// Disconnecting the channel reports as an unregister, event 10 or 11, and on success the
		// event name itself goes as the payload string.
		execute(MobilePlatform.FunctionCode.DISCONNECT_CHANNEL, params, BpKakao_Event_Account_Unregister_Success, "BpKakao_Event_Account_Unregister_Success", BpKakao_Event_Account_Unregister_Fail);
	}

	public void Request_ModifyPassword_forNMS() {
		// Because this passes event 12, execute answers success by fetching the user info, and
		// only a failure reaches the engine directly as event 13.
		execute(MobilePlatform.FunctionCode.MODIFY_PASSWORD, null, BpKakao_Event_Account_GetUserInfo_Success, null, BpKakao_Event_Account_GetUserInfo_Fail);
	}

	public void Request_AccessToCommunity_forNMS() {
		execute(MobilePlatform.FunctionCode.SHOW_COMMUNITY, null, BpKakao_Event_Account_GetUserInfo_Success, null, BpKakao_Event_Account_GetUserInfo_Fail);
	}

	public void Request_SetNickName_forNMS() {
		execute(MobilePlatform.FunctionCode.SET_NICKNAME, null, BpKakao_Event_Account_GetUserInfo_Success, null, BpKakao_Event_Account_GetUserInfo_Fail);
	}

	public void Request_GetUserInfo() {
		BpZalvovanS.GetInstance().getUserInfo();
	}

	public void Request_GetFriendsInfo() {
		BpZalvovanS.GetInstance().getFriendInfo();
	}

	public void Request_SendMessage_forKakao(int nMessageType, String sReceiverID, String sMessage) {
		// The message type is not passed on, and the third argument goes as null.
		BpZalvovanS.GetInstance().sendMessage(sReceiverID, sMessage, null);
	}

	/**
	 * "/sdcard/img/a.png" goes as folder "/sdcard/img" and file "a.png"; a bare name has no folder
	 * and is read from the assets.
	 */
	public void Request_SendLinkMessage_forKakao(int nMessageType, String sReceiverID, String sMessage, String sTemplateID, String sConnectBtnText, String sImageFilePath) {
		// With a null path, both the file name and the folder go as null.
		File file = sImageFilePath == null ? null : new File(sImageFilePath);
		BpZalvovanS.GetInstance().sendLinkMessageForKakao(sReceiverID, sMessage, null, sTemplateID, sConnectBtnText,
				file == null ? null : file.getName(), file == null ? null : file.getParent());
	}

	public void Request_SendMessage_forFB(int nMessageType, String sReceiverMessageUserKey, String sMessage, String sTitle) {
		Bundle params = new Bundle();
		params.putString("messageType", "facebookMessage");
		params.putString("receiverId", sReceiverMessageUserKey);
		params.putString("message", sMessage);
		params.putString("title", sTitle);
		// The message type is not put into the bundle; the message always goes as type
		// "facebookMessage".
		execute(MobilePlatform.FunctionCode.SEND_MESSAGE, params, BpKakao_Event_Message_Send_Success, "BpKakao_Event_Message_Send_Success", BpKakao_Event_Message_Send_Fail);
	}

	public void Request_PostStory_forKakao(String sMessage, String sImageFilePath) {
		BpZalvovanS.GetInstance().Request_PostStory_forKakao(sMessage, sImageFilePath);
	}

	public void Request_PostWall_forFBWithMessage(String sDescriptionMessge, String sLinkURL, String sImageURL) {
		Bundle params = new Bundle();
		params.putString("channel", "facebook");
		params.putString("message", sDescriptionMessge);
		params.putString("link", sLinkURL);
		params.putString("imageUrl", sImageURL);
		// Shared through SHARE_SNS and reported as the story events 21 and 22.
		execute(MobilePlatform.FunctionCode.SHARE_SNS, params, BpKakao_Event_PostStory_Success, "BpKakao_Event_PostStory_Success", BpKakao_Event_PostStory_Fail);
	}

	public void Request_SendMessage_forOnlyNMS(String sReceiverID, String sMessage) {
		Bundle params = new Bundle();
		params.putString("messageType", "nmsMessage");
		params.putString("receiverId", sReceiverID);
		params.putString("message", sMessage);
		execute(MobilePlatform.FunctionCode.SEND_MESSAGE, params, BpKakao_Event_Message_Send_Success, "BpKakao_Event_Message_Send_Success", BpKakao_Event_Message_Send_Fail);
	}

	private void signIn(final String sChannel, final int eSuccess, final int eFail) {
		// The platform sign-in is started from the UI thread, and its result is forwarded from the
		// listener when it arrives.
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.signIn(sChannel, MainActivity.GetInstance(), new SignInListener() {
					@Override
					public void onSignIn(Result result, String userKey) {
						// Success needs both response 0 and a user key: response 0 with a null key
						// still reports the fail event, with code 0.
						if (result.getResponse() == 0 && userKey != null) {
							// As the Kakao sign-in: keep the token and create the popup before success
							BpZalvovanS.GetInstance().setUserToken(MobilePlatform.getUserToken());
							BpMarblePop.GetInstance().createPopup();
							JNI_KakaoTalk.nativeBpKakaoCallback(eSuccess, null);
						} else {
							// The fail event carries the platform's own response code and message.
							JNI_KakaoTalk.nativeBpKakaoErrorCallback(eFail, result.getResponse(), result.getMessage());
						}
					}
				});
			}
		});
	}

	/**
	 * Errors carry "status", else "kakaoStatus", else the response, as BpZalvovanS.unregister does.
	 * The account pages (success event 12) send the user info afterwards.
	 */
	private void execute(final MobilePlatform.FunctionCode code, final Bundle params, final int eSuccess, final String sSuccess, final int eFail) {
		// Like signIn, the platform call is started from the UI thread.
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.execute(MainActivity.GetInstance(), code, params, null, new ExecuteListener() {
					@Override
					public void onCompleted(JSONObject result) {
						// A null result becomes code -500 with the message "Unknown Error".
						if (result == null) {
							JNI_KakaoTalk.nativeBpKakaoErrorCallback(eFail, -500, "Unknown Error");
							return;
						}
						// A missing "response" counts as -1, so the call is treated as failed.
						int nResponse = result.optInt("response", -1);
						if (nResponse == 0) {
							// Compared by value, so any request given event 12 takes this user
							// info path.
							if (eSuccess == BpKakao_Event_Account_GetUserInfo_Success)
								BpZalvovanS.GetInstance().getUserInfo();
							else
								JNI_KakaoTalk.nativeBpKakaoCallback(eSuccess, sSuccess);
						} else {
							// Worked cases: {response 3, kakaoStatus -7} reports -7, {response 3}
							// reports 3, and a "status" equal to -1 is treated as absent.
							int nStatus = result.optInt("status", -1);
							if (nStatus == -1)
								nStatus = result.optInt("kakaoStatus", nResponse);
							// The message defaults to "Unknown error" when the result has none.
							JNI_KakaoTalk.nativeBpKakaoErrorCallback(eFail, nStatus, result.optString("message", "Unknown error"));
						}
					}
				});
			}
		});
	}
}
