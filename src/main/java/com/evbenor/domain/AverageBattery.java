/*
 * A Battery with a date. Its goal is null, so batteryStatus stays null.
 */
package com.evbenor.domain;

import java.util.Date;

public class AverageBattery extends Battery {

	private Date date;
	
	public AverageBattery(String batteryType, String batteryName,
			Integer percentage, Integer value, String unit, String colorId,
			Date date, Boolean remainder) {
		super(batteryType, batteryName, percentage, value, unit, colorId, remainder);
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
	
}
