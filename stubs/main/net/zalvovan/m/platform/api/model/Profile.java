/*
 * STAND-IN for the platform SDK's profile (net.zalvovan.m.platform.api.model.Profile), read from a user's JSON.
 */
package net.zalvovan.m.platform.api.model;

import org.json.JSONObject;

public class Profile {
	private final JSONObject m_User;

	public Profile(JSONObject user) {
		m_User = user;
	}

	public String getNickname() {
		return m_User.optString("nickname");
	}

	public String getProfileImageUrl() {
		return m_User.optString("profileImageUrl");
	}

	public String getHashedUserKey() {
		return m_User.optString("hashedUserKey");
	}

	public boolean getMessageBlocked() {
		return m_User.optBoolean("messageBlocked");
	}

	public boolean getSupportedDevice() {
		return m_User.optBoolean("supportedDevice");
	}
}
