package com.GalroRen.NMSCenter;

public class BpNMSCenter {
	private static BpNMSCenter m_Instance = null;

	public static BpNMSCenter GetInstance() {
		if (m_Instance == null) {
			m_Instance = new BpNMSCenter();
		}
		return m_Instance;
	}

	public String GetGameCode() { return null; }
	public int GetSNSPlatform() { return 0; }
}
