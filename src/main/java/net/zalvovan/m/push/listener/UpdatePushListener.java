/*
 * Receives the error code of a push registration update or deletion.
 */
package net.zalvovan.m.push.listener;

public interface UpdatePushListener {
	void onUpdate(int errorCode);
}
