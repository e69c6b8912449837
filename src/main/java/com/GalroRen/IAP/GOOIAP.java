/*
 * Runs Google Play purchases through the zalvovan billing library and reports each outcome to
 * native code. Init creates and initialises the store; Purchase records the product ID, then asks
 * for pending transactions. If one exists, its receipt is sent to native and it is consumed;
 * otherwise a purchase of the recorded product starts, and on success its receipt is sent and it
 * is consumed. The consume result decides between nativeInAppPurchaseFinish and
 * nativeInAppPurchaseFailed, and every failure path reports -999.
 */
package com.GalroRen.IAP;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.Natives;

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

import org.json.JSONException;
import org.json.JSONObject;

public class GOOIAP 
{
	private final String 					TAG 			= "IAP";
	/**
	 * Set by Purchase and read later in remainListener, so a second Purchase before the callbacks
	 * arrive replaces it.
	 */
	private String 							m_strProductID;
	/**
	 * Holds the single purchase being consumed; consumeListener clears it.
	 */
	private List<Purchase> 					purchasedItems;
	
	private OnInitializeListener 			initializeListener 	= new OnInitializeListener() 
	{
		public void onInitialize(IAPResult result) 
		{
			MainActivity.JAVALOG(TAG, "onInitialize: " + result.getResponse() + " : " + result.getMessage());
			if(!result.isSuccess())
			{	
				Natives.nativeInAppPurchaseFailed(-999);
			}
		}
	};
	
	private OnGetRemainTransactionsListener remainListener 	= new OnGetRemainTransactionsListener() 
	{
		public void onGetRemainTransactions(IAPResult result, List<Purchase> purchases) 
		{
			MainActivity.JAVALOG(TAG, "onGetRemainTransactions: " + result.getResponse());
			MainActivity.JAVALOG(TAG, "message: " + result.getMessage());
			
			// Only the first pending purchase is handled; in that case the requested product is
			// not bought on this call, since consuming the pending one ends the flow.
			if(result.isSuccess() && purchases != null && purchases.size() > 0) 
			{
				Purchase purchase = purchases.get(0);
				
				SetReceipt(purchase);
				
				purchasedItems = new ArrayList<Purchase>();
				purchasedItems.add(purchase);
				IAP.consumeItems(MainActivity.GetInstance(), purchasedItems, consumeListener);
			}
			else
			{
				try
				{
					JSONObject JSON_Object = new JSONObject();	
					JSON_Object.put("productId", m_strProductID);
					// The product is sent as a JSON string of the form {"productId": id}.
					IAP.purchase(MainActivity.GetInstance(),JSON_Object.toString(), 1, purchaseListener);
				}
				catch (JSONException e)
				{
					e.printStackTrace();					
					Natives.nativeInAppPurchaseFailed(-999);
				}
			}
		}
	};
	
	private OnPurchaseListener 				purchaseListener 	= new OnPurchaseListener() 
	{
		public void onPurchase(IAPResult result, Purchase purchase) 
		{
			MainActivity.JAVALOG(TAG, "onPurchase: " + result.getResponse());
			MainActivity.JAVALOG(TAG, "message: " + result.getMessage());
			
			// Both a failed result and a success with a null purchase report -999, and consumption
			// is skipped.
			if(!result.isSuccess())
			{	
				Natives.nativeInAppPurchaseFailed(-999);
			}
			else
			{
				if(purchase != null)
				{
					SetReceipt(purchase);
					
					purchasedItems = new ArrayList<Purchase>();
					purchasedItems.add(purchase);
					IAP.consumeItems(MainActivity.GetInstance(), purchasedItems, consumeListener);
				}
				else
				{
					Natives.nativeInAppPurchaseFailed(-999);					
				}

			}
		}
	};
	
	private OnConsumeItemsListener consumeListener = new OnConsumeItemsListener()
	{
		@Override
		public void onConsumeItems(IAPResult result) 
		{
			MainActivity.JAVALOG(TAG, "onConsumeItems: " + result.getResponse());
			MainActivity.JAVALOG(TAG, "message: " + result.getMessage());
			
			// Cleared before checking the result, so the list is empty after success and after
			// failure alike.
			purchasedItems = null;
			if(!result.isSuccess())
			{	
				Natives.nativeInAppPurchaseFailed(-999);
			}
			else
			{
				Natives.nativeInAppPurchaseFinish();
			}		
		}
	};
	
	public GOOIAP() 
	{
		
	}
	
	public void Init()
	{
		MainActivity.JAVALOG(TAG, "Init");
		IAP.createIAP(StoreType.GooglePlay, false);
		IAP.initialize(MainActivity.GetInstance(), MainActivity.GetInstance().getPackageName(), initializeListener);
	}
	
	public void Purchase(String strProductID)
	{
		MainActivity.JAVALOG(TAG, "Purchase strProductID : " + strProductID);
		m_strProductID	= strProductID;
		IAP.getRemainTransactions(MainActivity.GetInstance(), remainListener);
	}
	
	/**
	 * Sends the purchase's signed data and signature to native as one JSON object; if a put fails,
	 * the object is still sent with whatever fields were added.
	 */
	private void SetReceipt(Purchase purchase)
	{
		JSONObject JSON_Object = new JSONObject();
		try
		{
			JSON_Object.put("signedData", purchase.getPurchaseData());
			JSON_Object.put("signature", purchase.getSignature());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		Natives.nativeInAppPurchaseReceiptSet(JSON_Object.toString());
	}
}
