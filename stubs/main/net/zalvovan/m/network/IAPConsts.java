package net.zalvovan.m.network;

public class IAPConsts {
	protected static final String[] NETMARBLES_HTTPSEND_VALUE_STORETYPE = { "GP", "CY", "FE", "NP", "TS" };
}
