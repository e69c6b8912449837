/*
 * Calls BridgeForNMSAccount's request methods and checks the last native callback Engine recorded;
 * the event numbers match those of the JNI_KakaoTalk entries. on runs one request, drains the main
 * looper and returns only the last call as text, or "null" when nothing was recorded. failed
 * checks only the event number and code prefix, so the message is left open. account supplies the
 * MobilePlatform account, with friends 2001 and 3001 where 3001 blocks messages, and can sign in
 * by device.
 */
package app;

import static org.junit.Assert.*;

import com.GalroRen.Bridge.BridgeForNMSAccount;
import com.GalroRen.JNI.JNI_ZalvovanModule;

import engine.Engine;

import net.zalvovan.m.platform.api.MobilePlatform;

import org.json.JSONObject;
import org.junit.Test;

public class NMSAccountTest extends AppCase {

	private static String on(Runnable request) {
		Engine.clear();
		request.run();
		idle();
		return String.valueOf(Engine.last());
	}

	private static void failed(int event, int code, Runnable request) {
		String call = on(request);
		// The full call text is passed as the assertion message, so a failure shows what actually
		// came back.
		assertTrue(call, call.startsWith("nativeBpKakaoErrorCallback(" + event + ", " + code + ", "));
	}

	private static void account(boolean signIn) throws Exception {
		MobilePlatform.setAccount(new JSONObject("{userKey:'1001',nickname:'Ari',hashedUserKey:'h1001',"
				+ "played:[{userKey:'2001'}],unplayed:[{userKey:'3001',messageBlocked:true}]}"));
		if (signIn)
			on(BridgeForNMSAccount::Request_DeviceSignIn);
	}

	@Test
	public void signInKindsAndSignOut() throws Exception {
		// With no account, guest login fails with event 7 and device sign-in with event 5, both
		// with code 1.
		MobilePlatform.setAccount(null);
		failed(7, 1, BridgeForNMSAccount::Request_GuestLogin);
		failed(5, 1, BridgeForNMSAccount::Request_DeviceSignIn);
		account(false);
		assertEquals("nativeBpKakaoCallback(0, null)", on(BridgeForNMSAccount::Request_Initialize));
		// Guest login reports event 6, and the bridge's user token then equals the platform's. The
		// notice view opened right after already carries userKey 1001.
		assertEquals("nativeBpKakaoCallback(6, null)", on(BridgeForNMSAccount::Request_GuestLogin));
		assertEquals(MobilePlatform.getUserToken(), BridgeForNMSAccount.Get_UserToken());
		jni(JNI_ZalvovanModule.class, "BpMarblePop_CreateNoticeView", 1);
		idle();
		assertEquals("nativeBpMarblePopSystemCallback(1, true, notice/intro?userKey=1001)", String.valueOf(Engine.last()));
		// Device sign-in, sign-up and account sign-in each report event 4, and auto sign-in
		// reports event 2.
		assertEquals("nativeBpKakaoCallback(4, null)", on(BridgeForNMSAccount::Request_DeviceSignIn));
		assertEquals("nativeBpKakaoCallback(4, null)", on(BridgeForNMSAccount::Request_SignUp_forNMS));
		assertEquals("nativeBpKakaoCallback(4, null)", on(BridgeForNMSAccount::Request_AccountSignIn));
		assertEquals("nativeBpKakaoCallback(2, null)", on(BridgeForNMSAccount::Request_AutoSignIn));
		assertEquals(MobilePlatform.getUserToken(), BridgeForNMSAccount.Get_UserToken());
		assertEquals("nativeBpKakaoCallback(8, null)", on(BridgeForNMSAccount::Request_Logout));
	}

	@Test
	public void unlinkFacebookThenKakao() throws Exception {
		account(false);
		// Before a sign-in, the disconnect fails with 401; after a device sign-in it succeeds.
		// Unregister_forKakao then fails with 400 until an account sign-in, and once it succeeds
		// the platform channel is null.
		failed(11, 401, BridgeForNMSAccount::Request_DisconnectChannel_forFB);
		on(BridgeForNMSAccount::Request_DeviceSignIn);
		String unlinked = "nativeBpKakaoCallback(10, BpKakao_Event_Account_Unregister_Success)";
		assertEquals(unlinked, on(BridgeForNMSAccount::Request_DisconnectChannel_forFB));
		failed(11, 400, BridgeForNMSAccount::Request_Unregister_forKakao);
		on(BridgeForNMSAccount::Request_AccountSignIn);
		assertEquals(unlinked, on(BridgeForNMSAccount::Request_Unregister_forKakao));
		assertNull(MobilePlatform.getChannel());
	}

