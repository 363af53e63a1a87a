/*
 * Application-wide constants: database names, a channel label, the crash report endpoint, number
 * prefix lists, message, event and result codes, an app key, a data version and carrier names.
 * CRASH_REPORT_URL, APP_KEY, DATA_VERSION and SHARED_VALUE are not final and can be reassigned at
 * runtime, and CrashHandler reads the crash URL, key and version.
 */
package com.tordavio.android.application;

/**
 * soft const
 *
 */
public class AppConstants {

    /**
     * database file name
     */
    public static final String DB_SCHEMA_NAME = "schema";
    public static final String DB_FILE_NAME = "hozom.db3";

    /**
     * for market code
     */
    public static final String CHANNEL_NAME = "hiapk";
    
    /**
     * crash report url
     */
    public static String CRASH_REPORT_URL = "http://www.crashreports.example/action/crashreport.shtml";

    /**
     * sim number segments
     */
    public static final String NUMBER_SEGMENTS_A = "133,153,189,180";
    /**
     * Each segment list is one comma-separated string of three-digit prefixes, not an array.
     */
    public static final String NUMBER_SEGMENTS_B = "139,138,137,136,135,134,159,158,157,151,150,182,188,187,147";
    public static final String NUMBER_SEGMENTS_C = "130,131,132,156,186,185";

    /**
     * message code
     */
    public static final int MESSAGE_CODE_1 = 10001;
    public static final int MESSAGE_CODE_2 = 10002;
    public static final int MESSAGE_CODE_3 = 10003;
    public static final int MESSAGE_CODE_4 = 10004;
    public static final int MESSAGE_CODE_5 = 10005;
    public static final int MESSAGE_CODE_6 = 10006;
    public static final int MESSAGE_CODE_7 = 10007;
    public static final int MESSAGE_CODE_8 = 10008;
    public static final int MESSAGE_CODE_9 = 10009;
    public static final int MESSAGE_CODE_10 = 10010;
    /**
     * Codes 11 to 13 do not follow the 10001-upward pattern of codes 1 to 10 (10112, 10113,
     * 10111), but all values stay distinct.
     */
    public static final int MESSAGE_CODE_11 = 10112;
    public static final int MESSAGE_CODE_12 = 10113;

    public static final int MESSAGE_CODE_13 = 10111;


    public static final int EVENT_CODE_A = 20000;
    public static final int EVENT_CODE_B = 20001;
    public static final int RESULT_CODE_A = 20002;

    public static final int RESULT_CODE_B = 30001;
    public static final int RESULT_CODE_C = 30002;
    
    /**
     * CrashHandler copies this into APP_PACKAGE_TEXT when it is first loaded, so later
     * reassignment does not reach that copy.
     */
    public static String APP_KEY = "androidphonebook2.0";
    /**
     * CrashHandler likewise snapshots this into APP_VERSION_TEXT when it is first loaded.
     */
    public static int DATA_VERSION = 6;

    /**
     * mobile carrier names
     */
    public static final String[] CARRIER_NAMES = new String[] { "移动", "联通", "电信" };

    /**
     * Null until some caller assigns it, so readers must handle null.
     */
    public static String SHARED_VALUE = null;

}
