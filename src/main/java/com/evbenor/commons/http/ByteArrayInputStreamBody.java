package com.evbenor.commons.http;

import java.io.ByteArrayInputStream;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.content.InputStreamBody;

/**
 * A stream part whose length is known, so the multipart entity can state its content length.
 */
public class ByteArrayInputStreamBody extends InputStreamBody {

	private final ByteArrayInputStream stream;

	public ByteArrayInputStreamBody(ByteArrayInputStream stream, String mimeType, String fileName) {
		super(stream, ContentType.create(mimeType), fileName);
		this.stream = stream;
	}

	/**
	 * available() counts only unread bytes, so the length is right only before the body is
	 * written; afterwards it is 0.
	 */
	@Override
	public long getContentLength() {
		return stream.available();
	}
}
