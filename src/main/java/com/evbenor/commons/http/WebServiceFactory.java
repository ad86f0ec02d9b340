package com.evbenor.commons.http;

import com.evbenor.commons.util.PropertiesUtils;
import com.evbenor.commons.webservice.GetWebService;
import com.evbenor.commons.webservice.PostWebService;

/**
 * Class that simplifies the creation of web services based on our API
 * 
 */
public class WebServiceFactory {

	private static final String SEPARATOR = "/";

	/**
	 * Get a new get request
	 *
	 * @param apiSource
	 * @param bauid
	 * @param module
	 * @param action
	 * @param secretKey
	 */
	public static GetWebService newGet(String apiSource, String bauid,String module, String action, String secretKey) {
		// The URL takes the form apiSource/module/action; for example "api", "user", "login" gives
		// "api/user/login".
		String restfulURL = getBaseURL(apiSource, module, action);
		HttpGetWebService httpGetWebService = HttpGetWebService.getNew(restfulURL);
		addCommonHeaders(httpGetWebService, bauid, module, action, secretKey);
		return httpGetWebService;
	}

	/**
	 * Get a new get request
	 *
	 * @param apiSource
	 * @param bauid
	 * @param module
	 * @param action
	 * @param secretKey
	 * @param page
	 */
	public static GetWebService newGet(String apiSource, String bauid, String module, String action, String secretKey,
			String page) {
		String restfulURL = getBaseURL(apiSource, module, action);
		HttpGetWebService httpGetWebService = HttpGetWebService.getNew(restfulURL);
		addCommonHeaders(httpGetWebService, bauid, module, action, secretKey);
		// The page parameter is added after the headers and does not go into the token.
		httpGetWebService.addParameter("page", page);
		return httpGetWebService;
	}

	/**
	 * Get a new post request
	 *
	 * @param apiSource
	 * @param bauid
	 * @param module
	 * @param action
	 * @param secretKey
	 */
	public static PostWebService newPost(String apiSource, String bauid, String module,
			String action, String secretKey) {
		String restfulURL = getBaseURL(apiSource, module, action);
		PostWebService restfulPost = HttpPostWebService.getNew(restfulURL);
		// The cast holds because getNew returns HttpPostWebService, which extends HttpWebService.
		addCommonHeaders((HttpWebService) restfulPost, bauid, module, action, secretKey);
		return restfulPost;
	}

	/**
	 * Add a few headers that should always be validated
	 *
	 * @param httpWebService
	 * @param bauid
	 * @param module
	 * @param action
	 * @param secretKey
	 */
	private static void addCommonHeaders(HttpWebService httpWebService, String bauid, String module, String action,
			String secretKey) {
		// The token is built from the same module and action used for the URL, so both must stay
		// in step.
		httpWebService.addHeader(UUID, bauid);
		httpWebService.addHeader(CLIENT_IDENTIFIER, CLIENT_IDENTIFIER_VALUE);
		httpWebService.addHeader(TOKEN, RequestAuthentication.getToken(CLIENT_IDENTIFIER_VALUE, bauid, module, action,
				secretKey));
		httpWebService.addHeader(VERSION, API_SERVER_VERSION);
	}

	/**
	 * Get the base URL
	 *
	 * @param apiSource
	 * @param module
	 * @param action
	 */
	private static String getBaseURL(String apiSource, String module, String action) {
		return apiSource + SEPARATOR + module + SEPARATOR + action;
	}

	// Headers
	private static final String UUID = "x-ba-baid";
	private static final String CLIENT_IDENTIFIER = "x-ba-client-identifier";
	private static final String CLIENT_IDENTIFIER_VALUE = "EVBENOR-ANDROID-APP";
	private static final String TOKEN = "x-ba-token";
	private static final String VERSION = "x-ba-api-version";
	/**
	 * This is read once, when the class loads; if the property is missing, every request carries
	 * that same value.
	 */
	private static final String API_SERVER_VERSION = PropertiesUtils.getProperty("serverVersion");
}
