package com.evbenor.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.ScrollView;

/**
 * ScrollView that leaves the touches falling on a nested, scrollable ListView to that list, so
 * both can be scrolled.
 */
public class ResponsiveScrollView extends ScrollView {

	private ListView listView;

	public ResponsiveScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListview(ListView listView) {
		this.listView = listView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (listView != null && isOnScrollableList(ev)) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean isOnScrollableList(MotionEvent ev) {
		if (!listView.isShown() || !(listView.canScrollVertically(1) || listView.canScrollVertically(-1))) {
			return false;
		}
		int[] location = new int[2];
		listView.getLocationOnScreen(location);
		float x = ev.getRawX() - location[0];
		float y = ev.getRawY() - location[1];
		return x >= 0 && x < listView.getWidth() && y >= 0 && y < listView.getHeight();
	}
}
