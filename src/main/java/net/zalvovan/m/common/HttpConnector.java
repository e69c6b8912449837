/*
 * Wraps one Apache HTTP client and one request, whose method is whatever string was given; the
 * defaults are POST and utf-8. Headers and timeouts are set first, then executeByGzip fills the
 * body and sends it. The same client and request are reused, so every send carries all headers
 * added so far.
 */
package net.zalvovan.m.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * HTTP request to one url; executeByGzip sends params "body" gzip-compressed with the added headers.
 */
public class HttpConnector {
	private final DefaultHttpClient m_Client = new DefaultHttpClient();
	private final HttpEntityEnclosingRequestBase m_Request;
	private final String m_CharCode;

	public HttpConnector(String url) {
		this(url, "POST");
	}

	public HttpConnector(String url, String method) {
		this(url, method, "utf-8");
	}

	public HttpConnector(String url, final String method, String charCode) {
		// The anonymous subclass lets any method name carry an entity body, not only the fixed
		// request classes.
		m_Request = new HttpEntityEnclosingRequestBase() {
			@Override
			public String getMethod() {
				return method;
			}
		};
		m_Request.setURI(URI.create(url));
		m_CharCode = charCode;
	}

	public void addHeader(String name, String value) {
		m_Request.addHeader(name, value);
	}

	public void setSoTimeout(int timeout) {
		// Both timeouts are in milliseconds: this one limits the wait for data, the one below
		// limits setting up the connection.
		HttpConnectionParams.setSoTimeout(m_Client.getParams(), timeout);
	}

	public void setconnectionTimeout(int timeout) {
		HttpConnectionParams.setConnectionTimeout(m_Client.getParams(), timeout);
	}

	public HttpResponse executeByGzip(Map<String, String> params) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(bytes);
		// Only the "body" entry is sent and other entries are ignored; a missing "body" throws
		// NullPointerException.
		gzip.write(params.get("body").getBytes(m_CharCode));
		// Closing writes the gzip trailer, so the bytes are complete only after this.
		gzip.close();
		// setHeader replaces any earlier value, so repeated sends do not stack Content-Encoding
		// headers.
		m_Request.setHeader("Content-Encoding", "gzip");
		m_Request.setEntity(new ByteArrayEntity(bytes.toByteArray()));
		return m_Client.execute(m_Request);
	}
}
