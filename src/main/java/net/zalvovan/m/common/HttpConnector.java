package net.zalvovan.m.common;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpResponse;

public class HttpConnector {
	public HttpConnector(String url) {}
	public HttpConnector(String url, String method) {}
	public HttpConnector(String url, String method, String charCode) {}
	public void addHeader(String name, String value) {}
	public void setSoTimeout(int timeout) {}
	public void setconnectionTimeout(int timeout) {}
	public HttpResponse executeByGzip(Map<String, String> params) throws IOException { return null; }
}
