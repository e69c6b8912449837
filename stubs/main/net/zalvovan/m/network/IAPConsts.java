/*
 * STAND-IN for the billing server client's constants: the store-type codes by market type 0..4.
 */
package net.zalvovan.m.network;

public class IAPConsts {
	protected static final String[] NETMARBLES_HTTPSEND_VALUE_STORETYPE = { "GP", "CY", "FE", "NP", "TS" };
}
