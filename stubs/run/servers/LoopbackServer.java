/*
 * STAND-IN for the SDK's servers (game log, push): one JDK HttpServer on 127.0.0.1, at the port
 * of game_log_url in the session settings. Started by the start and by tests.
 */
package servers;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;

import net.zalvovan.m.Session;

public class LoopbackServer {
	private static HttpServer m_Server = null;

	/**
	 * Starts the server once; Session must be initialized (MainActivity.onCreate does it).
	 */
	public static synchronized void start() throws IOException {
		if (m_Server != null) {
			return;
		}
		int port = URI.create(Session.getConstants("game_log_url")).getPort();
		m_Server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_Server.createContext("/log", LogEndpoint.INSTANCE);
		m_Server.createContext("/push", PushEndpoint.INSTANCE);
		m_Server.start();
	}
}
