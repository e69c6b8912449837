/*
 * STAND-IN for the billing store library's result: response 0 is success, any other value a failure.
 */
package net.zalvovan.m.billing.raven.refer;

public class IAPResult {
	private final int m_response;
	private final String m_message;

	public IAPResult(int response, String message) {
		m_response = response;
		m_message = message;
	}

	public int getResponse() { return m_response; }
	public String getMessage() { return m_message; }
	public boolean isSuccess() { return m_response == 0; }
}
