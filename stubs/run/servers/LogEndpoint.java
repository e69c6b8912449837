/*
 * STAND-IN for the game log server's /log endpoint: gunzips each POST body, keeps it with its
 * headers in `received`, and answers a batch of the shape LogManager sends (a JSON object whose
 * I_LogDes is a list) with "OK" (with the quotes) or what a test set with answer(); anything
 * else is refused with 400.
 */
package servers;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEndpoint implements HttpHandler {
	public static final LogEndpoint INSTANCE = new LogEndpoint();

	public static class Request {
		public final Headers headers;
		public final String body;

		Request(Headers headers, String body) {
			this.headers = headers;
			this.body = body;
		}
	}

	public static final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
	private static int m_Status = 200;
	private static String m_Answer = "\"OK\"";

	public static synchronized void answer(int status, String body) {
		m_Status = status;
		m_Answer = body;
	}

	public static void reset() {
		received.clear();
		answer(200, "\"OK\"");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String body = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
		received.add(new Request(exchange.getRequestHeaders(), body));
		byte[] answer;
		synchronized (LogEndpoint.class) {
			boolean batch = isBatch(body);
			answer = (batch ? m_Answer : "\"Not a game log batch\"").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(batch ? m_Status : 400, answer.length);
		}
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	private static boolean isBatch(String body) {
		try {
			return new JSONObject(body).optJSONArray("I_LogDes") != null;
		} catch (JSONException e) {
			return false;
		}
	}
}
