/*
 * Runs HttpClient against a local JDK HttpServer that echoes each request back as one line. The
 * line holds the method, raw query, X-Test header, whether the session cookie was sent, and the
 * body. The assertions check parameter encoding for GET and POST, custom headers, session cookies
 * kept per thread, and handling of 404.
 */
package com.pelbevo.business.common.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;

import org.apache.commons.httpclient.NameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpClientTest {

	private HttpServer server;
	private String url;

	@Before
	public void start() throws IOException {
		// Port 0 picks a free loopback port, so url is built from the bound address after start.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", HttpClientTest::echo);
		server.start();
		url = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	/**
	 * /login 下发 JSESSIONID；/missing 为 404；其余回显方法、查询、请求头与请求体
	 */
	private static void echo(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/login")) {
			// Only /login sets the cookie, so later requests show whether the client stored it and
			// sent it back.
			exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=s-42; Path=/");
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		for (int b; (b = in.read()) != -1;) {
			body.write(b);
		}
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		byte[] answer = (exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
				+ exchange.getRequestHeaders().getFirst("X-Test") + " " + (cookie != null && cookie.contains("JSESSIONID=s-42"))
				+ " " + body.toString("UTF-8")).getBytes("UTF-8");
		exchange.sendResponseHeaders(path.equals("/missing") ? 404 : 200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}

	@Test
	public void requestsCarryParametersHeadersAndTheSessionCookie() throws InterruptedException {
		// 另一线程取得的会话不带到本线程
		Thread other = new Thread(() -> HttpClient.doGet(url + "/login"));
		other.start();
		other.join();
		// The cookie obtained on the other thread is not sent here (false); the non-ASCII value is
		// UTF-8 percent-encoded, and a null value becomes empty=.
		assertEquals("GET name=%E5%BC%A0%E4%B8%89&empty= h false ", HttpClient.doGet(url + "/login",
				Arrays.asList(new NameValuePair("name", "张三"), new NameValuePair("empty", null)),
				Collections.singletonMap("X-Test", "h"), "UTF-8"));
		assertEquals("s-42", HttpClient.getJSESSIONID());
		// POST sends the parameters as the body, so the query part shows null.
		assertEquals("POST null null true a=1", HttpClient.doPost(url + "/echo", Arrays.asList(new NameValuePair("a", "1"))));
		// Parameters are appended to an existing query with &.
		assertEquals("GET x=1&y=2 null true ", HttpClient.doGet(url + "/echo?x=1", Arrays.asList(new NameValuePair("y", "2"))));
		// The expected result is the 404 reason phrase, not the echoed body.
		assertEquals("Not Found", HttpClient.doGet(url + "/missing"));
	}
}