	@Test
	public void userInfoFriendsAndAccountPages() throws Exception {
		account(false);
		// Before a sign-in, user info and friends fail with code 1, while the nickname request
		// fails on event 13 with code 401.
		failed(13, 1, BridgeForNMSAccount::Request_GetUserInfo);
		failed(15, 1, BridgeForNMSAccount::Request_GetFriendsInfo);
		failed(13, 401, BridgeForNMSAccount::Request_SetNickName_forNMS);
		on(BridgeForNMSAccount::Request_DeviceSignIn);
		String user = on(BridgeForNMSAccount::Request_GetUserInfo);
		assertTrue(user, user.startsWith("nativeBpKakaoCallback(12, {\"Bp_user_id\":\"1001\",\"nickname\":\"Ari\""));
		String friends = on(BridgeForNMSAccount::Request_GetFriendsInfo);
		assertTrue(friends, friends.startsWith("nativeBpKakaoCallback(14, ") && friends.contains("2001") && friends.contains("3001"));
		// Each of the three account-page requests, once signed in, produces exactly the same
		// callback text as GetUserInfo.
		for (Runnable page : new Runnable[] { BridgeForNMSAccount::Request_ModifyPassword_forNMS,
				BridgeForNMSAccount::Request_SetNickName_forNMS, BridgeForNMSAccount::Request_AccessToCommunity_forNMS })
			assertEquals(user, on(page));
	}

	@Test
	public void messagesReachUnblockedBuddies() throws Exception {
		account(false);
		// Messaging before a sign-in fails on event 17 with code 401.
		failed(17, 401, () -> BridgeForNMSAccount.Request_SendMessage_forOnlyNMS("2001", "hi"));
		on(BridgeForNMSAccount::Request_DeviceSignIn);
		String sent = "nativeBpKakaoCallback(16, BpKakao_Event_Message_Send_Success)";
		// The Kakao, FB and NMS-only send variants all report the same success callback for buddy
		// 2001.
		assertEquals(sent, on(() -> BridgeForNMSAccount.Request_SendMessage_forKakao(0, "2001", "hi")));
		assertEquals(sent, on(() -> BridgeForNMSAccount.Request_SendMessage_forFB(0, "2001", "Hello", "hi")));
		assertEquals(sent, on(() -> BridgeForNMSAccount.Request_SendMessage_forOnlyNMS("2001", "hi")));
		String tmp = System.getProperty("java.io.tmpdir");
		// A link image whose file is absent but whose directory exists still sends. A path inside
		// a missing directory fails with -9003.
		assertEquals(sent, on(() -> BridgeForNMSAccount.Request_SendLinkMessage_forKakao(0, "2001", "hi", "7", "Go", tmp + "/none.png")));
		assertEquals("nativeBpKakaoErrorCallback(17, -9003, Image Not Found.)",
				on(() -> BridgeForNMSAccount.Request_SendLinkMessage_forKakao(0, "2001", "hi", "7", "Go", tmp + "/none/a.png")));
		// 9999 is not in either friend list and fails with 404; 3001 blocks messages and fails
		// with 403.
		failed(17, 404, () -> BridgeForNMSAccount.Request_SendMessage_forOnlyNMS("9999", "hi"));
		failed(17, 403, () -> BridgeForNMSAccount.Request_SendMessage_forFB(0, "3001", "Hello", "hi"));
	}

	@Test
	public void postStoryAndWall() throws Exception {
		account(false);
		// Posting before a sign-in fails on event 22 with 401. After a sign-in, both the story and
		// the wall post report event 21.
		failed(22, 401, () -> BridgeForNMSAccount.Request_PostWall_forFB("hi", "http://127.0.0.1/l", "http://127.0.0.1/i.png"));
		on(BridgeForNMSAccount::Request_DeviceSignIn);
		String image = file("story.png", true);
		String posted = "nativeBpKakaoCallback(21, BpKakao_Event_PostStory_Success)";
		assertEquals(posted, on(() -> BridgeForNMSAccount.Request_PostStory_forKakao("hi", image)));
		assertEquals(posted, on(() -> BridgeForNMSAccount.Request_PostWall_forFB("hi", "http://127.0.0.1/l", "http://127.0.0.1/i.png")));
	}
}
