/*
 * STAND-IN for the native engine's side of JNI_KakaoTalk: records each callback in Engine.
 */
package engine;

import com.GalroRen.JNI.JNI_KakaoTalk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these replace the native methods, so no native code runs and calls are only
 * recorded.
 */
@Implements(JNI_KakaoTalk.class)
public class ShadowJNI_KakaoTalk {

	@Implementation
	protected static void nativeBpKakaoCallback(int result, String errorMessage) {
		Engine.record("nativeBpKakaoCallback", result, errorMessage);
	}

	@Implementation
	protected static void nativeBpKakaoErrorCallback(int callbackType, int errorType, String message) {
		Engine.record("nativeBpKakaoErrorCallback", callbackType, errorType, message);
	}

	@Implementation
	protected static void nativeBpKakaoCallback2(String strType, String userFriendID) {
		Engine.record("nativeBpKakaoCallback2", strType, userFriendID);
	}

	@Implementation
	protected static void nativeBpKakaoOpenAPICallback(int state) {
		Engine.record("nativeBpKakaoOpenAPICallback", state);
	}
}
