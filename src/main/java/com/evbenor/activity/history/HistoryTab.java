/*
 * Defines the three tabs of the history screen through the Tab interface. Each tab pairs a target
 * activity with an icon, a highlighted icon and a label resource.
 */
package com.evbenor.activity.history;

import android.app.Activity;

import com.evbenor.activity.common.tabs.Tab;
import com.evbenor.evbenor.R;

public enum HistoryTab implements Tab {

	/**
	 * HistoryTabActivity adds these in declaration order. DAILY_SCORE reuses the same two icons as
	 * HISTORY.
	 */
	HISTORY(HistoryActivity.class, R.drawable.tab_history, R.drawable.tab_history_highlight,
			R.string.historyTab), FOOD_DIARY(HistoryDateActivity.class, R.drawable.tab_food_diary,
			R.drawable.tab_food_diary_highlight, R.string.foodDiaryTab), DAILY_SCORE(DailyScoreActivity.class,
			R.drawable.tab_history, R.drawable.tab_history_highlight, R.string.dailyScoreTab),;

	/**
	 * Set once by the constructor and returned unchanged by the getters below.
	 */
	private Class<? extends Activity> targetActivityClass;
	private int imageResourceId;
	private int imageHighlightResourceId;
	private int indicatorResourceId;

	HistoryTab(Class<? extends Activity> targetActivityClass, int imageResourceId,
			int imageHighlightResourceId, int indicatorResourceId) {
		this.targetActivityClass = targetActivityClass;
		this.imageResourceId = imageResourceId;
		this.imageHighlightResourceId = imageHighlightResourceId;
		this.indicatorResourceId = indicatorResourceId;
	}

	@Override
	public Class<? extends Activity> getTargetActivityClass() {
		return targetActivityClass;
	}

	@Override
	public int getImageResourceId() {
		return imageResourceId;
	}

	@Override
	public int getImageHighlightResourceId() {
		return imageHighlightResourceId;
	}

	@Override
	public int getIndicatorResourceId() {
		return indicatorResourceId;
	}

}
