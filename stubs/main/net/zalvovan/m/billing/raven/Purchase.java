/*
 * STAND-IN for the billing store library's purchase: the product bought, the transaction id it
 * was bought under, the store and application, the purchase data and its signature.
 */
package net.zalvovan.m.billing.raven;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class Purchase {
	private final String m_productId;
	private final long m_transactionId;
	private final String m_storeType;
	private final String m_applicationId;
	private final String m_purchaseData;
	private final String m_signature;

	public Purchase(String productId, long transactionId, String storeType, String applicationId) {
		m_productId = productId;
		m_transactionId = transactionId;
		m_storeType = storeType;
		m_applicationId = applicationId;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("productId", productId);
		data.put("transactionId", transactionId);
		data.put("applicationId", applicationId);
		data.put("purchaseTime", System.currentTimeMillis());
		m_purchaseData = new JSONObject(data).toString();
		String signature;
		try {
			// A digest of the purchase data; the stand-in holds no signing key.
			signature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(m_purchaseData.getBytes("UTF-8")));
		} catch (Exception e) {
			signature = null;
		}
		m_signature = signature;
	}

	public String getPurchaseData() { return m_purchaseData; }
	public String getSignature() { return m_signature; }
	public long getTransactionId() { return m_transactionId; }
	public String getStoreType() { return m_storeType; }
	public String getApplicationId() { return m_applicationId; }

	public String toJSONString() {
		Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("productId", m_productId);
		json.put("transactionId", m_transactionId);
		json.put("storeType", m_storeType);
		json.put("applicationId", m_applicationId);
		json.put("purchaseData", m_purchaseData);
		json.put("signature", m_signature);
		return new JSONObject(json).toString();
	}
}
