/*
 * Runs an in-app purchase through a store billing SDK and a game server, and reports the result to
 * native code through Natives. Init_Raven must run first. It stores the account and URL settings,
 * picks the store from the market type and starts the SDK, whose listener sets the flag that
 * Purchase_Raven checks. A purchase first looks for a leftover store transaction and, if there is
 * one, verifies it directly. Otherwise the server registers a new transaction, the store purchase
 * runs and its receipt is verified, then the item is consumed in the store and the consume is
 * reported to the server. Fields such as purchaseTID, purchasedItems and m_isRemainVerify carry
 * one purchase's state across these asynchronous callbacks, so only one purchase should be in
 * flight at a time.
 */
package com.GalroRen.IAP;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.Natives;
import com.GalroRen.NMSCenter.BpNMSCenter;

import java.util.ArrayList;
import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnInitializeListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;
import net.zalvovan.m.billing.raven.refer.IAP;
import net.zalvovan.m.billing.raven.refer.IAPResult;
import net.zalvovan.m.billing.raven.refer.StoreType;
import net.zalvovan.m.network.IAPConsts;
import net.zalvovan.m.network.Network;
import net.zalvovan.m.network.callback.OnConfirmCallback;
import net.zalvovan.m.network.callback.OnConsumeCallback;
import net.zalvovan.m.network.callback.OnRegistCallback;
import net.zalvovan.m.network.data.Result;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends IAPConsts, which supplies the NETMARBLES_HTTPSEND_VALUE_STORETYPE table that sendRegist
 * indexes by m_marketType.
 */
public class RAVENIAP extends IAPConsts
{
	/**
	 * Sent only in the market type 3 register payload, as channelSiteCode.
	 */
	private final String		NETMARBLES_HTTPSEND_VALUE_CHANNELSITECODE	= "KK";
	
	/**
	 * Sent only in the market type 3 register payload, as locale.
	 */
	private final String		NETMARBLES_HTTPSEND_VALUE_LOCALE				= "KR";
	
	/**
	 * Only initializeListener writes this flag. It stays false until the SDK reports a successful
	 * initialize, and while it is false every Purchase_Raven call fails at once with -999.
	 */
	boolean										m_bInitialized														= false;
	
	private String						m_strRegistUrl;
	
	private String						m_strVerifyUrl;
	
	private String						m_strConsumeItemUrl;
	
	private String						m_strUserID;
	
	private int										m_userIdx;
	
	private int										m_userNum;
	
	private String						m_strApplicationID;
	
	private Network						network;
	
	/**
	 * Server transaction ID of the purchase in progress. It is set from a leftover store
	 * transaction or from the register reply. Both confirmCallback and consumeCallback treat a
	 * reply as success only if its transactionId equals this string.
	 */
	private String						purchaseTID;
	
	private String						m_strProductID;
	
	private int										m_marketType;
	
	boolean										m_isGiftFriend;
	
	String										m_strGameDataInfo;
	
	/**
	 * True when the purchase being verified came from getRemainTransactions rather than a fresh
	 * purchase. In that case a verify reply with errorCode 0 still leads to consuming the item
	 * even if the server did not accept it.
	 */
	private boolean								m_isRemainVerify													= false;
	
	private final String			TAG																				= "RAVENIAP";
	
	/**
	 * Items that will be consumed after verification. sendVerify replaces the list with a new one
	 * holding exactly that purchase, so consumeItems and consumeListener always see the receipt
	 * that was last verified.
	 */
	private List<Purchase>				purchasedItems																		= new ArrayList<Purchase>();
	
