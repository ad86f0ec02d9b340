/*
 * Parses a friends array into Friend objects, each pairing the friend entry's own id with an
 * EndUser built from the nested user object. parse loops over the array, and loadFriend appends to
 * a list created in the constructor, which parse returns.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FileContent;
import com.evbenor.domain.Friend;
import com.evbenor.domain.Telephone;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class FriendsParser extends JsonParser{

	private static final String FRIENDS = "friends";
	private static final String ID = "id";
	private static final String USER = "user";
	private static final String FIRST_NAME = "first_name";
	private static final String LAST_NAME = "last_name";
	/**
	 * The phone and thumbnail keys differ from the telephone and avatar keys used by the profile
	 * parsers.
	 */
	private static final String TELEPHONE = "phone";
	private static final String EMAIL = "email";
	private static final String AVATAR = "thumbnail";
	
	private List<Friend> results;
	
	public FriendsParser(){
		super();
		results = new ArrayList<Friend>();
	}
	
	@Override
	protected Object parse(JsonObjectWrapper jsonObjectWrapper) throws JSONException {
		JsonArrayWrapper jsonArray=jsonObjectWrapper.getJSONArray(FRIENDS);
		
		int length = jsonArray.length();
		for (int index=0; index < length; index++) {
			loadFriend(jsonArray.getJSONObject(index));
		}
			
		return results;
}

	private void loadFriend(JsonObjectWrapper jsonObjectWrapper) throws JSONException {
		// Two ids are read: the outer id identifies the friend entry, and the id inside user
		// identifies the end user.
		int friendId=jsonObjectWrapper.getInt(ID);
		JsonObjectWrapper userJsonObjectWrapper= jsonObjectWrapper.getJSONObject(USER);
		
		int endUserId=userJsonObjectWrapper.getInt(ID);
		String firstName=userJsonObjectWrapper.getString(FIRST_NAME);
		String lastName=userJsonObjectWrapper.getString(LAST_NAME);
		String telephone=userJsonObjectWrapper.getString(TELEPHONE);
		String email=userJsonObjectWrapper.getString(EMAIL);
		String imageURL=userJsonObjectWrapper.getString(AVATAR);
				
		// The thumbnail URL is wrapped with the true flag, as food images are in FeedParser.
		EndUser endUser=new EndUser(endUserId, email, firstName, lastName, new Telephone(telephone), new FileContent(imageURL,true));
		results.add(new Friend(friendId, endUser));
		
		
	}

}
