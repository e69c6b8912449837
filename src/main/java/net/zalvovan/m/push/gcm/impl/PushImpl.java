/*
 * Registers the device with GCM and keeps its push settings on the push server. initialize must
 * run first, because it stores the registration id that registration() puts into every update,
 * delete and lookup body. Each server call goes through post, which sends a gzipped JSON body on a
 * new thread and reduces the answer to an error code, so every listener runs off the calling
 * thread. destroy only forgets the id.
 */
package net.zalvovan.m.push.gcm.impl;

import android.content.Context;
import android.util.Log;

import gcm.GcmService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.zalvovan.m.Session;
import net.zalvovan.m.common.JsonHelper;
import net.zalvovan.m.gmc2.network.NetworkConnector;
import net.zalvovan.m.push.listener.GetRegistedDataListener;
import net.zalvovan.m.push.listener.InitializeListener;
import net.zalvovan.m.push.listener.SendPushListener;
import net.zalvovan.m.push.listener.UpdatePushListener;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Registration id from GCM; push info kept on the push server at the push_*_url settings of
 * {@link Session}. Server answers carry "errorCode" (0 = success); ERROR_NETWORK when no answer.
 */
public class PushImpl {
	private static final String TAG = "ZalvovanS.Push";
	/**
	 * Reported when no JSON answer arrives, and also when an answer carries no "errorCode".
	 */
	public static final int ERROR_NETWORK = -1;

	private static PushImpl instance = null;

	/**
	 * Set by initialize and cleared by destroy.
	 */
	private String registrationId = null;

	public static PushImpl getInstance() {
		if (instance == null) {
			instance = new PushImpl();
		}
		return instance;
	}

	/**
	 * The internal callback that post hands each result to; the public listeners are adapted to
	 * it.
	 */
	private interface ResponseListener {
		void onResponse(int errorCode, JSONObject response);
	}

	public void initialize(Context context, InitializeListener listener) {
		// A missing "senderId" string resource gives id 0, and register is then called with null.
		int id = context.getResources().getIdentifier("senderId", "string", context.getPackageName());
		registrationId = GcmService.register(id == 0 ? null : context.getString(id));
		if (listener != null) {
			// A null registration id is reported as ERROR_NETWORK; otherwise 0 is reported
			// together with the id.
			listener.onInitialize(registrationId == null ? ERROR_NETWORK : 0, registrationId);
		}
	}

	public void updatePushInfo(Context context, List<String> userKeys, String cn, boolean pushAllow, UpdatePushListener listener) {
		// The flag is inverted: allowed is 0 and refused is 1.
		int pushAllowFlag = pushAllow ? 0 : 1;
		// The flag is saved locally before the server call, so it is kept even if the update
		// fails; a null context skips only this save.
		if (context != null) {
			new SharedPreferencesStorage(context).savePushAllowFlag(pushAllowFlag);
		}
		Map<String, Object> body = registration();
		body.put("deviceType", "android");
		body.put("pushAllowFlag", pushAllowFlag);
		body.put("userKeys", userKeys);
		body.put("cn", cn);
		post("push_register_url", body, updated(listener));
	}

	public void deletePushInfo(Context context, UpdatePushListener listener) {
		// A delete sends nothing but the registration id.
		post("push_delete_url", registration(), updated(listener));
	}

	public void getPushInfo(Context context, final GetRegistedDataListener listener) {
		post("push_get_url", registration(), new ResponseListener() {
			@Override
			public void onResponse(int errorCode, JSONObject response) {
				Map<String, Object> registedData = null;
				try {
					// Data comes only with error code 0 and includes every answer key, so
					// {"errorCode":0,"cn":"x"} gives {errorCode=0, cn=x}. A failed conversion
					// reports ERROR_NETWORK with null data.
					registedData = errorCode == 0 ? JsonHelper.toMap(response) : null;
				} catch (Exception e) {
					errorCode = ERROR_NETWORK;
				}
				if (listener != null) {
					listener.onGetRegistedData(errorCode, registedData);
				}
			}
		});
	}

	public void sendPush(Context context, List<String> userKeys, Map<String, Object> push, final SendPushListener listener) {
		// This body carries no registration id, only the target keys and the push map.
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("userKeys", userKeys);
		body.put("push", push);
		post("push_send_url", body, new ResponseListener() {
			@Override
			public void onResponse(int errorCode, JSONObject response) {
				if (listener != null) {
					// A missing "sentCount" gives 0, and so does a failure with no answer.
					listener.onSend(errorCode, response == null ? 0 : response.optInt("sentCount"));
				}
			}
		});
	}

	public void destroy(Context context) {
		registrationId = null;
	}

	private ResponseListener updated(final UpdatePushListener listener) {
		return new ResponseListener() {
			@Override
			public void onResponse(int errorCode, JSONObject response) {
				if (listener != null) {
					listener.onUpdate(errorCode);
				}
			}
		};
	}

	private Map<String, Object> registration() {
		Map<String, Object> body = new HashMap<String, Object>();
		body.put("registrationId", registrationId);
		return body;
	}

	/**
	 * POSTs the body gzip-compressed off the calling thread; the listener runs on that thread.
	 */
	private void post(final String urlKey, final Map<String, Object> body, final ResponseListener listener) {
		// The url is read on the calling thread, and a missing setting gives null.
		final String url = Session.getConstants(urlKey);
		// Each call gets its own thread, so answers to several calls can arrive in any order.
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject result = null;
				try {
					NetworkConnector connector = new NetworkConnector(url, "POST", "utf-8");
					Map<String, String> params = new HashMap<String, String>();
					params.put("body", new JSONObject(body).toString());
					HttpResponse response = connector.executeByGzip(params);
					// Any exception here, such as an I/O failure or an answer that is not JSON,
					// leaves result null.
					result = new JSONObject(EntityUtils.toString(response.getEntity()));
				} catch (Exception e) {
					Log.e(TAG, urlKey + " failed : " + e);
				}
				// The listener runs exactly once per post, even on failure: {"errorCode":3} gives
				// 3, and {} or no answer gives -1.
				listener.onResponse(result == null ? ERROR_NETWORK : result.optInt("errorCode", ERROR_NETWORK), result);
			}
		}).start();
	}
}