	/**
	 * Receives the result of IAP.initialize started in Init_Raven. A failure clears m_bInitialized
	 * and tells native code with -999, so the game learns that purchases are unavailable.
	 */
	private OnInitializeListener initializeListener = new OnInitializeListener()
																									{
																										
																										@Override
																										public void onInitialize(
																												IAPResult result)
																										{
																											MainActivity
																													.JAVALOG(
																															TAG,
																															"onInitialize: "
																																	+ result.getResponse()
																																	+ " : "
																																	+ result.getMessage());
																									
																											// On failure the flag is set back to false even if
																											// an earlier initialize succeeded, which blocks
																											// later purchases until Init_Raven runs again.
																											if ( !result
																													.isSuccess() )
																											{
																												// 오류 발생
																												m_bInitialized = false;
																												
																												// 복구 불가 오류( 재시도), 다른 처리가 필요
																												Natives.nativeInAppPurchaseFailed(-999);
																											}
																											else
																											{
																												m_bInitialized = true;
																											}
																										}
																									};
																									
																									
	/**
	 * Decides which path Purchase_Raven takes. If the store still holds an unfinished purchase,
	 * that purchase is verified and consumed instead of buying the requested product. Otherwise a
	 * new transaction is registered with the server.
	 */
	private OnGetRemainTransactionsListener remainListener = new OnGetRemainTransactionsListener()
																														{
																														
																															@Override
																															public void onGetRemainTransactions(
																																	IAPResult result,
																																	List<Purchase> purchases)
																															{
																																MainActivity
																																		.JAVALOG(
																																				TAG,
																																				"onGetRemainTransactions: "
																																						+ result.getResponse());
																									
																																MainActivity
																																		.JAVALOG(
																																				TAG,
																																				"message: "
																																						+ result.getMessage());
																									
																																// A failed query, a null list and an empty list all
																																// lead to the register path. Only the first leftover
																																// purchase is handled, and any further entries are
																																// left for a later call.
																																if ( result
																																		.isSuccess()
																																		&& purchases != null
																																		&& purchases
																																				.size() > 0 )
																																{
																																	m_isRemainVerify = true;
																																	// The store's numeric transaction ID becomes the
																																	// expected server TID. For example, 987 becomes
																																	// "987", which result.transactionId must match in
																																	// confirmCallback and consumeCallback.
																																	purchaseTID = String
																																			.valueOf(purchases
																																					.get(
																																							0)
																																					.getTransactionId());
																																	// Here m_strGameDataInfo is the value from the
																																	// current Purchase_Raven call, even though the
																																	// leftover purchase may be for a different product.
																																	sendVerify( purchases
																																			.get(
																																					0) );
																																}
																																else
																																{
																																	// Cleared so that a later verify failure reports an
																																	// error instead of consuming a freshly bought item.
																																	m_isRemainVerify = false;
																																	sendRegist();
																																}
																															}
																														};
																														
	/**
	 * Last step of the chain. It handles the server's reply to the consume request sent by
	 * consumeListener and ends the purchase in native code with either finish or failure.
	 */
	private OnConsumeCallback	consumeCallback		= new OnConsumeCallback()
																										{
																											public void onConsume(
																													int errorCode,
																													Result result)
																											{
																												// All three conditions must hold. A reply with
																												// errorCode 0 but a nonzero result or a different
																												// transactionId goes to the failure branch, and
																												// native code then receives failure code 0.
																												if ( errorCode == 0
																														&& result.result == 0
																														&& purchaseTID.equals( result.transactionId ) )
																												{
																													MainActivity
																															.JAVALOG( TAG,
																																	"ConsumeItem Success" );
																													// 결제 완료 후 실행할 함수
																									
																													Natives.nativeInAppPurchaseFinish();
																												}
																												else
																												{
																													MainActivity
																															.JAVALOG( TAG,
																																	"ConsumeItem Fail" );
																													// 결제 실패시 실행할 함수
																													Natives.nativeInAppPurchaseFailed(errorCode);
																												}
																											}
																										};
																										
																										
	/**
	 * Runs after the store has consumed purchasedItems. It reports the consumed transaction IDs to
	 * the server at m_strConsumeItemUrl, and consumeCallback handles the server's answer.
	 */
	private OnConsumeItemsListener	consumeListener		= new OnConsumeItemsListener()
																															{
																															
																																@Override
																																public void onConsumeItems(
																																		IAPResult result)
																																{
																																	MainActivity
																																			.JAVALOG(
																																					TAG,
																																					"onConsumeItems: "
																																							+ result.getResponse());
																									
																																	MainActivity
																																			.JAVALOG(
																																					TAG,
																																					"message: "
																																							+ result.getMessage());
																									
																																	if ( result
																																			.isSuccess() )
																																	{
																																		int i = 0;
																																		long tid;
																																		// The array is sized to the whole list, and i only
																																		// advances for nonzero IDs. With one purchase whose
																																		// ID is 0, the array keeps its single default slot.
																																		long[] transactionIds = new long[purchasedItems
																																				.size()];
																									
																																		for ( Purchase p : purchasedItems )
																																		{
																																			tid = p.getTransactionId();
																																			if ( tid != 0 )
																																			{
																																				transactionIds[i++] = tid;
																																			}
																																		}
																									
																																		// This checks the array's size, which equals
																																		// purchasedItems.size(), not how many IDs were
																																		// copied in. Because sendVerify always leaves one
																																		// item, this branch is taken in the normal flow.
																																		if ( transactionIds.length != 0 )
																																		{
																																			try
																																			{
																																				JSONObject purchaseReq = new JSONObject();
																																				purchaseReq
																																						.put(
																																								"account_idx",
																																								m_userIdx);
																																				purchaseReq
																																						.put(
																																								"db_num",
																																								m_userNum);
																																				// 계정 정보
																																				purchaseReq
																																						.put(
																																								"UserType",
																																								BpNMSCenter
																																										.GetInstance()
																																										.GetSNSPlatform());// 계정 구분 코드
																																				purchaseReq
																																						.put(
																																								"UserKey",
																																								m_strUserID);
																																								// 계정 아이디
																																				purchaseReq
																																						.put(
																																								"UserPhoneNumber",
																																								"0");// 고객 구매 전화 번호
																									
																																				JSONArray array = new JSONArray();
																																				// i is reused from the collection loop and reset
																																				// here. Each ID is written as its decimal string, so
																																				// 987 is sent as "transactionId":"987".
																																				for ( i = 0; i < transactionIds.length; i++ )
																																				{
																																					JSONObject tidObj = new JSONObject();
																																					tidObj
																																							.put(
																																									"transactionId",
																																									JSONObject
																																											.numberToString( transactionIds[i] ) );
																																									// 결제 TID
																																					array
																																							.put(
																																									tidObj );
																																				}
																																				purchaseReq
																																						.put(
																																								"transactionIds",
																																								array );
																																				// The consume payload carries the account fields and
																																				// the ID list, but not the product or game data.
																																				network.sendConsume(
																																						m_strConsumeItemUrl,
																																						purchaseReq
																																								.toString(),
																																						consumeCallback );
																																			}
																																			catch ( JSONException e )
																																			{
																																				e
																																						.printStackTrace();
																																				Natives.nativeInAppPurchaseFailed(-999);
																																			}
																																		}
																																		else
																																		{
																																			Natives.nativeInAppPurchaseFailed(-999);
																																		}
																									
																																	}
																																}
																															};
																															
