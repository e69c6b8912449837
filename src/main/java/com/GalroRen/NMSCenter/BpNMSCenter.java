package com.GalroRen.NMSCenter;

import java.util.Arrays;

import net.zalvovan.m.Session;
import net.zalvovan.m.platform.api.MobilePlatform;

public class BpNMSCenter {
	// 계정 구분 코드: the position of the signed-in channel here, 0 when nobody is signed in.
	private static final String[] CHANNELS = { "kakao", "guest", "device", "nms", "facebook" };

	private static BpNMSCenter m_Instance = null;

	public static BpNMSCenter GetInstance() {
		if (m_Instance == null) {
			m_Instance = new BpNMSCenter();
		}
		return m_Instance;
	}

	public String GetGameCode() { return Session.getGameCode(); }
	public int GetSNSPlatform() { return Arrays.asList(CHANNELS).indexOf(MobilePlatform.getChannel()) + 1; }
}
