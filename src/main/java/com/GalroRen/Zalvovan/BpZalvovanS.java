/*
 * Wraps the MobilePlatform calls for sign-in, sign-out, unregister, user and buddy lookups,
 * message sending, story sharing and game logging behind one lazily created instance. Each
 * asynchronous listener result becomes an integer event code passed to JNI_KakaoTalk. Platform
 * calls are posted to MainActivity's UI thread with runOnUiThread, so the public methods return
 * before any result arrives. persistedSignIn and signIn share one listener, and the m_eState value
 * set just before each call tells that listener which success and failure codes to report. After a
 * successful sign-in, the user token is kept in m_sUserToken for getUserToken.
 */
package com.GalroRen.Zalvovan;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.JNI_KakaoTalk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.zalvovan.m.common.JsonHelper;
import net.zalvovan.m.platform.api.MobilePlatform;
import net.zalvovan.m.platform.api.Result;
import net.zalvovan.m.platform.api.listener.BuddyListListener;
import net.zalvovan.m.platform.api.listener.ExecuteListener;
import net.zalvovan.m.platform.api.listener.InitializeListener;
import net.zalvovan.m.platform.api.listener.SignInListener;
import net.zalvovan.m.platform.api.listener.SignOutListener;
import net.zalvovan.m.platform.api.listener.UserListener;
import net.zalvovan.m.platform.api.model.BuddyList;
import net.zalvovan.m.platform.api.model.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Zalvovan mobile platform to native code. Every request reports back through
 * JNI_KakaoTalk, either as a success event or as an error event with a response code and a
 * message.
 */
public class BpZalvovanS {

	/**
	 * The single shared instance, created by the first GetInstance call and reused by every later
	 * call.
	 */
	private static BpZalvovanS m_ZalvovanS = null;
	final String TAG = "BpZalvovanS";

	/**
	 * The native side receives these raw ints. Changing a value here changes what native code gets
	 * unless both sides change together.
	 */
	final int BpKakao_Event_Account_initializeSDK_Success = 0;				// 초기화 성공
	final int BpKakao_Event_Account_initializeSDK_Fail = 1;					// 초기화 실패

// LogIn
	final int BpKakao_Event_Account_LogIn_AutoLogin_Success = 2;			// 토큰 자동 로그인 성공
	final int BpKakao_Event_Account_LogIn_AutoLogin_Fail = 3;				// 토큰 자동 로그인 실패
	final int BpKakao_Event_Account_LogIn_Success = 4;						// 토큰 로그인 성공
	final int BpKakao_Event_Account_LogIn_Fail = 5;							// 토큰 로그인 실패
	final int BpKakao_Event_Account_LogIn_AsGuest_Success = 6;				// 비회원 로그인 성공
	final int BpKakao_Event_Account_LogIn_AsGuest_Fail = 7;					// 비회원 로그인 실패

// LogOut
	final int BpKakao_Event_Account_LogIn_LogOut_Success = 8;				// 토큰 로그아웃 성공
	final int BpKakao_Event_Account_LogIn_LogOut_Fail = 9;					// 토큰 로그아웃 실패

// UnRegister
	final int BpKakao_Event_Account_Unregister_Success = 10;				// 토큰 연동해지 성공
	final int BpKakao_Event_Account_Unregister_Fail = 11;					// 토큰 연동해지 실패

// get User Info
	final int BpKakao_Event_Account_GetUserInfo_Success = 12;				// 토큰 유저정보 조회 성공
	final int BpKakao_Event_Account_GetUserInfo_Fail = 13;					// 토큰 유저정보 조회 실패

// get Friend Info
	final int BpKakao_Event_Friend_GetFriend_Success = 14;					// 토큰 친구정보 조회 성공
	final int BpKakao_Event_Friend_GetFriend_Fail = 15;						// 토큰 친구정보 조회 실패

// Message Send
	final int BpKakao_Event_Message_Send_Success = 16;						// 메시지 보내기 성공
	final int BpKakao_Event_Message_Send_Fail = 17;							// 메시지 보내기 실패

