/*
 * STAND-IN for the platform SDK's result (net.zalvovan.m.platform.api.Result): response 0 is success.
 */
package net.zalvovan.m.platform.api;

public class Result {
	private final int response;
	private final String message;

	public Result(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public int getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	public boolean isSuccess() {
		return response == 0;
	}
}
