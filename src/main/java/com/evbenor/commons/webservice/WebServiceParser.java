/*
 * Turns a response input stream into an object.
 */
package com.evbenor.commons.webservice;

import java.io.InputStream;

public interface WebServiceParser {

	public Object parse(InputStream jsonStream);
	
}