	/**
	 * Handles the server's answer to sendVerify. Acceptance means errorCode 0, a result code of 0
	 * or 2, and a transaction ID equal to purchaseTID. An accepted purchase is then consumed in
	 * the store through consumeListener.
	 */
	private OnConfirmCallback	confirmCallback		= new OnConfirmCallback()
																										{
																	
																											@Override
																											public void onConfirm(
																													int errorCode,
																													Result result)
																											{
																												// The TID check ties the reply to the purchase in
																												// progress. A reply for another transaction, even
																												// with an accepted result code, falls through to the
																												// failure branch.
																												if ( errorCode == 0
																														&& (result.result == 0 || 2 == result.result)
																														&& purchaseTID.equals( result.transactionId ) )
																												{
																													MainActivity
																															.JAVALOG( TAG,
																																	"Verify Success" );
																													// 결제 완료 후 실행할 함수
																													MainActivity
																															.GetInstance()
																															.runOnUiThread(
																																	new Runnable()
																																	{
																																		@Override
																																		public void run()
																																		{
																																			// consumeItems is posted to the activity's UI thread
																																			// rather than called from the network callback.
																																			IAP
																																					.consumeItems(
																																							MainActivity
																																									.GetInstance(),
																																							purchasedItems,
																																							consumeListener );
																																		}
																																	} );
																													
																												}
																												else
																												{
																													MainActivity
																															.JAVALOG( TAG,
																																	"Verify Fail" );
																													// 결제 실패시  실행할 함수
																													if ( errorCode == 0 )
																													{
																														if ( m_isRemainVerify )
																														{
																															MainActivity
																																	.GetInstance()
																																	.runOnUiThread(
																																			new Runnable()
																																			{
																																			
																																				@Override
																																				public void run()
																																				{
																																					IAP
																																							.consumeItems(
																																									MainActivity
																																											.GetInstance(),
																																									purchasedItems,
																																									consumeListener );
																																				}
																																			} );
																															
																														}
																														else
																														{
																															Natives.nativeInAppPurchaseFailed(errorCode);
																														}
																													}
																													else
																													{
																														Natives.nativeInAppPurchaseFailed(errorCode);
																													}
																									
																												}
																											}
																										};
																										
