package net.zalvovan.m.platform.api.model;

import java.util.List;

public class BuddyList {
	public List<Buddy> getPlayedList() { return null; }
	public List<Buddy> getUnplayedList() { return null; }
}
