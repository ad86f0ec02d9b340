/*
 * Records that the user ate a food. eatPreview asks the API for a preview parser for the chosen
 * food and portion size and sends its default batteries to the listener. Later serving-size and
 * quantity changes recompute batteries from that parser and send them through
 * onModifiedEatPreview. eat turns the chosen serving size into a serving id and tracks the food
 * with its quantity, meal type and image. eatPreview must succeed before setServingSize,
 * setQuantity, getCalculatedBattery or eat, since these use the parser without a null check.
 */
package com.evbenor.usecase;

import android.util.Log;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.FoodTrack;
import com.evbenor.domain.MealType;
import com.evbenor.domain.PortionSize;
import com.evbenor.domain.PreviewBattery;
import com.evbenor.domain.Serving;
import com.evbenor.domain.api.EatPreviewParser;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.EatFoodListener;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.List;

public class EatFoodUseCase extends AbstractUseCase<EatFoodListener> {

	private Food food;
	private PortionSize portionSize;
	private MealType mealType;

	private ByteArrayInputStream foodImage;

	private String servingSize;
	/**
	 * Set only by eatPreview; until then, getServings returns null and getServingSizes returns an
	 * empty list.
	 */
	private EatPreviewParser eatPreviewParser;

	/**
	 * Starts at 1, and setQuantity keeps it positive.
	 */
	private double quantity = 1;

	@Inject
	public EatFoodUseCase(APIService apiService) {
		super(apiService);
	}

	public void eatPreview() {
		getListener().onStartEatPreview();
		try {
			eatPreviewParser = getApiService().eatPreview(food, portionSize);
			getListener().onFinishSuccessfulEatPreview(
					eatPreviewParser.getDefaultBatteries());
		} catch (AndroidException exception) {
			getListener().onFinishInvalidEatPreview(exception);
		}
	}

	/**
	 * Maps the selected size label to a serving id, then that id to its Serving.
	 */
	public Serving getServings() {
		String servingID = eatPreviewParser != null ? eatPreviewParser
				.getServingID(servingSize) : null;
		return eatPreviewParser != null ? eatPreviewParser
				.getServingByID(servingID) : null;
	}

	public List<String> getServingSizes() {
		return eatPreviewParser != null ? eatPreviewParser.getServingSizes()
				: new ArrayList<String>();
	}

	/**
	 * Uses the stored quantity and serving size; the overload takes both from the caller and
	 * changes no state.
	 */
	public List<PreviewBattery> getCalculatedBattery() {
		return eatPreviewParser.getCalculatedBatteries(getQuantity(),
				servingSize);
	}

	public List<PreviewBattery> getCalculatedBattery(Double qty, String serSize) {
		return eatPreviewParser.getCalculatedBatteries(qty, serSize);
	}

	public void eat() {
		String servingID = eatPreviewParser.getServingID(servingSize);
		Log.d("test", "ServingId: " + servingID);
		getListener().onStartEat();
		try {
			// Quantity is sent as text: 0.5 becomes "0.5", and the default 1 becomes "1.0".
			FoodTrack foodTrack = new FoodTrack(food, servingID,
					quantity + "", mealType, foodImage);
			getApiService().trackFoodEaten(foodTrack);
			getListener().onFinishSuccessfulEat();
		} catch (AndroidException exception) {
			getListener().onFinishInvalidEat(exception);
		}
	}

	public void setFood(Food food) {
		this.food = food;
	}

	/**
	 * Turns the entered amount into a number: "0" becomes 1, "1/2" becomes 0.5, and unparseable or
	 * non-positive input, plain or fraction, becomes 1.
	 */
	public void setQuantity(String quan) {
		double quantity = 0;
		if (quan.equals("0")) {
			quantity = 1;
		} else if (quan.contains("/")) {
			String[] numbers = quan.split("/");
			// A fraction with more than one slash leaves the quantity at 0, made 1 below.
			if (numbers.length == 2) {
				try {
					BigDecimal d1 = BigDecimal.valueOf(Double.valueOf(numbers[0]));
					BigDecimal d2 = BigDecimal.valueOf(Double.valueOf(numbers[1]));
					// DECIMAL128 allows non-terminating results, so "1/3" gives 0.333… instead of
					// throwing; a zero divisor throws and falls back like unparseable input.
					BigDecimal response = d1.divide(d2, MathContext.DECIMAL128);
					quantity = response.doubleValue();
				} catch (NumberFormatException | ArithmeticException e) {
					quantity = 1;
				}
			}
		} else {
			try {
				quantity = Double.valueOf(quan);
			} catch (NumberFormatException e) {
				quantity = 1;
			}
		}
		if (quantity <= 0)
			quantity = 1;
		// Each call recomputes batteries with the new quantity and the current serving size and
		// notifies the listener, even when the value is unchanged.
		this.quantity = quantity;
		List<PreviewBattery> calculatedBatteries = getCalculatedBattery();
		getListener().onModifiedEatPreview(calculatedBatteries);
	}

	public Double getQuantity() {
		return quantity;
	}

	/**
	 * Like setQuantity, changing the size recomputes and reports batteries at once.
	 */
	public void setServingSize(String servingSize) {
		this.servingSize = servingSize;
		List<PreviewBattery> calculatedBatteries = getCalculatedBattery();
		getListener().onModifiedEatPreview(calculatedBatteries);
	}

	public String getServingSize() {
		return servingSize;
	}

	public void setPortionSize(PortionSize portionSize) {
		this.portionSize = portionSize;
	}

	public void setMealType(MealType mealType) {
		this.mealType = mealType;
	}

	public void setFoodImage(ByteArrayInputStream foodImage) {
		this.foodImage = foodImage;
	}

}
