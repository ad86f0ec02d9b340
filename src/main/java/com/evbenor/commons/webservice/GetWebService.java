/*
 * Adds named parameters to a web service call before execution.
 */
package com.evbenor.commons.webservice;

public interface GetWebService extends WebService {

	public void addParameter(String name, Object value);
	
}
