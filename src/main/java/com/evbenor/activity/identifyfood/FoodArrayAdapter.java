/*
 * Renders Food items in one of two row layouts, chosen by the flag given at construction. The
 * "Recent" flag (any letter case) uses a feed layout with fruit rating counts, tappable rating
 * icons and a chef hat for recipes, sized from the screen width. Binding the last row asks the
 * activity for the next page. Any other flag uses a compact row with image, name and calories,
 * with calories hidden for "Recipes". With "Recent", the context must be a FoodResultsActivity,
 * because the rows cast to it when paging and rating.
 */
package com.evbenor.activity.identifyfood;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evbenor.evbenor.R;
import com.evbenor.domain.Food;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;

import java.util.List;

/**
 * Represents an Adapter of food results.
 *
 */
public class FoodArrayAdapter extends BaseArrayAdapter<Food> {
	RelativeLayout.LayoutParams includeLinearParams;
	Activity activity;

	String flag;
	/**
	 * The screen size is read once in the constructor, so a later change in display size is not
	 * seen by existing adapters.
	 */
	public int deviceWidth;
	public int deviceHeight;
	RelativeLayout selectedRatingLayout;
	/**
	 * These fields are overwritten by each setRatings call, so they hold only the icons of the
	 * most recently inflated row.
	 */
	ImageView apple;
	ImageView lemon;
	ImageView tomato;
	ImageView selectedRatingItem;

	/**
	 * {@inheritDoc}
	 */
	public FoodArrayAdapter(final Activity context,
			final List<Food> objects, String flag) {
		super(context, objects);
		this.flag = flag;
		this.activity = context;

		DisplayMetrics displaymetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		deviceWidth = displaymetrics.widthPixels;
		deviceHeight = displaymetrics.heightPixels;
	}
	
