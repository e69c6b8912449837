/*
 * STAND-IN for the client of the game's billing server, with that server in process: it answers
 * each request from its JSON. Register issues a new numeric transaction id; verify accepts only
 * ids it issued and has not consumed; consume echoes the first transaction id asked for and
 * refuses unless every id asked for was issued and not yet consumed.
 */
package net.zalvovan.m.network;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.zalvovan.m.network.callback.OnConfirmCallback;
import net.zalvovan.m.network.callback.OnConsumeCallback;
import net.zalvovan.m.network.callback.OnRegistCallback;
import net.zalvovan.m.network.data.Result;

import org.json.JSONArray;
import org.json.JSONObject;

public class Network {
	public static final int ERROR_BAD_REQUEST = 400;
	public static final int RESULT_UNKNOWN_TRANSACTION = 1;
	public static final int RESULT_CONSUMED_TRANSACTION = 3;
	// The stand-in server sells every item at one price.
	static final int PRICE = 1100;

	private static long s_lastTransactionId = 1000;
	private static final Set<String> s_issued = new HashSet<String>();
	private static final Set<String> s_consumed = new HashSet<String>();

	public Network(String encryptionKey) {}

	public void sendRegist(String url, String json, String productId, OnRegistCallback callback) {
		try {
			JSONObject request = new JSONObject(json);
			for (String key : new String[] { "GameCode", "StoreType", "UserKey" }) {
				request.getString(key);
			}
			String itemId = request.getString("ItemId");
			String transactionId = String.valueOf(++s_lastTransactionId);
			s_issued.add(transactionId);
			JSONObject etc = new JSONObject();
			etc.put("amount", String.valueOf(PRICE));
			etc.put("strMac", UUID.randomUUID().toString());
			etc.put("token", UUID.randomUUID().toString());
			JSONObject response = new JSONObject();
			response.put("TransactionId", transactionId);
			response.put("ItemId", itemId);
			response.put("Etc01", etc);
			callback.onRegist(0, transactionId, itemId, response.toString());
		} catch (Exception e) {
			callback.onRegist(ERROR_BAD_REQUEST, null, null, null);
		}
	}

	public void sendVerify(String url, String transactionId, String json, OnConfirmCallback callback) {
		Result result = new Result();
		result.transactionId = transactionId;
		result.result = state(transactionId);
		callback.onConfirm(0, result);
	}

	public void sendConsume(String url, String json, OnConsumeCallback callback) {
		Result result = new Result();
		try {
			JSONArray ids = new JSONObject(json).getJSONArray("transactionIds");
			result.transactionId = ids.getJSONObject(0).getString("transactionId");
			for (int i = 0; i < ids.length() && result.result == 0; i++) {
				result.result = state(ids.getJSONObject(i).getString("transactionId"));
			}
			for (int i = 0; i < ids.length() && result.result == 0; i++) {
				s_consumed.add(ids.getJSONObject(i).getString("transactionId"));
			}
			callback.onConsume(0, result);
		} catch (Exception e) {
			result.result = ERROR_BAD_REQUEST;
			callback.onConsume(ERROR_BAD_REQUEST, result);
		}
	}

	/**
	 * 0 for an id issued and not yet consumed, else why it is refused.
	 */
	private static int state(String transactionId) {
		if (!s_issued.contains(transactionId))
			return RESULT_UNKNOWN_TRANSACTION;
		return s_consumed.contains(transactionId) ? RESULT_CONSUMED_TRANSACTION : 0;
	}
}
