package com.GalroRen.NMSAccount;

public class BpNMSAccount {
	private static BpNMSAccount m_Instance = null;

	public static BpNMSAccount GetInstance() {
		if (m_Instance == null) {
			m_Instance = new BpNMSAccount();
		}
		return m_Instance;
	}

	public String GetUserToken() { return null; }
	public void Request_Initialize() {}
	public void Request_AutoSignIn() {}
	public void Request_AccountSignIn() {}
	public void Request_SignUp_forNMS() {}
	public void Request_DeviceSignIn() {}
	public void Request_GuestLogin() {}
	public void Request_Logout() {}
	public void Request_Unregister_forKakao() {}
	public void Request_DisconnectChannel_ForFB() {}
	public void Request_ModifyPassword_forNMS() {}
	public void Request_AccessToCommunity_forNMS() {}
	public void Request_SetNickName_forNMS() {}
	public void Request_GetUserInfo() {}
	public void Request_GetFriendsInfo() {}
	public void Request_SendMessage_forKakao(int nMessageType, String sReceiverID, String sMessage) {}
	public void Request_SendLinkMessage_forKakao(int nMessageType, String sReceiverID, String sMessage, String sTemplateID, String sConnectBtnText, String sImageFilePath) {}
	public void Request_SendMessage_forFB(int nMessageType, String sReceiverMessageUserKey, String sMessage, String sTitle) {}
	public void Request_PostStory_forKakao(String sMessage, String sImageFilePath) {}
	public void Request_PostWall_forFBWithMessage(String sDescriptionMessge, String sLinkURL, String sImageURL) {}
	public void Request_SendMessage_forOnlyNMS(String sReceiverID, String sMessage) {}
}
