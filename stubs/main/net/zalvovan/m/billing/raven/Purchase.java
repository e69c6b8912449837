package net.zalvovan.m.billing.raven;

public class Purchase {
	public String getPurchaseData() { return null; }
	public String getSignature() { return null; }
	public long getTransactionId() { return 0; }
	public String getStoreType() { return null; }
	public String getApplicationId() { return null; }
	public String toJSONString() { return null; }
}
