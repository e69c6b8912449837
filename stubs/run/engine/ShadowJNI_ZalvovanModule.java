/*
 * STAND-IN for the native engine's side of JNI_ZalvovanModule: records each callback in Engine.
 */
package engine;

import com.GalroRen.JNI.JNI_ZalvovanModule;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric runs these bodies in place of the native methods, so the engine only records each
 * call.
 */
@Implements(JNI_ZalvovanModule.class)
public class ShadowJNI_ZalvovanModule {

	@Implementation
	protected static void nativeBpMarblePopSystemCallback(int ViewLocation, boolean bOpenView, String openURL) {
		Engine.record("nativeBpMarblePopSystemCallback", ViewLocation, bOpenView, openURL);
	}

	@Implementation
	protected static void nativeBpAchievementSystemCallback(int resultValue, boolean isFinished, String strDescription, boolean WebviewResult) {
		Engine.record("nativeBpAchievementSystemCallback", resultValue, isFinished, strDescription, WebviewResult);
	}

	@Implementation
	protected static void nativeBpZalvovanSecurityCallback(int nDetectResult) {
		Engine.record("nativeBpZalvovanSecurityCallback", nDetectResult);
	}
}
