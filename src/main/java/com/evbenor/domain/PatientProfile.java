/*
 * Groups a patient's batteries, allergies, intolerances, medical issues and food preferences into
 * one object.
 */
package com.evbenor.domain;

import java.util.ArrayList;
import java.util.List;

public class PatientProfile {
    
    /**
     * These empty lists are replaced by the constructor's arguments, so a null argument leaves
     * that field null.
     */
    private List<Battery> batteries = new ArrayList<Battery>();
    private List<UserCondition> allergies = new ArrayList<UserCondition>();
    private List<UserCondition> intolerances = new ArrayList<UserCondition>();
    private List<UserCondition> medicalIssues = new ArrayList<UserCondition>();
    private List<FoodPreference> foodPreferences = new ArrayList<FoodPreference>();

    public PatientProfile(List<Battery> batteries, List<UserCondition> allergies, List<UserCondition> intolerances,
	    List<UserCondition> medicalIssues, List<FoodPreference> foodPreferences) {
	this.batteries = batteries;
	this.allergies = allergies;
	this.intolerances = intolerances;
	this.medicalIssues = medicalIssues;
	this.foodPreferences = foodPreferences;
    }

    /**
     * Each getter returns the stored list itself, so changes made by callers show here.
     */
    public List<Battery> getBatteries() {
	return batteries;
    }

    public List<UserCondition> getAllergies() {
	return allergies;
    }

    public List<UserCondition> getIntolerances() {
	return intolerances;
    }

    public List<UserCondition> getMedicalIssues() {
	return medicalIssues;
    }

    public List<FoodPreference> getFoodPreferences() {
	return foodPreferences;
    }
}
