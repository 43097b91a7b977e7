/*
 * Sends blocking GET and POST requests through one shared commons-httpclient client and returns
 * the response as a string. The shorter doGet and doPost overloads supply an empty parameter list,
 * an empty header map or UTF-8, then call the five-argument form. That form builds a GetMethod
 * with the parameters in its query string, or a PostMethod with them as form fields, and hands it
 * to doRequest. doRequest adds the headers, runs the call on the pooled connection manager, keeps
 * the JSESSIONID cookie for the calling thread and releases the connection in a finally block.
 */
package com.pelbevo.business.common.http;

import com.pelbevo.business.common.utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.Cookie;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodBase;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p/>
 * dependencies 
 * <dependency> 
 * 	<groupId>commons-httpclient</groupId> 
 * 	<artifactId>commons-httpclient</artifactId> 
 * </dependency>
 *
 */
public class HttpClient {

	private static final Logger LOGGER = LoggerFactory.getLogger(HttpClient.class);

	/**
	 * 本地信息存储
	 * 
	 */
	//- session，每个线程一份
	private static final ThreadLocal<String> JSESSIONID = new ThreadLocal<String>();

	//- session Name
	public static final String JSESSIONID_NAME = "JSESSIONID";
	// - UTF-8
	public static final String URL_PARAM_DECODECHARSET_UTF8 = "UTF-8";

	/**
	 * HTTP相关变量
	 * 
	 */
	private static final String URL_PARAM_CONNECT_FLAG = "&";
	private static final String URL_PARAM_CONNECT_QUESTION = "?";
	private static final String URL_PARAM_CONNECT_EQUAL = "=";
	private static final String URL_HEADER_KEY_COOKIE = "Cookie";
	private static final String EMPTY = "";

	/**
	 * Shared by all threads: at most 20 connections in total and 20 to any one host, so a 21st
	 * concurrent request waits until a connection is released.
	 */
	private static MultiThreadedHttpConnectionManager connectionManager = null;
	//- TimeOut:25 seconds
	private static int connectionTimeOut = 25000;
	private static int socketTimeOut = 25000;
	private static int maxConnectionPerHost = 20;
	private static int maxTotalConnections = 20;

	private static org.apache.commons.httpclient.HttpClient client;

	static {
		connectionManager = new MultiThreadedHttpConnectionManager();
		connectionManager.getParams().setConnectionTimeout(connectionTimeOut);
		connectionManager.getParams().setSoTimeout(socketTimeOut);
		connectionManager.getParams().setDefaultMaxConnectionsPerHost(maxConnectionPerHost);
		connectionManager.getParams().setMaxTotalConnections(maxTotalConnections);
		client = new org.apache.commons.httpclient.HttpClient(connectionManager);
	}

	/**
	 * 执行请求，成功时返回响应内容，否则返回状态描述
	 */
	private static String doRequest(HttpMethodBase httpMethod, Map<String, String> header, String enc) {
		String response = EMPTY;
		try {

			// Set before the caller's headers, so a Content-Type entry in header replaces it; for
			// a POST this header is the only place enc is used.
			httpMethod.setRequestHeader("Content-Type", "application/x-www-form-urlencoded;charset=" + enc);
			// The thread's stored JSESSIONID goes out as a cookie; a Cookie entry in header
			// overwrites it, because setRequestHeader replaces by name.
			if (null != JSESSIONID.get()) {
				httpMethod.setRequestHeader(URL_HEADER_KEY_COOKIE, JSESSIONID_NAME + "=" + JSESSIONID.get());
			}

			// add header
			if (!header.isEmpty()) {
				Set<String> keys = header.keySet();
				Iterator<String> it = keys.iterator();
				while (it.hasNext()) {
					String key = it.next();
					if (header.containsKey(key)) {
						String val = header.get(key);
						// A null value is sent as an empty header rather than skipped.
						val = (val != null) ? val : EMPTY;
						httpMethod.setRequestHeader(key, val);
					}
				}
			}

			// A fresh HttpState on each call means no cookies carry over between requests except
			// the JSESSIONID copied into the thread-local below.
			HttpState state = new HttpState();
			int statusCode = client.executeMethod(null, httpMethod, state);
			// Only a 200 updates the stored JSESSIONID and returns the body; any other code
			// returns the reason phrase from the status line, for example "Not Found" for a 404.
			if (statusCode == HttpStatus.SC_OK) {
				// JSESSIONID
				Cookie[] cookies = state.getCookies();
				// If no JSESSIONID cookie comes back, the thread keeps its earlier value.
				for (Cookie cookie : cookies) {
					if (JSESSIONID_NAME.equals(cookie.getName())) {
						HttpClient.setJSESSIONID(cookie.getValue());
						break;
					}
				}
				response = httpMethod.getResponseBodyAsString();
			} else {
				LOGGER.debug("网络请求失败,HTTP STATUS CODE:" + statusCode);
				response = httpMethod.getStatusText();
			}
		} catch (HttpException e) {
			// After either exception the response stays empty, so an empty result can mean a
			// transport failure as well as an empty body.
			LOGGER.error("发生致命的异常，可能是协议不对或者返回的内容有问题", e);
			e.printStackTrace();
		} catch (IOException e) {
			LOGGER.error("发生网络异常", e);
			e.printStackTrace();
		} finally {
			if (httpMethod != null) {
				// Returns the connection to the shared pool; without this the 20 connections would
				// run out and later calls would block.
				httpMethod.releaseConnection();
			}
		}
		return response;
	}

