/*
 * Binds Ingredient items to rows of the ingredient layout, showing each one's name and quantity.
 * Rows are recycled through a holder stored as the view tag, so findViewById runs only when a row
 * is first inflated. A row whose quantity is null hides its quantity text but keeps its space.
 */
package com.evbenor.activity.identifyfood;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbenor.evbenor.R;
import com.evbenor.domain.Ingredient;
import com.evbenor.ui.adapter.BaseArrayAdapter;

public class IngredientsArrayAdapter extends BaseArrayAdapter<Ingredient> {

	public IngredientsArrayAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IngredientHolder holder;

		// A recycled row already carries its holder in the tag, so only a new row needs inflating
		// and lookups.
		if (convertView != null) {
			holder = (IngredientHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.ingredient, null);
			holder = new IngredientHolder();
			holder.ingredientName = (TextView) convertView.findViewById(R.id.ingredientName);
			holder.ingredientQuantity = (TextView) convertView.findViewById(R.id.ingredientQuantity);
			convertView.setTag(holder);
		}

		Ingredient ingredient = getItem(position);
		holder.ingredientName.setText(ingredient.getName());
		String quantity=ingredient.getQuantity();
		Log.d("test", "Ingredient Quantity: "+ingredient.getQuantity());
		holder.ingredientQuantity.setText(quantity);
		// INVISIBLE rather than GONE keeps the row layout the same whether or not a quantity is
		// present.
		holder.ingredientQuantity.setVisibility(quantity != null ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Caches a row's two text views so binding skips the view lookups.
	 */
	private class IngredientHolder {
		protected TextView ingredientName;
		protected TextView ingredientQuantity;
	}
}
