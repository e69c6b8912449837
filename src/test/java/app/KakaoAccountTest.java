/*
 * Calls JNI_KakaoTalk entry points by name through jni() and checks, as text, the native callbacks
 * Engine records. k clears the record, calls the entry, runs pending main-looper work with idle
 * and returns the list, so each assertion covers exactly one call. Success callbacks carry an
 * event number and a value; error callbacks carry an event number, a code and a message. signIn
 * supplies an account, with one played friend and two unplayed, for the MobilePlatform double to
 * hand out, then logs in and expects event 4.
 */
package app;

import static org.junit.Assert.*;

import com.GalroRen.JNI.JNI_KakaoTalk;

import engine.Engine;

import net.zalvovan.m.platform.api.MobilePlatform;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class KakaoAccountTest extends AppCase {

	/**
	 * The varargs are passed on as the entry point's own arguments.
	 */
	private static String k(String entry, Object... args) throws Exception {
		Engine.clear();
		jni(JNI_KakaoTalk.class, entry, args);
		idle();
		return Engine.calls().toString();
	}

	private static void signIn() throws Exception {
		// Friend 3001 has supportedDevice true and friend 3002 has messageBlocked true; the friend
		// and message tests below rely on these flags.
		MobilePlatform.setAccount(new JSONObject("{userKey:'1001',nickname:'Ari',profileImageUrl:'a.png',hashedUserKey:'h1001',"
				+ "messageBlocked:true,played:[{userKey:'2001'}],unplayed:[{userKey:'3001',supportedDevice:true},{userKey:'3002',messageBlocked:true}]}"));
		assertEquals("[nativeBpKakaoCallback(4, null)]", k("BpKakao_Account_LogIn"));
	}

	@Test
	public void signInAutoSignInAndSignOut() throws Exception {
		assertEquals("[nativeBpKakaoCallback(0, null)]", k("BpKakao_Initialize"));
		// Before any account is set, login fails with event 5, code 1, and no access token exists
		// yet.
		assertEquals("[nativeBpKakaoErrorCallback(5, 1, No account)]", k("BpKakao_Account_LogIn"));
		assertNull(jni(JNI_KakaoTalk.class, "BpKakao_getAccessToken"));
		assertEquals("[nativeBpKakaoErrorCallback(3, 3, No persisted sign-in)]", k("BpKakao_Account_Persisted_Login"));
		signIn();
		Object token = jni(JNI_KakaoTalk.class, "BpKakao_getAccessToken");
		assertNotNull(token);
		// After the account is swapped for a bare userKey, persisted login reports event 2 and
		// yields a token different from the earlier one.
		MobilePlatform.setAccount(new JSONObject("{userKey:'1001'}"));
		assertEquals("[nativeBpKakaoCallback(2, null)]", k("BpKakao_Account_Persisted_Login"));
		assertNotEquals(token, jni(JNI_KakaoTalk.class, "BpKakao_getAccessToken"));
		// Logout works once. A second logout fails with code 1, and a persisted login afterwards
		// fails as well.
		assertEquals("[nativeBpKakaoCallback(8, null)]", k("BpKakao_Account_LogOut"));
		assertEquals("[nativeBpKakaoErrorCallback(9, 1, Not signed in)]", k("BpKakao_Account_LogOut"));
		assertEquals("[nativeBpKakaoErrorCallback(3, 3, No persisted sign-in)]", k("BpKakao_Account_Persisted_Login"));
	}

	@Test
	public void unregisterForgetsTheSignIn() throws Exception {
		// Unregister without a sign-in fails with code 401, where the user-info and friend calls
		// below use code 1.
		assertEquals("[nativeBpKakaoErrorCallback(11, 401, Not signed in)]", k("BpKakao_Account_Unregister"));
		signIn();
		assertEquals("[nativeBpKakaoCallback(10, BpKakao_Event_Account_Unregister_Success)]", k("BpKakao_Account_Unregister"));
		assertEquals("[nativeBpKakaoErrorCallback(3, 3, No persisted sign-in)]", k("BpKakao_Account_Persisted_Login"));
	}

	@Test
	public void userInfoAndFriends() throws Exception {
		assertEquals("[nativeBpKakaoErrorCallback(13, 1, Not signed in)]", k("BpKakao_Account_GetUserInfo"));
		assertEquals("[nativeBpKakaoErrorCallback(15, 1, Not signed in)]", k("BpKakao_Friend_GetInfo"));
		signIn();
		// The account fields are renamed: userKey becomes Bp_user_id, hashedUserKey becomes
		// hashed_talk_user_id, and messageBlocked becomes message_blocked.
		assertEquals("[nativeBpKakaoCallback(12, {\"Bp_user_id\":\"1001\",\"nickname\":\"Ari\",\"profile_image_url\":\"a.png\","
				+ "\"hashed_talk_user_id\":\"h1001\",\"message_blocked\":true})]", k("BpKakao_Account_GetUserInfo"));
		k("BpKakao_Friend_GetInfo");
		// Argument 1 of the last callback is JSON with a Bp_Friend_Info array.
		JSONArray friends = new JSONObject((String) Engine.last().arg(1)).getJSONArray("Bp_Friend_Info");
		String got = "";
		for (int i = 0; i < friends.length(); i++)
			got += friends.getJSONObject(i).getString("Bp_user_id") + friends.getJSONObject(i).getBoolean("Bp_supported_device") + " ";
		// Trace: 2001 has no flag set and shows true, 3001 shows true, and 3002, which blocks
		// messages, shows false.
		assertEquals("2001true 3001true 3002false ", got);
	}

	@Test
	public void messagesAndLinkMessages() throws Exception {
		signIn();
		String sent = "[nativeBpKakaoCallback(16, BpKakao_Event_Message_Send_Success)]";
		// Sending to played friend 2001 succeeds. Id 9 is not in either friend list and fails with
		// 404; 3002 blocks messages and fails with 403.
		assertEquals(sent, k("BpKakao_Message_Send", "2001", "hi", "run"));
		assertEquals("[nativeBpKakaoErrorCallback(17, 404, The receiver is not a buddy)]", k("BpKakao_Message_Send", "9", "hi", null));
		assertEquals("[nativeBpKakaoErrorCallback(17, 403, The receiver blocks messages)]", k("BpKakao_Message_Send", "3002", "hi", null));
		// The image name and its directory are passed separately. With the cache directory the
		// link image is found; with a subdirectory that holds no such file the call fails with
		// -9003. With a null title, link and directory it fails with code 0 and a message that is
		// not checked.
		String dir = activity.getCacheDir().getPath();
		file("a.png", true);
		assertEquals(sent, k("BpKakao_Message_SendLinkImage", "3001", "hi", null, "t1", "go", "a.png", dir));
		assertEquals("[nativeBpKakaoErrorCallback(17, -9003, Image Not Found.)]", k("BpKakao_Message_SendLinkImage", "3001", "hi", null, "t1", "go", "a.png", dir + "/x"));
		assertTrue(k("BpKakao_Message_SendLinkImage", "3001", "hi", null, null, null, "x.png", null).startsWith("[nativeBpKakaoErrorCallback(17, 0, "));
	}

	@Test
	public void postStory() throws Exception {
		// file(name, true) returns the path of a decodable image, while file(name, false) returns
		// one that gives -9002. Null text gives -500, a null path -9004, and a missing file -9003.
		String png = file("a.png", true);
		assertEquals("[nativeBpKakaoErrorCallback(22, 401, Not signed in)]", k("BpKakao_PostStory", "hi", png));
		signIn();
		assertEquals("[nativeBpKakaoCallback(21, BpKakao_Event_PostStory_Success)]", k("BpKakao_PostStory", "hi", png));
		assertEquals("[nativeBpKakaoErrorCallback(22, -500, Unknown Error)]", k("BpKakao_PostStory", null, png));
		assertEquals("[nativeBpKakaoErrorCallback(22, -9004, Invalid Image Path.)]", k("BpKakao_PostStory", "hi", null));
		assertEquals("[nativeBpKakaoErrorCallback(22, -9003, Invalid Not Found.)]", k("BpKakao_PostStory", "hi", png + "x"));
		assertEquals("[nativeBpKakaoErrorCallback(22, -9002, Invalid Decode Failed.)]", k("BpKakao_PostStory", "hi", file("b.png", false)));
	}
}
