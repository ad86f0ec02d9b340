package com.evbenor.commons.http;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Builds the clients used by the web services.
 */
public final class HttpClientFactory {

	/**
	 * 15000 ms to open the connection and 30000 ms of silence while reading; past either limit the
	 * request fails with an exception.
	 */
	private static final int CONNECTION_TIMEOUT = 15000;
	private static final int SOCKET_TIMEOUT = 30000;

	private HttpClientFactory() {
	}

	/**
	 * A new client on each call, because HttpWebService shuts its connection manager down after
	 * the request.
	 */
	public static HttpClient createDefaultHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);
		return new DefaultHttpClient(params);
	}
}
