/*
 * STAND-IN for the platform SDK's listener of a notice or popup web view shown by Popup.
 */
package net.zalvovan.m.platform.api.listener;

public interface PopupListener {
	void onOpened(String url);

	void onClosed(String url);

	void onFailed();
}
