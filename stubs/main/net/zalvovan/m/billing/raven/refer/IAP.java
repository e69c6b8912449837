package net.zalvovan.m.billing.raven.refer;

import android.app.Activity;

import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnInitializeListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;

public class IAP {
	public static void createIAP(StoreType storeType, boolean debug) {}
	public static void initialize(Activity activity, String applicationId, OnInitializeListener listener) {}
	public static void getRemainTransactions(Activity activity, OnGetRemainTransactionsListener listener) {}
	public static void purchase(Activity activity, String productJson, long transactionId, OnPurchaseListener listener) {}
	public static void consumeItems(Activity activity, List<Purchase> purchases, OnConsumeItemsListener listener) {}
}
