package com.evbenor.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.FeedResult;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.evbenor.R;

import java.util.List;

/**
 * Root view of R.layout.loading_footer_feed: the list footer of the food feed. refresh() asks the
 * activity's FeedResult for its next page; since FeedResult replaces its list with each page, the
 * page is appended to the list adapter here.
 */
public class PaginationFooterFeed extends LinearLayout implements SearchResult.PaginationListener<Food> {

	private AbstractListActivity<?> activity;

	private boolean loading;

	/**
	 * A feed whose page failed to load is not asked again, so a failing server isn't called on every
	 * bind of the last row; a reload brings a new feed.
	 */
	private FeedResult<?> failedFeedResult;

	public PaginationFooterFeed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAbstractListActivity(AbstractListActivity<?> activity) {
		this.activity = activity;
	}

	public void refresh() {
		FeedResult<?> feedResult = activity.getFeedResult();
		if (loading || feedResult == null || feedResult == failedFeedResult || feedResult.isLastPage()) {
			return;
		}
		loading = true;
		feedResult.nextPage();
	}

	@Override
	public void onStartPagination() {
		showSpinner(true);
	}

	@Override
	public void onFinishSuccessfulPagination(final List<Food> page) {
		activity.runOnUiThread(new Runnable() {
			@SuppressWarnings("unchecked")
			@Override
			public void run() {
				((ArrayAdapter<Food>) activity.getListAdapter()).addAll(page);
				loading = false;
				findViewById(R.id.progressBar).setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onFinishInvalidPagination(AndroidException e) {
		failedFeedResult = activity.getFeedResult();
		loading = false;
		showSpinner(false);
		throw e;
	}

	private void showSpinner(final boolean visible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				findViewById(R.id.progressBar).setVisibility(visible ? View.VISIBLE : View.GONE);
			}
		});
	}
}
