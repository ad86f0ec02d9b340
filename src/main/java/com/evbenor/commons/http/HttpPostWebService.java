/*
 * Builds an HTTP POST to baseURL, copies the headers collected by the base class and attaches the
 * body given to setBody. Sending and response handling are inherited from HttpWebService.execute.
 */
package com.evbenor.commons.http;

import com.evbenor.commons.webservice.PostWebService;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpPostWebService extends HttpWebService implements PostWebService {

	private HttpEntity entity;

	/**
	 * WebServiceFactory uses this factory. The URL is stored unparsed, so a malformed one fails
	 * only in execute, where the URISyntaxException becomes an UnexpectedException.
	 */
	public static HttpPostWebService getNew(String restfulURL) {
		HttpPostWebService postWebService = new HttpPostWebService();
		postWebService.baseURL = restfulURL;
		return postWebService;
	}

	public HttpPostWebService() {
		super();
	}

	protected HttpUriRequest makeHttpUriRequest() throws URISyntaxException,
			UnsupportedEncodingException {
		HttpPost httpPost = new HttpPost(new URI(baseURL));

		for (NameValuePair header : headers) {
			httpPost.addHeader(header.getName(), header.getValue());
		}

		httpPost.setEntity(entity);

		return httpPost;
	}

	public void setBody(HttpEntity entity) {
		this.entity = entity;
	}
}