	/**
	 * Receives the store's result for IAP.purchase started in registCallback. A successful
	 * purchase with a receipt moves on to server verification, and anything else fails with -999.
	 */
	private OnPurchaseListener purchaseListener	= new OnPurchaseListener()
																							{
																							
																								@Override
																								public void onPurchase(
																										IAPResult result,
																										Purchase purchase)
																								{
																									MainActivity
																											.JAVALOG(
																													TAG,
																													"onPurchase: "
																															+ result.getResponse() );
																							
																									MainActivity
																											.JAVALOG(
																													TAG,
																													"message: "
																															+ result.getMessage() );
																							
																									if ( !result
																											.isSuccess() )
																									{
																										Natives.nativeInAppPurchaseFailed(-999);
																									}
																									else
																									{
																										// A success result without a Purchase object cannot
																										// be verified, so it is treated like a failure.
																										if ( purchase != null )
																										{
																											sendVerify( purchase );
																										}
																										else
																										{
																											Natives.nativeInAppPurchaseFailed(-999);
																										}
																									}
																								}
																							};
																							
	/**
	 * Handles the server's reply to sendRegist. On success the returned TID is stored and the
	 * store purchase is launched. Its JSON argument carries the product ID plus extra fields that
	 * depend on the market type.
	 */
	private OnRegistCallback	registCallback		= new OnRegistCallback()
																										{
																											@Override
																											public void onRegist(
																													int errorCode,
																													String transactionId,
																													String itemId,
																													String responseString)
																											{
																												MainActivity
																														.JAVALOG(
																																TAG,
																																"OnRegistCallback" );
																												MainActivity
																														.JAVALOG(
																																TAG,
																																"ErrorCode: " + errorCode );
																												// A nonzero errorCode is passed to native code as it
																												// is, and no store purchase starts.
																												if ( errorCode == 0 )
																												{
																													// 오류 없을 경우, TID를 저장
																													purchaseTID = transactionId;
																									
																													try
																													{
																														JSONObject JSON_Object = new JSONObject();
																														JSON_Object
																																.put(
																																		"productId",
																																		itemId );//아이템 아이디
																														// Market types 0 and 4, and any unknown type, send
																														// only productId. Types 1 and 2 read extra values
																														// from the Etc01 object in the server response, and
																														// type 3 adds account and channel fields.
																														switch ( m_marketType )
																														{
																															case 0:
																															{
																																break;
																															}
																															case 1:
																															{
																																// getJSONObject and getString throw JSONException if
																																// Etc01 or the key is missing. The catch below turns
																																// that into failure -999. amount must hold a decimal
																																// integer string.
																																JSONObject etcObject = new JSONObject(
																																		responseString )
																																		.getJSONObject(
																																				"Etc01" );
																																JSON_Object
																																		.put(
																																				"amount",
																																				Integer.parseInt( etcObject
																																						.getString(
																																								"amount" ) ) );
																																JSON_Object
																																		.put(
																																				"accessToken",
																																				etcObject
																																						.getString(
																																								"strMac" ) );
																																break;
																															}
																															case 2:
																															{
																																JSONObject etcObject = new JSONObject(
																																		responseString )
																																		.getJSONObject(
																																				"Etc01" );
																																JSON_Object
																																		.put(
																																				"accessToken",
																																				etcObject
																																						.getString(
																																								"token" ) );
																																break;
																															}
										
																															// Market type 3 uses the account values stored by
																															// Init_Raven together with the two fixed channel
																															// constants, and does not read responseString.
																															case 3:
																															{
																																JSON_Object
																																		.put(
																																				"accountSeq",
																																				m_userIdx );
																																JSON_Object
																																		.put(
																																				"channelSiteCode",
																																				NETMARBLES_HTTPSEND_VALUE_CHANNELSITECODE );
																																JSON_Object
																																		.put(
																																				"channelSiteID",
																																				m_strUserID );
																																JSON_Object
																																		.put(
																																				"locale",
																																				NETMARBLES_HTTPSEND_VALUE_LOCALE );
																																JSON_Object
																																		.put(
																																				"isLandscape",
																																				true );
																																break;
																															}
																															case 4:
																															{
																																break;
																															}
																															default:
																																break;
																														}
																														// The server TID string must parse as a long. For
																														// example, "12345" becomes 12345L, and
																														// purchaseListener receives the store's result.
																														IAP
																																.purchase(
																																		MainActivity
																																				.GetInstance(),
																																		JSON_Object
																																				.toString(),
																																		Long.parseLong( transactionId ),
																																		purchaseListener );
																									
																													}
																													catch ( JSONException e )
																													{
																														// This catch covers only JSON errors from building
																														// the payload and reports them as -999.
																														e
																																.printStackTrace();
																														Natives.nativeInAppPurchaseFailed(-999);
																									
																													}
																												}
																												else
																												{
																													Natives.nativeInAppPurchaseFailed(errorCode);
																												}
																											}
																										};
																										
																										
	/**
	 * Must be called before Purchase_Raven. It saves the account and endpoint settings that the
	 * later requests read, builds the Network client with the encryption key, and starts
	 * asynchronous SDK initialization. Readiness comes later through initializeListener, not when
	 * this method returns.
	 */
	public void Init_Raven( int userIdx,
			int userNum,
			int marketType,
			final String strUserID,
			final String strApplicationID,
			final String strRegistUrl,
			String strVerifyUrl,
			String strConsumeItemUrl,
			String strEncryptionKey )
	{
		MainActivity
				.JAVALOG(
						TAG,
						"Init_UserTypeIdx, userIdX :  " + userIdx + ", userNum : " + userNum + ", marketType : "
								+ marketType );
		MainActivity.JAVALOG( TAG, "strUserID : " + strUserID + ", strApplicationID : " + strApplicationID );
		MainActivity.JAVALOG( TAG, "strRegistUrl : " + strRegistUrl + ", strVerifyUrl :" + strVerifyUrl );
		MainActivity.JAVALOG( TAG, "strConsumeItemUrl : " + strConsumeItemUrl );
				
		m_userIdx = userIdx;
		m_userNum = userNum;
		m_marketType = marketType;
		m_strUserID = strUserID;
		m_strApplicationID = strApplicationID;
		m_strRegistUrl = strRegistUrl;
		m_strVerifyUrl = strVerifyUrl;
		m_strConsumeItemUrl = strConsumeItemUrl;
		
		// A new Network object replaces any earlier one, so calling this method again switches all
		// later server requests to the new key.
		network = new Network(strEncryptionKey);
		
		// Create IAP object
		String productAppId = null;
		// Market types 0 to 4 select the store. 0 uses the app's package name as the product app
		// ID, 1 and 2 use a fixed ID, and 3 and 4 use the supplied application ID.
		switch ( m_marketType )
		{
			case 0:
			{
				IAP.createIAP( StoreType.GooglePlay, false );
				productAppId = MainActivity.GetInstance().getPackageName();
				break;
			}
			case 1:
			{
				IAP.createIAP( StoreType.Cayenne, false );
				productAppId = "zalvovan";
				break;
			}
			case 2:
			{
				IAP.createIAP( StoreType.FET, false );
				productAppId = "zalvovan";
				
				break;
			}
			
			case 3:
			{
				IAP.createIAP( StoreType.NMPay, false );
				productAppId = m_strApplicationID;
				
				break;
			}
			case 4:
			{
				IAP.createIAP( StoreType.TStore, false );
				productAppId = m_strApplicationID;
				break;
			}
			// For any other market type no store is created and productAppId stays null when it is
			// passed to initialize.
			default:
				break;
		}
		
		// The result arrives asynchronously in initializeListener, which sets or clears
		// m_bInitialized.
		IAP.initialize( MainActivity.GetInstance(), productAppId, initializeListener );
	}
	
