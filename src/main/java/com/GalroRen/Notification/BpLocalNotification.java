package com.GalroRen.Notification;

public class BpLocalNotification {
	private static BpLocalNotification m_Instance = null;

	public static BpLocalNotification GetInstance() {
		if (m_Instance == null) {
			m_Instance = new BpLocalNotification();
		}
		return m_Instance;
	}

	public void LocalNotification_Set(int notificationID, int delaySecond, String strMessage) {}
	public void LocalNotification_Cancel(int notificationID) {}
}
