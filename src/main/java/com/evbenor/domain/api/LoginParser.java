/*
 * Builds a LoginDTO from a login response. Type, access token and location type are read from the
 * JSON, while the subscription expiry date and active flag are copied from the two static fields.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.LocationType;
import com.evbenor.domain.api.dto.LoginDTO;

import org.json.JSONException;

public class LoginParser extends JsonParser {
	private static final String LOCATION = "location";
	private static final String ACCESS_TOKEN = "accessToken";
	private static final String TYPE = "type";
	/**
	 * Neither static field is read from the JSON. parse copies whatever value was set beforehand,
	 * which defaults to 0 and an empty string.
	 */
	public static int isActive;
	public static String subscriptionExpiryDate = "";

	@Override
	protected Object parse(final JsonObjectWrapper jsonObject) throws JSONException {
		LoginDTO loginDTO = new LoginDTO();
		loginDTO.type = jsonObject.getString(TYPE);
		loginDTO.accessToken = jsonObject.getString(ACCESS_TOKEN);
		loginDTO.locationType = LocationType.findByName(jsonObject.getString(LOCATION));
		loginDTO.subscriptionExpiryDate = subscriptionExpiryDate;
		loginDTO.isActive = isActive;
		return loginDTO;
	}
}