	/**
	 * Starts one purchase. The product, game data and gift flag are kept in fields for sendRegist
	 * and sendVerify, and the rest of the flow runs through the SDK and network callbacks.
	 */
	public void Purchase_Raven( String strProductID,
			String strGameDataInfo,
			boolean isGiftFriend )
	{
		MainActivity
				.JAVALOG(
						TAG,
						"Purchase_UserTypeIdx strProductID : " + strProductID + ", strGameDataInfo : "
								+ strGameDataInfo + ", isGiftFriend : " + isGiftFriend );
								
		// 초기화 하지 못한 상태일 경우 종료
		if ( m_bInitialized == false )
		{
			// 초기화 미완료 상태, 다른 처리가 필요
			Natives.nativeInAppPurchaseFailed(-999);
		}
		else
		{
			// m_strGameDataInfo must be a JSON object string, because sendVerify parses it and
			// fails with -999 if it cannot.
			m_strGameDataInfo = strGameDataInfo;
			m_isGiftFriend = isGiftFriend;
			m_strProductID = strProductID;
			
			// Query registered transactions
			IAP.getRemainTransactions( MainActivity.GetInstance(), remainListener );
		}
	}
	
	
	/**
	 * Asks the game server to register a new transaction for m_strProductID. registCallback
	 * receives the reply, including the TID that the store purchase will carry.
	 */
	private void sendRegist()
	{
		try
		{
			JSONObject JSON_Object = new JSONObject();
			JSON_Object.put( "account_idx", m_userIdx );
			JSON_Object.put( "db_num", m_userNum );
			// The gift flag is sent as the string "Y" or "N", not as a boolean.
			JSON_Object.put( "GiftFlag", m_isGiftFriend == false ? "N" : "Y" ); // (Y/N)
			// The market type indexes the store-type table, so it must be within that array's
			// bounds. Only JSON errors are caught here.
			JSON_Object.put( "StoreType", NETMARBLES_HTTPSEND_VALUE_STORETYPE[m_marketType] );
			JSON_Object.put( "GameCode", BpNMSCenter.GetInstance().GetGameCode() );
			JSON_Object.put( "ItemId", m_strProductID ); // 인앱아이템 ID 설정
			JSON_Object.put( "UserType", BpNMSCenter.GetInstance().GetSNSPlatform() ); // 계정 구분 코드
			JSON_Object.put( "UserKey", m_strUserID ); // 계정 아이디
			JSON_Object.put( "UserPhoneNumber", "0" );		// 고객 구매 전화 번호
			JSON_Object.put( "UserIP", "0" ); // 고객 구매 접속 IP
			
			network.sendRegist( m_strRegistUrl, JSON_Object.toString(), m_strProductID, registCallback );
		}
		catch ( JSONException e )
		{
			e.printStackTrace();
			Natives.nativeInAppPurchaseFailed(-999);
			
		}
	}
	
