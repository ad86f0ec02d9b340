/*
 * Pairs a Calendar day with a colour, and tests whether that day falls on a given year, month and
 * day of month.
 */
package com.evbenor.ui.view.calendar;

import java.util.Calendar;

/**
 * A day to be shown in a colour on a CalendarView.
 */
public class CalendarDayMarker {

	private final Calendar day;
	private final int color;

	public CalendarDayMarker(final Calendar day, final int color) {
		this.day = day;
		this.color = color;
	}

	public Calendar getDay() {
		return day;
	}

	public int getColor() {
		return color;
	}

	/**
	 * Compares only year, month and day of month, so the time of day is ignored; month uses
	 * Calendar's zero-based numbering.
	 */
	boolean isOn(final int year, final int month, final int dayOfMonth) {
		return day.get(Calendar.YEAR) == year && day.get(Calendar.MONTH) == month
				&& day.get(Calendar.DAY_OF_MONTH) == dayOfMonth;
	}

}
