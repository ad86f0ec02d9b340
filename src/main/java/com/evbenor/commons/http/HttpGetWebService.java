/*
 * Sends a GET request: it collects query parameters, and when the request is made it appends them
 * URL-encoded to the base address and copies over the headers kept by HttpWebService.
 */
package com.evbenor.commons.http;

import com.evbenor.commons.webservice.GetWebService;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpGetWebService extends HttpWebService implements GetWebService {

	/**
	 * A list, not a map: the same name may be sent several times.
	 */
	private List<NameValuePair> parameters = new ArrayList<NameValuePair>();

	/**
	 * The address is stored as given, and the query is appended to it only when the request is
	 * made.
	 */
	public static HttpGetWebService getNew(String restfulURL) {
		HttpGetWebService getWebService = new HttpGetWebService();
		getWebService.baseURL = restfulURL;
		return getWebService;
	}

	public HttpGetWebService() {
		super();
	}

	/**
	 * Null values are left out of the query.
	 */
	@Override
	public void addParameter(String name, Object value) {
		if (value != null) {
			parameters.add(new BasicNameValuePair(name, value.toString()));
		}
	}

	protected HttpUriRequest makeHttpUriRequest() throws URISyntaxException {
		String url = baseURL;
		// No "?" is added when there are no parameters; with a=1 and b="x y" the URL becomes
		// base?a=1&b=x+y.
		if (!parameters.isEmpty()) {
			url += "?" + URLEncodedUtils.format(parameters, "UTF-8");
		}
		HttpGet httpGet = new HttpGet(new URI(url));

		for (NameValuePair header : headers) {
			httpGet.addHeader(header.getName(), header.getValue());
		}

		return httpGet;
	}
}
