/*
 * Declares an empty public class with no fields or methods.
 */
package net.zalvovan.m.gmc2;

public class SettingConfig {
}
