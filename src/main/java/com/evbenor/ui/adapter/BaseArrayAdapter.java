package com.evbenor.ui.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter over a list it shares with its caller (the list given is used as is, not copied);
 * subclasses supply getView.
 */
public abstract class BaseArrayAdapter<T> extends ArrayAdapter<T> {

	public BaseArrayAdapter(final Context context) {
		this(context, new ArrayList<T>());
	}

	public BaseArrayAdapter(final Context context, final List<T> items) {
		super(context, 0, items);
	}

	/**
	 * Shows exactly the given items; the list may be the one this adapter already shows.
	 */
	public void replaceAll(final List<T> items) {
		// The copy is needed when items is this adapter's own list: clear() would empty it before
		// addAll.
		List<T> copy = new ArrayList<T>(items);
		// Notifications off so clear and addAll don't each redraw; notifyDataSetChanged fires once
		// and turns them back on.
		setNotifyOnChange(false);
		clear();
		addAll(copy);
		notifyDataSetChanged();
	}

}
