/*
 * Shows how eating one food would change the user's batteries, then logs the food when the user
 * confirms. onCreate builds the list header, an optional footer and the adapter, then starts a
 * preview on a worker thread; EatFoodUseCase reports back through the EatFoodListener callbacks,
 * which fill the list and show or hide the progress bar on the UI thread. Quantity, serving size
 * and meal type edits all go into that one use case instance, so a later eat() uses whatever was
 * set last. A picture taken through the picture menu is kept as a PNG stream and offered for
 * sharing when the food is added. When getUser_2 returns null, the meal-type footer is not built
 * and Add Food leads to sign-up instead.
 */
package com.evbenor.activity.identifyfood;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.activity.SignUpActivity;
import com.evbenor.activity.batteries.BatteriesAdapter;
import com.evbenor.activity.batteries.MyBatteriesActivity;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Application;
import com.evbenor.domain.Food;
import com.evbenor.domain.MealType;
import com.evbenor.domain.PortionSize;
import com.evbenor.domain.PreviewBattery;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.BitmapUtils;
import com.evbenor.usecase.EatFoodUseCase;
import com.evbenor.usecase.listener.EatFoodListener;
import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.InjectExtra;

public class WhatIfIEatThisActivity extends AbstractListActivity<PreviewBattery> implements EatFoodListener {
	
	private static final String TAG = "WhatIfIEatThisActivity";

	/**
	 * Holds the shared state for both the preview and the real eat; onCreate sets this activity as
	 * its listener before the preview is started, so every callback below reaches this instance.
	 */
	@Inject
	private EatFoodUseCase eatFoodUseCase;
	
	/**
	 * Taken from the launching intent's "food" extra; onCreate reads getImage() on it without a
	 * null check.
	 */
	@InjectExtra("food")
	private Food food;
	private Application application = Application.APPLICATION_PROVIDER.get();
	private BatteriesAdapter<PreviewBattery> batteriesAdapter;
	/**
	 * Stays null until a picture comes back OK in onActivityResult; the Add Food button checks it
	 * to decide whether to ask about sharing the picture.
	 */
	private ByteArrayInputStream foodImageInputStream;
	private PortionSize nextPortionSize = PortionSize.FULL;
	private EditText servingQuantity;
	private Spinner servingPortion;
	
