/*
 * Static settings and shared state for gmip: server and version values, the user's login data, the
 * current BaseClient, and the login and backup servers. BaseClient reads username and password for
 * relogin, ConnectListener compares against loginServer, and GmipHandler checks umpClient.
 */
package com.tordavio.android.gmip;

import com.tordavio.android.gmip.data.EndpointRecord;
import com.tordavio.android.gmip.data.ump.UserInfo;

/**
 * gmip 配置信息
 */
public class GmipConfig {
	public static String appVersionName="gmip 1.0.0";//app 版本
	public static String serverHost = "login.server.example";//server host地址
	public static int serverPort = 7708;//server端口
	public static int majorVersion = 3;//主版本
	public static int minorVersion = 1;//子版本
	public static int patchVersion = 1;//补丁
	public static int idleSeconds = 30;//闲置时间
	public static String deviceId;
	public static String username;
	public static String password;
	public static Credentials defaultCredentials = new Credentials("USER_ID_PLACEHOLDER", "TOKEN_PLACEHOLDER");
	public static long lastLoginTime;
	public static String sessionToken;
	public static BaseClient connection;//BaseClient连接实例
	public static GimpClient loginServer;
	public static GimpClient backupServer;
	public static EndpointRecord loginInfo;
	public static EndpointRecord backupInfo;
	public static UserInfo umpClient;
	
	/**
	 * With the defaults this yields "3.1.1".
	 */
	public static String getVersion() {
		return majorVersion + "." + minorVersion + "." + patchVersion;
	}
	
	/**
	 * Does nothing when no connection is set; otherwise starts its disconnect and clears the
	 * reference.
	 */
	public static void disconnect() {
		if(connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}