	final int BpKakao_Event_Message_Send_CannotSend_TimeLimit = 18;						    // 메시지 보내기 실패
	final int BpKakao_Event_Message_Send_CannotSend_Simultaneous_Send = 19;						    // 메시지 보내기 실패
	final int BpKakao_Event_Message_Send_CannotSend_NotDefinedMessageType = 20;						    // 메시지 보내기 실패

	final int BpKakao_Event_PostStory_Success = 21;												// 카카오 스토리 보내기 성공
	final int BpKakao_Event_PostStory_Fail = 22;												// 카카오 스토리 보내기 실패

	final int BpKakao_Event_TokenInvaild = 23;						// 토큰이 유효하지 않음.

	/**
	 * Values for m_eState. NONE is the starting value; persistedSignIn sets PERSISTEDSIGNIN and
	 * signIn sets KAKAOSIGNIN.
	 */
	public static final int eBPNETMARBLES_STATE_NONE = -1;
	public static final int eBPNETMARBLES_STATE_PERSISTEDSIGNIN = 1;
	public static final int eBPNETMARBLES_STATE_KAKAOSIGNIN = 2;

	/**
	 * Read only when signInListener gets its result, so it must be set before the sign-in call is
	 * posted. A second sign-in started before the first answers overwrites it, and both results
	 * are then reported with the later state's codes.
	 */
	private int m_eState = eBPNETMARBLES_STATE_NONE;
	/**
	 * Built once in the constructor and passed to both persistedSignIn and signIn.
	 */
	SignInListener signInListener = null;
	/**
	 * Shared by sendLinkMessageForKakao and sendMessage, so both report the same Message_Send
	 * success and failure codes.
	 */
	ExecuteListener excuteListener = null;

	private String m_sUserToken = null;

