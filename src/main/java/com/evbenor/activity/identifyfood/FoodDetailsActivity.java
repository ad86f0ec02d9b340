/*
 * Shows one food or recipe passed in the "food" extra. It loads the food's details, ingredients
 * and nutrient preview through injected use cases, and lets the user log it as eaten, rate it,
 * save it as a recipe, or share it by mail, Facebook or Twitter. setData builds the screen and
 * starts the background loads. The use cases report back through the listener methods, which post
 * their view work to the UI thread. A successful details load starts the eat preview, which fills
 * the battery list and the serving-size spinner. Logging goes from the rating dialog to
 * addFoodDetails and then eat, and result code 12 tells the caller that something changed.
 */
package com.evbenor.activity.identifyfood;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.PictureMenuActivity;
import com.evbenor.activity.SignUpActivity;
import com.evbenor.activity.addmeal.AddAMealActivity;
import com.evbenor.activity.batteries.BatteriesAdapter;
import com.evbenor.activity.batteries.MyBatteriesActivity;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.common.ResponsiveScrollView;
import com.evbenor.activity.subscription.SubscriptionActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.AlimentaryRestriction;
import com.evbenor.domain.Application;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.Food;
import com.evbenor.domain.Ingredient;
import com.evbenor.domain.MealType;
import com.evbenor.domain.PortionSize;
import com.evbenor.domain.PreviewBattery;
import com.evbenor.domain.Rating;
import com.evbenor.domain.Serving;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.BitmapUtils;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.AlimentaryRestrictionsUseCase;
import com.evbenor.usecase.EatFoodUseCase;
import com.evbenor.usecase.FoodDetailsUseCase;
import com.evbenor.usecase.MyRatingFoodItemsUseCase;
import com.evbenor.usecase.SaveFoodUseCase;
import com.evbenor.usecase.listener.AddFoodListener;
import com.evbenor.usecase.listener.AlimentaryRestrictionsListener;
import com.evbenor.usecase.listener.EatFoodListener;
import com.evbenor.usecase.listener.FoodDetailsListener;
import com.evbenor.usecase.listener.MyRatingFoodItemListener;
import com.evbenor.usecase.listener.SaveFoodListener;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.flurry.android.FlurryAgent;
import com.google.inject.Inject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.inject.InjectExtra;
import roboguice.inject.InjectView;

/**
 * Listens to six use cases at once. The rows of the base list activity are the recipe's
 * ingredients, and they are only given an adapter in recipe mode.
 */
