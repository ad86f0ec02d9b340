/*
 * Base message holding its type, sender name and date; subclasses such as FoodDiaryMessage fix the
 * type.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.Date;

public class Message extends BusinessObject{
    private MessageType messageType;
    private String senderName;
    private Date date;

    public Message(MessageType messageType, String senderName, Date date) {
        this.messageType = messageType;
        this.senderName = senderName;
        this.date = date;
    }

    public String getSenderName() {
        return senderName;
    }

    public Date getDate() {
        return date;
    }

    public MessageType getMessageType() {
        return messageType;
    }
}
