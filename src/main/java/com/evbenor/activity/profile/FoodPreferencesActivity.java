package com.evbenor.activity.profile;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.commonsware.cwac.merge.MergeAdapter;
import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.FoodPreference;
import com.evbenor.evbenor.R;
import com.evbenor.ui.view.SubHeaderLayout;

import java.util.List;

/**
 * Preferences tab of the profile editor: the food preferences and the food exclusions, each under an
 * "add" row that opens SearchFoodPreferencesActivity; a long press deletes one. The lists are the
 * profile's own, which the current EditProfileUseCase also holds, so there is nothing to copy on save.
 */
public class FoodPreferencesActivity extends AbstractListActivity<FoodPreference> implements EditProfileTab {

	private List<FoodPreference> foodPreferences;
	private List<FoodPreference> foodExclusions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.food_preferences_activity);
		EndUser user = (EndUser) EvbeNorAplication.get().getUser_2();
		foodPreferences = user.getFoodPreferences();
		foodExclusions = user.getFoodExclusions();
		MergeAdapter adapter = new MergeAdapter();
		addSection(adapter, true, R.string.foodPreferencesTitle, R.string.addFoodPreference, foodPreferences);
		addSection(adapter, false, R.string.foodExclusionsTitle, R.string.addFoodExclusion, foodExclusions);
		setListAdapter(adapter);
		registerForContextMenu(getListView());
	}

	private void addSection(MergeAdapter adapter, final boolean isFoodPreference, int title, int label, List<FoodPreference> list) {
		View header = LayoutInflater.from(this).inflate(R.layout.add_food_condition, null);
		((SubHeaderLayout) header.findViewById(R.id.food_conditions_header)).setTitle(title);
		((TextView) header.findViewById(R.id.addFoodConditionLabel)).setText(label);
		header.findViewById(R.id.addFoodCondition).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityLauncher.launchActivity(SearchFoodPreferencesActivity.class, SearchFoodPreferencesActivity.IS_FOOD_PREFERENCE_EXTRA,
						isFoodPreference);
			}
		});
		adapter.addView(header);
		adapter.addAdapter(new FoodPreferenceAdapter(this, list));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A preference added on the search screen is already in the lists.
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.food_preference_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.deleteFoodPreference) {
			return super.onContextItemSelected(item);
		}
		FoodPreference foodPreference = getMenuItem(item);
		foodPreferences.remove(foodPreference);
		foodExclusions.remove(foodPreference);
		((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		return true;
	}

	@Override
	public void onSave() {
	}
}
