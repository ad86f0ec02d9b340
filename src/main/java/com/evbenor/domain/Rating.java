/*
 * Holds three ratings as strings, each readable and replaceable through its own getter and setter.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

public class Rating extends BusinessObject{
	private String ratingTomato;
	private String ratingLemon;
	private String ratingApple;
	
	
	public Rating(String ratingTomato, String ratingLemon, String ratingApple) {
		this.ratingTomato = ratingTomato;
		this.ratingLemon = ratingLemon;
		this.ratingApple = ratingApple;
	}
	
	public String getRatingTomato() {
		return ratingTomato;
	}
	public void setRatingTomato(String ratingTomato) {
		this.ratingTomato = ratingTomato;
	}
	public String getRatingLemon() {
		return ratingLemon;
	}
	public void setRatingLemon(String ratingLemon) {
		this.ratingLemon = ratingLemon;
	}
	public String getRatingApple() {
		return ratingApple;
	}
	public void setRatingApple(String ratingApple) {
		this.ratingApple = ratingApple;
	}
	
	

}
