package com.evbenor.activity.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbenor.domain.FoodPreference;
import com.evbenor.evbenor.R;
import com.evbenor.ui.adapter.BaseArrayAdapter;

import java.util.List;

/**
 * Rows (R.layout.food_preference) showing the name of each food preference or exclusion.
 */
public class FoodPreferenceAdapter extends BaseArrayAdapter<FoodPreference> {

	public FoodPreferenceAdapter(Context context, List<FoodPreference> foodPreferences) {
		super(context, foodPreferences);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.food_preference, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.foodPreferenceName);
		name.setText(getItem(position).getName());
		convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_clickable_selector : R.drawable.row_odd_clickable_selector);
		return convertView;
	}
}
