package com.evbenor.domain.api.list;

import android.os.Handler;
import android.os.Looper;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged search results. The first page is loaded synchronously in the constructor; pages start at 1.
 * getResults() is one list kept for the whole life of the object, so adapters can wrap it.
 * Every member is private or public on purpose: the anonymous subclasses in APIServiceImpl read
 * constants such as PAGE_SIZE from there, and an inherited name would shadow them.
 */
public abstract class SearchResult<T> {

	/**
	 * A page shorter than this marks the last one: 45 items come as 20, 20 and 5, and the third
	 * sets lastPage. With exactly 40, only a third, empty page does.
	 */
	private static final int PAGE_SIZE = 20;

	private final List<T> results = new ArrayList<T>();
	private SortingType sortingType;
	private int page = 1;
	private boolean lastPage;
	private PaginationListener<T> paginationListener;
	private SortingListener<T> sortingListener;

	public SearchResult() {
		this(null);
	}

	public SearchResult(SortingType defaultSortingType) {
		sortingType = defaultSortingType;
		// Runs on the calling thread, so construction blocks for one request; a subclass's own
		// field initialisers have not run yet when doPopulate is called here.
		List<T> firstPage = doPopulate(page, PAGE_SIZE, sortingType);
		lastPage = firstPage.size() < PAGE_SIZE;
		results.addAll(firstPage);
	}

	/**
	 * Must return a non-null list.
	 */
	protected abstract List<T> doPopulate(int pageOffset, int pageSize, SortingType sortingType);

	/**
	 * Loads the next page in the background and hands it to the pagination listener, which appends
	 * it (normally through the adapter that wraps getResults(), on the UI thread); the results list
	 * is not touched here.
	 */
	public void nextPage() {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				// One lock per instance, so a page load and a re-sort never run at the same time
				// against the same page and sorting type.
				synchronized (SearchResult.this) {
					// Must be set before nextPage(): unlike the sorting listener it is called
					// without a null check. All three callbacks run on the background thread.
					paginationListener.onStartPagination();
					try {
						List<T> nextPage = doPopulate(page + 1, PAGE_SIZE, sortingType);
						// Counted only after a successful fetch, so a failed page is requested
						// again next time.
						page++;
						lastPage = nextPage.size() < PAGE_SIZE;
						paginationListener.onFinishSuccessfulPagination(nextPage);
					} catch (AndroidException e) {
						paginationListener.onFinishInvalidPagination(e);
					}
				}
			}
		});
	}

	/**
	 * Reloads from page 1 in the background, then refills the results list in place on the UI
	 * thread and tells the sorting listener.
	 */
	public void sortBy(final SortingType newSortingType) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (SearchResult.this) {
					if (sortingListener != null) {
						sortingListener.onStartSorting();
					}
					try {
						final List<T> firstPage = doPopulate(1, PAGE_SIZE, newSortingType);
						// Sorting type, page and lastPage change only once the fetch succeeds; on
						// failure the old ones stay.
						sortingType = newSortingType;
						page = 1;
						lastPage = firstPage.size() < PAGE_SIZE;
						// The shared list is refilled on the UI thread because adapters wrap it.
						// Start and failure callbacks run in the background, success on the UI
						// thread.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								results.clear();
								results.addAll(firstPage);
								if (sortingListener != null) {
									sortingListener.onFinishSuccessfulSorting(results);
								}
							}
						});
					} catch (AndroidException e) {
						if (sortingListener != null) {
							sortingListener.onFinishInvalidSorting(e);
						}
					}
				}
			}
		});
	}

	public List<T> getResults() {
		return results;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void setPaginationListener(PaginationListener<T> paginationListener) {
		this.paginationListener = paginationListener;
	}

	public void setSortingListener(SortingListener<T> sortingListener) {
		this.sortingListener = sortingListener;
	}

	public interface PaginationListener<T> {
		void onStartPagination();

		void onFinishSuccessfulPagination(List<T> results);

		void onFinishInvalidPagination(AndroidException e);
	}

	public interface SortingListener<T> {
		void onStartSorting();

		void onFinishSuccessfulSorting(List<T> results);

		void onFinishInvalidSorting(AndroidException e);
	}

}
