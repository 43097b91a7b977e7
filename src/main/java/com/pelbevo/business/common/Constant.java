/*
 * Holds shared constants: the UTF-8 charset and JSON content type, the session cookie name, cache
 * keys for the current user and the verification code, and a map from client type to its app key.
 */
package com.pelbevo.business.common;

import java.util.HashMap;
import java.util.Map;

/**
 * 配置全局变量
 */
public class Constant {

	public static final String APP_CHARSET_UTF8 = "UTF-8";

	public static final String APP_CONTENT_TYPE = "application/json;charset=UTF-8";

	public static final String APP_JSESSIONID_NAME = "JSESSIONID";

	// 当前用户Cache名称
	public static final String APP_CURRENT_USER_KEY = "SIMPLE_WORK_SESSION_V_S_CONSOLE";
	//当前验证码名称 
	public static final String APP_CODE_VALIDATOR_CACHE = "SIMPLE_WORK_CACHE_CODE_VALIDATOR";

	//- 各客户端 key
	public static final Map<String, String> appKeyMap;

	static{
		appKeyMap = new HashMap<>();
		// Keys are lowercase and HashMap lookup is case-sensitive, so looking up "IOS" returns
		// null.
		appKeyMap.put("ios", "YOUR_IOS_APP_KEY");

		appKeyMap.put("android", "YOUR_ANDROID_APP_KEY");
		
		appKeyMap.put("admin", "YOUR_ADMIN_APP_KEY");

		appKeyMap.put("h5", "YOUR_H5_APP_KEY");
		
		appKeyMap.put("cdfortis", "YOUR_CDFORTIS_APP_KEY");
		
		appKeyMap.put("info", "YOUR_INFO_APP_KEY");
	}

}
