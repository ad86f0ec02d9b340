package com.evbenor.commons.http;

import com.evbenor.commons.exception.UnexpectedException;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Class that builds a multipart entity. Used to easily build request
 * parameters that should be multipart.
 * 
 */
public class MultipartEntityBuilder {

	private MultipartEntity multipartEntity;

	public MultipartEntityBuilder() {
		multipartEntity = new MultipartEntity();
	}

	/**
	 * Add the key and value as a parameter to the request
	 */
	public void addParameter(String key, Long value) {
		// A null value throws NullPointerException here.
		addParameter(key, value.toString());
	}

	/**
	 * Add the key and value as a parameter to the request
	 */
	public void addParameter(String key, Integer value) {
		addParameter(key, value.toString());
	}

	/**
	 * Add the key and value as a parameter to the request
	 */
	public void addParameter(String key, String value) {
		try {
			// StringBody may throw UnsupportedEncodingException; it is rethrown as unchecked,
			// since callers cannot recover from it.
			multipartEntity.addPart(key, new StringBody(value));
		} catch (UnsupportedEncodingException e) {
			throw new UnexpectedException(e);
		}
	}

	/**
	 * Add the stream as a file part with the given mime type and file name
	 */
	public void addParameter(String key, ByteArrayInputStream value, String fileMimeType, String fileName) {
		// The stream is wrapped without being read or copied here, so it must stay readable until
		// the entity is sent.
		multipartEntity.addPart(key, new ByteArrayInputStreamBody(value, fileMimeType, fileName));
	}

	/**
	 * Get the entity that was built
	 */
	public MultipartEntity getMultipartEntity() {
		// This returns the live entity, so parts added afterwards still appear in it.
		return multipartEntity;
	}
}
