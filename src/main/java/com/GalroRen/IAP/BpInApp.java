/*
 * Chooses one billing backend when constructed, based on MainActivity's billing type, and routes
 * init and purchase calls to it. Only the helper matching that type is created; the other stays
 * null, so the Google calls work only with billing type 11 and the Raven calls only with type 10.
 */
package com.GalroRen.IAP;

import com.BPApp.MainActivity.MainActivity;

public class BpInApp 
{
	public static final int e_BpInApp_Market_Raven 		= 10;
	public static final int e_BpInApp_Market_GooglePlay = 11;
	
	private static BpInApp m_pInstance = null;

	GOOIAP 	m_GOOIAP 	= null;
	RAVENIAP m_RAVENIAP = null;
	
	public static BpInApp GetInstance() 
	{
		if (m_pInstance == null) 
		{
			m_pInstance = new BpInApp();
		}
		return m_pInstance;
	}
	
	public BpInApp()
	{
		// For any other billing type both helpers stay null.
		switch( MainActivity.GetInstance().Get_BillingType() )
		{
		case e_BpInApp_Market_Raven:
			m_RAVENIAP = new RAVENIAP();
			break;
			
		case e_BpInApp_Market_GooglePlay:
			m_GOOIAP = new GOOIAP();
			break;
		}
	}
	
	public void IAP_Init()
	{
		m_GOOIAP.Init();
	}
	
	public void IAP_Purchase(String strProductID)
	{
		m_GOOIAP.Purchase(strProductID);
	}
	
	public void IAP_Init_Raven(int userIdx, int userNum, int marketType, String strUserID, String strApplicationID, String strRegistUrl, String strVerifyUrl, String strConsumeItemUrl, String strEncryptionKey)
	{
		m_RAVENIAP.Init_Raven(userIdx, userNum, marketType, strUserID, strApplicationID, strRegistUrl, strVerifyUrl, strConsumeItemUrl, strEncryptionKey);
	}
	/**
	 * Forwards product, game data and gift flag to the Raven helper unchanged.
	 */
	public void IAP_Purcahse_Raven(String strProductID, String strGameDataInfo, boolean isGiftFriend)	
	{
		m_RAVENIAP.Purchase_Raven(strProductID, strGameDataInfo, isGiftFriend);
	}
}
