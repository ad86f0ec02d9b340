/*
 * Pairs a date with the ScoreType recorded on it.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.Date;

/**
 * Represents a single score.
 * 
 * 
 */
public class Score extends BusinessObject {

    private Date date;
    private ScoreType scoreType;

    public Score(Date date, ScoreType scoreType) {
	this.date = date;
	this.scoreType = scoreType;
    }

    public Date getDate() {
	return date;
    }

    public ScoreType getScoreType() {
	return scoreType;
    }

}
