/*
 * Receives a send's error code and the server's sent count, 0 when missing.
 */
package net.zalvovan.m.push.listener;

public interface SendPushListener {
	void onSend(int errorCode, int sentCount);
}
