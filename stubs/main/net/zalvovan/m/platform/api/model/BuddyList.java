/*
 * STAND-IN for the platform SDK's buddy list (net.zalvovan.m.platform.api.model.BuddyList): an account's "played"
 * and "unplayed" buddies.
 */
package net.zalvovan.m.platform.api.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuddyList {
	private final List<Buddy> m_Played;
	private final List<Buddy> m_Unplayed;

	public BuddyList(JSONObject account) {
		m_Played = buddies(account.optJSONArray("played"));
		m_Unplayed = buddies(account.optJSONArray("unplayed"));
	}

	private static List<Buddy> buddies(JSONArray array) {
		List<Buddy> list = new ArrayList<Buddy>();
		for (int i = 0; array != null && i < array.length(); ++i)
			list.add(new Buddy(array.optJSONObject(i)));
		return list;
	}

	public List<Buddy> getPlayedList() {
		return m_Played;
	}

	public List<Buddy> getUnplayedList() {
		return m_Unplayed;
	}
}
