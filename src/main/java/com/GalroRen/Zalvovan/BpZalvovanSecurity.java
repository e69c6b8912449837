package com.GalroRen.Zalvovan;

/**
 * A lazily created single instance. Its only state is whether Initialize has run.
 */
public class BpZalvovanSecurity {

	private static BpZalvovanSecurity pInstance = null;
	private boolean m_Init = false;

	public static BpZalvovanSecurity GetInstance() {
        if (pInstance == null) {
        	pInstance = new BpZalvovanSecurity();
        }
		
		return pInstance;
	}
	
	/**
	 * 초기화 여부만 기록한다.
	 * strUserID - account 정보
	 * 
	 */
	public void Initialize(String strUserID) {
		
		// The flag only moves from false to true. strUserID is never stored, so repeat calls
		// change nothing.
		if(!m_Init) {
			m_Init = true;
		}
	}
	
	public void Load() {
	}
	
	/**
	 * 검증 값은 제공하지 않으며 항상 null 을 반환한다.
	 * sToken - 서버에서 받은 토큰값
	 * 
	 */
	public String GetCertValue(String sToken){
	    if(!m_Init || sToken == null)
	        return null;

		return null;
	}
	
	public void DetectApkError(boolean isShowMessageBox, boolean isExit) {
	}
	
	public void onPause() {
	}

	public void onResume() {
	}

}
