/*
 * Runs food-item searches through the generic search screen in AbstractSearchActivity, which
 * provides paging, autocomplete and the results list, and opens a details screen when a food is
 * tapped. onCreate fills the search box from an optional "Key" extra and adds a banner ad. It also
 * sets a tap on the recent-items panel to start a second use case, whose listener callbacks come
 * back to this activity. A successful recent-items load hands the feed to MyFeedFoodItemsActivity
 * and closes this screen, and every stop closes the shared database helper.
 */
package com.evbenor.activity.addmeal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbenorDialogUtils;
import com.evbenor.activity.common.AbstractSearchActivity;
import com.evbenor.activity.identifyfood.FoodArrayAdapter;
import com.evbenor.activity.identifyfood.FoodDetailsActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.database.DatabaseHelper;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.FeedResult;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.usecase.MyRecentFoodItemsUseCase;
import com.evbenor.usecase.SearchFoodItemUseCase;
import com.evbenor.usecase.SearchUseCase;
import com.evbenor.usecase.listener.MyRecentFoodItemsListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.InjectView;

public class SearchFoodItemActivity extends  AbstractSearchActivity<Food> implements  MyRecentFoodItemsListener {
	
	@Inject
    private SearchFoodItemUseCase searchFoodItemUseCase;
	
	@Inject
    protected MyRecentFoodItemsUseCase myRecentFoodItemsUseCase;
	
	@InjectView(R.id.searchText)
    private EditText searchText;
	
	@InjectView(R.id.add_mobs_search_layout)
	private LinearLayout addMobsSearchLayout;
	
	@InjectView(R.id.fatsecretImage)
	private ImageView fatsecretImage; 
	
	@InjectView(R.id.fatsecret)
	private ViewGroup fatsecret;
	
	@InjectView(R.id.myRecentFoodItems)
    private ViewGroup myRecentFoodItems;
	
	/**
	 * Stays empty when the launching intent has no extras, but if extras exist without "Key",
	 * Bundle.getString returns null and the search box starts blank.
	 */
	public String searchQuery =  new String();
	
	AdView adView ;
    
    @Override
    protected SearchUseCase<Food> getSearchUseCase() {
        return searchFoodItemUseCase;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
        	searchQuery = extras.getString("Key");
        }
        
        fatsecretImage.setVisibility(View.GONE);
        // Registered before any click can start a recent-items search, so the onStart and onFinish
        // callbacks at the end of this class reach this activity.
        myRecentFoodItemsUseCase.setListener(this);
        // Both this panel and the attribution image start hidden, and this class never shows them
        // again, so their click handlers below only fire if something else makes them visible.
        myRecentFoodItems.setVisibility(View.GONE);
        searchText.setText(searchQuery);
        
        //Admob
      	
      	adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID"); 
      	addMobsSearchLayout.addView(adView);
  		adView.loadAd(new AdRequest());
  		
  	

		myRecentFoodItems.setOnClickListener(new AsyncOnClickListener() {

			@Override
			public void onAsyncRun(View v) {
				// Starts the recent-items load; progress and results come back through
				// onStartMyRecentFoodItemsSearch and the two onFinish callbacks rather than as a
				// return value.
				myRecentFoodItemsUseCase.search(true);
				
			}
			
		});
  				
  		
  		fatsecretImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Uri uri = Uri.parse("http://platform.fatsecret.com"); 
        		// ACTION_VIEW with an http Uri lets whichever installed app handles web links open
        		// the attribution page.
        		Intent it = new Intent(Intent.ACTION_VIEW,uri); 
        		startActivity(it); 
				
				}
		});
  		
        
    }

    @Override
    protected int getContentView() {
        return R.layout.search_food_item_activity;
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        
        // Runs on every stop, including when FoodDetailsActivity or another screen opens on top,
        // so the shared helper is released whenever this screen leaves the foreground.
        DatabaseHelper.get().close();
    }

    @Override
    protected BaseArrayAdapter<Food> getArrayAdapter(List<Food> results) {
        return new FoodArrayAdapter(this, results,"Search");
    }

	@Override
	public void onFinishSuccessfulSearch(final SearchResult<Food> theSearchResult) {
		super.onFinishSuccessfulSearch(theSearchResult);
		// The search callback is not assumed to run on the UI thread, so the view changes are
		// posted there.
		executeOnUIThread(new Runnable() {
            @Override
            public void run() {
            	addMobsSearchLayout.setVisibility(View.VISIBLE);
				// With no matches the user gets a dialog that names the current search text; the
				// ad layout becomes visible in both cases.
				if(theSearchResult.getResults().isEmpty()){
					fatsecret.setVisibility(View.GONE);
					EvbenorDialogUtils.showNoFoodItemsFoundDialog(getSearchText());
				}else{
					fatsecret.setVisibility(View.GONE);
				}
            }
        });
		
	}

    public void onStartIngredientSearch() {
        showProgressBarOnUIThread();
    }

	@Override
	protected boolean hasPagination() {
		return true;
	}
	
	@Override
	protected boolean enableAutocomplete() {
		return true;
	}

	@Override
	protected void onListItemClick(Food f) {
		Bundle bundle = new Bundle();
        // The details screen gets the Serializable Food under "food", and "searchkey" marks the
        // search screen as the caller.
        bundle.putSerializable("food", f);
        bundle.putString("searchkey", "searchScreen");
        ActivityLauncher.launchActivity(FoodDetailsActivity.class, bundle);
		
	}

	@Override
	public void onStartMyRecentFoodItemsSearch() {
		showProgressBarOnUIThread();
		
	}

	@Override
	public void onFinishSuccessfulMyRecentFoodItemsSearch(FeedResult<Food> feedResult) {
		dismissProgressBar();
		// The feed travels inside an IntentContext under "foodResult", and finish() then removes
		// this screen so Back does not return to it.
		ActivityLauncher.launchActivity(MyFeedFoodItemsActivity.class,  "foodResult", IntentContext.newContext(feedResult));
		finish();
	}

	@Override
	public void onFinishInvalidMyRecentFoodItemsSearch(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		// The progress bar is hidden first, then the error is rethrown to whoever invoked this
		// callback.
		throw androidException;
	}
}
