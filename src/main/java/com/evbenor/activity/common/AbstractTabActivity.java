/*
 * A tab-host screen that hands shared screen behaviour to a BaseActivity helper: lifecycle
 * bookkeeping, the options menu, logout and the progress dialog. The helper is built in onCreate
 * from the injected use cases, and every forwarding method relies on it, so none of them may run
 * before onCreate. Tabs are built from a Tab descriptor or from explicit resource ids. Each tab
 * starts its target activity through an intent and uses a custom indicator view. That view tells
 * the current child activity when its already-selected tab is tapped again.
 */
package com.evbenor.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.tabs.CustomTabView;
import com.evbenor.activity.common.tabs.OnTabReselectListener;
import com.evbenor.activity.common.tabs.Tab;
import com.evbenor.evbenor.R;
import com.evbenor.commons.util.IdGenerator;
import com.evbenor.ui.view.SubHeaderLayout;
import com.evbenor.usecase.LogoutUseCase;
import com.evbenor.usecase.SearchMyFoodUseCase;
import com.google.inject.Inject;

import roboguice.activity.RoboTabActivity;

public class AbstractTabActivity extends RoboTabActivity implements EvbeNorActivity {

	@Inject
	private LogoutUseCase logoutUseCase;

	@Inject
	private SearchMyFoodUseCase searchMyFoodUseCase;

	private BaseActivity baseActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built only after super.onCreate, because RoboGuice fills the injected use case fields
		// during that call; before this line baseActivity is null.
		baseActivity = new BaseActivity(this, logoutUseCase, searchMyFoodUseCase);
		baseActivity.onCreate();
	}

	@Override
	protected void onStart() {
		super.onStart();
		baseActivity.onStart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		baseActivity.onActivityResult(requestCode, resultCode, data);
	}

	public Button initHeaderButton(int resourceId, View.OnClickListener onClickListener) {
		return baseActivity.initHeaderButton(resourceId, onClickListener);
	}

	public void setSubHeaderTitle(int subheaderId, int subheaderTitleId) {
		// The id must name a SubHeaderLayout in the current layout; otherwise the generic findView
		// cast fails here with a ClassCastException.
		SubHeaderLayout subHeaderLayout = findView(subheaderId);
		subHeaderLayout.setTitle(subheaderTitleId);
	}

	public void setSubHeaderTitle(int subheaderId, String subheaderTitle) {
		SubHeaderLayout subHeaderLayout = findView(subheaderId);
		subHeaderLayout.setTitle(subheaderTitle);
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

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Subclasses can override hasOptionsMenu to return false and skip inflating the menu; the
		// helper still returns true in that case.
		return baseActivity.onCreateOptionsMenu(menu, hasOptionsMenu());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items the helper reports as unhandled, including the login item after it has started the
		// login screen, fall back to the framework handling.
		return baseActivity.onOptionsItemSelected(item) ? true : super.onOptionsItemSelected(item);
	}

	public boolean hasOptionsMenu() {
		return true;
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
		// Here getCurrentActivity is the tab host's currently shown child. The runnable runs only
		// when there is no child yet, or when that child is the one the application records as
		// current; otherwise it is silently dropped.
		if (getCurrentActivity() == null || getCurrentActivity().equals(EvbeNorAplication.get().getCurrentActivity())) {
			runOnUiThread(runnable);
		}
	}

	protected void addTab(Tab tab) {
		addTab(tab.getTargetActivityClass(), tab.getImageResourceId(), tab.getImageHighlightResourceId(), tab.getIndicatorResourceId());
	}

	protected void addTab(Class<? extends Activity> targetActivityClass, int imageResourceId, int imageHighlightResourceId, int indicatorResourceId) {
		addTab(targetActivityClass, imageResourceId, imageHighlightResourceId, indicatorResourceId, null);
	}

	protected void addTab(Class<? extends Activity> targetActivityClass, int imageResourceId, int imageHighlightResourceId, int indicatorResourceId, Bundle bundle) {
		Intent intent = new Intent(this, targetActivityClass);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// Initialize a TabSpec for each tab and add it to the TabHost
		TabHost.TabSpec spec = getTabHost().newTabSpec(targetActivityClass.getSimpleName() + IdGenerator.getId());
		CustomTabView tabView = new CustomTabView(this, imageResourceId, imageHighlightResourceId, getString(indicatorResourceId), 10, R.color.tab_text_color_selector, R.drawable.tab_background_selector);
		tabView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only a press on the tab that is already selected counts as a reselect, and only
				// a child activity that implements OnTabReselectListener is told.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (v.equals(getTabHost().getCurrentTabView()) && getCurrentActivity() instanceof OnTabReselectListener) {
						OnTabReselectListener listener = (OnTabReselectListener) getCurrentActivity();
						listener.onTabReselect();
					}
				}
				// The touch is never consumed, so the TabHost still gets the event and performs
				// its normal tab selection.
				return false;
			}
		});
		spec.setIndicator(tabView);
		spec.setContent(intent);
		getTabHost().addTab(spec);
	}
}
