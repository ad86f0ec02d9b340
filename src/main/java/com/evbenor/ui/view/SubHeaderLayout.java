/*
 * A LinearLayout that sets the text of its child TextView with id subheaderTitle, looking that
 * child up by id on every call.
 */
package com.evbenor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbenor.evbenor.R;

public class SubHeaderLayout extends LinearLayout {

	public SubHeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes a string resource id; findViewById only searches this layout's own children, so the
	 * title view must already be inflated inside it.
	 */
	public void setTitle(int id) {
		TextView subheaderTitle = (TextView) findViewById(R.id.subheaderTitle);
		subheaderTitle.setText(id);
	}

	public void setTitle(String title) {
		TextView subheaderTitle = (TextView) findViewById(R.id.subheaderTitle);
		subheaderTitle.setText(title);
	}

}
