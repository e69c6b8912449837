/*
 * Tests how LogManager queues game logs in SharedPreferences and delivers them to LogEndpoint on
 * LoopbackServer. The helpers read LogManager's private state: queued() parses the JSON array
 * stored under PREFS_KEY, task() reads the private field "task" by reflection, and runTimer runs
 * that TimerTask on the test thread. Sending happens off the test thread, so waitFor polls up to
 * 100 times at 50 ms, about five seconds, and then asserts the condition once more. restart clears
 * the singleton and rebuilds MainActivity so that startup runs again.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.BPApp.MainActivity.MainActivity;
import com.GalroRen.JNI.JNI_KakaoTalk;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import net.zalvovan.m.log.LogManager;
import net.zalvovan.m.platform.api.MobilePlatform;
import net.zalvovan.m.sharedPreference.SharedPreferencesStorage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import servers.LogEndpoint;
import servers.LoopbackServer;

public class GameLogTest extends AppCase {
	@Before
	public void startServer() throws Exception {
		LoopbackServer.start();
		LogEndpoint.reset();
	}

	@Test
	public void sendGameLogQueuesThenGoesAtMaxWithHeaders() throws Exception {
		MobilePlatform.setAccount(new JSONObject("{userKey:'1001'}"));
		jni(JNI_KakaoTalk.class, "BpKakao_Account_LogIn");
		idle();
		Object timer = task();
		// The queue size is checked before each add: entries 1 to 9 stay queued, and the tenth
		// sends the whole batch and leaves the queue empty.
		for (int i = 1; i <= 10; i++) {
			assertEquals(i - 1, queued());
			jni(JNI_KakaoTalk.class, "BpKakao_SendGameLog", 7, i, 5, "{\"Stage\":" + i + "}");
		}
		assertEquals(0, queued());
		waitFor(() -> LogEndpoint.received.size() == 1);
		LogEndpoint.Request request = LogEndpoint.received.get(0);
		// The headers and the body, including the channel user id from the signed-in account, come
		// from the one request the endpoint received.
		assertEquals("1.2.2_r4", request.headers.getFirst("version"));
		assertEquals("common", request.headers.getFirst("module"));
		assertEquals("1001", new JSONObject(request.body).getString("I_ChannelUserId"));
		JSONArray sent = new JSONObject(request.body).getJSONArray("I_LogDes");
		assertEquals(10, sent.length());
		assertEquals(10, sent.getJSONObject(9).getJSONObject("I_LogDes").getInt("Stage"));
		// After the batch is sent, LogManager's task field holds a different timer object.
		waitFor(() -> task() != timer);
	}

	@Test
	public void failedSendRequeuesAndBacksOff() throws Exception {
		// Every send now gets a 500 reply.
		LogEndpoint.answer(500, "error");
		for (int i = 0; i < 9; i++) {
			add(7, 1);
		}
		// The fresh LogManager starts over the nine stored entries. Running its timer takes them
		// out (the queue reads 0), and after the 500 reply all nine are stored again.
		restart();
		runTimer();
		assertEquals(0, queued());
		waitFor(() -> queued() == 9);
		// After the failed send, a tenth entry no longer triggers sending; the eleventh does. That
		// failed send puts all 11 back, and the endpoint has now seen two requests.
		add(7, 1);
		assertEquals(10, queued());
		add(7, 1);
		assertEquals(0, queued());
		waitFor(() -> queued() == 11);
		assertEquals(2, LogEndpoint.received.size());
	}

	@Test
	public void endLogGoesAtOnceWithoutNewTimer() throws Exception {
		Object timer = task();
		// Log id 4 is sent without waiting for ten entries. The PREFS_FAIL_COUNT key appearing
		// marks that the send is done. The 300 ms sleep leaves room for any further request before
		// the counts and the timer are checked.
		add(4, 1);
		waitFor(() -> prefs().contains(LogManager.PREFS_FAIL_COUNT));
		Thread.sleep(300);
		assertEquals(1, LogEndpoint.received.size());
		assertSame(timer, task());
	}

	@Test
	public void timerSendsHeartbeatOnlyForStoredUser() throws Exception {
		// With no stored user key, running the timer replaces the task but queues nothing. Once
		// "1001" is stored, the timer sends a heartbeat entry with I_LogDetailId 99 for that user.
		Object first = task();
		runTimer();
		assertNotSame(first, task());
		assertEquals(0, queued());
		new SharedPreferencesStorage(activity, null).setUserKey("1001");
		Object timer = task();
		runTimer();
		waitFor(() -> task() != timer);
		JSONObject beat = new JSONObject(LogEndpoint.received.get(0).body).getJSONArray("I_LogDes").getJSONObject(0);
		assertEquals(99, beat.getInt("I_LogDetailId"));
		assertEquals("1001", beat.getString("I_ChannelUserId"));
	}

	@Test
	public void crashIsQueuedOnceAtNextStart() throws Exception {
		// The exception is left uncaught on its own thread. After two restarts exactly one entry
		// is queued, holding the URL-encoded text "IllegalStateException: boom".
		Thread crash = new Thread(() -> {
			throw new IllegalStateException("boom");
		});
		crash.start();
		crash.join();
		restart();
		restart();
		assertEquals(1, queued());
		assertTrue(prefs().getString(LogManager.PREFS_KEY, "").contains("IllegalStateException%3A+boom"));
	}

	private static void restart() throws Exception {
		// Clearing the static "instance" field makes the rebuilt activity create a new LogManager
		// rather than reuse the old one.
		setStatic(LogManager.class, "instance", null);
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static void add(int id, int detail) {
		LogManager.getInstance().addGameLogData(Map.of("I_LogId", id, "I_LogDetailId", detail));
	}

	private static SharedPreferences prefs() {
		return MainActivity.GetInstance().getSharedPreferences(LogManager.PREFS_NAME, 0);
	}

	private static int queued() throws Exception {
		String queue = prefs().getString(LogManager.PREFS_KEY, null);
		// A missing key counts as an empty queue.
		return queue == null ? 0 : new JSONArray(queue).length();
	}

	private static Object task() throws Exception {
		Field task = LogManager.class.getDeclaredField("task");
		task.setAccessible(true);
		return task.get(LogManager.getInstance());
	}

	private static void runTimer() throws Exception {
		((TimerTask) task()).run();
	}

	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(50);
		}
		assertTrue(condition.call());
	}
}
