/*
 * Links native code with notice and popup web views, security checks, and achievement and coupon
 * views. Three native callbacks are declared for reporting results, and the private static methods
 * forward each request to the BpMarblePop, BpZalvovanSecurity or BpZalvovanAchievement singleton
 * on the caller's thread, with no UI-thread switch.
 */
package com.GalroRen.JNI;

import com.GalroRen.Zalvovan.BpMarblePop;
import com.GalroRen.Zalvovan.BpZalvovanAchievement;
import com.GalroRen.Zalvovan.BpZalvovanSecurity;

public class JNI_ZalvovanModule {

    /**
     * Implemented in the native library; calling it before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    public static native void nativeBpMarblePopSystemCallback(int ViewLocation, boolean bOpenView, String openURL);

    public static native void nativeBpAchievementSystemCallback(int resultValue, boolean isFinished, String strDescription,boolean WebviewResult);

    public static native void nativeBpZalvovanSecurityCallback(int nDetectResult);



    /**
     * nLocType reaches ShowNotice without any range check in this method.
     */
    private static void BpMarblePop_CreateNoticeView(int nLocType) {
        BpMarblePop.GetInstance().ShowNotice(nLocType);
    }

    private static void BpMarblePop_CreatePopupView(int viewType, int viewLocation) {
        BpMarblePop.GetInstance().ShowWebView(viewType, viewLocation);
    }

    private static void BpMarblePop_CreateExitView() {
        BpMarblePop.GetInstance().ShowExit();
    }

    private static void BpNetamrbleSecurity_Initialize(String strUserID) {
        BpZalvovanSecurity.GetInstance().Initialize(strUserID);
    }

    /**
     * Returns GetCertValue's result for sToken unchanged.
     */
    private static String BpZalvovanSecurity_GetCertValue(String sToken) {
        return BpZalvovanSecurity.GetInstance().GetCertValue(sToken);
    }

    /**
     * isShowMessage and isExit are handed on in this order; because both are booleans, swapping
     * them would still compile.
     */
    private static void BpZalvovanSecurity_DetectLogApkError(boolean isShowMessage, boolean isExit) {
        BpZalvovanSecurity.GetInstance().DetectApkError(isShowMessage, isExit);
    }

    /**
     * final is not needed here because no inner class captures strTitleName.
     */
    private static void BpZalvovanAchievement_ShowAchievementView(final String strTitleName) {
        BpZalvovanAchievement.GetInstance().ShowAchievementWebView(strTitleName);
    }

    private static void BpZalvovanAchievement_ShowCouponView(final String strTitleName) {
        BpZalvovanAchievement.GetInstance().ShowCouponWebView(strTitleName);
    }

}
