/*
 * STAND-IN for the platform SDK's buddy (net.zalvovan.m.platform.api.model.Buddy): a user of the buddy list.
 */
package net.zalvovan.m.platform.api.model;

import org.json.JSONObject;

public class Buddy extends User {
	public Buddy(JSONObject buddy) {
		super(buddy);
	}
}
