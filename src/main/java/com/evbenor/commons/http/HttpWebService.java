/*
 * Sends one HTTP request per execute call and turns the reply into a parsed result or an
 * exception. Subclasses build the request from baseURL and the headers gathered through addHeader,
 * so all headers must be added before execute runs. The reply is checked first against the
 * server's custom status header, then against the HTTP status line, and only after that is it
 * handed to the parser. Each call creates its own client.
 */
package com.evbenor.commons.http;

import android.util.Log;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.BusinessException;
import com.evbenor.commons.exception.InvalidApiVersionException;
import com.evbenor.commons.exception.UnAuthorizedClientException;
import com.evbenor.commons.exception.UnexpectedException;
import com.evbenor.commons.webservice.WebService;
import com.evbenor.commons.webservice.WebServiceParser;
import com.evbenor.domain.api.LoginParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

/**
 * General Http WebService functionality that an application should provide.
 *
 */
public abstract class HttpWebService implements WebService {

	private static final String TAG = HttpWebService.class.getSimpleName();

	/**
	 * The server reports its own status in these custom headers, separately from the HTTP status
	 * line, and the codes are compared as strings.
	 */
	private static final String HEADER_STATUS_CODE = "X-Ba-Statuscode";
	private static final String HEADER_STATUS_MESSAGE = "X-Ba-Statusmessage";
	private static final String STATUS_CODE_200 = "200";
	private static final String UNAUTHORIZED_CLIENT_CODE ="300";
	private static final String INVALID_API_VERSION_CODE = "412";

	private static final String HEADER_SUBSCRIPTION_EXPIRES = "X-Ba-Subscription-Expires";
	private static final String HEADER_SUBSCRIPTION_ACTIVE = "X-Ba-Subscription-Active";

	protected String baseURL;
	protected List<NameValuePair> headers;

	public HttpWebService() {
		headers = new ArrayList<NameValuePair>();
	}

	@Override
	public <E> E execute(WebServiceParser parser) {
		HttpClient httpClient = null;
		try {
			httpClient = HttpClientFactory.createDefaultHttpClient();
			final HttpUriRequest request = makeHttpUriRequest();
			Log.d(TAG, "Request: " + request.getRequestLine().getUri());
			Log.i(TAG, "Request: " + request.getRequestLine().getUri());
			final HttpResponse httpResponse = httpClient.execute(request);
			Header[] responseHeaders = httpResponse.getAllHeaders();
			for (int j = 0; j<responseHeaders.length; j++) {
				Log.d(TAG,responseHeaders[j].getName() + " " + responseHeaders[j].getValue());
			}
			Header[] statusCode = httpResponse.getHeaders(HEADER_STATUS_CODE);
			// A reply without the status header counts as a server error, even when the HTTP
			// status is 200.
			if (statusCode.length == 0) {
				throw EvbeNorErrorCode.SERVER_ERROR.newApplicationException("Missing " + HEADER_STATUS_CODE + " header.");
			}
			if (statusCode[0].getValue().equals(STATUS_CODE_200) == false) {
				// Any code other than 200 also needs the message header, whose text becomes the
				// exception message. Code 300 throws UnAuthorizedClientException, 412 throws
				// InvalidApiVersionException, and any other code throws a plain BusinessException.
				Header statusMessage = httpResponse.getHeaders(HEADER_STATUS_MESSAGE)[0];
				if (statusCode[0].getValue().equals(UNAUTHORIZED_CLIENT_CODE)) {
					throw new UnAuthorizedClientException(
							statusMessage.getValue());
				}
				else if(statusCode[0].getValue().equals(INVALID_API_VERSION_CODE)) {
					throw new InvalidApiVersionException(
							statusMessage.getValue());
				}
				else {
					throw new BusinessException(statusMessage.getValue());
				}
			}

			// These shared static fields change only for a LoginParser reply that carries the
			// expiry header. In that case the active header must also be present and must hold an
			// integer.
			if (httpResponse.containsHeader(HEADER_SUBSCRIPTION_EXPIRES) && parser instanceof LoginParser) {
				LoginParser.subscriptionExpiryDate = httpResponse.getHeaders(HEADER_SUBSCRIPTION_EXPIRES)[0].getValue();
				LoginParser.isActive = Integer.parseInt(httpResponse.getHeaders(HEADER_SUBSCRIPTION_ACTIVE)[0].getValue());
			}

			final InputStream contentInputStream = httpResponse.getEntity().getContent();
			// This check runs after the custom-header check. A reply whose custom status is 200
			// but whose HTTP status is 500 still throws a BusinessException that names 500.
			validateResponse(httpResponse);

			// The parser reads the stream before the finally block shuts the connection manager
			// down, so parsing must finish inside this call. Without a parser the result is null.
			return (parser != null) ? (E) parser.parse(contentInputStream) : null;

		} catch (URISyntaxException e) {
			throw new UnexpectedException(e);
		} catch (ClientProtocolException e) {
			throw new UnexpectedException(e);
		} catch (SocketTimeoutException e) {
			// These IOException subclasses must be caught before IOException. Timeouts, socket
			// errors, unknown hosts and other I/O failures all become CONNECTION_ERROR.
			throw EvbeNorErrorCode.CONNECTION_ERROR.newApplicationException(e);
		} catch (SocketException e) {
			throw EvbeNorErrorCode.CONNECTION_ERROR.newApplicationException(e);
		} catch (UnknownHostException e) {
			throw EvbeNorErrorCode.CONNECTION_ERROR.newApplicationException(e);
		} catch (IOException e) {
			throw EvbeNorErrorCode.CONNECTION_ERROR.newApplicationException(e);
		} finally {
			/*
			 * When HttpClient instance is no longer needed, shut down the
			 * connection manager to ensure immediate deallocation of all system
			 * resources
			 */
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}

	/**
	 * Sends the request without a parser and always returns null, for calls whose reply body is
	 * not needed.
	 */
	public final <E> E execute() {
		return execute(null);
	}

	/**
	 * Hook to allow different subclasses to instantiate whatever messaging they
	 * use.
	 */
	protected abstract HttpUriRequest makeHttpUriRequest()
			throws URISyntaxException, UnsupportedEncodingException;

	public void addHeader(String key, String value) {
		headers.add(new BasicNameValuePair(key, value));
	}

	/**
	 * Any HTTP status other than 200, including other 2xx codes such as 204, throws with the code
	 * and the reason phrase.
	 */
	protected void validateResponse(HttpResponse response) {
		int status = response.getStatusLine().getStatusCode();
		if (status != HTTP_200) {
			String errorMessage = response.getStatusLine().getReasonPhrase();
			throw new BusinessException("HTTP Error code: " + status + " Reason: "
					+ errorMessage);
		}
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + " - " + baseURL;
	}

	/*
	 * Private Attributes
	 */

	private static final int HTTP_200 = 200;

}
