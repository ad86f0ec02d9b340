/*
 * Records one logged meal with its type, image, comment, a single battery and a list of batteries.
 * Both constructors store their arguments as given and differ only in whether the batteries list
 * is supplied.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.util.ArrayList;

public class EatTrack extends BusinessObject{

	private int id;
	/**
	 * Kept as text, not parsed into a date.
	 */
	private String createdAt;
	private String name;
	private MealType mealType;
	private FileContent image;
	private String comment;
	private Battery battery;
	/**
	 * The seven-argument constructor keeps this empty list, so getBatteries never returns
	 * null there; the other constructor may replace it with null.
	 */
	private ArrayList<Battery> batteries = new ArrayList<Battery>();
	
	public EatTrack(int id, String createdAt, String name, MealType mealType,
			FileContent image, String comment, Battery battery) {
		this.id = id;
		this.createdAt = createdAt; 
		this.name = name;
		this.mealType = mealType;
		this.image = image;
		this.comment = comment;
		this.battery = battery;
	}
	
	/**
	 * The passed list is stored by reference, so later changes by the caller show up here.
	 */
	public EatTrack(int id, String createdAt, String name, MealType mealType,
			FileContent image, String comment, Battery battery, ArrayList<Battery> batteries) {
		this.id = id;
		this.createdAt = createdAt; 
		this.name = name;
		this.mealType = mealType;
		this.image = image;
		this.comment = comment;
		this.battery = battery;
		this.batteries = batteries;
	}
	
	public int getId() {
		return id;
	}
	public String getCreatedAt() {
		return createdAt;
	}
	public String getName() {
		return name;
	}
	public MealType getMealType() {
		return mealType;
	}
	public FileContent getImage() {
		return image;
	}
	public String getComment() {
		return comment;
	}

	
	public Battery getBattery() {
		return battery;
	}

	public ArrayList<Battery> getBatteries() {
		return batteries;
	}

	/**
	 * Replaces the list reference; the old list is neither cleared nor merged.
	 */
	public void setBatteries(ArrayList<Battery> batteries) {
		this.batteries = batteries;
	}

}
