/*
 * Records one eaten item: the Food, serving id, quantity text, meal type and an optional photo
 * wrapped in a FileContent.
 */
package com.evbenor.domain;

import com.evbenor.commons.BusinessObject;

import java.io.ByteArrayInputStream;

public class FoodTrack extends BusinessObject{

    private Food food;
    private String servingID;
    private String quantity;
    /**
     * No constructor or setter here assigns this, so getPortionSize returns null.
     */
    private PortionSize portionSize;
    private MealType mealType;
    private FileContent image;
    
    public FoodTrack(Food food, String servingID, String quantity,
                     MealType mealType, ByteArrayInputStream stream) {
        this.food = food;
        this.servingID = servingID;
        this.quantity = quantity;
        this.mealType = mealType;
        // A null stream still yields a FileContent, one whose hasLocalContent() is false.
        this.image = new FileContent(stream);
    }

    public Food getFood() {
        return food;
    }

    public String getServingID() {
        return servingID;
    }

    public String getQuantity() {
        return quantity;
    }

    public PortionSize getPortionSize() {
        return portionSize;
    }

    public MealType getMealType() {
        return mealType;
    }

    public FileContent getImage() {
        return image;
    }
}
