/*
 * Groups a day's meal entries with their date and a calorie total. The total is stored as given,
 * not summed from the entries.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.Date;
import java.util.List;

public class DayEatTrack extends BusinessObject {
	
	private List<EatTrack> eatTracks;
	private Integer totalCalories;
	private Date date;

	public DayEatTrack(List<EatTrack> eatTracks, Integer totalCalories, Date date) {
		this.eatTracks = eatTracks;
		this.totalCalories = totalCalories;
		this.date = date;
	}
	
	
	public List<EatTrack> getEatTracks() {
		return eatTracks;
	}
	public Integer getTotalCalories() {
		return totalCalories;
	}
	public Date getDate() {
		return date;
	}
	
}
