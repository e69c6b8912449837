package net.zalvovan.m.billing.raven.refer;

public class IAPResult {
	public int getResponse() { return 0; }
	public String getMessage() { return null; }
	public boolean isSuccess() { return false; }
}
