package com.GalroRen.JNI;

/**
 * Callbacks into the native engine for billing and the system exit request.
 */
public class Natives {

	public static native void nativeInAppPurchaseFailed(int errorCode);
	public static native void nativeInAppPurchaseFinish();
	public static native void nativeInAppPurchaseReceiptSet(String receipt);
	public static native void nativeBpSystem_ExitRequestCallback();
}
