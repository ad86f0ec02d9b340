package com.evbenor.activity.common;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.evbenor.R;
import com.evbenor.ui.adapter.AutocompleteFoodListAdapter;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.util.AndroidUtils;
import com.evbenor.usecase.SearchUseCase;
import com.evbenor.usecase.listener.SearchListener;

import java.util.List;

/**
 * Search screen: a search field (R.id.searchText, optional button R.id.searchButton) over a list
 * of results. The layout (getContentView) may hold the header include (R.id.header) and a
 * sub-header R.id.search_header. A text already in the field when the screen is created is
 * searched once.
 */
public abstract class AbstractSearchActivity<T> extends AbstractListActivity<T> implements SearchListener<T> {

	protected SearchResult<T> searchResult;

	protected BaseArrayAdapter<T> arrayAdapter;

	private EditText searchText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentView());

		View header = findViewById(R.id.header);
		if (header != null && !displayHeader()) {
			header.setVisibility(View.GONE);
		}
		View subHeader = findViewById(R.id.search_header);
		if (subHeader != null) {
			if (getHeaderResourceId() != 0) {
				setSubHeaderTitle(R.id.search_header, getHeaderResourceId());
			} else {
				subHeader.setVisibility(View.GONE);
			}
		}

		getSearchUseCase().setListener(this);

		searchText = findView(R.id.searchText);
		if (enableAutocomplete() && searchText instanceof AutoCompleteTextView) {
			((AutoCompleteTextView) searchText).setAdapter(new AutocompleteFoodListAdapter(this));
		}
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search action, or Enter from a hardware keyboard.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
					AndroidUtils.hideSoftInput(v);
					doSearch();
					return true;
				}
				return false;
			}
		});
		View searchButton = findViewById(R.id.searchButton);
		if (searchButton != null) {
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AndroidUtils.hideSoftInput(searchText);
					doSearch();
				}
			});
		}
	}

	/**
	 * Runs after the subclass's onCreate, which may have filled the field (e.g. from an extra).
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (getSearchText().length() > 0) {
			doSearch();
		}
	}

	protected int getContentView() {
		return R.layout.abstract_search_activity;
	}

	/**
	 * String resource of the sub-header title; 0 hides the sub-header.
	 */
	protected int getHeaderResourceId() {
		return 0;
	}

	/**
	 * False hides the header bar (e.g. for a screen shown inside a tab).
	 */
	protected boolean displayHeader() {
		return true;
	}

	protected boolean enableAutocomplete() {
		return false;
	}

	protected abstract SearchUseCase<T> getSearchUseCase();

	protected abstract BaseArrayAdapter<T> getArrayAdapter(List<T> results);

	protected String getSearchText() {
		return searchText.getText().toString().trim();
	}

	protected void doSearch() {
		final String text = getSearchText();
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				getSearchUseCase().search(text);
			}
		});
	}

	@Override
	protected SearchResult<T> getSearchResult() {
		return searchResult;
	}

	@Override
	public void onStartSearch() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulSearch(final SearchResult<T> result) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				searchResult = result;
				arrayAdapter = getArrayAdapter(result.getResults());
				setListAdapter(arrayAdapter);
				dismissProgressBar();
			}
		});
	}

	@Override
	public void onFinishInvalidSearch(AndroidException ex) {
		dismissProgressBarOnUIThread();
		throw ex;
	}
}
