/*
 * Wraps a list of Score entries, holding the caller's list as given.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.List;

/**
 * Represents a list of scores.
 * 
 * 
 */
public class ScoreHistory extends BusinessObject {

    private List<Score> scores;

    public ScoreHistory(List<Score> scores) {
	this.scores = scores;
    }

    public List<Score> getScores() {
	return scores;
    }

}
