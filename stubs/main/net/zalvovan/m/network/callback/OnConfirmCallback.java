/*
 * STAND-IN for the billing server client's OnConfirmCallback.
 */
package net.zalvovan.m.network.callback;

import net.zalvovan.m.network.data.Result;

public interface OnConfirmCallback {
	void onConfirm(int errorCode, Result result);
}
