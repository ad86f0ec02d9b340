package com.evbenor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.api.list.FeedResult;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.evbenor.R;
import com.evbenor.ui.view.SubHeaderLayout;
import com.evbenor.usecase.LogoutUseCase;
import com.evbenor.usecase.SearchMyFoodUseCase;
import com.google.inject.Inject;

import java.util.List;

import roboguice.activity.RoboListActivity;

/**
 * List screen base: BaseActivity delegation as in AbstractActivity, typed item clicks, sorting
 * callbacks and, for paginated search results, a loading footer that fetches the next page when the
 * end of the list is reached. Subclass layouts must hold @android:id/list.
 */
public class AbstractListActivity<T> extends RoboListActivity implements EvbeNorActivity, SearchResult.SortingListener<T> {

	@Inject
	private LogoutUseCase logoutUseCase;

	@Inject
	private SearchMyFoodUseCase searchMyFoodUseCase;

	private BaseActivity baseActivity;

	private PaginationFooter paginationFooter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created after super.onCreate, as in AbstractActivity, so the injected use cases are set.
		baseActivity = new BaseActivity(this, logoutUseCase, searchMyFoodUseCase);
		baseActivity.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		baseActivity.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		baseActivity.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		baseActivity.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		baseActivity.onDestroy();
	}

	@Override
	public void logout() {
		baseActivity.logout();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return baseActivity.onCreateOptionsMenu(menu, hasOptionsMenu());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return baseActivity.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}

	public boolean hasOptionsMenu() {
		return true;
	}

	/**
	 * Header and footer rows (no data, or a plain view of a merged adapter) are not passed on.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Object item = l.getItemAtPosition(position);
		if (item != null && !(item instanceof View)) {
			onListItemClick((T) item);
		}
	}

	protected void onListItemClick(T item) {
	}

	protected boolean hasPagination() {
		return false;
	}

	protected SearchResult<T> getSearchResult() {
		return null;
	}

	protected FeedResult<T> getFeedResult() {
		return null;
	}

	@Override
	public void setListAdapter(ListAdapter adapter) {
		// Pagination applies only when the subclass enables it and a search result exists when the
		// adapter is set. A result that arrives later needs another setListAdapter.
		if (hasPagination() && getSearchResult() != null) {
			// One footer serves the whole activity and is reused for each new search result,
			// because it also owns the list's scroll listener.
			if (paginationFooter == null) {
				paginationFooter = new PaginationFooter();
			}
			// attach runs before super.setListAdapter, so any footer is already in the list when
			// the adapter is set.
			paginationFooter.attach(getSearchResult());
		}
		super.setListAdapter(adapter);
	}

	/**
	 * Sets the adapter without the pagination footer; for subclasses that override setListAdapter.
	 */
	protected void setListAdapterWithoutFooter(ListAdapter adapter) {
		super.setListAdapter(adapter);
	}

	@SuppressWarnings("unchecked")
	protected T getMenuItem(MenuItem item) {
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		// The position counts header rows, and getItemAtPosition accounts for them. A header added
		// with null data gives null here.
		return (T) getListView().getItemAtPosition(info.position);
	}

	public void hideSubHeader(int subheaderId) {
		findViewById(subheaderId).setVisibility(View.GONE);
	}

	public Button initHeaderButton(int resourceId, View.OnClickListener onClickListener) {
		return baseActivity.initHeaderButton(resourceId, onClickListener);
	}

	public Button initHeaderButton1(int resourceId, View.OnClickListener onClickListener) {
		return baseActivity.initHeaderButton1(resourceId, onClickListener);
	}

	public Button initHeaderBackButton(int resourceId, View.OnClickListener onClickListener) {
		return baseActivity.initHeaderBackButton(resourceId, onClickListener);
	}

	public void setSubHeaderTitle(int subheaderId, int subheaderTitleId) {
		SubHeaderLayout subHeaderLayout = findView(subheaderId);
		subHeaderLayout.setTitle(subheaderTitleId);
	}

	public void setSubHeaderTitle(int subheaderId, String subheaderTitle) {
		SubHeaderLayout subHeaderLayout = findView(subheaderId);
		subHeaderLayout.setTitle(subheaderTitle);
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V findView(int id) {
		return (V) findViewById(id);
	}

	public void showProgressBarOnUIThread() {
		baseActivity.showProgressBarOnUIThread();
	}

	public void showProgressBar() {
		baseActivity.showProgressBar();
	}

	public void dismissProgressBarOnUIThread() {
		baseActivity.dismissProgressBarOnUIThread();
	}

	public void dismissProgressBar() {
		baseActivity.dismissProgressBar();
	}

	public void executeOnUIThread(Runnable runnable) {
		baseActivity.executeOnUIThread(runnable);
	}

	@Override
	public void onStartSorting() {
		showProgressBarOnUIThread();
	}

	/**
	 * The adapters wrap the search result's own list, which sorting refills in place.
	 */
	@Override
	public void onFinishSuccessfulSorting(List<T> results) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((BaseAdapter) getListAdapter()).notifyDataSetChanged();
				// Reattaching makes the footer follow the sorted result's isLastPage and drops any
				// page still loading.
				if (paginationFooter != null) {
					paginationFooter.attach(getSearchResult());
				}
				dismissProgressBar();
			}
		});
	}

	@Override
	public void onFinishInvalidSorting(AndroidException e) {
		dismissProgressBarOnUIThread();
		// The progress dialog is dismissed first, because the throw ends this callback.
		throw e;
	}

	/**
	 * List footer (R.layout.loading_footer) shown while more pages remain; when it scrolls into
	 * view the next page is requested. SearchResult hands each page over without keeping it, so
	 * the page is added to the list adapter (which wraps the search result's list).
	 */
	private class PaginationFooter implements SearchResult.PaginationListener<T>, AbsListView.OnScrollListener {

		private final View view;

		private SearchResult<T> searchResult;

		/**
		 * The search result whose next page is loading, if any; a page that arrives after a new
		 * search was attached is dropped.
		 */
		private SearchResult<T> loadingResult;

		private boolean added;

		PaginationFooter() {
			// The list is the parent only for layout parameters. show() adds the footer.
			view = LayoutInflater.from(AbstractListActivity.this).inflate(R.layout.loading_footer, getListView(), false);
			// This replaces any scroll listener already set on the list.
			getListView().setOnScrollListener(this);
		}

		void attach(SearchResult<T> result) {
			searchResult = result;
			// Clearing this lets the new result page at once. A page still arriving for the old
			// result then fails the identity check and is dropped.
			loadingResult = null;
			result.setPaginationListener(this);
			// For example, a one-page result has isLastPage true, so it gets no footer and no
			// paging.
			show(!result.isLastPage());
		}

		private void show(boolean visible) {
			// added mirrors whether the footer is in the list, so the footer is never added or
			// removed twice.
			if (visible && !added) {
				// The footer carries null data and is not selectable, so onListItemClick skips it.
				getListView().addFooterView(view, null, false);
			} else if (!visible && added) {
				getListView().removeFooterView(view);
			}
			added = visible;
		}

		@Override
		public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// This fires once the end of the list is visible. For example, firstVisibleItem 15
			// with 6 rows visible and 21 in total (20 items plus the footer) gives 21 >= 21. A
			// non-null loadingResult stops repeated scroll events from asking for the same page
			// again.
			if (added && loadingResult == null && firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadingResult = searchResult;
				searchResult.nextPage();
			}
		}

		@Override
		public void onScrollStateChanged(AbsListView listView, int scrollState) {
		}

		@Override
		public void onStartPagination() {
		}

		@Override
		public void onFinishSuccessfulPagination(final List<T> page) {
			runOnUiThread(new Runnable() {
				@SuppressWarnings("unchecked")
				@Override
				public void run() {
					// The identity check drops a page for a result replaced since the request, and
					// a page for one whose load was reset.
					if (loadingResult == searchResult) {
						((ArrayAdapter<T>) getListAdapter()).addAll(page);
						loadingResult = null;
						// The footer stays while pages remain, and the next scroll to the end asks
						// for the following page.
						show(!searchResult.isLastPage());
					}
				}
			});
		}

		@Override
		public void onFinishInvalidPagination(AndroidException e) {
			// Paging stops here, so a failing server isn't asked again on every scroll.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Once the footer is hidden, added is false, so onScroll requests nothing more
					// until a new attach.
					if (loadingResult == searchResult) {
						loadingResult = null;
						show(false);
					}
				}
			});
			// The throw happens on the callback's thread after the UI update is posted.
			throw e;
		}
	}
}
