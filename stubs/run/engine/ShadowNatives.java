/*
 * STAND-IN for the native engine's side of Natives: records each callback in Engine.
 */
package engine;

import com.GalroRen.JNI.Natives;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric these replace the native methods, so no native code runs.
 */
@Implements(Natives.class)
public class ShadowNatives {

	@Implementation
	protected static void nativeInAppPurchaseFailed(int errorCode) {
		Engine.record("nativeInAppPurchaseFailed", errorCode);
	}

	@Implementation
	protected static void nativeInAppPurchaseFinish() {
		Engine.record("nativeInAppPurchaseFinish");
	}

	@Implementation
	protected static void nativeInAppPurchaseReceiptSet(String receipt) {
		Engine.record("nativeInAppPurchaseReceiptSet", receipt);
	}

	@Implementation
	protected static void nativeBpSystem_ExitRequestCallback() {
		Engine.record("nativeBpSystem_ExitRequestCallback");
	}
}