	// - Session
	public static String getJSESSIONID() {
		return JSESSIONID.get();
	}

	/**
	 * Affects only the calling thread; set a value before a request to reuse a session obtained
	 * elsewhere, or set null to stop sending the cookie.
	 */
	public static void setJSESSIONID(String JSESSIONID) {
		HttpClient.JSESSIONID.set(JSESSIONID);
	}

	/**
	 * doGet 封装方法
	 **/
	public static String doGet(String url) {
		return doGet(url, new ArrayList<NameValuePair>());
	}

	public static String doGet(String url, List<NameValuePair> params) {
		return doGet(url, params, new HashMap<String, String>(), URL_PARAM_DECODECHARSET_UTF8);
	}

	public static String doGet(String url, Map<String, String> header) {
		return doGet(url, new ArrayList<NameValuePair>(), header, URL_PARAM_DECODECHARSET_UTF8);
	}

	public static String doGet(String url, List<NameValuePair> params, Map<String, String> header) {
		return doGet(url, params, header, URL_PARAM_DECODECHARSET_UTF8);
	}

	public static String doGet(String url, List<NameValuePair> params, Map<String, String> header, String enc) {
		//拼接URL
		StringBuffer strToUrl = new StringBuffer();
		// Names are appended as given and only values are URL-encoded with enc; a null value
		// becomes an empty one, so name q with value "a b" yields "q=a+b&".
		for (NameValuePair nameValuePair : params) {
			try {
				String value = (nameValuePair.getValue() != null) ? nameValuePair.getValue() : EMPTY;
				strToUrl.append(nameValuePair.getName()).append(URL_PARAM_CONNECT_EQUAL)
						.append(URLEncoder.encode(value, enc)).append(URL_PARAM_CONNECT_FLAG);
			} catch (UnsupportedEncodingException e) {
				LOGGER.debug("value 格式化错误；", e);
				e.printStackTrace();
			}
		}

		if (StringUtils.isNotBlank(strToUrl.toString())) {
			//判断是否存在"?"，已有参数时用"&"连接
			url = (url.indexOf(URL_PARAM_CONNECT_QUESTION) == -1) ? url + URL_PARAM_CONNECT_QUESTION
					: (url.endsWith(URL_PARAM_CONNECT_QUESTION) || url.endsWith(URL_PARAM_CONNECT_FLAG)) ? url
							: url + URL_PARAM_CONNECT_FLAG;
			// Drops the trailing & that the loop leaves after the last pair.
			url += strToUrl.toString().substring(0, strToUrl.toString().length() - 1);
		}
		//日志
		LOGGER.debug("do get uri：" + url);
		GetMethod method = new GetMethod(url);

		return doRequest(method, header, enc);
	}

	/**
	 * doPost 封装方法
	 **/
	public static String doPost(String url) {
		return doPost(url, new ArrayList<NameValuePair>());
	}

	public static String doPost(String url, List<NameValuePair> params) {
		return doPost(url, params, new HashMap<String, String>(), URL_PARAM_DECODECHARSET_UTF8);
	}

	public static String doPost(String url, Map<String, String> header) {
		return doPost(url, new ArrayList<NameValuePair>(), header, URL_PARAM_DECODECHARSET_UTF8);
	}

	public static String doPost(String url, List<NameValuePair> params, Map<String, String> header) {
		return doPost(url, params, header, URL_PARAM_DECODECHARSET_UTF8);
	}

	public static String doPost(String url, List<NameValuePair> params, Map<String, String> header, String enc) {

		// Parameters become form fields in the request body, and the URL is used exactly as given.
		PostMethod postMethod = new PostMethod(url);
		for (NameValuePair nameValuePair : params) {
			postMethod.addParameter(nameValuePair);
		}

		return doRequest(postMethod, header, enc);
	}
}
