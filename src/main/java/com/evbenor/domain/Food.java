/*
 * Holds one food or recipe: name, image as a FileContent, an external flag, portions, recipe text,
 * ingredient list, ownership flag, calories and a Rating. The two constructors that take a
 * FileContent only assign fields. The constructors that take an image stream first check name,
 * portions and ingredients through EvbeNorErrorCode, then wrap the stream in a new FileContent.
 * modify then replaces the editable fields in place.
 */
package com.evbenor.domain;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.BusinessObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

public class Food extends BusinessObject {

    private Integer id;
    private String name;

    private FileContent image;

    private boolean external;

    private Float portions;
    
    private String recipe;

    /**
     * Starts as an empty list, so constructors that take no ingredients still give getIngredients
     * a list to return; the validating constructors replace it with the caller's list.
     */
    private List<Ingredient> ingredients = new ArrayList<Ingredient>();
    
    private boolean isOwner;
    
    private Integer calories;
    
    private Rating ratingFruit;

    /**
     * Leaves portions, recipe and calories null and ingredients empty.
     */
    public Food(Integer id, FileContent image, String name,
	    boolean external) {
	this.id = id;
	this.name = name;
	this.image = image;
	this.external = external;
    }
    
    public Food(Integer id, FileContent image, String name,
    	    boolean external, Float portions, Integer calories, String recipe, boolean isOwner) {
    	this.id = id;
    	this.name = name;
    	this.image = image;
    	this.external = external;
    	this.portions = portions;
    	this.calories = calories;
    	this.recipe = recipe;
    	this.isOwner = isOwner;
        }
        


    /**
     * Food domain object wrapping the database food data.
     */

    public Food(Integer id, String name, ByteArrayInputStream image,
	    List<Ingredient> ingredients, Float portions) {
	// Validation runs before any field is set, so a failed check leaves no half-filled object.
	EvbeNorErrorCode.REQUIRED_RECIPE_NAME.validateRequired(name);
	EvbeNorErrorCode.REQUIRED_RECIPE_PORTION.validateRequired(portions);
	EvbeNorErrorCode.REQUIRED_FOOD_INGREDIENTS.validateRequired(ingredients);

	this.id = id;
	this.name = name;
	this.ingredients = ingredients;
	// The stream is wrapped even when it is null; the resulting FileContent then reports
	// hasLocalContent() as false.
	this.image = new FileContent(image);
	this.portions = portions;
    }
    
    public Food(Integer id, String name, ByteArrayInputStream image,
    	    List<Ingredient> ingredients, Float portions, String isRecipe, boolean isOwner ) {
    	EvbeNorErrorCode.REQUIRED_RECIPE_NAME.validateRequired(name);
    	EvbeNorErrorCode.REQUIRED_RECIPE_PORTION.validateRequired(portions);
    	EvbeNorErrorCode.REQUIRED_FOOD_INGREDIENTS.validateRequired(ingredients);

    	this.id = id;
    	this.name = name;
    	this.ingredients = ingredients;
    	this.image = new FileContent(image);
    	this.portions = portions;
    	// The isRecipe argument is stored as the recipe text.
    	this.recipe = isRecipe;
    	this.isOwner = isOwner;
        }

    public String getRecipe() {
	return recipe;
    }

    public void setRecipe(String recipe) {
	this.recipe = recipe;
    }

    public boolean isExternal() {
	return external;
    }
    
    public boolean isOwner() {
	return isOwner;
    }
    
    public void setOwner(boolean isOwner) {
	this.isOwner = isOwner;
    }

    /**
     * Food domain object wrapping the database food data, without an id.
     */
    public Food(String name, ByteArrayInputStream image,
	    List<Ingredient> ingredients, Float portions) {
	// Delegates with a null id for a food that has no id yet; the same checks apply.
	this(null, name, image, ingredients, portions);
    }

    /**
     * Update Food object attributes
     */
    public void modify(String name, Float portions, FileContent image,
	    List<Ingredient> ingredients, boolean isOwner, String isRecipe) {
	this.name = name;
	this.image = image;
	// Clearing and refilling keeps the same list object, so a list passed to a validating
	// constructor, or returned by getIngredients, sees the new contents.
	this.ingredients.clear();
	this.ingredients.addAll(ingredients);
	this.portions = portions;
	this.isOwner = isOwner;
	this.recipe=isRecipe;
    }

    public Integer getId() {

	return id;
    }
    public Integer getCalories() {
	return calories;
    }

    public String getName() {
	return name;
    }

    public List<Ingredient> getIngredients() {
	return ingredients;
    }

    public FileContent getImage() {
	return image;
    }

    public void setId(Integer id) {
	this.id = id;

    }

    public Float getPortions() {
	return this.portions;
    }

    public Rating getRatingFruit() {
        return ratingFruit;
    }

    public void setRatingFruit(Rating ratingFruit) {
        this.ratingFruit = ratingFruit;
    }
    

}
