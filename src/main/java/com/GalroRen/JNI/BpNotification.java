/*
 * Sets and cancels local notifications and updates push registration by handing each request to
 * the main activity's UI thread through runOnUiThread, so these calls return before the work has
 * run. GetGCM_SenderID is the one method that runs directly on the calling thread; it reads a
 * value from string resources.
 */
package com.GalroRen.JNI;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.Notification.BpLocalNotification;

import net.zalvovan.m.push.gcm.Push;

public class BpNotification {

    /**
     * Looks up the string resource named "senderId" through MainActivity.GetResString and returns
     * it without any thread switch.
     */
    public static String GetGCM_SenderID() {
        return MainActivity.GetResString("senderId", "string");
    }

    private static void LocalNotification_Set(final int notificationID,final int delaySecond,final String strMessage) {

        // runOnUiThread runs the Runnable at once only when already on the UI thread, and
        // otherwise queues it, so the notification may not be set yet when this method returns.
        MainActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BpLocalNotification.GetInstance().LocalNotification_Set(notificationID, delaySecond, strMessage);
            }
        });
    }

    private static void LocalNotification_Cancel(final int notificationID) {

        MainActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BpLocalNotification.GetInstance().LocalNotification_Cancel(notificationID);
            }
        });
    }

    public static void SendPushRegistration(String KakaoID, final int flag) {
        MainActivity.GetInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The Runnable captures KakaoID and flag when it is created; both trailing
                // arguments are always null here.
                Push.update(MainActivity.GetInstance(), KakaoID, flag, null, null);
            }
        });
    }

}
