/*
 * Builds a new FicUser from the personal_info block of a profile response, including the venue
 * nested inside that block, and returns it from parse. configPersonalInfo creates the user from
 * the email address first. It then applies the other fields through setters and attaches a Venue
 * built from the nested object. Every field is read as required; none is guarded by has or isNull.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.FicUser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Telephone;
import com.evbenor.domain.Venue;
import com.evbenor.domain.VenueType;

import org.json.JSONException;

public class FicUserProfileParser extends JsonParser {

	private static final String EMAIL_ADDRESS = "email_address";
	private static final String FIRST_NAME = "first_name";
	private static final String LAST_NAME = "last_name";
	private static final String TELEPHONE = "telephone";
	private static final String AVATAR = "avatar";

	private static final String PERSONAL_INFO = "personal_info";
	private static final String VENUE = "venue";

	private static final String VENUE_ID = "id";
	private static final String VENUE_NAME = "name";
	private static final String VENUE_ADDRESS = "address";
	private static final String VENUE_RANKING = "ranking";
	private static final String VENUE_TYPE = "type";
	private static final String VENUE_IMAGE = "image_url";

	/**
	 * Assigned by configPersonalInfo and returned by parse, so it holds a user only after a parse.
	 */
	private FicUser user;
	private Venue venue;

	public FicUserProfileParser() {
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper)
			throws JSONException {
		configPersonalInfo(jsonObjectWrapper.getJSONObject(PERSONAL_INFO));
		return user;
	}

	private void configPersonalInfo(JsonObjectWrapper jsonObject)
			throws JSONException {
		user = new FicUser(jsonObject.getString(EMAIL_ADDRESS));
		user.setFirstName(jsonObject.getString(FIRST_NAME));
		user.setLastName(jsonObject.getString(LAST_NAME));
		user.setTelephone(new Telephone(jsonObject.getString(TELEPHONE)));
		user.setProfileImage(new FileContent(jsonObject.getString(AVATAR)));
		// The venue object sits inside personal_info, not at the top level of the response.
		JsonObjectWrapper venueJSONObject = jsonObject.getJSONObject(VENUE);
		int id = venueJSONObject.getInt(VENUE_ID);
		int ranking=venueJSONObject.getInt(VENUE_RANKING);
		// The type string is mapped to a VenueType through findBy. The image URL is wrapped in a
		// FileContent without the extra flag the food parsers pass.
		VenueType type=VenueType.findBy(venueJSONObject.getString(VENUE_TYPE));
		FileContent image=new FileContent(venueJSONObject.getString(VENUE_IMAGE));
		String name=venueJSONObject.getString(VENUE_NAME);
		String address=venueJSONObject.getString(VENUE_ADDRESS);
		// Venue takes its arguments as id, ranking, type, name, address, image, which differs from
		// the order the fields are read.
		venue = new Venue(id,ranking,type,name,address,image);
		user.setVenue(venue);
	}

}
