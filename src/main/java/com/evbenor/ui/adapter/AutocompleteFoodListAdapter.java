/*
 * Feeds food names from the database into an autocomplete field. It starts with a cursor over all
 * foods. As the user types, the filter re-queries with the typed text on a background thread, and
 * the name column is what each row shows and what a picked row inserts.
 */
package com.evbenor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Filterable;
import android.widget.TextView;

import com.evbenor.evbenor.R;
import com.evbenor.database.DatabaseHelper;
import com.evbenor.database.DatabaseHelper.FoodColumns;

public class AutocompleteFoodListAdapter extends CursorAdapter implements Filterable {

	public AutocompleteFoodListAdapter(Context context) {
		// The first cursor covers every food before any text is typed.
		super(context, DatabaseHelper.get().fetchAllFoods());
	}
	
	@Override
	public View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
		final LayoutInflater inflater = LayoutInflater.from(context);
		final TextView view = (TextView) inflater.inflate(R.layout.autocomplete_item, parent, false);
		// Columns are read by FoodColumns ordinal, so the query's column order must match the
		// enum's order.
		view.setText(cursor.getString(FoodColumns.NAME.ordinal()));
		return view;
	}

	@Override
	public void bindView(final View view, final Context context, final Cursor cursor) {
		((TextView) view).setText(cursor.getString(FoodColumns.NAME.ordinal()));
	}
	
	@Override
	public String convertToString(final Cursor cursor) {
		// This string is what the text field receives when a suggestion is picked.
		return cursor.getString(FoodColumns.NAME.ordinal());
	}

	@Override
	public Cursor runQueryOnBackgroundThread(final CharSequence constraint) {
		// Runs off the UI thread. A null constraint is passed on as null, not as an empty string.
		return DatabaseHelper.get().fetchAllFoods(constraint == null ? null : constraint.toString());
	}
}