	/**
	 * Sends a store receipt to the verify URL. The request carries account data, the parsed game
	 * data and the purchase JSON in a one-element Purchases array, keyed by the purchase's
	 * transaction ID. It also resets purchasedItems so the same purchase is the one consumed
	 * afterwards.
	 */
	private void sendVerify( Purchase purchase )
	{
		// purchasedItems is reset before the request is built, so it already holds this purchase
		// even if building the JSON fails.
		purchasedItems = new ArrayList<Purchase>();
		purchasedItems.add( purchase );
		try
		{
			JSONObject JSON_Object = new JSONObject();
			// A null or malformed m_strGameDataInfo throws here and ends the purchase through the
			// catch below.
			JSONObject JSON_Game = new JSONObject( m_strGameDataInfo );
			JSON_Object.put( "account_idx", m_userIdx );
			JSON_Object.put( "db_num", m_userNum );
			JSON_Object.put( "GameData", JSON_Game ); // 자세한 부가 결제 정보가 필요할 경우 Json 객체 필요
			JSON_Object.put( "VerifyType", "PU" );
			JSON_Object.put( "GameCode", BpNMSCenter.GetInstance().GetGameCode() );
			
			JSON_Object.put( "StoreType", purchase.getStoreType() );
			JSON_Object.put( "ApplicationId", purchase.getApplicationId() );
			JSON_Object.put( "UserType", BpNMSCenter.GetInstance().GetSNSPlatform() ); // 계정 구분 코드
			JSON_Object.put( "UserKey", m_strUserID ); // 계정 아이디
			JSON_Object.put( "UserPhoneNumber", "0" );		// 고객 구매 전화 번호
			
			
			// The SDK's own JSON form of the receipt is parsed and sent as a nested object rather
			// than as a string.
			JSONObject JSON_Purchase = new JSONObject( purchase.toJSONString() );
			
			JSONArray JSONpurchases = new JSONArray();
			
			JSONpurchases.put( JSON_Purchase );
			
			JSON_Object.put( "Purchases", JSONpurchases );
			
			// confirmCallback checks the server's answer against purchaseTID.
			network.sendVerify( m_strVerifyUrl,
					String.valueOf( purchase.getTransactionId() ),
					JSON_Object.toString(),
					confirmCallback );
		}
		catch ( Exception e )
		{
			// Any exception is caught here, not only JSONException, and every one is reported as
			// -999.
			e.printStackTrace();
			Natives.nativeInAppPurchaseFailed(-999);
			
		}
	}
	
}
