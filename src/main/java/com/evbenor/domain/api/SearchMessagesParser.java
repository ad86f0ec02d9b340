/*
 * Builds a list of Message from a messages response, empty when the messages key is absent. For
 * each element, loadMessage reads the timestamp, the type and the nested hic name. It creates a
 * FoodDiaryMessage when the type is FOOD_DIARY_MESSAGE, or a plain Message otherwise.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonArrayWrapper;
import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.domain.FoodDiaryMessage;
import com.evbenor.domain.Message;
import com.evbenor.domain.MessageType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class SearchMessagesParser extends JsonParser {
	private static final String MESSAGE_CONTENT = "message_shortened";
	private static final String HIC_FOOD_DIARY_DATE = "food_diary_date";
	private static final String MESSAGES = "messages";
	private static final String MESSAGE_TYPE = "type";
	private static final String MESSAGE_DATE = "date";
	private static final String HIC = "hic";
	private static final String HIC_NAME = "name";
	private static final String TRACK_ID = "track_id";
	
	private List<Message> messages = new ArrayList<Message>();

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		if (jsonObject.has(MESSAGES)) {
			JsonArrayWrapper jsonMessagesArray = jsonObject
					.getJSONArray(MESSAGES);
			int length = jsonMessagesArray.length();
			for (int i = 0; i < length; i++) {
				JsonObjectWrapper jsonMessageObject = jsonMessagesArray
						.getJSONObject(i);
				loadMessage(jsonMessageObject);
			}
		}
		return messages;
	}

	private void loadMessage(final JsonObjectWrapper jsonObject)
			throws JSONException {
		// The message date uses the date-time format with zone, while the food diary date below
		// uses the plain year-month-day format.
		Date date =  DateUtils.transform(jsonObject.getString(MESSAGE_DATE), DateUtils.YYYYMMDDTHHMMSSZ_DATE_FORMAT);
		MessageType messageType = MessageType.findBy(jsonObject
				.getString(MESSAGE_TYPE));
		
		JsonObjectWrapper jsonObjectHic = jsonObject.getJSONObject(HIC);
		String hicName = jsonObjectHic.getString(HIC_NAME);
		
		Message message = null;
		// Calling equals on the constant means a null type from findBy just fails the test instead
		// of throwing.
		if(MessageType.FOOD_DIARY_MESSAGE.equals(messageType)) {
			Date foodDiaryDate =  DateUtils.transform(jsonObject.getString(HIC_FOOD_DIARY_DATE), DateUtils.YYYYMMDD_DATE_FORMAT);
			String messageContent = jsonObject.getString(MESSAGE_CONTENT);
			Integer trackId = jsonObject.getInt(TRACK_ID);
			message = new FoodDiaryMessage(hicName, date, foodDiaryDate, messageContent, trackId);
		} else {
			// Only food diary messages read food_diary_date, message_shortened and track_id, so
			// entries of other types need not carry those keys.
			message = new Message(messageType, hicName, date);
		}
		messages.add(message);
	}

}
