/*
 * Forwards lifecycle, menu, header-button and progress-bar calls to a BaseActivity helper that is
 * built in onCreate from the two injected use cases. Each lifecycle override calls super first and
 * then the helper, so every delegate works only after onCreate has run. Subclasses change
 * behaviour through hasOptionsMenu and use findView and the sub-header setters for their own
 * layout.
 */
package com.evbenor.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evbenor.ui.view.SubHeaderLayout;
import com.evbenor.usecase.LogoutUseCase;
import com.evbenor.usecase.SearchMyFoodUseCase;
import com.google.inject.Inject;

import roboguice.activity.RoboActivity;

/**
 * Base screen that delegates shared behaviour (header buttons, menu, progress dialog, logout) to a
 * BaseActivity helper. Subclasses set their own content view.
 */
public class AbstractActivity extends RoboActivity implements EvbeNorActivity {

	@Inject
	private LogoutUseCase logoutUseCase;

	@Inject
	private SearchMyFoodUseCase searchMyFoodUseCase;

	/**
	 * Null until onCreate; any delegate called before then fails.
	 */
	private BaseActivity baseActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected use cases are only set once super.onCreate has run.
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
		// Subclasses return false from hasOptionsMenu to change what the helper does with the
		// menu.
		return baseActivity.onCreateOptionsMenu(menu, hasOptionsMenu());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Falls back to the platform only when the helper did not handle the item.
		return baseActivity.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}

	/**
	 * Overridable switch read by onCreateOptionsMenu.
	 */
	public boolean hasOptionsMenu() {
		return true;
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
		// The view must be a SubHeaderLayout, or the cast inside findView fails here.
		SubHeaderLayout subHeaderLayout = findView(subheaderId);
		subHeaderLayout.setTitle(subheaderTitleId);
	}

	public void setSubHeaderTitle(int subheaderId, String subheaderTitle) {
		SubHeaderLayout subHeaderLayout = findView(subheaderId);
		subHeaderLayout.setTitle(subheaderTitle);
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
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

	/**
	 * Lets listeners called on worker threads post UI work through the helper.
	 */
	public void executeOnUIThread(Runnable runnable) {
		baseActivity.executeOnUIThread(runnable);
	}
}