	private View listHeaderText;
	/**
	 * Latch that lets the list scroll once per keyboard opening instead of on every layout pass
	 * while the keyboard stays up.
	 */
	private boolean isKeyboardShown;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.what_if_i_eat_this_activity);
		
		// Set Calling Activity
		eatFoodUseCase.setListener(this);
		
		View listViewHeader = LayoutInflater.from(this).inflate(R.layout.what_if_i_eat_this_activity_header, null);
		// The header is added before setListAdapter further down, which older ListView versions
		// require; it takes list position 0.
		getListView().addHeaderView(listViewHeader);
		
		// Set the Sub Header
		hideSubHeader(R.id.whatIfIEatThisHeader);
		
		// Init Page elements
		RemoteImageView foodImage = findView(R.id.foodImage);
		
		// Batteries List Page Scroll Check
		this.isKeyboardShown = false;
		this.listHeaderText = findViewById(R.id.txt_list_header);
		
		// Without a second user the list header text is hidden, and the footer branch below is
		// skipped as well.
		if (application.getUser_2() == null) {
			listHeaderText.setVisibility(View.GONE);
		}
		final View activityRootView = findViewById(R.id.WhatIfIEatRoot);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    @Override
		    public void onGlobalLayout() {
		        // Worked example: a 1920 px window with the activity root resized to 1100 px gives
		        // 820, above the 100 px threshold, so the keyboard counts as open.
		        int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
		        
		        if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
		        	Log.i(TAG, "Keyboard must have Opened");
		        	if (!isKeyboardShown) {
		        		Log.i(TAG, "Setting Battery Scroll");
		        		isKeyboardShown = true;
		        		
		        		// Scroll Batteries
		        		getListView().postDelayed(new Runnable() {
		        		    @Override
		        		    public void run() {
		        		    	// Position 1 is the first battery row after the header; it runs
		        		    	// one second after the layout pass that reported the keyboard.
		        		    	getListView().setSelection(1);
		        		    }
		        		}, 1000L);

		        	}
		        } else {
		        	Log.i(TAG, "Keyboard must have Closed...");
		        	if (isKeyboardShown) {
		        		Log.i(TAG, "Setting Keyboard Bool to false");
		        		isKeyboardShown = false;
		        	}
		        }
		   }
		});
		
		// A non-empty URL is loaded with default_food as fallback; otherwise the snap-it icon is
		// shown and tapping it opens the picture menu, whose result comes back in
		// onActivityResult.
		if (food.getImage().getExternalFileURL() != null && !food.getImage().getExternalFileURL().isEmpty()) {
			foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.default_food);
		} else {
			foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.evbenor_icon_snapit);
			foodImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityLauncher.launchPictureMenuActivity();
		        }
			});
		}
		TextView foodName = findView(R.id.foodName);
		foodName.setText(food.getName());
		
		if (application.getUser_2() != null) {
			View listViewFooter = LayoutInflater.from(this).inflate(R.layout.what_if_i_eat_this_activity_footer, null);
			getListView().addFooterView(listViewFooter);
			
			MealType defaultMealType = MealType.getDefaultMealType();
			// The use case gets the default meal type before the radio buttons are set up, so its
			// state matches the button checked by initMealTypeButton.
			eatFoodUseCase.setMealType(defaultMealType);
			
			initMealTypeButton(findView(R.id.mealTypeBreakfast), MealType.BREAKFAST, defaultMealType);
			initMealTypeButton(findView(R.id.mealTypeLunch), MealType.LUNCH, defaultMealType);
			initMealTypeButton(findView(R.id.mealTypeDinner), MealType.DINNER, defaultMealType);
			initMealTypeButton(findView(R.id.mealTypeSnacking), MealType.SNACKING, defaultMealType);
		}
		
		// Set the Batteries List
		batteriesAdapter = new BatteriesAdapter<PreviewBattery>(this) {
			@Override
			public Boolean displayGoals() {
				return false;
			}

			@Override
			public String getValue(PreviewBattery battery) {
				// Each row shows the battery's delta together with its unit.
				return battery.getDeltawUnit();
			}
		};
		setListAdapter(batteriesAdapter);
		
		// Food and a full portion are set before eatPreview because the preview reads them; the
		// result comes back through onStartEatPreview and the onFinish*EatPreview callbacks.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {				
				eatFoodUseCase.setFood(food);
				eatFoodUseCase.setPortionSize(PortionSize.FULL);
				eatFoodUseCase.eatPreview();
			}
		});

		servingQuantity = (EditText) findViewById(R.id.item_quantity);
		servingQuantity.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// The text is set before the watcher is attached, so this initial "1" is not sent to
		// setQuantity; only later edits are.
		servingQuantity.setText("1");
		servingQuantity.addTextChangedListener(new TextWatcher(){
			    public void afterTextChanged(Editable s) {
			    }
			    public void beforeTextChanged(CharSequence s, int start, 
			            int count, int after) {
			    }
			    public void onTextChanged(CharSequence s, int start, 
			                int before, int count) {
			    		Log.i(TAG, "Quantity onTextChanged - " + s);
			            // Turns the CharSequence into a String; a cleared field sends "".
			            eatFoodUseCase.setQuantity(s + "");
			    }
			});
		
		servingPortion = (Spinner) findViewById(R.id.item_serving);
		// This first spinner uses the serving sizes known before the preview and has no selection
		// listener, so choices made here are not sent to the use case until the preview finishes.
		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, this.eatFoodUseCase.getServingSizes());
		spinnerArrayAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
		servingPortion.setAdapter(spinnerArrayAdapter);
		
		initHeaderButton(R.string.add_food_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FlurryAgent.logEvent("Add Food");
				// Registered users add the food, being asked first about sharing if a picture was
				// taken; anyone else gets the sign-up prompt.
				if (application.getUser_2() != null) {
					if (foodImageInputStream != null) {
						showEatDialog();
					} else {
						eat();
					}
				} else {
					showSignUpDialog();
				}
			}
		});
		
		// Log Flurry EVent
		HashMap<String, String> articleParams = new HashMap<String, String>();
		articleParams.put("Food Name", food.getName());
		FlurryAgent.logEvent("FoodSearch", articleParams);
	}
	
	/**
	 * Positive button opens sign-up; the null cancel listener just lets the dialog close.
	 */
	private void showSignUpDialog() {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		        ActivityLauncher.launchActivity(SignUpActivity.class);
		    }
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.addFoodItem);
		builder.setMessage(R.string.unAuthorizedClientAddFood);
		builder.setPositiveButton(R.string.signupButton, dialogClickListener);
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}
	
	/**
	 * Both answers go on to eat(); only Yes first hands the picture stream to the use case.
	 */
	private void showEatDialog() {
		DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	//Yes button clicked
		    	eatFoodUseCase.setFoodImage(foodImageInputStream);
				eat();
		    }
		};
		DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	//No button clicked
				eat();
		    }
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.shareFoodPictureTitle);
		builder.setMessage(R.string.shareFoodPictureDesc);
		builder.setPositiveButton(R.string.yes, yesClickListener);
		builder.setNegativeButton(R.string.no, noClickListener);
		builder.show();
	}
	
	/**
	 * Runs the real eat on a worker thread; progress and the result come back through onStartEat
	 * and the onFinish*Eat callbacks.
	 */
	private void eat() {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {				
				eatFoodUseCase.eat();
			}
		});
	}
	
	/**
	 * Checks the button matching the default, and on click stores this button's meal type in the
	 * use case.
	 */
	private void initMealTypeButton(RadioButton mealTypeButton, final MealType mealType, MealType defaultMealType) {
		if (mealType.equals(defaultMealType)) {
			mealTypeButton.setChecked(true);
		}
		mealTypeButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
        		eatFoodUseCase.setMealType(mealType);
        	}
        });
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// PICTURE MENU RESULTS
		if (resultCode == RESULT_OK) {
			// Only a successful result from the picture menu's SET_PICTURE request is handled;
			// other results leave the current picture as it is.
			if (requestCode == PictureMenuActivity.SET_PICTURE) {
        		Uri imageUri = (Uri) data.getExtras().get(PictureMenuActivity.PICTURE_URI);
        		// The picture is scaled to fit 120 by 120 before PNG encoding, and that same
        		// bitmap is shown in the header.
        		Bitmap bitmap = BitmapUtils.fromUri(this, imageUri, 120, 120);
        		foodImageInputStream = BitmapUtils.toPNGInputStream(bitmap);

        		// Update Food Picture in View
    			RemoteImageView foodImage = findView(R.id.foodImage);
    			foodImage.setImageBitmap(bitmap);
        	}
		}
	}
	
	@Override
	public void onStartEatPreview() {
		// Reached from the worker thread, hence the UI-thread variant.
		showProgressBarOnUIThread();
	}

	@Override
	public void onModifiedEatPreview(List<PreviewBattery> theBatteries) {
		// Called on the UI thread, by the quantity field and the serving spinner, unlike the
		// finish callback which posts to it.
		batteriesAdapter.addAll(theBatteries);
		// The list redraws only after this notify call.
		batteriesAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onFinishSuccessfulEatPreview(final List<PreviewBattery> theBatteries) {
		executeOnUIThread(new Runnable() {
            @Override
            public void run() {
        		// addAll replaces rows already delivered by onModifiedEatPreview.
        		batteriesAdapter.addAll(theBatteries);
        		// The spinner is rebuilt with the serving sizes read after the preview.
        		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(WhatIfIEatThisActivity.this, android.R.layout.simple_spinner_item, eatFoodUseCase.getServingSizes());
        		spinnerArrayAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
        		servingPortion.setAdapter(spinnerArrayAdapter);
        		// The selection listener is attached only now, so serving changes are forwarded
        		// once preview data exists.
        		servingPortion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        	        @Override
        	        public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
        	        	// Read from the adapter: the selected view is null until the spinner is laid
        	        	// out again. An empty label is ignored.
        	        	String selectedServing = "" + parentView.getItemAtPosition(position);
        	        	Log.i(TAG, "Spinner Value Changed - " + selectedServing);
        	        	if (selectedServing != null && !selectedServing.equals("")) {
        	        		eatFoodUseCase.setServingSize(selectedServing);
        	        	}
        	        }

        	        @Override
        	        public void onNothingSelected(AdapterView<?> parentView) {
        	        }
        	    });

        		// The bar is dismissed only after the list and spinner are updated.
        		dismissProgressBar();
            }
            private boolean checkMacroNutrients(List<PreviewBattery> theBatteries) {
            	boolean showPopUp = true;
            	for (PreviewBattery previewBattery : theBatteries) {
            		if (previewBattery.getRawDelta().intValue() != 0) {
            			showPopUp = false;
            		}
				}
            	if (showPopUp) {
            		AlertDialogUtils.showOKDialog(R.string.noMacroNutrientsTitle, R.string.noMacroNutrientsText);
            	}
            	return showPopUp;
            }
        });
	}
	
	@Override
	public void onFinishInvalidEatPreview(AndroidException androidException) {
		// The bar has to be dismissed before the throw, since nothing after it in this method
		// runs.
		dismissProgressBarOnUIThread();
		throw androidException;
	}
	
	@Override
	public void onStartEat() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulEat() {
		executeOnUIThread(new Runnable() {
            @Override
            public void run() {
            	// The batteries screen is launched first, then the bar is dismissed on the same
            	// UI-thread pass.
            	ActivityLauncher.launchActivity(MyBatteriesActivity.class);
        		dismissProgressBar();
            }
        });
	}
	
	@Override
	public void onFinishInvalidEat(AndroidException androidException) {
		// Same order as the preview failure: dismiss the bar, then rethrow.
		dismissProgressBarOnUIThread();
		throw androidException;
	}

}
