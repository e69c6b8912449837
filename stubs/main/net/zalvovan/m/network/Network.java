package net.zalvovan.m.network;

import net.zalvovan.m.network.callback.OnConfirmCallback;
import net.zalvovan.m.network.callback.OnConsumeCallback;
import net.zalvovan.m.network.callback.OnRegistCallback;

public class Network {
	public Network(String encryptionKey) {}
	public void sendRegist(String url, String json, String productId, OnRegistCallback callback) {}
	public void sendVerify(String url, String transactionId, String json, OnConfirmCallback callback) {}
	public void sendConsume(String url, String json, OnConsumeCallback callback) {}
}
