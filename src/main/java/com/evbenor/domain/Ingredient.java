/*
 * Keeps an ingredient's chosen serving and computes a display quantity from it. The public modify
 * parses the quantity text, looks up the serving's size text by id and passes both to the private
 * modify. The private modify reads up to two leading numbers from the size, multiplies them into
 * the quantity and keeps the rest as normalizedUnit. getQuantity then prints the result with that
 * unit. The serving lookups scan the list filled by addServing.
 */
package com.evbenor.domain;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.BusinessObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class Ingredient extends BusinessObject {

    /**
     * Only single-digit fractions match, such as "3/4"; "10/4" does not.
     */
    private static final Pattern FRACTION_PATTERN = Pattern
	    .compile("^[0-9]\\/[0-9]$");
    private int id;
    private String name;
    private String unit;
    private String normalizedUnit;
    private Float quantity;
    private List<Serving> servings = new ArrayList<Serving>();
    /**
     * Defaults report serving "" and quantity "1.0" until the public modify runs.
     */
    private String selServingID = "";
    private Float selQuantity = 1F;

    /**
     * Creates an ingredient with only id and name, without quantity or unit.
     * 
     * @param id
     * @param name
     */
    public Ingredient(int id, String name) {
	this.id = id;
	this.name = name;
    }

    /**
     * Quantity and unit are computed only when both are given; otherwise both stay null and
     * getQuantity returns null.
     */
    public Ingredient(int id, String name, Float quantity, String unit) {
	this.id = id;
	this.name = name;

	if (quantity != null && unit != null) {
	    modify(quantity, unit);
	}
    }

    /**
     * No quantity is set, so getQuantity returns null until modify runs.
     */
    public Ingredient(int id, String name, String unit) {
	this.id = id;
	this.name = name;
	this.unit = unit;
	this.normalizedUnit = unit;
    }

    /**
     * Serving size lookup must happen after addServing calls; an unknown id gives size "", which
     * then leaves normalizedUnit empty.
     */
    public void modify(String quantity, String servingID) {

	Float convQuantity = toFloat(quantity);
	EvbeNorErrorCode.REQUIRED_INGREDIENT_QUANTITY
		.validateRequired(convQuantity);
	EvbeNorErrorCode.INVALID_INGREDIENT_QUANTITY
		.validatePositive(convQuantity);

	this.selQuantity = convQuantity;
	this.selServingID = servingID;
	this.unit = getServingSize(servingID);
	modify(convQuantity, this.unit);
    }

    private void modify(Float quantity, String unit) {
	this.unit = unit;

	// Example: quantity 2 with size "1 1/2 cup" gives units 1 and 1/2, so quantityUnit is 1.5,
	// quantity is 3.0 and normalizedUnit is "cup".
	String[] units = unit.split(" ");

	Float firstQuantity = 0.0f;
	Float firstQuantityUnit = toFloat(units[0]);

	// if the unit starts with quantity then append the quantity values,
	// otherwise normalizedUnit is same as unit
	if (firstQuantityUnit != null) {

	    Float quantityUnit = firstQuantityUnit;
	    // Drops the leading number and its space, so "2 cups" becomes "cups".
	    normalizedUnit = unit.replaceFirst(units[0] + " ", "");

	    if (units.length >= 2) {
		Float secondQuantityUnit = toFloat(units[1]);

		if (secondQuantityUnit != null) {
		    quantityUnit = firstQuantityUnit + secondQuantityUnit;
		    normalizedUnit = normalizedUnit.replaceFirst(units[1]
			    + " ", "");

		}
	    }

	    setQuanity((quantityUnit) * (quantity));

	} else {
	    setQuanity((quantity));
	    normalizedUnit = unit;
	}

    }

    /**
     * Returns null, not an exception, for text that is neither a plain float nor a single-digit
     * fraction; "1/2" gives 0.5.
     */
    private Float toFloat(String value) {
	Float floatValue = null;
	try {
	    floatValue = Float.parseFloat(value);
	} catch (NumberFormatException except) {
	    // fail silently and check if string is fraction.
	    if (FRACTION_PATTERN.matcher(value).matches()) {
		String[] numDenom = value.split("/");
		floatValue = Float.parseFloat(numDenom[0])
			/ Float.parseFloat(numDenom[1]);
	    }

	}
	return floatValue;
    }

    private void setQuanity(Float quantity) {

	// Truncates toward zero to one decimal: 2.67 becomes 26.7, then 26, then 2.6.
	this.quantity = ((int) (quantity * 10)) / 10F;
    }

    public int getId() {
	return id;
    }

    public String getName() {
	return name;
    }

    public String getQuantity() {
	String text = null;
	// Whole values drop the ".0", so 3.0 prints "3 cup" while 2.6 prints "2.6 cup".
	if (this.quantity != null && this.quantity.toString().endsWith(".0")) {

	    int wholeQuantity = this.quantity.intValue();
	    if (this.quantity != null) {
		text = wholeQuantity + " " + this.normalizedUnit;
	    }

	} else {
	    if (this.quantity != null) {
		text = this.quantity + " " + this.normalizedUnit;
	    }
	}

	return text;
    }

    public String getUnit() {
	return unit;
    }

    public String getSelQuantity() {
	// String concatenation, so the default prints as "1.0".
	return ("" + this.selQuantity);
    }

    public String getSelServingID() {
	return this.selServingID;
    }

    public void addServing(Serving serving) {
	servings.add(serving);

    }

    public Serving getServingBySize(String servingSize) {
	// Linear scan returning the first serving whose size matches exactly, or null.
	for (Iterator<Serving> itr = servings.listIterator(); itr.hasNext();) {
	    Serving serving = itr.next();
	    if (serving.getSize().equals(servingSize)) {
		return serving;
	    }
	}

	return null;
    }

    public String getServingSize(String servingID) {
	for (Iterator<Serving> itr = servings.listIterator(); itr.hasNext();) {
	    Serving serving = itr.next();
	    if (serving.getID().equals(servingID)) {
		return serving.getSize();
	    }
	}

	// Unlike the other lookups, a missing id yields "" rather than null.
	return "";

    }

    public String getServingID(String servingSize) {
	for (Iterator<Serving> itr = servings.listIterator(); itr.hasNext();) {
	    Serving serving = itr.next();
	    if (serving.getSize().equals(servingSize)) {
		return serving.getID();
	    }
	}

	return null;
    }

    public List<String> getServingSizes() {
	List<String> servingSizes = new ArrayList<String>();
	for (Iterator<Serving> itr = servings.listIterator(); itr.hasNext();) {
	    servingSizes.add(itr.next().getSize());
	}

	return servingSizes;
    }
}
