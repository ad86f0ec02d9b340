package com.evbenor.domain;

import com.evbenor.commons.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.Serializable;

/**
 * 
 * This class represents a file content, either as a local stream or as an
 * external file URL.
 * 
 * 
 */
public class FileContent implements Serializable {

    /**
     * File content as a stream.
     */
    private transient ByteArrayInputStream localStream;

    /**
     * A File URL if file is hosted outside the service.
     */
    private String externalFileURL;

    /**
     * Only the stream is set here, so getExternalFileURL() returns null and hasLocalContent()
     * reports whether the stream was non-null.
     */
    public FileContent(ByteArrayInputStream localStream) {
	this.localStream = localStream;
    }

    public FileContent(String externalFileURL) {
	this(externalFileURL, false);
    }

    /**
     * Create a new FileContent.
     * @param externalFileURL The url of the image - Can be external or a uri component or path only.
     * @param isExternal If true, the url is an external url. If false, the url is a uri component and the server base url will be prepended to it
     */
    public FileContent(String externalFileURL, Boolean isExternal) {
	// A null or empty URL leaves externalFileURL null. isExternal is a Boolean, so passing null
	// unboxes and throws NullPointerException.
	if (StringUtils.isNotEmpty(externalFileURL)) {
	    if (isExternal) {
		this.externalFileURL = externalFileURL;
	    } else {
		// A relative path is stored already joined with SERVER_BASE_URL, so callers must not
		// prepend the base again.
		this.externalFileURL = Application.ApplicationProvider.SERVER_BASE_URL
			+ externalFileURL;
	    }
	}

    }

    /**
     * True only when a stream is present. The stream is transient, so it is lost after
     * serialization and this then returns false.
     */
    public boolean hasLocalContent() {
	return (this.localStream != null);
    }

    public ByteArrayInputStream getLocalStream() {
	return localStream;
    }

    public String getExternalFileURL() {
	return externalFileURL;
    }

    public void setLocalStream(ByteArrayInputStream inputStream) {
	this.localStream = inputStream;
    }

}
