/*
 * Named date ranges, each with a lowercase text key. findBy matches keys ignoring case and returns
 * null for no match or a null value. ALL is the default.
 */
package com.evbenor.domain;

public enum DateType {
	
	ALL("all"), TODAY ("today"), WEEK ("week"), MONTH ("month"), YEAR("year");
	
	private String type;
	
	private DateType (String text){
		this.type = text;
	}

	public static DateType findBy(String value) {
		DateType answer = null;
		for (DateType dateType : values()) {
			if (dateType.type.equalsIgnoreCase(value))
			{
				answer = dateType;
			}
		}
		
		return answer;
	}
	
	public String getType()
	{
		return type;
	}
	
	public static DateType getDefaultDateType()
	{
		return ALL;
	}
}
