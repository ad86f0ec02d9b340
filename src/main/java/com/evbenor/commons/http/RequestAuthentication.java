package com.evbenor.commons.http;

import com.evbenor.commons.util.EncryptionUtil;

/**
 * Class that defines the logic for authentication. It authenticate the request
 * by a token mechanism
 * 
 */
public class RequestAuthentication {

	private static final String SEPARATOR = "--";

	/**
	 * Get the token based on the request details
	 * 
	 * @param clientIdentifier
	 * @param bauid
	 * @param module
	 * @param action
	 * @param secretKey
	 */
	public static String getToken(String clientIdentifier, String bauid, String module, String action,
			String secretKey) {
		// The token covers client, device, module and action, so it is valid for one endpoint
		// only; the field order must match the server's.
		return EncryptionUtil.encrypt(clientIdentifier + SEPARATOR + bauid + SEPARATOR + module + SEPARATOR + action
				+ SEPARATOR + secretKey);
	}
}
