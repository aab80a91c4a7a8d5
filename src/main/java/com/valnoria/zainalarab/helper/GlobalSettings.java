/*
 * Process-wide mutable settings held in static fields. Session starts null, and both URLs point at
 * the same host.
 */
package com.valnoria.zainalarab.helper;

public class GlobalSettings {
    public static String FirmName = "samplefirm";

    public static int DatabaseUpgradeVersion = 1;
    public static String Session;
    public static String LoginServiceUrl = "https://b2b.portal.example/MobileWebService.asmx";
    public static String B2bAddress = "https://b2b.portal.example/slogin.aspx?Session=";
}
