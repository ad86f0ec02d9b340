/*
 * One nutrient gauge: a value, unit, optional goal and display percentage. Its status is worked
 * out once in the main constructor, and every other constructor delegates to that one. Only the
 * two constructors that take a goal can give a non-null batteryStatus. getColorID maps a type name
 * and a percentage to a color name on its own.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

public class Battery extends BusinessObject {
	
	private String batteryType;
	private String batteryName;
	/**
	 * Text for getPercentageText. It differs from percentage only when the input was negative.
	 */
	private Integer percentageText;
	private Integer percentage;
	private Integer value;
	private String unit;
	private String colorId;
	private Integer goal;
	private Boolean remainder;
	private BatteryStatus batteryStatus;
	
	public Battery(String batteryType, String batteryName,
			Integer percentage, Integer value,String unit, String colorId, Integer goal, Boolean remainder) {
		
		this.batteryType = batteryType;
		this.batteryName = batteryName;
		// -20 stores percentage 100 and percentageText 0, so the bar shows full while the label
		// reads 0%. A null goes to both fields unchanged.
		if (percentage != null && percentage < 0){
			this.percentageText = 0;
			this.percentage = 100;
		}
		else{
			this.percentage = percentage;
			this.percentageText = percentage;
		}
		this.value = value;
		this.unit = unit;
		this.colorId = colorId;
		this.goal = goal;
		this.remainder = remainder;
		
		// Needs both goal and value. Goal 2000 with value 1500 gives diff 500: LEFT when remainder
		// is true, TO_GO otherwise. Value 2100 gives OVER either way, and a diff of 0 counts as
		// LEFT or TO_GO. remainder is unboxed here, so it must be non-null.
		if (goal != null && value != null) {
			int diff = goal - value;
			if (remainder) {
				if (diff >= 0) {
					batteryStatus = BatteryStatus.LEFT;
				} else  {
					batteryStatus = BatteryStatus.OVER;
				}
			} else {
				if (diff >= 0) {
					batteryStatus = BatteryStatus.TO_GO;
				} else  {
					batteryStatus = BatteryStatus.OVER;
				}
			}
		}
	}
	
	public Battery(String batteryName, Integer percentage, Integer value, String unit, String colorId, Integer goal, Boolean remainder){
		this(null, batteryName, percentage, value,unit, colorId, goal, remainder);
	}
	
	public Battery(String batteryType, String batteryName, Integer value, String unit) 
	{
		this(batteryType, batteryName, null, value, unit, null, null, null);
	}
	
	public Battery(String batteryType, String batteryName,
			Integer percentage, Integer value,String unit, String colorId) 
	{
		this(batteryType, batteryName, percentage, value, unit, colorId, null, null);		
	}

	/**
	 * Goal is null, so batteryStatus stays null whatever remainder is.
	 */
	public Battery(String batteryType, String batteryName, Integer percentage,
			Integer value, String unit, String colorId, Boolean remainder) {
		
		this(batteryType, batteryName,percentage, value, unit, colorId, null, remainder);
	}

	public String getBatteryType() {
		return batteryType;
	}

	public String getBatteryName() 
	{
		return batteryName;
	}
	
	public Integer getPercentage() {
		return percentage;
	}
	public String getPercentageText() {
		return percentageText + "%";
	}

	public String getColorId() {
		return colorId;
	}

	public String getValuewUnit() 
	{
		return value != null && unit != null ? value + " " + unit : "";
	}
	
	public Integer getValue() 
	{
		// Returns 0 when value or unit is null, in line with the empty text from getValuewUnit.
		return value != null && unit != null ? value : 0;
	}
	

	public String getUnit() 
	{
		return unit;
	}

	public String getGoalwUnit() 
	{
		return goal + " " + unit;
	}
	
	public Integer getGoal() 
	{
		return goal;
	}

	public Boolean isRemainder() {
		return remainder;
	}

	public Boolean hasWarning() {
		// Status is checked first, so remainder is unboxed only when status is OVER, and that
		// status already needed a non-null remainder.
		return BatteryStatus.OVER.equals(batteryStatus) && remainder;
	}
	
	public String getBatteryStatusValue() 
	{
		// Distance from the goal on either side: goal 2000 and value 2300 give 300 plus the unit.
		// goal and value must both be non-null.
		return Math.abs((goal - value)) + " " + unit;
	}

	public BatteryStatus getBatteryStatus() {
		return batteryStatus;
	}

	/**
	 * Branches are checked top to bottom and the first match wins, so a boundary value takes the
	 * earlier range. For calories, sugar, sodium or fat, 70 is green and 10 is yellow; for fiber
	 * or protein, 10 is red. The result stays lightGray above 100 in the first group, at zero or
	 * below in the second, and for any other type. Matching ignores case, and batType must be
	 * non-null.
	 */
	public static String getColorID(String batType,int batPercent)
	{
		String colorId = "lightGray";
		
		if (batType.equalsIgnoreCase("Calories") || batType.equalsIgnoreCase("sugar") || batType.equalsIgnoreCase("sodium") || batType.equalsIgnoreCase("fat"))
		{
			if (batPercent >= 70 && batPercent <=100)
			{
				colorId = "green";
			}
			else if (batPercent >= 10 && batPercent <=70)
			{
				colorId = "yellow";
			}
			else if(batPercent > 0 && batPercent <=10)
			{
				colorId = "red";
			}
			else if (batPercent >= -30 && batPercent <=0)
			{
				colorId = "lightGray";
			}
			else if (batPercent >= - 50 && batPercent <= -30)
			{
				colorId = "mediumGray";
			}
			else if (batPercent >= - 100 && batPercent <= -50)
			{
				colorId = "darkGray";
			}
			else if (batPercent <= -100)
			{
				colorId = "black";
			}
		}
		
		if (batType.equalsIgnoreCase("fiber") || batType.equalsIgnoreCase("protein"))
		{
			if (batPercent > 0 && batPercent <=10)
			{
				colorId = "red";
			}
			else if (batPercent >= 10 && batPercent <=70)
			{
				colorId = "yellow";
			}
			else if(batPercent >= 70)
			{
				colorId = "green";
			}
		}
		return colorId;
	}
	
	/**
	 * LEFT and TO_GO both mean at or under the goal, chosen by remainder. OVER means above it.
	 */
	public enum BatteryStatus {
		OVER,
		LEFT,
		TO_GO
	}
}