public class FoodDetailsActivity extends AbstractListActivity<Ingredient> implements FoodDetailsListener,
        AlimentaryRestrictionsListener, EatFoodListener, AddFoodListener, MyRatingFoodItemListener, SaveFoodListener {

    private IngredientsArrayAdapter newAdapter;
    /**
     * Shared application state. getUser_2 is read on each button press, and a null user gets a
     * login dialog instead of the action.
     */
    private Application application = Application.APPLICATION_PROVIDER.get();
    /**
     * Ingredient rows. This is created only in recipe mode, and onFinishSuccessfulFoodDetails
     * refills it under the same condition.
     */
    private IngredientsArrayAdapter adapter;
    /**
     * Extra key under which the food is handed to the edit screen, which is started with request
     * code 20.
     */
    public final static String EDIT_FOOD = "edit_food";
    /**
     * Holds the food's recipe flag as text, where "1" marks a recipe. The default stays when the
     * food has no recipe value, so the equals checks below never run on null.
     */
    private String recipe = "raw_string";
    /**
     * Copied from the food in setData. It picks between the edit and add buttons and the save
     * button for recipes, and it decides whether the battery list gets its footer.
     */
    private boolean isOwner;

    /**
     * Injected from the "food" intent extra. setData dereferences it at once, so the activity
     * cannot start without it. The use cases are handed this same object.
     */
    @InjectExtra("food")
    private Food food;

    @Inject
    private FoodDetailsUseCase foodDetailsUseCase;
    @Inject
    private AlimentaryRestrictionsUseCase alimentaryRestrictionsUseCase;
    @Inject
    private EatFoodUseCase eatFoodUseCase;
    /**
     * Rows of nutrient deltas for the amount being logged. It is created in setData and refilled
     * by both preview callbacks.
     */
    private BatteriesAdapter<PreviewBattery> batteriesAdapter;

    @InjectView(R.id.foodName)
    private TextView foodName;

    /**
     * Quantity field. Each edit is passed to the eat use case as text, and the mail and tweet
     * texts read it back.
     */
    private EditText servingQuantity;
    /**
     * Serving-size spinner. Its adapter is built in setData and built again after each successful
     * preview, from the sizes the use case knows at that point.
     */
    private Spinner servingPortion;

    @InjectView(R.id.scrollview)
    ResponsiveScrollView scrollView;

    @InjectView(R.id.list_battery)
    ListView listBattery;

    /**
     * Reused by highlightRatingItem to move the marker over the chosen rating.
     */
    RelativeLayout.LayoutParams layoutParams;

    /**
     * Progress bar inside the rating dialog. It is looked up in createDialog, so it only refers to
     * a view once that dialog has been built.
     */
    ProgressBar ratingOverlayProgressBar;
    @Inject
    protected SaveFoodUseCase saveFoodUseCase;
    @Inject
    protected MyRatingFoodItemsUseCase myRatingFoodItemsUseCase;
    /**
     * Inflated in setData and added to the battery list only for owners. onModifiedEatPreview
     * still adds its measured height in every case.
     */
    private View batteryListViewFooter;

    @InjectView(R.id.btnShare)
    Button btnShare;

    /**
     * The dialog most recently built, either the rating one or the save one. Because both share
     * this field, the save-failure callback and the rating task act on whichever was created last.
     */
    Dialog dialog;
    ImageView rateTomato;
    ImageView rateLemon;
    ImageView rateApple;
    ImageView selectedRatingImage;
    Button skip;

    /**
     * Static so that the single sign-on result in onActivityResult reaches the session made in
     * facebookLogin. Each Facebook choice from the share menu replaces it with a new session.
     */
    public static Facebook mFacebook;
    AsyncFacebookRunner asyncFacebookRunner;

    /**
     * PNG stream of the cropped picture. It is set only after a crop returns data, and while it
     * exists addFoodDetails asks whether to share the picture.
     */
    private ByteArrayInputStream foodImageInputStream;
    private Bitmap selCroppedBitmap;

    /**
     * Item ids for the share context menu. Menu.FIRST is 1, so the ids are 1, 2 and 3.
     */
    final int CONTEXT_MENU_MAIL = Menu.FIRST, CONTEXT_MENU_FB = Menu.FIRST + 1, CONTEXT_MENU_TWITTER = Menu.FIRST + 2;
    /**
     * Request code for the Facebook sign-on activity, matched in onActivityResult.
     */
    final int ACTIVITY_ID_FACEBOOK_SSO = 500;

    /**
     * 1, 2 or 3 for tomato, lemon or apple. The rating clicks set it, and highlightRatingItem
     * reads it to place the marker.
     */
    int selectedRatingCount;

    /**
     * When run, shows a long toast reporting a sent tweet.
     */
    final Runnable mUpdateTwitterNotification = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before setData, which finds and binds every view in it.
        setContentView(R.layout.food_details_activity_new);
        
        setData();

    }

    /**
     * Builds the screen for the current food and starts the background loads. It runs again when
     * an edit returns, so adding the battery footer is guarded by the list's footer count to avoid
     * adding it twice.
     */
    private void setData() {

        RemoteImageView foodImage = findView(R.id.foodImage);

        // The listener is set before any click or preview can reach the use case.
        eatFoodUseCase.setListener(this);

        scrollView.setListview(listBattery);

        hideSubHeader(R.id.food_details_header);

        if (food.getRecipe() != null) {
            recipe = food.getRecipe();
        }
        isOwner = food.isOwner();

        // Recipe mode applies when the caller passes isRecipe or the food itself is marked "1".
        // Only in that mode does the list get an adapter and the portions line show.
        if (getIntent().hasExtra("isRecipe") || recipe.equals("1")) {
            setSubHeaderTitle(R.id.food_ingredients_header, R.string.foodsIngredientsTitle);
            adapter = new IngredientsArrayAdapter(this);
            setListAdapter(adapter);

            setSubHeaderTitle(R.id.food_portion_header, R.string.foodPortionsTitle);
            
            TextView portionText = findView(R.id.portion_text);
            // Portions are turned into text by concatenation, so a number shows as its digits.
            portionText.setText(""+food.getPortions());
            portionText.setVisibility(View.VISIBLE);
        } else {
            hideSubHeader(R.id.food_ingredients_header);
            hideSubHeader(R.id.food_portion_header);


        }
        setSubHeaderTitle(R.id.food_details_battery_header, R.string.foodsBatteryTitle);

        alimentaryRestrictionsUseCase.setListener(this);

        foodDetailsUseCase.setListener(this);
        myRatingFoodItemsUseCase.setListener(this);
        saveFoodUseCase.setListener(this);

        // The list's empty view is hidden in both modes, so no empty-list text shows while
        // ingredients load or when there are none.
        getListView().getEmptyView().setVisibility(View.GONE);

        Log.d("test", "isExternal: " + food.isExternal());

        foodName.setText(food.getName());

        
       
        // External foods get the details title. For an owned recipe, the recipe title set just
        // below replaces it.
        if(food.isExternal())
             setSubHeaderTitle(R.id.food_details_header, R.string.foodsDetailsTitle);
        // There are three header layouts: an owned recipe gets Edit plus an add button, another
        // user's recipe gets Save, and any other food gets the add button with the subscription
        // check. The isRecipe extra alone does not pick a branch here; only the food's own flag
        // does.
        if (recipe.equals("1")) {
            if (isOwner) {
                initHeaderButton(R.string.edit, new AsyncOnClickListener() {
                    @Override
                    public void onAsyncRun(View view) {

                        Intent intent = new Intent(FoodDetailsActivity.this, AddAMealActivity.class);
                        intent.putExtra(EDIT_FOOD, food);
                        // Request code 20 matches the edit branch in onActivityResult, which also
                        // needs result code 20 before it rebuilds the screen.
                        startActivityForResult(intent, 20);
                    }
                });
                setSubHeaderTitle(R.id.food_details_header, R.string.recipeDetailsTitle);

                initHeaderButton1(R.string.add_food_btn, new View.OnClickListener() {
                    public void onClick(View v) {

                        // Unlike addButton, this path has no active-subscription check and goes
                        // straight to the rating dialog.
                        if (application.getUser_2() != null) {
                        	createDialog();
                        } else {
                            eatFoodUseCase.setPortionSize(PortionSize.FULL);
                            AlertDialogUtils.loginDialog(R.string.signUpTitle, R.string.add_food_pop_up);
                        }

                    }

                });
            } else {
                saveButton();
            }

        } else {
            addButton();
        }

        // Loads the remote picture, showing the default food drawable until it arrives or when it
        // cannot load.
        foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.default_food);
        
    	Log.d("FoodDetailsActivity","Image path - " +food.getImage().getExternalFileURL());
        
        // A null and an empty URL are treated alike. For a plain food with no picture, the
        // placeholder becomes a snap-it icon, and tapping it opens the picture menu, whose result
        // comes back through onActivityResult.
        if ((food.getImage().getExternalFileURL() == null || "".equals(food.getImage().getExternalFileURL())) && 
        		!getIntent().hasExtra("isRecipe") ) {
        		Log.d("FoodDetailsActivityNew","Setting Snap it and on click");
        		foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.evbenor_icon_snapit);
        		foodImage.setOnClickListener(new View.OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				ActivityLauncher.launchPictureMenuActivity();
        			}
        		});
        	}
        

        // Details and restrictions load off the UI thread, and their results come back through the
        // listener methods. Restrictions are checked only for an EndUser, so other user types and
        // signed-out users get no warning.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                foodDetailsUseCase.setFood(food);
                foodDetailsUseCase.loadFoodDetails();
                if (application.getUser_2() instanceof EndUser) {
                    alimentaryRestrictionsUseCase.setFood(food);
                    alimentaryRestrictionsUseCase.checkAlimentaryRestrictions();
                }
            }
        });

        // Inflated without a parent so it can be added as a list footer below.
        batteryListViewFooter = LayoutInflater.from(this).inflate(R.layout.what_if_i_eat_this_activity_footer, null);
        if (isOwner)
            if (listBattery.getFooterViewsCount() == 0)
                listBattery.addFooterView(batteryListViewFooter);
        // The eat use case gets the default meal type, so logging works without a tap, and the
        // matching radio button is checked to agree with it.
        MealType defaultMealType = MealType.getDefaultMealType();
        eatFoodUseCase.setMealType(defaultMealType);
        initMealTypeButton(findView(R.id.mealTypeBreakfast), MealType.BREAKFAST, defaultMealType);
        initMealTypeButton(findView(R.id.mealTypeLunch), MealType.LUNCH, defaultMealType);
        initMealTypeButton(findView(R.id.mealTypeDinner), MealType.DINNER, defaultMealType);
        initMealTypeButton(findView(R.id.mealTypeSnacking), MealType.SNACKING, defaultMealType);

        // Goals are hidden, and each row shows the battery's delta with its unit for the amount
        // being logged.
        batteriesAdapter = new BatteriesAdapter<PreviewBattery>(this) {
            @Override
            public Boolean displayGoals() {
                return false;
            }

            @Override
            public String getValue(PreviewBattery battery) {
                return battery.getDeltawUnit();
            }
        };

        listBattery.setAdapter(batteriesAdapter);
        listBattery.setSelection(0);

        // The share menu is a context menu opened from a plain click. Registering, opening and
        // unregistering at once keeps a long press on the button from opening it too.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(v);
                openContextMenu(v);
                unregisterForContextMenu(v);

            }
        });

        servingQuantity = (EditText) findViewById(R.id.item_quantity);
        servingQuantity.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The text is set before the watcher is attached, so the watcher does not send this
        // initial 1 to the use case.
        servingQuantity.setText("1");

        // Serving quantity
        servingQuantity.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("test", "Quantity: " + s);
                // Every change forwards the raw text, empty text included, with no parsing here.
                eatFoodUseCase.setQuantity(s + "");
            }

        });
        servingPortion = (Spinner) findViewById(R.id.item_serving);
        // Uses the sizes known before any preview. onFinishSuccessfulEatPreview replaces this
        // adapter and adds the selection listener.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                eatFoodUseCase.getServingSizes());
        spinnerArrayAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
        servingPortion.setAdapter(spinnerArrayAdapter);

        // Keeps the soft keyboard hidden on entry even though the screen has a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    /**
     * Shows the rating dialog that comes before logging a food. Each fruit starts a RateFeedTask
     * with its rating and records the choice, while Skip logs the food unrated. Both paths cancel
     * the dialog and then go through addFoodDetails.
     */
    protected void createDialog() {

        dialog = new Dialog(FoodDetailsActivity.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_overlay);

        dialog.show();

        
        // These views belong to the dialog's layout, so they are looked up on the dialog rather
        // than the activity.
        selectedRatingImage = (ImageView) dialog.findViewById(R.id.selected_rating);

        ratingOverlayProgressBar = (ProgressBar) dialog.findViewById(R.id.rating_overlay_progress_bar);

        rateTomato = (ImageView) dialog.findViewById(R.id.rate_tomato);
        rateTomato.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The rating value is passed as a string; RateFeedTask hands it to the rating use
                // case unchanged.
                new RateFeedTask().execute("1");

                selectedRatingCount = 1;
            }
        });
        rateLemon = (ImageView) dialog.findViewById(R.id.rate_lemon);
        rateLemon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new RateFeedTask().execute("2");

                selectedRatingCount = 2;
            }
        });
        rateApple = (ImageView) dialog.findViewById(R.id.rate_apple);
        rateApple.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                new RateFeedTask().execute("3");

                selectedRatingCount = 3;
            }
        });

        skip = (Button) dialog.findViewById(R.id.skip_btn);
        skip.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Skip sends no rating at all and goes straight to logging.
                dialog.cancel();
                addFoodDetails();
            }
        });

    }

    /**
     * Logs an Add Food event with Flurry. When a cropped picture exists it asks whether to share
     * it; otherwise it logs the food at once.
     */
    protected void addFoodDetails() {
        FlurryAgent.logEvent("Add Food");
        if (foodImageInputStream != null)
            showEatDialog();
        else
            eat();

    }

    /**
     * Moves the marker over the chosen fruit by toggling two RelativeLayout rules, where 0 removes
     * a rule and a non-zero value sets it. Tomato clears both rules, lemon sets CENTER_VERTICAL,
     * and apple sets ALIGN_PARENT_BOTTOM. Any other count leaves the marker as it is.
     */
    private void highlightRatingItem() {
        layoutParams = (RelativeLayout.LayoutParams) selectedRatingImage.getLayoutParams();
        if(selectedRatingCount==1){
            selectedRatingImage.setBackgroundResource(R.drawable.rate_tomato);
            selectedRatingImage.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            selectedRatingImage.setLayoutParams(layoutParams);
         
        }else if(selectedRatingCount==2){
            selectedRatingImage.setBackgroundResource(R.drawable.rate_lemon);
            selectedRatingImage.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 1);
            selectedRatingImage.setLayoutParams(layoutParams);
         
        }else if(selectedRatingCount==3){
            selectedRatingImage.setBackgroundResource(R.drawable.rate_apple);
            selectedRatingImage.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            selectedRatingImage.setLayoutParams(layoutParams);
        }
    }
    
    /**
     * While the rating is being sent, the bar is shown at full progress; otherwise it is removed
     * from the layout.
     */
    private void showRatingProgressBar(boolean flag) {
        if(flag){
            ratingOverlayProgressBar.setVisibility(View.VISIBLE);

            ratingOverlayProgressBar.setProgress(100);
        }else{
            ratingOverlayProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Header button for foods that are not recipes. A signed-out user gets the login dialog, and a
     * user whose isActive is 0 gets a prompt whose Yes opens the subscription screen. Only an
     * active user reaches the rating dialog.
     */
    private void addButton() {
        initHeaderButton(R.string.add_food_btn, new View.OnClickListener() {
            public void onClick(View v) {

                if (application.getUser_2() != null) {

                    if (application.getUser_2().getIsActive() == 0) {

                        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(FoodDetailsActivity.this, SubscriptionActivity.class);
                                startActivity(intent);
                            }
                        };

                        // An expiry date equal to the fixed_subscription_date string picks the
                        // new-subscription text. Any other date picks the expired text.
                        int subscriptionMessage = application.getUser_2().getSubscriptionExpiryDate()
                                .equals(getString(R.string.fixed_subscription_date)) ? R.string.new_subscription_pop_up
                                : R.string.expired_subscription_pop_up;
                        AlertDialogUtils.showDialogWithPositiveNegativeButton(R.string.subscription, subscriptionMessage,
                                R.string.yes, R.string.no, dialogClickListener);

                    } else {

                        createDialog();
                    }

                } else {
                    // The portion size is reset to full before the login prompt, the same as on
                    // the other header buttons.
                    eatFoodUseCase.setPortionSize(PortionSize.FULL);
                    AlertDialogUtils.loginDialog(R.string.signUpTitle, R.string.add_food_pop_up);
                }

            }

        });

    }

    /**
     * Header button for a recipe the user does not own. A signed-in user gets the save dialog to
     * store it under a chosen title.
     */
    private void saveButton() {
        initHeaderButton(R.string.save, new View.OnClickListener() {
            public void onClick(View v) {

                if (application.getUser_2() != null) {

                    saveDialog();

                } else {
                    eatFoodUseCase.setPortionSize(PortionSize.FULL);
                    AlertDialogUtils.loginDialog(R.string.signUpTitle, R.string.add_food_pop_up);
                }

            }

        });

    }

    /**
     * Reuses the dialog field, so onFinishInvalidSaveFood can write its message into this dialog.
     * The title field starts with the food's name, with the cursor placed after it.
     */
    private void saveDialog() {

        dialog = new Dialog(this);

       
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.save_button_dialog);

        dialog.show();

        Button ok = (Button) dialog.findViewById(R.id.ok_button);
        Button cancel = (Button) dialog.findViewById(R.id.cancel_button);
        final EditText recipeTitle = (EditText) dialog.findViewById(R.id.receipe_title);

        recipeTitle.setText(food.getName());
        recipeTitle.setSelection(food.getName().length());

        ok.setOnClickListener(new AsyncOnClickListener() {

            @Override
            public void onAsyncRun(View view) {

                // The food id and the title are handed over before saveFood, which reports back
                // through the save callbacks.
                saveFoodUseCase.setId(food.getId());
                saveFoodUseCase.saveFood(recipeTitle.getText() + "");

                dialog.cancel();

            }
        });

        cancel.setOnClickListener(new AsyncOnClickListener() {
            @Override
            public void onAsyncRun(View view) {
                dialog.cancel();
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d("test", "onStart FoodDetailsAct");
    }

    /**
     * Handles several independent results in turn: 12 is passed on to the caller, 20 from the edit
     * screen reloads the screen, then the Facebook sign-on, the picture menu and the crop. The
     * checks do not exclude each other, so each one is tested on every call.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        
  	  // A child that returns 12 has changed data, so this screen closes and passes 12 on to its
  	  // own caller.
  	  if(resultCode == 12){
  		  	Intent intent = new Intent();
            setResult(12, intent);
           
            finish();
            
  	  }
  	  
        // After an edit the screen is rebuilt and isChanged is set, so pressing back later also
        // returns 12.
        if (resultCode == 20 && requestCode == 20) {
          setData();
          onFinishSuccessfulAddFood(food);
          
          isChanged = true;
        }

        if (resultCode == RESULT_OK && requestCode == ACTIVITY_ID_FACEBOOK_SSO) {
            Log.d("facebook", "OnActivityResult facebook");
            // Hands the sign-on reply to the SDK, which then calls MyDialogListener.
            mFacebook.authorizeCallback(requestCode, resultCode, data);
        }

        RemoteImageView foodImage = findView(R.id.foodImage);
        // The picture from the menu goes to the crop screen first. Only when no crop activity
        // exists is it scaled to 120 by 120 and shown directly; in that case foodImageInputStream
        // stays unset, so the picture is not offered for sharing.
        if (resultCode == RESULT_OK && requestCode == PictureMenuActivity.SET_PICTURE) {

            Log.d("test", "SetPicture");

            // get the returned data
            Uri imageUri = (Uri) data.getExtras().get(PictureMenuActivity.PICTURE_URI);

            try {
                if (!performCrop(imageUri)) {
                    if (imageUri != null) {
                        Log.d("test", "selectedPath ::" + imageUri.getPath());
                        selCroppedBitmap = BitmapUtils.fromUri(this, imageUri, 120, 120);
                        if (selCroppedBitmap != null) {
                            foodImage.setImageBitmap(selCroppedBitmap);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while handling the picture ends this call here, so the crop check
                // below is skipped.
                return;
            }
        }

        // The crop screen returns its bitmap in the "data" extra because return-data was
        // requested. The bitmap is shown and also kept as a PNG stream for the share question.
        if (resultCode == RESULT_OK && requestCode == CROP_PICTURE) {
            Log.d("test", "CropPicture");

            // get the returned data
            
            selCroppedBitmap = data.getExtras().getParcelable("data");
            if (selCroppedBitmap != null) {
                foodImage.setImageBitmap(selCroppedBitmap);
                foodImageInputStream = BitmapUtils.toPNGInputStream(selCroppedBitmap);
            }
        }
    }

    /**
     * Request code for the crop screen, matched in onActivityResult.
     */
    private static final int CROP_PICTURE = 211;

    /**
     * Starts the system crop action for a square 256 by 256 picture and returns true once it is
     * started. When no activity handles the action, it shows a toast and returns false, which
     * makes onActivityResult use the uncropped picture.
     */
    private boolean performCrop(Uri picUri) {
        boolean performCrop = true;
        try {
            // call the crop action
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            // set crop properties
            cropIntent.putExtra("crop", "true");
            // indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            // indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            cropIntent.putExtra("outputY", 256);
            // retrieve data on return
            cropIntent.putExtra("return-data", true);
            // start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PICTURE);
        }
        // respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            // display an error message
            String errorMessage = "Whoops - your device doesn't support the crop action!";
            Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
            toast.show();
            performCrop = false;
        }
        return performCrop;
    }

    /**
     * Asks whether to share the picture. Yes hands the stream to the eat use case before logging,
     * and No logs without it; both end in eat.
     */
    private void showEatDialog() {

        DialogInterface.OnClickListener yesClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                eatFoodUseCase.setFoodImage(foodImageInputStream);
                eat();
            }
        };

        DialogInterface.OnClickListener noClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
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
     * Adds the three share entries in group 100, whose ids onContextItemSelected switches on.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.setHeaderTitle("Share via");
        menu.add(100, CONTEXT_MENU_MAIL, Menu.NONE, "Email");
        menu.add(100, CONTEXT_MENU_FB, Menu.NONE, "Facebook");
        menu.add(100, CONTEXT_MENU_TWITTER, Menu.NONE, "Twitter");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case CONTEXT_MENU_MAIL:
                shareMail();
                break;

            case CONTEXT_MENU_FB:
                // Facebook sharing goes through sign-in first, and the share dialog opens once a
                // valid session exists.
                facebookLogin();
                break;

            case CONTEXT_MENU_TWITTER:
                
                shareTweet();
                

                break;
        }
        // The base class's result is returned even after an item has been handled here.
        return super.onContextItemSelected(item);
    }

    /**
     * Builds an HTML mail body: an opening line, then portions and ingredients for recipes or
     * quantity and serving size for foods, then the nutrients and a closing link. Html.fromHtml
     * turns it into styled text for EXTRA_TEXT.
     */
    private void shareMail() {

        StringBuilder html = new StringBuilder();
        if (getIntent().hasExtra("isRecipe"))
            html.append(String.format("<html><body> Here is my %s recipe on <a href=\"http://meal-tracker.example\">MealTracker</a><br><br>",
                    food.getName()));
        else
            html.append(String.format("<html><body> Here is my %s on <a href=\"http://meal-tracker.example\">MealTracker</a><br><br>",
                    food.getName()));
        Log.d("test", "ImgUrl: " + food.getImage().getExternalFileURL());

        if (getIntent().hasExtra("isRecipe")) {
            html.append(String.format("<b>Number of portions:</b> %s<br><br>", food.getPortions()+""));
        } else {
            html.append(String.format("<b>Quantity:</b> %s<br>", servingQuantity.getText().toString()));
            html.append(String.format("<b>Portion Size:</b> %s<br>", eatFoodUseCase.getServingSize()));
        }

        if (getIntent().hasExtra("isRecipe")) {
            html.append("<b>Ingredients:</b><br>");
            List<Ingredient> ingredients = food.getIngredients();
            Iterator<Ingredient> iterator = ingredients.iterator();
            // The iterator is used up on the first pass, so each ingredient line is added once,
            // however many times the outer loop runs. An empty list adds nothing under the
            // heading.
            for (int i = 0; i < food.getIngredients().size(); i++) {
                while (iterator.hasNext()) {
                    Ingredient ingre = iterator.next();
                    html.append(String.format("%s %s<br>", ingre.getQuantity(), ingre.getName()));
                }
            }
        }
        if (getIntent().hasExtra("isRecipe"))
            html.append("<br><b>Each Portion/Serving has:</b><br><br>");
        else
            html.append("<br><b>What's in it?</b><br><br>");
        // Without servings from the eat use case, the nutrient lines are left out, though their
        // heading above stays.
        if (eatFoodUseCase.getServings() != null) {
            Serving serving = eatFoodUseCase.getServings();
            if (!getIntent().hasExtra("isRecipe")) {
                // The quantity as the use case parsed it from the field, the one the preview shows.
                List<PreviewBattery> batteries = eatFoodUseCase.getCalculatedBattery(
                        eatFoodUseCase.getQuantity(), eatFoodUseCase.getServingSize());

                for (int i = 0; i < batteries.size(); i++) {
                    html.append(String.format("%s<br>", batteries.get(i).getDeltawUnit() + " " + batteries.get(i).getBatteryName()));
                }
            } else {
                // Recipes list fixed per-serving values in kcal, g and mg, while plain foods list
                // each battery for the chosen amount, built in the branch above.
                html.append(String.format("%skcal Calories<br>%sg Sugar<br>%smg Salt<br>%sg Bad Fat<br>%sg Fiber<br>%sg Proteins<br>",
                        serving.getCalories(), serving.getSugar(), serving.getSalt(), serving.getFat(), serving.getFiber(),
                        serving.getProtein()));
            }
        }

        html.append("<a href=\"http://meal-tracker.example\">meal-tracker.example</a><br><br></body></html>");
        Log.d("test", "html: " + html.toString());

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        // The subject names the food and adds the word recipe when the caller passed isRecipe.
        if (getIntent().hasExtra("isRecipe"))
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("Here is my %s recipe", food.getName()));
        else
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("Here is my %s ", food.getName()));
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(html.toString()));

        // The image is downloaded off the UI thread, which allows no network, and the chooser
        // opens after it. If the download fails, the stream extra is null.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (food.getImage().getExternalFileURL() != null)
                    emailIntent.putExtra(Intent.EXTRA_STREAM, getSavedImageUri(food.getImage().getExternalFileURL()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(Intent.createChooser(emailIntent, "Send Email..."));
                    }
                });
            }
        });

    }

    /**
     * Downloads the picture at webImgPath to one fixed file in external storage, replacing the
     * file from the previous share, and returns that file's Uri. Data is copied in 1024-byte
     * chunks until read returns no more bytes. Any failure, whether from the file, the URL or the
     * network, is printed and gives null.
     */
    protected Uri getSavedImageUri(String webImgPath) {

        try {
            File rootSdDirectory = Environment.getExternalStorageDirectory();
            File foodPic = new File(rootSdDirectory, "evbenor_attachment.jpg");
            if (foodPic.exists()) {
                foodPic.delete();
            }
            foodPic.createNewFile();
            URL myFileUrl = new URL(webImgPath);

            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.connect();
            // Both streams and the connection are closed, on success and on an exception.
            try (FileOutputStream fos = new FileOutputStream(foodPic); InputStream is = conn.getInputStream()) {
                byte[] buffer = new byte[1024];

                int len1 = 0;
                while ((len1 = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, len1);
                }
            } finally {
                conn.disconnect();
            }
            return Uri.fromFile(foodPic);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Sends the share text straight to the Twitter app's post activity, found by its exact class
     * name among the ACTION_SEND handlers. When no handler matches, a toast says the app is
     * missing.
     */
    void shareTweet() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, getTwitterString());

        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        boolean twetFlag = false;
        for (final ResolveInfo app : activityList) {

            if ("com.twitter.android.PostActivity".equals(app.activityInfo.name)) {
                twetFlag = true;
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // A new task is needed because the post activity belongs to another app; the
                // launcher category and reset flag go with it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                intent.setComponent(name);
                FoodDetailsActivity.this.startActivity(intent);
                break;
            }
        }

        if (twetFlag == false)
            Toast.makeText(this, "Twitter app not installed!", Toast.LENGTH_LONG).show();
    }

    /**
     * Works like shareTweet, but picks the first ACTION_SEND handler whose class name contains
     * "facebook" and puts the share text in both the title and the text.
     */
    void shareFacebook() {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TITLE, getTwitterString());
        intent.putExtra(Intent.EXTRA_TEXT, getTwitterString());

        PackageManager pm = this.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(intent, 0);
        boolean fbFlag = false;
        for (final ResolveInfo app : activityList) {

            if (app.activityInfo.name.contains("facebook")) {
                fbFlag = true;
                final ActivityInfo activity = app.activityInfo;
                final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

                intent.setComponent(name);
                FoodDetailsActivity.this.startActivity(intent);
                break;
            }
        }

        if (fbFlag == false)
            Toast.makeText(this, "Facebook app not installed!", Toast.LENGTH_LONG).show();
    }

    /**
     * Receives the Facebook authorization result. On success, the token and its expiry are stored
     * in the default shared preferences, where facebookLogin looks next time, and then the share
     * dialog opens. Errors are only logged, and cancel does nothing.
     */
    private class MyDialogListener implements Facebook.DialogListener {

        @Override
        public void onComplete(Bundle values) {

            Log.d("facebook", "Authorization complete");

            String token = values.getString("access_token");

            // A missing or non-numeric expires_in makes Long.parseLong throw here, before anything
            // is stored.
            long tokenExpires = Long.parseLong(values.getString("expires_in"));

            Log.d("facebook", "Facebook token present: " + (token != null));
            Log.d("facebook", "Facebook token_expires: " + tokenExpires);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FoodDetailsActivity.this);

            // Each value is committed in its own edit, so the expiry is already stored before the
            // token is written.
            prefs.edit().putLong("access_expires", tokenExpires).commit();

            prefs.edit().putString("access_token", token).commit();

            openFacebookDialog();
        }

        @Override
        public void onFacebookError(FacebookError e) {
            Log.d("facebook", "FacebookError: " + e.getLocalizedMessage());
        }

        @Override
        public void onError(DialogError e) {
            Log.d("facebook", "Error: " + e.getMessage());
        }

        @Override
        public void onCancel() {

        }

    }

    /**
     * Makes a new Facebook session and reuses the stored token when both it and an expiry are
     * present. It asks for authorization only when the session is still not valid; the sign-on
     * reply returns through onActivityResult and then MyDialogListener.
     */
    private void facebookLogin() {

        mFacebook = new Facebook(Application.ApplicationProvider.FACEBOOK_APPID);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FoodDetailsActivity.this);

        String accessToken = prefs.getString("access_token", null);
        // -1 stands for no stored expiry, and with it the stored token is not applied.
        Long expires = prefs.getLong("access_expires", -1);

        Log.d("facebook", "Facebook token present: " + (accessToken != null));
        Log.d("facebook", "Facebook token_expires: " + expires);

        if (accessToken != null && expires != -1) {
            mFacebook.setAccessToken(accessToken);
            Log.d("facebook", "Facebook Session: " + mFacebook.isSessionValid());
        }

        if (!mFacebook.isSessionValid()) {
            mFacebook.authorize(FoodDetailsActivity.this, Application.APPLICATION_PROVIDER.FACEBOOK_PERMISSIONS,
                    FoodDetailsActivity.this.ACTIVITY_ID_FACEBOOK_SSO, new MyDialogListener());
        } else {
            openFacebookDialog();
        }
    }

    /**
     * Shows an editable three-line field prefilled with the share text. Ok posts the edited text
     * as the message and the unedited share text as the description, while Cancel only dismisses.
     */
    void openFacebookDialog() {
        // The token is read once when the dialog opens, and that same value is used if Ok is
        // pressed.
        final String accessToken = PreferenceManager.getDefaultSharedPreferences(FoodDetailsActivity.this).getString(
                "access_token", null);

        LinearLayout linearLayout = new LinearLayout(FoodDetailsActivity.this);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        linearLayout.setPadding(30, 0, 30, 0);

        final EditText fbShareText = new EditText(FoodDetailsActivity.this);
        fbShareText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        fbShareText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        fbShareText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        fbShareText.setLines(3);
        fbShareText.setSingleLine(false);
        fbShareText.setText(getTwitterString());

        AlertDialog.Builder dialog = new AlertDialog.Builder(FoodDetailsActivity.this);
        dialog.setTitle("Facebook Share");
        dialog.setMessage("Do you want to share the following on Facebook?");

        linearLayout.addView(fbShareText);
        dialog.setView(linearLayout);
        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialoginterface, int buttons) {
                updateStatus(accessToken, food.getName(), getTwitterString(), fbShareText.getText().toString(), food.getImage()
                        .getExternalFileURL());
            }
        });

        dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int buttons) {
                arg0.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Posts to the user's feed through the Graph path me/feed with a fixed link and caption. It
     * uses the food picture, or a default logo when thumbURL is null or empty.
     */
    public void updateStatus(String accessToken, String title, String description, String message, String thumbURL) {
        try {
            Bundle bun = new Bundle();
            bun.putString("access_token", accessToken);
            bun.putString("message", message);
            bun.putString("link", "http://www.meal-tracker.example");
            bun.putString("name", title);
            bun.putString("caption", "MealTracker - A Better Calorie Counter");
            bun.putString("description", description);
            if (thumbURL != null && thumbURL.length() > 0)
                bun.putString("picture", thumbURL);
            else
                bun.putString("picture", "http://meal-tracker.example/images/app/pink-logo.png");

            // A reply with an "id" field counts as shared, and any other JSON gets the error
            // toast. Unparsable replies and I/O errors are only logged.
            String response = mFacebook.request("me/feed", bun, "POST");
            try {
                JSONObject jresponse = new JSONObject(response);
                if (jresponse.has("id"))

                    Toast.makeText(FoodDetailsActivity.this, "Shared on Facebook!", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(FoodDetailsActivity.this, "Error sharing on facebook! Please try again later.",
                            Toast.LENGTH_LONG).show();

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("UPDATE RESPONSE", "" + response);
        } catch (MalformedURLException e) {
            Log.e("MALFORMED URL", "" + e.getMessage());
        } catch (IOException e) {
            Log.e("IOEX", "" + e.getMessage());
        }

    }

    /**
     * Builds the one-line text shared on Twitter and Facebook, and it stays empty until the eat
     * use case has servings. Recipes give the portions and calories per serving, and foods give
     * the typed quantity and the chosen serving size.
     */
    public String getTwitterString() {
        StringBuilder twString = new StringBuilder();
        if (eatFoodUseCase.getServings() != null) {
            Serving serving = eatFoodUseCase.getServings();
            if (getIntent().hasExtra("isRecipe"))
                twString.append(String.format(
                        "Here is my %s recipe with %s portions. Each Portion/Serving has %skcal Calories. More at http://www.meal-tracker.example",
                        food.getName(), food.getPortions()+"", serving.getCalories()));
            else
                twString.append(String.format("Here is my %s - Quantity: %s Portion Size: %s. More at http://www.meal-tracker.example",
                        food.getName(), servingQuantity.getText().toString(), eatFoodUseCase.getServingSize()));

        }

        return twString.toString();

    }

    /**
     * The use case call runs off the UI thread. Its progress and result arrive through onStartEat
     * and the eat callbacks.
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
     * Offers sign-up, where the positive button opens the sign-up screen and Cancel only closes
     * the dialog.
     */
    private void showSignUpDialog() {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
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

    @Override
    public void onStartFoodDetailsLoad() {
        // Progress is shown through the UI-thread helper because the use case reports from its
        // background thread.
        showProgressBarOnUIThread();
    }

    /**
     * Refreshes the picture, name, ingredients and portions from the loaded food, then starts the
     * nutrient preview for a full portion off the UI thread. The preview waits for the details so
     * that it works on the loaded food.
     */
    @Override
    public void onFinishSuccessfulFoodDetails() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                RemoteImageView foodImage = findView(R.id.foodImage);
                foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.default_food);
                Log.d("FoodDetailsActivity","onFinishSuccessfulFoodDetails - Image - " +food.getImage().getExternalFileURL());
                // Same snap-it rule as in setData, applied again now that the loaded food may have
                // a picture URL.
                if (!getIntent().hasExtra("isRecipe") && (food.getImage().getExternalFileURL() == null || "".equals(food.getImage().getExternalFileURL())) ) {
                    foodImage.setImageURL(food.getImage().getExternalFileURL(), R.drawable.evbenor_icon_snapit);
                    
                    foodImage.setOnClickListener(new View.OnClickListener() {
            			@Override
            			public void onClick(View v) {
            				ActivityLauncher.launchPictureMenuActivity();
            			}
            		});
            	}

                foodName.setText(food.getName());
                // Ingredients are refilled only where setData created the adapter, under the same
                // condition. clear comes first, so a reload does not repeat rows.
                if (getIntent().hasExtra("isRecipe") || recipe.equals("1")) {
                    adapter.clear();
                    adapter.addAll(food.getIngredients());
                    ((TextView) findView(R.id.portion_text)).setText("" + food.getPortions());
                }


                dismissProgressBar();
            }
        });

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                eatFoodUseCase.setFood(food);
                eatFoodUseCase.setPortionSize(PortionSize.FULL);

                eatFoodUseCase.eatPreview();
            }
        });

    }

    @Override
    public void onFinishInvalidFoodDetails(final AndroidException androidException) {
        dismissProgressBarOnUIThread();
        // After hiding the progress bar, the error is rethrown on the thread that reported it.
        throw androidException;
    }

    @Override
    public void onStartAlimentaryRestrictionsCheck() {
        showProgressBarOnUIThread();
    }

    /**
     * Shows the restriction dialog only when the check found something. Confirming just closes the
     * dialog.
     */
    @Override
    public void onFinishSuccessfulAlimentaryRestrictionsCheck(final AlimentaryRestriction alimentaryRestriction) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {

                dismissProgressBar();
                if (!alimentaryRestriction.isEmpty()) {
                    new AlimentaryRestrictionsDialog(FoodDetailsActivity.this, alimentaryRestriction) {
                        @Override
                        public void onConfirm() {
                            dismiss();
                        }
                    }.show();
                }
            }
        });

    }

    /**
     * Checks the button for the default meal type and makes each tap set its type on the eat use
     * case. A null button, where the layout lacks it, is skipped.
     */
    private void initMealTypeButton(final RadioButton mealTypeButton, final MealType mealType, MealType defaultMealType) {
        if (mealTypeButton != null) {
            if (mealType.equals(defaultMealType)) {
                mealTypeButton.setChecked(true);
            }
            mealTypeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eatFoodUseCase.setMealType(mealType);
                }
            });
        }
    }

    @Override
    public void onFinishInvalidAlimentaryRestrictionsCheck(final AndroidException androidException) {
        dismissProgressBarOnUIThread();
        throw androidException;
    }

    @Override
    public void onStartEatPreview() {
        showProgressBarOnUIThread();
    }

    /**
     * Fills the battery list, rebuilds the serving spinner from the sizes the use case now has,
     * and sizes the ingredient list so it shows in full inside the scroll view.
     */
    @Override
    public void onFinishSuccessfulEatPreview(final List<PreviewBattery> batteries) {

        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // addAll replaces the batteries that the list already shows.
                batteriesAdapter.addAll(batteries);

                // Serving sizes can change once the food is loaded, so the spinner gets a new
                // adapter before the selection listener is attached.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(FoodDetailsActivity.this,
                        android.R.layout.simple_spinner_item, eatFoodUseCase.getServingSizes());
                spinnerArrayAdapter.setDropDownViewResource(R.layout.multiline_spinner_dropdown_item);
                servingPortion.setAdapter(spinnerArrayAdapter);

                servingPortion.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Read from the adapter: the selected view is null until the spinner is laid out again.
                        String servingSize = parentView.getItemAtPosition(position) + "";
                        Log.d("test", "Spinner Value Changed - " + servingSize);
                        // Concatenation with "" never gives null, so only the empty check can stop
                        // the update.
                        if (servingSize != null && !servingSize.equals(""))
                            eatFoodUseCase.setServingSize(servingSize);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });

                dismissProgressBar();

                // The ingredient list gets the summed height of its rows so the outer scroll view
                // shows it whole. For a plain food the adapter is null, and the resulting
                // exception is only printed.
                try {
                    int totalHeight = getItemHeightofListView(getListView(), adapter.getCount());
                    Log.d("test", "ListHeight: " + totalHeight);
                    getListView().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            totalHeight));
                    getListView().setSelected(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Returns true when every battery's raw delta is zero as an int, after showing an OK
            // dialog. An empty list also gives true, because no battery clears the flag.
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

    /**
     * Adds up the heights of the first itemcount rows, each made fresh from the list's adapter and
     * measured with no size limit. Dividers and padding are not counted. For example, three rows
     * measuring 48 pixels give 144.
     */
    int getItemHeightofListView(ListView listView, int itemcount) {

        ListAdapter listAdapter = listView.getAdapter();

        int totalHeight = 0;

        for (int i = 0; i < itemcount; i++) {
            View itemView = listAdapter.getView(i, null, listView);

            itemView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),

            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            totalHeight += itemView.getMeasuredHeight();

        }
        return totalHeight;

    }

    /**
     * Refills the battery list when a change to quantity, size or meal type alters the preview. It
     * then sizes the list to its rows plus the footer so the scroll view shows it whole. It
     * touches views directly, so it has to be called on the UI thread.
     */
    @Override
    public void onModifiedEatPreview(List<PreviewBattery> batteries) {
        batteriesAdapter.addAll(batteries);
        batteriesAdapter.notifyDataSetChanged();

        int totalHeight = getItemHeightofListView(listBattery, batteriesAdapter.getCount());
        // The footer's measured height is 0 until it has been measured, as when it was never added
        // for a non-owner.
        totalHeight += batteryListViewFooter.getMeasuredHeight();
        listBattery.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, totalHeight));

    }

    @Override
    public void onFinishInvalidEatPreview(AndroidException androidException) {
        dismissProgressBarOnUIThread();
        throw androidException;
    }

    @Override
    public void onStartEat() {
        showProgressBarOnUIThread();
    }

    /**
     * After logging, the batteries screen opens and the progress bar is dismissed.
     */
    @Override
    public void onFinishSuccessfulEat() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                ActivityLauncher.launchActivity(MyBatteriesActivity.class);
                dismissProgressBar();
            }

        });
    }

    @Override
    public void onFinishInvalidEat(final AndroidException androidException) {
        dismissProgressBarOnUIThread();
        throw androidException;
    }

    @Override
    public void onStartAddFood() {
        showProgressBarOnUIThread();
    }

    /**
     * Called after an edit returns, showing the edited-meal toast; the food passed in is not read
     * here.
     */
    @Override
    public void onFinishSuccessfulAddFood(Food newFood) {

        ToastUtils.show(getResources().getString(R.string.mealsuccessfullEdited));

    }

    @Override
    public void onFinishInvalidAddFood(AndroidException androidException) {
        dismissProgressBarOnUIThread();
        throw androidException;
    }

    @Override
    public void onAddedIngredient(Ingredient ingredient) {

    }

    @Override
    public void onRemovedIngredient(Ingredient ingredient) {

    }
    /**
     * Set after a successful edit, so back then returns result 12.
     */
    boolean isChanged = false;
    
    /**
     * Finishes without the base class's back handling. When the food changed, result 12 is set
     * first.
     */
    @Override 
    public void onBackPressed(){
    	
    	if(isChanged){
    		Intent intent = new Intent();
            setResult(12, intent);
           
            finish();
            
    	}
    	
    		finish();
    	
    }


    /**
     * Places the marker and shows the dialog's bar on the UI thread, since the rating is sent from
     * RateFeedTask's background work.
     */
    @Override
    public void onStartRatingFoodItem() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                highlightRatingItem();

                showRatingProgressBar(true);
            }
        });
    }

    @Override
    public void onFinishSuccessfulRatingFoodItem(Rating rating) {
        // Hides the dialog's bar once the rating is stored; the returned rating is not read.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showRatingProgressBar(false);
            }
        });
    }

    @Override
    public void onFinishInvalidRatingFoodItem(AndroidException androidException) {
        dismissProgressBarOnUIThread();
        throw androidException;
    }

    @Override
    public void onStartSaveFood() {
        showProgressBarOnUIThread();

    }

    /**
     * A successful save shows the use case's message and ends the screen with result 12, so the
     * caller sees a change.
     */
    @Override
    public void onFinishSuccessfulSaveFood(final String message) {
        dismissProgressBarOnUIThread();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(FoodDetailsActivity.this, message, Toast.LENGTH_SHORT).show();

                Intent intent = new Intent();
                FoodDetailsActivity.this.setResult(12, intent);
               
                finish();

            }
        });

    }

    /**
     * Writes the same-title message into save_title_text of the current dialog and then rethrows
     * the error.
     */
    @Override
    public void onFinishInvalidSaveFood(AndroidException androidException) {
        dismissProgressBarOnUIThread();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {

                if (dialog != null) {
                    TextView tv = (TextView) dialog.findViewById(R.id.save_title_text);
                    tv.setText("A Recipe with the same title exists in your recipes. Pick a new title for this Recipe");
                }
            }
        });
        throw androidException;

    }

    /**
     * The rating runs in the background. The dialog is then cancelled and the food logged on the
     * UI thread, which the share-picture dialog needs.
     */
    class RateFeedTask extends AsyncTask<String, Void, Void> {
        /**
         * args[0] is the rating, "1", "2" or "3", from the dialog click.
         */
        protected Void doInBackground(final String... args) {
            myRatingFoodItemsUseCase.rate(food, args[0]);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.cancel();
                    addFoodDetails();
                }
            });
            return null;

        }

        protected void onPostExecute() {

        }
    }
    
}