	/**
	 * This only delegates to the superclass.
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		FoodResultHolder foodResultHolder = null;
		final Food foodResult = getItem(position);
		// If the layout item is being reused, reuse the stored views.
		// New views are only generated when there are not enough convert view.
		if (convertView != null) {
			foodResultHolder = (FoodResultHolder) convertView.getTag();
			// The recycled holder must point at the newly shown food, because the rating listeners
			// read holder.food when tapped. Without this, a tap would rate the item the row showed
			// first.
			foodResultHolder.food = foodResult;
			
			// The flag never changes for an adapter, so a recycled row always has the layout this
			// branch expects.
			if (flag.equalsIgnoreCase("Recent")) {
				if(foodResultHolder.food.getRecipe().equals("1")) {
					foodResultHolder.hat.setVisibility(View.VISIBLE);
				} else {
					foodResultHolder.hat.setVisibility(View.GONE);
				}
			}
		} else {
			if (flag.equalsIgnoreCase("Recent")) {
			
				foodResultHolder = new FoodResultHolder();
	
				convertView = LayoutInflater.from(getContext()).inflate(
						R.layout.feed_list_item, null);
	
				foodResultHolder.foodImage = (RemoteImageView) convertView
						.findViewById(R.id.rel_lay_list_item);
	
				foodResultHolder.foodName = (TextView) convertView
						.findViewById(R.id.food_item_label);
				foodResultHolder.appleCount = (TextView) convertView
						.findViewById(R.id.apple_count);
				foodResultHolder.lemonCount = (TextView) convertView
						.findViewById(R.id.lemon_count);
				foodResultHolder.tomatoCount = (TextView) convertView
						.findViewById(R.id.tomato_count);
				foodResultHolder.relFoodItem = (RelativeLayout) convertView
						.findViewById(R.id.rel_food_item);
				foodResultHolder.food = foodResult;
	
				foodResultHolder.ratingProgressBar = (ProgressBar) convertView.findViewById(R.id.rating_progress_bar); 
				foodResultHolder.selectedRatingLayout = (RelativeLayout) convertView.findViewById(R.id.selected_rating_layout);
				
				
				 // Listeners are attached only when the row is first inflated. They capture the
				 // holder, not the food, which keeps them valid after recycling.
				 setRatings(convertView, foodResultHolder, foodResult);
	
				 foodResultHolder.hat = (ImageView) convertView.findViewById(R.id.chef_hat);
				 if(foodResultHolder.food.getRecipe().equals("1")) {
					 foodResultHolder.hat.setVisibility(View.VISIBLE);
				 } else {
					 foodResultHolder.hat.setVisibility(View.GONE);
				 }
			} else {
				foodResultHolder = new FoodResultHolder();

				convertView = LayoutInflater.from(getContext()).inflate(R.layout.food_result, null);

				foodResultHolder.foodImage = (RemoteImageView) convertView.findViewById(R.id.foodImage);
				foodResultHolder.foodName = (TextView) convertView.findViewById(R.id.foodName);
				foodResultHolder.foodCalories = (TextView) convertView.findViewById(R.id.calories);
				
				// For "Recipes" the calories view is hidden, and its text is never set below.
				if(flag.equalsIgnoreCase("Recipes")){
				  foodResultHolder.foodCalories.setVisibility(View.GONE);
				}
				
			}
			
			convertView.setTag(foodResultHolder);
		}

		// The background is reset on every bind, so a recycled row carries no background from its
		// earlier use.
		convertView.setBackgroundResource(android.R.color.transparent);

		// default_food is shown until the remote image loads, or if it cannot be loaded.
		foodResultHolder.foodImage.setImageURL(foodResult.getImage()
				.getExternalFileURL(), R.drawable.default_food);
		foodResultHolder.foodName.setText(foodResult.getName());

		if (!flag.equalsIgnoreCase("Recent") &&!flag.equalsIgnoreCase("Recipes")) {
			foodResultHolder.foodCalories
					.setText(String.valueOf(foodResult.getCalories()));
		} 

		if (flag.equalsIgnoreCase("Recent")) {
			// The image is a square of the screen width minus 10 pixels, and the item is 20 pixels
			// shorter. On a 720-pixel-wide screen, that gives 710x710 and 710x690.
			RelativeLayout.LayoutParams foodImageParams = new RelativeLayout.LayoutParams(
					deviceWidth - 10, deviceWidth - 10);
			RelativeLayout.LayoutParams relFoodParams = new RelativeLayout.LayoutParams(
					deviceWidth - 10, deviceWidth - 30);
			foodResultHolder.foodImage.setLayoutParams(foodImageParams);
			foodResultHolder.relFoodItem.setLayoutParams(relFoodParams);

			
			foodResultHolder.appleCount.setText(foodResult.getRatingFruit().getRatingApple());
			foodResultHolder.lemonCount.setText(foodResult.getRatingFruit().getRatingLemon());
			foodResultHolder.tomatoCount.setText(foodResult.getRatingFruit().getRatingTomato());
			// The last position of the activity's list adapter triggers callNextPage. Because a
			// row can be bound more than once, that call can repeat for the same last item.
			if (position == ((FoodResultsActivity) activity)
					.getListAdapter().getCount() - 1) {
				((FoodResultsActivity) activity).callNextPage();
			}
		} 
		return convertView;
	}
	
	private void setRatings(View v, final FoodResultHolder foodResultHolder, Food food) {
		apple = (ImageView) v.findViewById(R.id.small_apple);
		lemon = (ImageView) v.findViewById(R.id.small_lemon);
		tomato = (ImageView) v.findViewById(R.id.small_tomato);

		tomato.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ratingFlag records the tapped fruit: 1 for tomato, 2 for lemon and 3 for apple,
				// the same code sent to callRateAPI.
				foodResultHolder.ratingFlag=1;
				((FoodResultsActivity) activity).callRateAPI(foodResultHolder.food, "1", foodResultHolder.ratingProgressBar, foodResultHolder.selectedRatingLayout);
			}
		});
		lemon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				foodResultHolder.ratingFlag=2;
				((FoodResultsActivity) activity).callRateAPI(foodResultHolder.food, "2", foodResultHolder.ratingProgressBar, foodResultHolder.selectedRatingLayout);
			}
		});
		apple.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				foodResultHolder.ratingFlag=3;
				((FoodResultsActivity) activity).callRateAPI(foodResultHolder.food, "3", foodResultHolder.ratingProgressBar, foodResultHolder.selectedRatingLayout);
			}
		});

	}
	/**
	 * Stored as each row's tag. For "Recent" rows it holds the rating views and the hat, otherwise
	 * it holds the calories view. Fields that a layout lacks stay null.
	 */
	private class FoodResultHolder {
		/** The food image view. */
		protected RemoteImageView foodImage;
		/** The food name view. */
		protected TextView foodName;
		/** The food calories view. */
		public TextView foodCalories;

		/** The food ratings and message */
		protected RelativeLayout relFoodItem;
		protected TextView appleCount, lemonCount, tomatoCount,
				selectedItemCount;
		protected ImageView selectedItemImage;
		
		/** The food results. */
		public Food food;
		
		protected ProgressBar ratingProgressBar ;
		
		protected RelativeLayout selectedRatingLayout;
		/**
		 * ratingFlag stays 0 until a rating icon in the row is tapped.
		 */
		protected int ratingFlag = 0;
		
		protected ImageView hat;
	}



}
