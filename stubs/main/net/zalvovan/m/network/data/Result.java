/*
 * STAND-IN for the billing server client's Result.
 */
package net.zalvovan.m.network.data;

public class Result {
	public int result;
	public String transactionId;
}
