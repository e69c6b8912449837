/*
 * STAND-IN for the billing store library's store kinds.
 */
package net.zalvovan.m.billing.raven.refer;

public enum StoreType {
	GooglePlay, Cayenne, FET, NMPay, TStore
}
