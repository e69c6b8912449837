/*
 * STAND-IN for the push server: /push/register, /push/delete, /push/get, /push/send. Gzip JSON
 * bodies in, JSON out with "errorCode" (0 = success, 1 = not registered). Registrations are kept
 * in memory by registrationId; send counts the given user keys registered with pushAllowFlag 0.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushEndpoint implements HttpHandler {
	public static final PushEndpoint INSTANCE = new PushEndpoint();

	private final Map<String, JSONObject> m_Registrations = new HashMap<String, JSONObject>();

	@Override
	public synchronized void handle(HttpExchange exchange) throws IOException {
		byte[] answer;
		try {
			JSONObject in = new JSONObject(new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8));
			String path = exchange.getRequestURI().getPath();
			String id = in.isNull("registrationId") ? "" : in.getString("registrationId");
			JSONObject out = new JSONObject();
			if (path.endsWith("/send")) {
				out.put("sentCount", countAllowed(in.optJSONArray("userKeys")));
			} else if (path.endsWith("/register") && !id.isEmpty()) {
				m_Registrations.put(id, in);
			} else if (!m_Registrations.containsKey(id)) {
				out.put("errorCode", 1);
			} else if (path.endsWith("/delete")) {
				m_Registrations.remove(id);
			} else {
				out = new JSONObject(m_Registrations.get(id).toString());
			}
			answer = out.put("errorCode", out.optInt("errorCode")).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			answer = "{\"errorCode\":2}".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	private int countAllowed(JSONArray userKeys) throws JSONException {
		Set<String> reached = new HashSet<String>();
		for (JSONObject registration : m_Registrations.values()) {
			if (registration.optInt("pushAllowFlag") != 0) {
				continue;
			}
			Set<String> users = new HashSet<String>();
			JSONArray keys = registration.optJSONArray("userKeys");
			for (int i = 0; keys != null && i < keys.length(); i++) {
				users.add(keys.getString(i));
			}
			if (!registration.isNull("cn")) {
				users.addAll(Arrays.asList(registration.getString("cn").split(",")));
			}
			for (int i = 0; userKeys != null && i < userKeys.length(); i++) {
				if (users.contains(userKeys.getString(i))) {
					reached.add(userKeys.getString(i));
				}
			}
		}
		return reached.size();
	}
}
