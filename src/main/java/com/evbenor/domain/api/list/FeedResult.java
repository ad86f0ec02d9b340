/*
 * Keeps one page of feed items for either an everyone or a me feed, loading pages through the
 * subclass's doPopulate. Each constructor loads the first page right away. nextPage later
 * increments the active feed's own page counter, reloads, and reports to the pagination listener,
 * undoing the increment on failure. Results, page and lastPage are replaced on each load rather
 * than accumulated.
 */
package com.evbenor.domain.api.list;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class FeedResult<Food> {

    private static final int PAGE_SIZE = 20;
    private Boolean lastPage;

    /**
     * Mirrors the counter of whichever feed was loaded last.
     */
    public int page;
    private int everyonePage = 1;
    private int mePage = 1;
    private SearchResult.PaginationListener<Food> paginationListener;
    private SortingListener<Food> sortingListener;

    private List<Food> results = new ArrayList<Food>();
    private boolean isEveryoneFlag = true;

    public boolean isEveryoneFlag() {
        return isEveryoneFlag;
    }

    public void setEveryoneFlag(boolean isEveryoneFlag) {
        this.isEveryoneFlag = isEveryoneFlag;
    }

    public FeedResult() {
        this(null);
    }

    public FeedResult(SortingType defaultSortingType) {
        populate(isEveryoneFlag);
    }

    public FeedResult(SortingType defaultSortingType, boolean isAll) {
        isEveryoneFlag = isAll;
        populate(isEveryoneFlag);
    }

    private List<Food> populate(boolean isEveryoneFlag) {
        List<Food> populatedList = null;
        // "everyone" and "me" feeds keep separate page counters
        if (isEveryoneFlag) {
            populatedList = doPopulate(isEveryoneFlag, everyonePage);
            page = everyonePage;
        } else {
            populatedList = doPopulate(isEveryoneFlag, mePage);
            page = mePage;
        }
        // A short page marks the end: 7 items gives true, while a full 20 leaves it false even if
        // nothing follows.
        lastPage = populatedList.size() < PAGE_SIZE;
        results = populatedList;
        return results;
    }

    public void nextPage() {
        // The work is handed to ThreadUtils.execute in a Runnable, so the listener callbacks come
        // from that Runnable rather than from the nextPage call itself.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Locking on the class, not the instance, serializes page loads across every
                // instance of every FeedResult subclass.
                synchronized (FeedResult.class) {
                    // paginationListener must be set before nextPage is called.
                    paginationListener.onStartPagination();
                    // The flag is captured once so a change during loading loads, and on failure
                    // rolls back, the same feed whose counter was incremented.
                    boolean everyone = isEveryoneFlag;
                    try {
                        if (!everyone) {
                            mePage++;
                        } else {
                            everyonePage++;
                        }

                        List<Food> populatedList = populate(everyone);

                        paginationListener.onFinishSuccessfulPagination(populatedList);
                    } catch (AndroidException e) {
                        if (everyone) {
                            // Rolls back the increment: everyonePage goes from 3 to 4, the load
                            // fails, and it returns to 3, so a retry asks for page 4 again.
                            everyonePage--;
                        } else {
                            mePage--;
                        }
                        paginationListener.onFinishInvalidPagination(e);
                    }
                }
            }
        });
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setSortingListener(SortingListener<Food> sortingListener) {
        this.sortingListener = sortingListener;
    }

    public void setPaginationListener(SearchResult.PaginationListener<Food> paginationListener) {
        this.paginationListener = paginationListener;
    }

    public List<Food> getResults() {
        return results;
    }

    protected abstract List<Food> doPopulate(boolean isEveryoneFlag, int page);

    public interface SortingListener<Food> {
        void onStartSorting();

        void onFinishSuccessfulSorting(List<Food> results);

        void onFinishInvalidSorting(AndroidException e);
    }

}
