/*
 * Tests the Push library against LoopbackServer: registering, updating, sending and unregistering.
 * The listeners push their results into a blocking queue as arrays: [code] for update, [code,
 * data] for registered data, and [code, count] for send. next() waits up to 10 seconds and fails
 * on timeout. registered() polls getRegistedData up to 50 times, 100 ms apart, until the wanted
 * error code comes back, since registration finishes in the background.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.GalroRen.JNI.BpNotification;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.zalvovan.m.push.gcm.Push;
import net.zalvovan.m.push.gcm.impl.SharedPreferencesStorage;
import net.zalvovan.m.push.listener.GetRegistedDataListener;
import net.zalvovan.m.push.listener.SendPushListener;
import net.zalvovan.m.push.listener.UpdatePushListener;

import org.junit.Before;
import org.junit.Test;

import servers.LoopbackServer;

public class PushTest extends AppCase {
	private final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<Object[]>();
	private final UpdatePushListener updated = code -> results.add(new Object[] { code });
	private final GetRegistedDataListener got = (code, data) -> results.add(new Object[] { code, data });
	private final SendPushListener sent = (code, count) -> results.add(new Object[] { code, count });

	@Before
	public void startServer() throws Exception {
		LoopbackServer.start();
	}

	private Object[] next() throws InterruptedException {
		Object[] result = results.poll(10, TimeUnit.SECONDS);
		assertNotNull(result);
		return result;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> registered(int errorCode) throws Exception {
		for (int i = 0; i < 50; i++) {
			Push.getRegistedData(activity, got);
			Object[] result = next();
			if ((Integer) result[0] == errorCode) {
				return (Map<String, Object>) result[1];
			}
			Thread.sleep(100);
		}
		fail("errorCode " + errorCode + " never came");
		return null;
	}

	@Test
	public void sendPushRegistration() throws Exception {
		// The bridge call stores the single key p3 with allow flag 1 and no cn.
		BpNotification.SendPushRegistration("p3", 1);
		Map<String, Object> data = registered(0);
		assertEquals(Arrays.asList("p3"), data.get("userKeys"));
		assertNull(data.get("cn"));
		assertEquals(1, data.get("pushAllowFlag"));
	}

	@Test
	public void updateFormsFollowAllowFlagRules() {
		SharedPreferencesStorage storage = new SharedPreferencesStorage(activity);
		List<String> keys = Arrays.asList("f1");
		// Trace of the stored allow flag: 1, then a null Integer keeps 1, a null Boolean keeps 1,
		// register keeps 1, 5 stores 0, false stores 1, and the string form with null stores 0.
		Push.update(activity, "f1", 1, null, null);
		assertEquals(1, storage.loadPushAllowFlag());
		Push.update(activity, keys, null, (Integer) null, null, null);
		assertEquals(1, storage.loadPushAllowFlag());
		Push.update(activity, keys, null, (Boolean) null, null);
		assertEquals(1, storage.loadPushAllowFlag());
		Push.register(activity, keys, null);
		assertEquals(1, storage.loadPushAllowFlag());
		Push.update(activity, keys, null, 5, null, null);
		assertEquals(0, storage.loadPushAllowFlag());
		Push.update(activity, keys, null, false, null);
		assertEquals(1, storage.loadPushAllowFlag());
		Push.update(activity, "f1", null, null, null);
		assertEquals(0, storage.loadPushAllowFlag());
	}

	@Test
	public void registerGetSendUnregister() throws Exception {
		assertEquals("2.2.1_r5", Push.getVersion());
		List<String> keys = Arrays.asList("g1", "g2");
		// Passing true makes the server record pushAllowFlag 0, as the check below shows.
		Push.update(activity, keys, "g3", true, updated);
		assertEquals(0, next()[0]);
		Map<String, Object> data = registered(0);
		assertEquals("android", data.get("deviceType"));
		assertEquals(0, data.get("pushAllowFlag"));
		assertEquals(keys, data.get("userKeys"));

		Push.sendPush(activity, Arrays.asList("g1", "g3", "g9"), Map.of("message", "hi"), sent);
		// Of g1, g3 and g9, two recipients count.
		assertEquals(2, next()[1]);
		Push.update(activity, keys, "g3", false, updated);
		assertEquals(0, next()[0]);
		Push.sendPush(activity, keys, Map.of("message", "hi"), sent);
		// After the update with false, sending to g1 and g2 reaches none.
		assertEquals(0, next()[1]);

		Push.unregister(activity, null);
		// After unregister, getRegistedData reports error code 1.
		registered(1);
	}
}
