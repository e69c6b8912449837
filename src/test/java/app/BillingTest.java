/*
 * Tests the two purchase paths, BpInApp and RAVENIAP, against the IAP double and reads the native
 * callbacks that Engine records. The @Before hook calls IAP.reset() before every test, so no test
 * sees another's paid flag or pending purchases. Whether a purchase succeeds depends on
 * IAP.setPaid. calls() returns the recorded sequence as text and clears it, so each assertion sees
 * only the calls made since the previous read.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.GalroRen.IAP.BpInApp;
import com.GalroRen.IAP.RAVENIAP;

import engine.Engine;

import net.zalvovan.m.billing.raven.refer.IAP;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class BillingTest extends AppCase {
	/**
	 * The tests compare the text form of Engine's call list, so these strings must match exactly
	 * how the recorded calls print, inside "[a, b]" brackets.
	 */
	private static final String FAILED = "nativeInAppPurchaseFailed(-999)";
	private static final String FINISH = "nativeInAppPurchaseFinish()";

	@Before
	public void store() {
		IAP.reset();
	}

	/**
	 * Only market type and user id vary between tests; every other Init_Raven argument is fixed
	 * here.
	 */
	private static RAVENIAP raven(int marketType, String userID) {
		RAVENIAP raven = new RAVENIAP();
		raven.Init_Raven(7, 2, marketType, userID, "app.id", "/regist", "/verify", "/consume", "key");
		return raven;
	}

	/**
	 * Clearing after reading lets one test make several checks in a row, each counting only the
	 * new calls.
	 */
	private static String calls() {
		String calls = Engine.calls().toString();
		Engine.clear();
		return calls;
	}

	@Test
	public void googlePlayPaidPurchaseSetsReceiptAndFinishes() throws Exception {
		BpInApp.GetInstance().IAP_Init();
		IAP.setPaid(true);
		BpInApp.GetInstance().IAP_Purchase("gem10");
		// A paid purchase records exactly two calls: the receipt call, then the finish call
		// checked on the last line.
		assertEquals(2, Engine.calls().size());
		// The receipt's first argument is a JSON string, and its signedData field is itself JSON
		// that holds productId.
		JSONObject receipt = new JSONObject((String) Engine.calls("nativeInAppPurchaseReceiptSet").get(0).arg(0));
		assertEquals("gem10", new JSONObject(receipt.getString("signedData")).getString("productId"));
		assertNotNull(receipt.optString("signature", null));
		assertEquals(FINISH, Engine.last().toString());
	}

	@Test
	public void googlePlayFailsBeforeInitOrUnpaid() {
		IAP.setPaid(true);
		BpInApp.GetInstance().IAP_Purchase("gem10");
		// With no IAP_Init, the purchase fails even though paid is true.
		assertEquals("[" + FAILED + "]", calls());
		BpInApp.GetInstance().IAP_Init();
		IAP.setPaid(false);
		BpInApp.GetInstance().IAP_Purchase("gem10");
		assertEquals("[" + FAILED + "]", calls());
	}

	@Test
	public void googlePlayLeftoverIsConsumedFirst() {
		BpInApp.GetInstance().IAP_Init();
		IAP.setPaid(true);
		// A purchase made directly through the double is left unconsumed. The next IAP_Purchase
		// still ends with FINISH although paid is now false, and its calls mention "old". The
		// attempt after that has nothing pending and fails.
		IAP.purchase(activity, "{\"productId\":\"old\"}", 5, (result, purchase) -> {});
		IAP.setPaid(false);
		BpInApp.GetInstance().IAP_Purchase("gem10");
		String calls = calls();
		assertTrue(calls, calls.contains("old") && calls.endsWith(FINISH + "]"));
		BpInApp.GetInstance().IAP_Purchase("gem10");
		assertEquals("[" + FAILED + "]", calls());
	}

	@Test
	public void ravenPurchaseFinishesOnEveryMarketType() {
		// Market types 0 through 4 each finish when paid; type 3 fails once paid is turned off.
		for (int market = 0; market <= 4; market++) {
			IAP.setPaid(true);
			raven(market, "user1").Purchase_Raven("gem10", "{}", false);
			assertEquals("market " + market, "[" + FINISH + "]", calls());
		}
		IAP.setPaid(false);
		raven(3, "user1").Purchase_Raven("gem10", "{}", false);
		assertEquals("[" + FAILED + "]", calls());
	}

	@Test
	public void ravenLeftoverIsVerifiedAndConsumedFirst() {
		RAVENIAP raven = raven(1, "user1");
		IAP.setPaid(true);
		// Trace: with payload "not json" the call fails. The next, unpaid, call finishes. The
		// third fails, which gives [FAILED, FINISH, FAILED].
		raven.Purchase_Raven("gem10", "not json", false);
		IAP.setPaid(false);
		raven.Purchase_Raven("gem20", "{}", false);
		raven.Purchase_Raven("gem20", "{}", false);
		assertEquals("[" + FAILED + ", " + FINISH + ", " + FAILED + "]", calls());
		IAP.setPaid(true);
		// A pending purchase with amount 1100, token 't' and request code 424242 makes the next
		// purchase fail with code 0 instead of -999.
		IAP.purchase(activity, "{productId:'old',amount:1100,accessToken:'t'}", 424242, (result, purchase) -> {});
		raven.Purchase_Raven("gem20", "{}", false);
		assertEquals("[nativeInAppPurchaseFailed(0)]", calls());
	}

	@Test
	public void ravenReportsRegisterErrorAndFailedInit() {
		IAP.setPaid(true);
		// A null user id gives failure code 400. Market type 9, outside the 0..4 range above,
		// records FAILED twice for one purchase call.
		raven(0, null).Purchase_Raven("gem10", "{}", false);
		assertEquals("[nativeInAppPurchaseFailed(400)]", calls());
		raven(9, "user1").Purchase_Raven("gem10", "{}", false);
		assertEquals("[" + FAILED + ", " + FAILED + "]", calls());
	}
}
