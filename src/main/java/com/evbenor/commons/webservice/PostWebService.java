/*
 * A web service call that sends an HTTP entity as its body.
 */
package com.evbenor.commons.webservice;

import org.apache.http.HttpEntity;

public interface PostWebService extends WebService {
	
	public void setBody(HttpEntity httpEntity);
	
}
