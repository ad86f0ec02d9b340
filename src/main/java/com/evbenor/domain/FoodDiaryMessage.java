/*
 * A Message fixed to FOOD_DIARY_MESSAGE that carries the diary date it refers to, its text and a
 * track id; sender and send date go to Message.
 */
package com.evbenor.domain;

import java.util.Date;

public class FoodDiaryMessage extends Message{

    private Date foodDiaryDate;
    private String content;
    private Integer trackId;

    public FoodDiaryMessage(String senderName, Date date, Date foodDiaryDate, String content, Integer trackId) {
        super(MessageType.FOOD_DIARY_MESSAGE, senderName, date);
        this.foodDiaryDate = foodDiaryDate;
        this.content = content;
        this.trackId = trackId;
    }

    public Date getFoodDiaryDate() {
        return foodDiaryDate;
    }

    public String getContent() {
        return content;
    }

    public Integer getTrackId() {
        return trackId;
    }
}
