/*
 * Forwards native-side account requests to the shared BpNMSAccount singleton through static
 * methods, so callers need no instance. Each method fetches the singleton with GetInstance and
 * passes its arguments straight through, returning nothing except Get_UserToken. No state is kept
 * here, and any required call order is enforced only by BpNMSAccount itself.
 */
package com.GalroRen.Bridge;

import com.GalroRen.NMSAccount.BpNMSAccount;

public class BridgeForNMSAccount 
{
	/**
	 * Returns whatever token the singleton currently holds, with no caching or checks in this
	 * class.
	 */
	public static String Get_UserToken()
	{
		return BpNMSAccount.GetInstance().GetUserToken();
	}
	
	public static void Request_Initialize()
	{
		BpNMSAccount.GetInstance().Request_Initialize();
	}
	
	public static void Request_AutoSignIn()
	{
		BpNMSAccount.GetInstance().Request_AutoSignIn();
	}	
	
	public static void Request_AccountSignIn()
	{
		BpNMSAccount.GetInstance().Request_AccountSignIn();
	}
	
	public static void Request_SignUp_forNMS() 
	{
		BpNMSAccount.GetInstance().Request_SignUp_forNMS();
	}	
	
	public static void Request_DeviceSignIn()
	{
		BpNMSAccount.GetInstance().Request_DeviceSignIn();
	}	
	
	public static void Request_GuestLogin()
	{
		BpNMSAccount.GetInstance().Request_GuestLogin();
	}
	
	public static void Request_Logout() 
	{
		BpNMSAccount.GetInstance().Request_Logout();
	}
	
	public static void Request_Unregister_forKakao() 
	{
		BpNMSAccount.GetInstance().Request_Unregister_forKakao();
	}	
	
	/**
	 * Forwards to Request_DisconnectChannel_ForFB, whose capitalisation differs from this
	 * wrapper's name.
	 */
	public static void Request_DisconnectChannel_forFB()
	{
		BpNMSAccount.GetInstance().Request_DisconnectChannel_ForFB();
	}
	
	public static void Request_ModifyPassword_forNMS() 
	{
		BpNMSAccount.GetInstance().Request_ModifyPassword_forNMS();
	}	
	
	public static void Request_AccessToCommunity_forNMS() 
	{
		BpNMSAccount.GetInstance().Request_AccessToCommunity_forNMS();
	}
	
	public static void Request_SetNickName_forNMS() 
	{
		BpNMSAccount.GetInstance().Request_SetNickName_forNMS();
	}	
	
	public static void Request_GetUserInfo() 
	{
		BpNMSAccount.GetInstance().Request_GetUserInfo();
	}
	
	public static void Request_GetFriendsInfo()
	{
		BpNMSAccount.GetInstance().Request_GetFriendsInfo();
	}	
	
	/**
	 * The three arguments keep their order when passed to the singleton.
	 */
	public static void Request_SendMessage_forKakao(int nMessageType, String sReceiverID, String sMessage)
	{
		BpNMSAccount.GetInstance().Request_SendMessage_forKakao(nMessageType, sReceiverID, sMessage);
	}
	
	public static void Request_SendLinkMessage_forKakao(int nMessageType, String sReceiverID, String sMessage,
														String sTemplateID, String sConnectBtnText, String sImageFilePath)
	{
		BpNMSAccount.GetInstance().Request_SendLinkMessage_forKakao(nMessageType, sReceiverID, sMessage, 
																	sTemplateID, sConnectBtnText, sImageFilePath);
	}
	
	/**
	 * The singleton receives sMessage before sTitle, the reverse of this method's parameter order,
	 * so a change to either signature must keep that mapping in step.
	 */
	public static void Request_SendMessage_forFB(int nMessageType, String sReceiverMessageUserKey, String sTitle, String sMessage)
	{
		BpNMSAccount.GetInstance().Request_SendMessage_forFB(nMessageType, sReceiverMessageUserKey, sMessage, sTitle);
	}
	
	public static void Request_PostStory_forKakao(String sMessage, String sImageFilePath)
	{
		BpNMSAccount.GetInstance().Request_PostStory_forKakao(sMessage, sImageFilePath);
	}
	
	/**
	 * Forwards to the WithMessage variant on the singleton, keeping the description, link and
	 * image order.
	 */
	public static void Request_PostWall_forFB(String sDescriptionMessge, String sLinkURL, String sImageURL)
	{
		BpNMSAccount.GetInstance().Request_PostWall_forFBWithMessage(sDescriptionMessge, sLinkURL, sImageURL);
	}
	
	/**
	 * Passes receiver and message through in the same order.
	 */
	public static void Request_SendMessage_forOnlyNMS(String sReceiverID, String sMessage)
	{
		BpNMSAccount.GetInstance().Request_SendMessage_forOnlyNMS(sReceiverID, sMessage);
	}
}
