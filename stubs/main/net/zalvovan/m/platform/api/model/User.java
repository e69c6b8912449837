package net.zalvovan.m.platform.api.model;

public class User {
	public String getUserKey() { return null; }
	public Profile getProfile() { return null; }
}
