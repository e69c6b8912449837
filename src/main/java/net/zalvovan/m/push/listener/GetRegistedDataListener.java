/*
 * Receives a lookup's error code, and the stored data only when that code is 0.
 */
package net.zalvovan.m.push.listener;

import java.util.Map;

public interface GetRegistedDataListener {
	void onGetRegistedData(int errorCode, Map<String, Object> registedData);
}
