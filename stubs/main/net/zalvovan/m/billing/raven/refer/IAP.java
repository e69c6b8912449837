/*
 * STAND-IN for the billing store library: one store created by createIAP, usable once initialized
 * with an application id. Nobody pays: a purchase fails unless a test's own setPaid(true) call
 * says the user paid. A paid purchase stays remaining until consumed.
 */
package net.zalvovan.m.billing.raven.refer;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.zalvovan.m.billing.raven.Purchase;
import net.zalvovan.m.billing.raven.listener.OnConsumeItemsListener;
import net.zalvovan.m.billing.raven.listener.OnGetRemainTransactionsListener;
import net.zalvovan.m.billing.raven.listener.OnInitializeListener;
import net.zalvovan.m.billing.raven.listener.OnPurchaseListener;

import org.json.JSONObject;

public class IAP {
	public static final int RESPONSE_UNPAID = 1;
	public static final int RESPONSE_NOT_INITIALIZED = 2;
	public static final int RESPONSE_BAD_REQUEST = 3;

	// Product fields each store needs, by StoreType order.
	private static final String[][] REQUIRED = {
		{ "productId" },
		{ "productId", "amount", "accessToken" },
		{ "productId", "accessToken" },
		{ "productId", "accountSeq", "channelSiteCode", "channelSiteID", "locale" },
		{ "productId" },
	};

	private static boolean s_paid = false;
	private static StoreType s_store = null;
	private static String s_applicationId = null;
	private static final List<Purchase> s_remain = new ArrayList<Purchase>();

	/** Stand-in only, for tests: whether the user pays for the purchases that follow. */
	public static void setPaid(boolean paid) {
		s_paid = paid;
	}

	/** Stand-in only, for tests: no store, unpaid, no remaining transaction. */
	public static void reset() {
		s_paid = false;
		s_store = null;
		s_applicationId = null;
		s_remain.clear();
	}

	public static void createIAP(StoreType storeType, boolean debug) {
		s_store = storeType;
		s_applicationId = null;
	}

	public static void initialize(Activity activity, String applicationId, OnInitializeListener listener) {
		if (s_store == null || applicationId == null) {
			listener.onInitialize(new IAPResult(RESPONSE_BAD_REQUEST, "no store or application id"));
			return;
		}
		s_applicationId = applicationId;
		listener.onInitialize(new IAPResult(0, "initialized " + s_store));
	}

	public static void getRemainTransactions(Activity activity, OnGetRemainTransactionsListener listener) {
		if (s_applicationId == null) {
			listener.onGetRemainTransactions(new IAPResult(RESPONSE_NOT_INITIALIZED, "not initialized"), null);
			return;
		}
		List<Purchase> remain = new ArrayList<Purchase>();
		for (Purchase purchase : s_remain) {
			if (purchase.getStoreType().equals(s_store.name())) {
				remain.add(purchase);
			}
		}
		listener.onGetRemainTransactions(new IAPResult(0, remain.size() + " remaining"), remain);
	}

	public static void purchase(Activity activity, String productJson, long transactionId, OnPurchaseListener listener) {
		if (s_applicationId == null) {
			listener.onPurchase(new IAPResult(RESPONSE_NOT_INITIALIZED, "not initialized"), null);
			return;
		}
		String productId;
		try {
			JSONObject product = new JSONObject(productJson);
			for (String key : REQUIRED[s_store.ordinal()]) {
				if (product.isNull(key)) {
					listener.onPurchase(new IAPResult(RESPONSE_BAD_REQUEST, "missing " + key), null);
					return;
				}
			}
			productId = product.getString("productId");
		} catch (Exception e) {
			listener.onPurchase(new IAPResult(RESPONSE_BAD_REQUEST, "bad product"), null);
			return;
		}
		if (!s_paid) {
			listener.onPurchase(new IAPResult(RESPONSE_UNPAID, "not paid"), null);
			return;
		}
		Purchase purchase = new Purchase(productId, transactionId, s_store.name(), s_applicationId);
		s_remain.add(purchase);
		listener.onPurchase(new IAPResult(0, "purchased " + productId), purchase);
	}

	public static void consumeItems(Activity activity, List<Purchase> purchases, OnConsumeItemsListener listener) {
		if (s_applicationId == null || !s_remain.containsAll(purchases)) {
			listener.onConsumeItems(new IAPResult(RESPONSE_BAD_REQUEST, "not consumable"));
			return;
		}
		s_remain.removeAll(purchases);
		listener.onConsumeItems(new IAPResult(0, "consumed " + purchases.size()));
	}
}
