/*
 * A web service call that takes headers and returns a result, optionally through a parser.
 */
package com.evbenor.commons.webservice;

public interface WebService {
	
	/**
	 * The caller's assignment picks E, so the cast is unchecked.
	 */
	public <E> E execute();
	
	public <E> E execute(WebServiceParser parser);
	
	public void addHeader(String name, String value);
	
}
