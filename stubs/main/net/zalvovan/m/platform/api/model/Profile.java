package net.zalvovan.m.platform.api.model;

public class Profile {
	public String getNickname() { return null; }
	public String getProfileImageUrl() { return null; }
	public String getHashedUserKey() { return null; }
	public boolean getMessageBlocked() { return false; }
	public boolean getSupportedDevice() { return false; }
}
