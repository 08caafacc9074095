/*
 * Groups SDK settings as public static strings with literal defaults; none is final, so any class
 * can reassign them at runtime.
 */
package com.zallerio.spiritpavilioo;

/**
 * SDK 配置参数
 */
public class SdkConfig2 {
    /**
     * This is the four-character string "null", not a null reference, so a null check on it fails.
     */
    public static String APPLICATION = "null";
    public static String APP_ID = "YOUR_APP_ID";
    public static String APP_KEY = "YOUR_APP_KEY";
    public static String DEVICES = "AndroidID";
    public static String DNS_POOL = "#NO#[#DNS#]";
    public static String DOMAINS = "[#DOMAINS#]";
    public static String ISMMAINPROCESS = "YOUR_ISMMAINPROCESS";
    public static String KEY = "YOUR_KEY";
    public static String LAUNCHER = "[#LAUNCHER#]";
    public static String NETWORK = "[#NETWORK#]";
    public static String PACKAGE = "[#PACKAGE#]";
    public static String SIGN = "[#SIGN#]";
    public static String TV = "[#TV#]";
    /**
     * Package-private, unlike the other fields, so only classes in this package can read it.
     */
    static String VERSION = "166";
    public static String VPNCHECK = "[#VPNCHECK#]";
    public static String WAIT = "[#WAIT#]";
    /**
     * Holds the framework class name as a string, not as a class reference.
     */
    public static String originFactoryClassName = "android.app.AppComponentFactory";
}
