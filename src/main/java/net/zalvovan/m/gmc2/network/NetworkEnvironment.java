/*
 * Groups one request's url, method, encoding and two timeouts as public fields.
 */
package net.zalvovan.m.gmc2.network;

public class NetworkEnvironment {
	public String url;
	public String method;
	public String encoding;
	public int soTimeout;
	public int connectionTimeout;
}