	/**
	 * Package-private. Other code reaches the instance through GetInstance, so both listeners
	 * exist before any public method can use them.
	 */
	BpZalvovanS() {
		m_sUserToken = null;

		signInListener = new SignInListener() {
			@Override
			public void onSignIn(final Result result, final String userKey) {

				// Handles the result on the UI thread, so reading the token, creating the popup
				// and sending the callback all happen there.
				MainActivity.GetInstance().runOnUiThread(new Runnable() {
					@Override
					public void run() {
				        // Success needs both a zero response and a non-null userKey. Any other
				        // combination forwards the platform's own response code and message as a
				        // failure.
				        if (result.getResponse() == 0 && userKey != null) {
				        	m_sUserToken = MobilePlatform.getUserToken();
				        	// A missing token after an otherwise successful sign-in is reported
				        	// through nativeBpKakaoError_NoData, so native code sees the fixed
				        	// code -500 rather than a platform code.
				        	if(m_sUserToken == null) {				// UserToken 이 null 일때는..
								// The codes depend on m_eState. While it still holds NONE, no
								// branch matches here or below and no event is sent.
								if(m_eState == eBPNETMARBLES_STATE_PERSISTEDSIGNIN) {
									nativeBpKakaoError_NoData(BpKakao_Event_Account_LogIn_AutoLogin_Fail);
								}
								else if(m_eState == eBPNETMARBLES_STATE_KAKAOSIGNIN) {
									nativeBpKakaoError_NoData(BpKakao_Event_Account_LogIn_Fail);
								}
							}
							else {
								// The popup is created before native code hears of the success.
								BpMarblePop.GetInstance().createPopup();

								if(m_eState == eBPNETMARBLES_STATE_PERSISTEDSIGNIN) {
									JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Account_LogIn_AutoLogin_Success, null);
								}
								else if(m_eState == eBPNETMARBLES_STATE_KAKAOSIGNIN) {
									JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Account_LogIn_Success, null);
								}
							}
				        } else {
				        	if(m_eState == eBPNETMARBLES_STATE_PERSISTEDSIGNIN) {
				        		JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Account_LogIn_AutoLogin_Fail, result.getResponse(), result.getMessage());
				        	}
				        	else if(m_eState == eBPNETMARBLES_STATE_KAKAOSIGNIN) {
								JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Account_LogIn_Fail, result.getResponse(), result.getMessage());
				        	}
				        }
					}
				});
		   }
		};

		excuteListener = new ExecuteListener() {
            @Override
            public void onCompleted(JSONObject result) {
				// A null result carries no response code, so the fixed -500 failure is sent
				// instead.
				if (result == null) {
					nativeBpKakaoError_NoData(BpKakao_Event_Message_Send_Fail);
				} else {
					// A missing "response" key reads as -1 and takes the failure path.
					int nResponse = result.optInt("response", -1);
					if(nResponse == 0) {
						JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Message_Send_Success, "BpKakao_Event_Message_Send_Success");
					}
					else {
						// Without a "kakaoStatus" key, optInt gives 0 and optString gives an empty
						// string. For example, {"response":5} is reported as status 0 with an
						// empty message.
						int nKakaoStatus = result.optInt("kakaoStatus");
						String sErrorMessage = result.optString("message");

						JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Message_Send_Fail, nKakaoStatus, sErrorMessage);
					}
				}
            }
		};
	}

	/**
	 * Every line is logged at debug level under TAG with the prefix "xyz ".
	 */
	void Log(String a_log) {
		android.util.Log.d(TAG, "xyz " + a_log);
	}

    public static BpZalvovanS GetInstance() {
    	if(m_ZalvovanS == null) {
    		m_ZalvovanS = new BpZalvovanS();
    	}

        return m_ZalvovanS;
    }

	/**
	 * Reports both outcomes of initialization. If initialize itself throws, the exception is only
	 * printed and no event reaches native code.
	 */
	public void initializeSDK() {
		InitializeListener listener = new InitializeListener() {
			@Override
			public void onInitialized(Result result) {
				if (result.isSuccess()) {
					JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Account_initializeSDK_Success, null);
				} else {
					JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Account_initializeSDK_Fail, result.getResponse(), result.getMessage());
				}
			}
		};

		try {
			// Unlike the other platform calls, this one runs on the caller's thread rather than
			// being posted to the UI thread.
			MobilePlatform.initialize(MainActivity.GetInstance(), listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the state before posting, so the shared listener reports AutoLogin codes.
	 */
	public void persistedSignIn() {
		m_eState = eBPNETMARBLES_STATE_PERSISTEDSIGNIN;

		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.persistedSignIn(MainActivity.GetInstance(), signInListener);
			}
		});
	}

	public void signIn() {
		// Sets the state before posting, so the shared listener reports the plain LogIn codes.
		m_eState = eBPNETMARBLES_STATE_KAKAOSIGNIN;

		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.signIn("kakao", MainActivity.GetInstance(), signInListener);
			}
		});
	}

	public void signOut() {
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.signOut(MainActivity.GetInstance(), new SignOutListener() {
					@Override
					public void onSignOut(Result result) {
						// Only a zero response counts as success; any other value is forwarded
						// with its message.
						if (result.getResponse() == 0) {
							JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Account_LogIn_LogOut_Success, null);
						} else {
							JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Account_LogIn_LogOut_Fail, result.getResponse(), result.getMessage());
						}
					}
				});
			}
		});
	}

	public void unregister() {
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Unregister takes no parameters and no bitmap, so both are passed as null.
				MobilePlatform.execute(MainActivity.GetInstance(), MobilePlatform.FunctionCode.KAKAO_UNREGISTER, null, null, new ExecuteListener() {
					@Override
					public void onCompleted(JSONObject result) {
						if (result == null) {
							nativeBpKakaoError_NoData(BpKakao_Event_Account_Unregister_Fail);
						} else {
		                    int nResponse = result.optInt("response", -1);
		                    if(nResponse == 0) {
								JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Account_Unregister_Success, "BpKakao_Event_Account_Unregister_Success");
		                    }
		                    else {
								// The reported code comes from "status", then "kakaoStatus", then
								// the response itself. For example, {"response":3} has neither
								// key, so 3 is sent.
								int nKakaoStatus = result.optInt("status", -1);
								if (nKakaoStatus == -1)
									nKakaoStatus = result.optInt("kakaoStatus", nResponse);
								String sKakaoErrorMessage = result.optString("message", "Unknown error");

								JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Account_Unregister_Fail, nKakaoStatus, sKakaoErrorMessage);
		                    }
						}
					}
				});
			}
		});
	}

	/**
	 * Null until a sign-in succeeds with a token or setUserToken is called.
	 */
	public String getUserToken() {
		return m_sUserToken;
	}

	/**
	 * Keeps the token of a sign-in made on another channel (guest, device, NMS).
	 */
	public void setUserToken(String sUserToken) {
		m_sUserToken = sUserToken;
	}

	public void getUserInfo() {
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.getUser(MainActivity.GetInstance(), new UserListener() {
					@Override
					public void onReceiveUser(Result result, User user) {
						if(result.isSuccess()) {
							// A JSONException is only printed, and success is still sent with the
							// keys put so far. If the nickname put failed, native code would get
							// only Bp_user_id.
							JSONObject userInfo = new JSONObject();
							try {
								userInfo.put("Bp_user_id", user.getUserKey());
								userInfo.put("nickname", user.getProfile().getNickname());
								userInfo.put("profile_image_url", user.getProfile().getProfileImageUrl());
								userInfo.put("hashed_talk_user_id", user.getProfile().getHashedUserKey());
								userInfo.put("message_blocked", user.getProfile().getMessageBlocked());

							} catch (JSONException e) {
								e.printStackTrace();
							}

							JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Account_GetUserInfo_Success, userInfo.toString());
						}
		                else {
							JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Account_GetUserInfo_Fail, result.getResponse(), result.getMessage());
		                }
					}
				});
			}
		});
	}

	/**
	 * Merges the played and unplayed buddies into one array under "Bp_Friend_Info", played ones
	 * first. With both lists empty, the success payload is {"Bp_Friend_Info":[]}.
	 */
	public void getFriendInfo() {
		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.getBuddyList(MainActivity.GetInstance(), new BuddyListListener() {
					@Override
					public void onReceiveBuddyList(Result result, BuddyList buddyList) {
						if(result.isSuccess()) {
							JSONArray jArray = new JSONArray();
							for(int i = 0, n = buddyList.getPlayedList().size(); i < n; ++i) {
								JSONObject jObj = new JSONObject();
								try {
									jObj.put("Bp_user_id", buddyList.getPlayedList().get(i).getUserKey());
									jObj.put("nickname", buddyList.getPlayedList().get(i).getProfile().getNickname());
									jObj.put("profile_image_url", buddyList.getPlayedList().get(i).getProfile().getProfileImageUrl());
									jObj.put("hashed_talk_user_id", buddyList.getPlayedList().get(i).getProfile().getHashedUserKey());
									jObj.put("message_blocked", buddyList.getPlayedList().get(i).getProfile().getMessageBlocked());
									// Played buddies are always marked as supported. Unplayed ones
									// take the flag from their profile.
									jObj.put("Bp_supported_device", true);
								} catch (JSONException e) {
									e.printStackTrace();
								}

								jArray.put(jObj);
							}

							for(int i = 0, n = buddyList.getUnplayedList().size(); i < n; ++i) {
								JSONObject jObj = new JSONObject();
								try {
									jObj.put("Bp_user_id", buddyList.getUnplayedList().get(i).getUserKey());
									jObj.put("nickname", buddyList.getUnplayedList().get(i).getProfile().getNickname());
									jObj.put("profile_image_url", buddyList.getUnplayedList().get(i).getProfile().getProfileImageUrl());
									jObj.put("hashed_talk_user_id", buddyList.getUnplayedList().get(i).getProfile().getHashedUserKey());
									jObj.put("message_blocked", buddyList.getUnplayedList().get(i).getProfile().getMessageBlocked());
									jObj.put("Bp_supported_device", buddyList.getUnplayedList().get(i).getProfile().getSupportedDevice());
								} catch (JSONException e) {
									e.printStackTrace();
								}

								jArray.put(jObj);
							}

							JSONObject jResult = new JSONObject();
							try {
								jResult.put("Bp_Friend_Info", jArray);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_Friend_GetFriend_Success, jResult.toString());
						}
		                else {
							JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Friend_GetFriend_Fail, result.getResponse(), result.getMessage());
		                }
					}
				});
			}
		});
	}

	/**
	 * With a null path, the file name is opened from the app's assets. Otherwise, the file at path
	 * + separator + name is read. The buffer size comes from available(), and any read error
	 * leaves the buffer null, so the method returns null.
	 */
	private Bitmap GetBitmap(String  pFileName, String pFilePath) {
		byte[] fileBuffer = null;

		if(pFilePath == null) {
			try {
				AssetManager assetManager = MainActivity.GetInstance().getAssets();
				InputStream inputStream = assetManager.open(pFileName);

				int bufferSize = inputStream.available();
				fileBuffer = new byte[bufferSize];
				inputStream.read(fileBuffer);
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			File file = new File(pFilePath+File.separator+pFileName);

			try
			{
				FileInputStream fis = new FileInputStream(file);
				int fileSize = fis.available();
				fileBuffer = new byte[fileSize];
				fis.read(fileBuffer);
				fis.close();
			}
			catch(FileNotFoundException e) {
				e.printStackTrace();
			}
			catch(IOException e) {
				e.printStackTrace();
			}
		}

		// 파일을 읽지 못한 경우 이미지 없이 진행
		if(fileBuffer == null)
			return null;

		// Also returns null when the bytes are not a decodable image, because decodeByteArray
		// returns null in that case.
		return BitmapFactory.decodeByteArray(fileBuffer, 0, fileBuffer.length);
	}

	/**
	 * Builds the link-message bundle. absolutePath must name something that exists on disk, or
	 * error -9003 is sent and nothing is posted. A null bitmap from GetBitmap does not stop the
	 * send.
	 */
	public void sendLinkMessageForKakao(String receiverId, String message, String parameter, String templateId, String connectMessage, String fileName, String absolutePath) {
		final Bundle params = new Bundle();
		params.putString("messageType", "linkMessage");
		params.putString("receiverId", receiverId);
		params.putString("templateId", templateId);

		String sJsonTagData;
		// The tag holds only the non-null fields. For example, message "hi" with connectMessage
		// null gives {"message":"hi"}.
		JSONObject obtainData = new JSONObject();
		try {
			if(message != null)
				obtainData.put("message", message);
			if(connectMessage != null)
				obtainData.put("connect", connectMessage);

			sJsonTagData = obtainData.toString();
			params.putString("tag", sJsonTagData);
		} catch (JSONException e) {
			e.printStackTrace();
			nativeBpKakaoError_NoData(BpKakao_Event_Message_Send_Fail);
			return;
		}

		if(absolutePath != null)
		{
			File file = new File(absolutePath);
			if(!file.exists()) {
				JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_Message_Send_Fail, -9003, "Image Not Found.");
				return;
			}
		}

		// The image is read on the caller's thread before the send is posted, so the UI thread
		// only runs execute.
		final Bitmap bitMap = GetBitmap(fileName, absolutePath);
		// executeurl is added only when parameter is non-null.
		if(parameter != null)
			params.putString("executeurl", parameter);

		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.execute(MainActivity.GetInstance(), MobilePlatform.FunctionCode.SEND_MESSAGE, params, bitMap, excuteListener);
			}
		});
	}

	/**
	 * Plain text message sent without an image. All three values go into the bundle as given,
	 * nulls included.
	 */
	public void sendMessage(String receiverId, String message, String parameter) {
		final Bundle params = new Bundle();
		params.putString("messageType", "message");
		params.putString("receiverId", receiverId);
		params.putString("message", message);
		params.putString("executeurl", parameter);

		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MobilePlatform.execute(MainActivity.GetInstance(), MobilePlatform.FunctionCode.SEND_MESSAGE, params, null, excuteListener);
			}
		});
	}

	/**
	 * A null description is dropped silently. Neither path sends any JNI event, since sendGameLog
	 * takes no listener.
	 */
	public void sendGameLog(final int nLogID, final int nLogDetailID, final int nAccountSeq, final String sLogDescription) {
		if(sLogDescription == null)
			return;

		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// JsonToMap may return null, and that null is stored as I_LogDes.
				Map<String, Object> mapDesc = JsonToMap(sLogDescription);

				Map<String, Object> mapLogData = new HashMap<String, Object>();				// 로그 세팅 데이터
				mapLogData.put("I_LogDes",mapDesc); 										// 로그 상세 데이터
				mapLogData.put("I_LogId", nLogID); 											// 로그 아이디
				mapLogData.put("I_LogDetailId", nLogDetailID); 								// 로그 서브 아이디
				mapLogData.put("I_PCSeq", nAccountSeq);		// 넷마블 ID

				// 설정한 세팅 정보로 로그를 기록한다.
				MobilePlatform.sendGameLog(MainActivity.GetInstance(), mapLogData);
								
			}
		});
	}
		
	/**
	 * Returns null for unparseable JSON and for an empty object. For example, "{}" gives null,
	 * while {"a":1} gives a one-entry map.
	 */
	private Map<String, Object> JsonToMap(String sJsonString) {
		Map<String, Object> map = null;

		try {
			JSONObject jsonData = new JSONObject(sJsonString);

			if (!JsonHelper.isEmptyObject(jsonData))
				map = JsonHelper.toMap(jsonData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return map;
	}

	/**
	 * Checks run in a fixed order: a null image path gives -9004 before the message is looked at,
	 * and a null message then gives -500. File existence (-9003) and decoding (-9002) are checked
	 * later on the UI thread.
	 */
	public void  Request_PostStory_forKakao(final String sMessage, final String sImageFilePath) {

		if(sImageFilePath == null) {
			JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_PostStory_Fail, -9004, "Invalid Image Path.");
			return;
		}
		else if(sMessage == null) {
			nativeBpKakaoError_NoData(BpKakao_Event_PostStory_Fail);
			return;
		}

		MainActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {

				Bitmap bitmap = null;

				if(sImageFilePath != null) {
					File file = new File(sImageFilePath);
					if (!file.exists())
					{
						JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_PostStory_Fail, -9003, "Invalid Not Found.");
						return;
					}

					// The image is decoded directly from the path here. If decoding returns null,
					// the share is stopped before execute is called.
					bitmap = BitmapFactory.decodeFile(sImageFilePath);
					if (bitmap == null)
					{
						JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_PostStory_Fail, -9002, "Invalid Decode Failed.");
						return;
					}
				}

				Bundle params = new Bundle();
				params.putString("message", sMessage);
				// The story is shared with an empty executeUrl.
				params.putString("executeUrl", "");

				MobilePlatform.execute(MainActivity.GetInstance(), MobilePlatform.FunctionCode.SHARE_SNS, params, bitmap, new ExecuteListener() {
					@Override
					public void onCompleted(JSONObject result) {
						if(result == null) {
							nativeBpKakaoError_NoData(BpKakao_Event_PostStory_Fail);
							return;
						}

						int nResponse = result.optInt("response", -1);
						if(nResponse == 0) {
							JNI_KakaoTalk.nativeBpKakaoCallback(BpKakao_Event_PostStory_Success, "BpKakao_Event_PostStory_Success");
						}
						else {
							// The same status, kakaoStatus and response fallback as unregister.
							// Only the default message text differs.
							int nKakaoStatus = result.optInt("status", -1);
							if (nKakaoStatus == -1)
								nKakaoStatus = result.optInt("kakaoStatus", nResponse);
							String sKakaoErrorMessage = result.optString("message", "Unknown error.");

							JNI_KakaoTalk.nativeBpKakaoErrorCallback(BpKakao_Event_PostStory_Fail, nKakaoStatus, sKakaoErrorMessage);
						}
					}
				});
			}
		});
	}

	/**
	 * Failures with no platform result share the fixed code -500 and the text "Unknown Error".
	 */
	private void nativeBpKakaoError_NoData(int eType) {
		JNI_KakaoTalk.nativeBpKakaoErrorCallback(eType, -500, "Unknown Error");
	}
}
