/*
 * Tests the views opened through JNI_ZalvovanModule: the notice and popup web views, the exit
 * view, and the coupon and achievement views. Results are read as the native callbacks Engine
 * records. z calls an entry and returns only the calls it produced; click presses a button on the
 * latest alert dialog and returns only the calls that press produced. Most of these views act
 * differently once signIn has logged in user 1001.
 */
package app;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.GalroRen.JNI.JNI_KakaoTalk;
import com.GalroRen.JNI.JNI_ZalvovanModule;

import engine.Engine;

import java.util.concurrent.FutureTask;

import net.zalvovan.m.platform.api.MobilePlatform;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MarblePopTest extends AppCase {

	private static String z(String entry, Object... args) throws Exception {
		Engine.clear();
		jni(JNI_ZalvovanModule.class, entry, args);
		idle();
		return Engine.calls().toString();
	}

	private static String click(int button) {
		Engine.clear();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
		return Engine.calls().toString();
	}

	private static void signIn() throws Exception {
		MobilePlatform.setAccount(new JSONObject("{userKey:'1001'}"));
		jni(JNI_KakaoTalk.class, "BpKakao_Account_LogIn");
		idle();
	}

	@Test
	public void noticeAndWebViewReportOpeningAndClosing() throws Exception {
		// Without a sign-in, the notice view records no callback at all. Signed in, opening
		// reports true and a URL carrying userKey=1001, and closing reports false with the same
		// URL. Popup id 2 maps to popup/sub_screen/2.
		assertEquals("[]", z("BpMarblePop_CreateNoticeView", 1));
		signIn();
		assertEquals("[nativeBpMarblePopSystemCallback(1, true, notice/intro?userKey=1001)]", z("BpMarblePop_CreateNoticeView", 1));
		assertEquals("[nativeBpMarblePopSystemCallback(1, false, notice/intro?userKey=1001)]", click(BUTTON_NEGATIVE));
		assertEquals("[nativeBpMarblePopSystemCallback(2, true, popup/sub_screen/2?userKey=1001)]", z("BpMarblePop_CreatePopupView", 1, 2));
		assertEquals("[nativeBpMarblePopSystemCallback(2, false, popup/sub_screen/2?userKey=1001)]", click(BUTTON_NEGATIVE));
		jni(JNI_KakaoTalk.class, "BpKakao_Account_LogOut");
		// After logout, opening reports false with a null URL. The first number repeats the first
		// argument, 2 for the notice and 0 for the popup.
		assertEquals("[nativeBpMarblePopSystemCallback(2, false, null)]", z("BpMarblePop_CreateNoticeView", 2));
		assertEquals("[nativeBpMarblePopSystemCallback(0, false, null)]", z("BpMarblePop_CreatePopupView", 0, 0));
	}

	@Test
	public void exitViewConfirmFinishes() throws Exception {
		// The exit view is requested from another thread, and the test waits for that call to
		// return. idle() then runs the work posted to the main looper so the dialog exists before
		// it is clicked.
		FutureTask<Object> engine = new FutureTask<Object>(() -> jni(JNI_ZalvovanModule.class, "BpMarblePop_CreateExitView"));
		new Thread(engine).start();
		engine.get();
		idle();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		click(BUTTON_POSITIVE);
		assertFalse(exit.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void couponAndAchievementViews() throws Exception {
		// Without a sign-in, the coupon view reports event 5 and the achievement view event 1,
		// each with false and null.
		assertEquals("[nativeBpAchievementSystemCallback(5, false, null, false)]", z("BpZalvovanAchievement_ShowCouponView", "Coupons"));
		assertEquals("[nativeBpAchievementSystemCallback(1, false, null, false)]", z("BpZalvovanAchievement_ShowAchievementView", "Goals"));
		signIn();
		z("BpZalvovanAchievement_ShowCouponView", "Coupons");
		assertEquals("Coupons", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Signed in, the coupon dialog's positive button reports event 6 and then event 7.
		assertEquals("[nativeBpAchievementSystemCallback(6, false, null, false), nativeBpAchievementSystemCallback(7, false, null, false)]", click(BUTTON_POSITIVE));
		z("BpZalvovanAchievement_ShowAchievementView", "Goals");
		// The achievement dialog's negative button reports event 3 alone, while its positive
		// button reports 2 and then 3.
		assertEquals("[nativeBpAchievementSystemCallback(3, false, null, false)]", click(BUTTON_NEGATIVE));
		z("BpZalvovanAchievement_ShowAchievementView", "Goals");
		assertEquals("[nativeBpAchievementSystemCallback(2, false, null, false), nativeBpAchievementSystemCallback(3, false, null, false)]", click(BUTTON_POSITIVE));
	}
}
