/*
 * STAND-IN for the native game engine: it is not rebuilt. The shadows beside this class take
 * every native callback of JNI_KakaoTalk, JNI_ZalvovanModule and Natives; each call is recorded
 * here (method name and arguments, in order) for tests, and printed for runs.
 */
package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Engine {

	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		public Object arg(int index) {
			return args[index];
		}

		@Override
		public String toString() {
			String list = Arrays.deepToString(args);
			return name + "(" + list.substring(1, list.length() - 1) + ")";
		}
	}

	private static final List<Call> m_Calls = new ArrayList<Call>();

	static void record(String name, Object... args) {
		Call call = new Call(name, args);
		synchronized (m_Calls) {
			m_Calls.add(call);
		}
		System.out.println("engine <- " + call);
	}

	/**
	 * Every call received since the last clear, in order.
	 */
	public static List<Call> calls() {
		synchronized (m_Calls) {
			return new ArrayList<Call>(m_Calls);
		}
	}

	/**
	 * The calls of one native method, in order.
	 */
	public static List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		for (Call call : calls()) {
			if (call.name.equals(name)) {
				found.add(call);
			}
		}
		return found;
	}

	/**
	 * The latest call, or null when there is none.
	 */
	public static Call last() {
		List<Call> all = calls();
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	public static void clear() {
		synchronized (m_Calls) {
			m_Calls.clear();
		}
	}
}
