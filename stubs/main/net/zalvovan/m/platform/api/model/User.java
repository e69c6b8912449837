/*
 * STAND-IN for the platform SDK's user (net.zalvovan.m.platform.api.model.User), read from an account's JSON.
 */
package net.zalvovan.m.platform.api.model;

import org.json.JSONObject;

public class User {
	private final String m_sUserKey;
	private final Profile m_Profile;

	public User(JSONObject user) {
		m_sUserKey = user.optString("userKey");
		m_Profile = new Profile(user);
	}

	public String getUserKey() {
		return m_sUserKey;
	}

	public Profile getProfile() {
		return m_Profile;
	}
}
