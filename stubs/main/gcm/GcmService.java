/*
 * STAND-IN for the GCM registration service: hands out a fresh registration id for a sender id,
 * in memory (no network). An empty sender id gets none.
 */
package gcm;

import java.util.UUID;

public class GcmService {
	public static String register(String senderId) {
		if (senderId == null || senderId.length() == 0) {
			return null;
		}
		return senderId + ":" + UUID.randomUUID();
	}
}
