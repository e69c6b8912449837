/*
 * Holds the library version string that NetworkConnector sends in its "version" request header.
 */
package net.zalvovan.m.common;

public class Common {
    public static final String VERSION = "1.2.2_r4";

    public static String getVersion() {
        return VERSION;
    }
}
