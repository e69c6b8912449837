/*
 * Receives 0 with the registration id, or an error code with null.
 */
package net.zalvovan.m.push.listener;

public interface InitializeListener {
	void onInitialize(int errorCode, String registrationId);
}
