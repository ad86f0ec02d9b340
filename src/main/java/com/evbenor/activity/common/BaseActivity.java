/*
 * A helper that each screen holds and forwards its lifecycle, menu and logout calls to. On each
 * lifecycle entry it records the owning activity as the application's current activity. On create
 * it also registers the activity with ActivityLifecycleManager, forces portrait and becomes the
 * listener of both use cases. The options menu shows login or logout depending on whether a user
 * exists. Menu choices open screens, show a subscription prompt or start a background food search,
 * whose callbacks post the progress dialog and open the results. The progress dialog is the one
 * piece of mutable UI state it keeps.
 */
package com.evbenor.activity.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.LoginActivity;
import com.evbenor.activity.addmeal.MyFeedFoodItemsActivity;
import com.evbenor.activity.addmeal.MyFoodResultsActivity;
import com.evbenor.activity.home.HomeActivity;
import com.evbenor.activity.subscription.SubscriptionActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.dialog.CustomProgressDialog;
import com.evbenor.domain.Application;
import com.evbenor.domain.Food;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.IntentContext;
import com.evbenor.usecase.LogoutUseCase;
import com.evbenor.usecase.SearchMyFoodUseCase;
import com.evbenor.usecase.listener.LogoutListener;
import com.evbenor.usecase.listener.SearchMyFoodListener;

public class BaseActivity implements LogoutListener, SearchMyFoodListener, EvbeNorActivity {

	protected CustomProgressDialog progressDialog;

	/**
	 * Fetched once, but the user is read again on every menu build and selection, so login changes
	 * show up without rebuilding this helper.
	 */
	private Application application = Application.APPLICATION_PROVIDER.get();

	private LogoutUseCase logoutUseCase;

	private SearchMyFoodUseCase searchMyFoodUseCase;

	private Activity activity;

	public BaseActivity(Activity activity, LogoutUseCase logoutUseCase, SearchMyFoodUseCase searchMyFoodUseCase) {
		this.activity = activity;
		this.logoutUseCase = logoutUseCase;
		this.searchMyFoodUseCase = searchMyFoodUseCase;
	}

	public void onCreate() {
		EvbeNorAplication.get().setCurrentActivity(activity);
		// Must be paired with onDestroy; otherwise the manager keeps the activity and finishes it
		// again on the next logout broadcast.
		ActivityLifecycleManager.getInstance().addActivity(activity);
		
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Each screen is injected use cases of its own, so this helper stays their listener.
		logoutUseCase.setListener(this);
		searchMyFoodUseCase.setListener(this);
	}

	public void onStart() {
		// Recording the activity again on start, resume and result keeps the application's current
		// activity on the visible screen after returning from another one.
		EvbeNorAplication.get().setCurrentActivity(activity);
		
	}
	
	public void onResume() {
		EvbeNorAplication.get().setCurrentActivity(activity);
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		EvbeNorAplication.get().setCurrentActivity(activity);
	}

	public void onDestroy() {
		ActivityLifecycleManager.getInstance().removeActivity(activity);
	}

	@Override
	public void logout() {
		logoutUseCase.logout();
	}

	/**
	 * The layout must contain the headerButton view. The button is made visible, labelled from a
	 * string resource and returned for further setup. The two variants below differ only in the
	 * view id.
	 */
	public Button initHeaderButton(int resourceId, View.OnClickListener onClickListener) {
		Button headerButton = findView(R.id.headerButton);
		headerButton.setVisibility(View.VISIBLE);
		headerButton.setText(resourceId);
		headerButton.setOnClickListener(onClickListener);
		return headerButton;
	}
	
	public Button initHeaderButton1(int resourceId, View.OnClickListener onClickListener) {
		Button headerButton = findView(R.id.headerButton1);
		headerButton.setVisibility(View.VISIBLE);
		headerButton.setText(resourceId);
		headerButton.setOnClickListener(onClickListener);
		return headerButton;
	}
	
	public Button initHeaderBackButton(int resourceId, View.OnClickListener onClickListener) {
		Button headerButton = findView(R.id.headerBackButton);
		headerButton.setVisibility(View.VISIBLE);
		headerButton.setText(resourceId);
		headerButton.setOnClickListener(onClickListener);
		return headerButton;
	}


	public boolean onCreateOptionsMenu(Menu menu, boolean hasOptionsMenu) {
		if (hasOptionsMenu) {
			MenuInflater inflater = activity.getMenuInflater();
			inflater.inflate(R.menu.menu, menu);
			// A null user means nobody is logged in, so the login item is shown and the logout
			// item hidden; otherwise the reverse.
			if(application.getUser_2()==null){

				(menu.findItem(R.id.logoutItem)).setVisible(false);
				(menu.findItem(R.id.loginItem)).setVisible(true);

			}else {

				(menu.findItem(R.id.logoutItem)).setVisible(true);
				(menu.findItem(R.id.loginItem)).setVisible(false);
			}

		}
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as handled; only the login item and unknown ids set it to false.
		boolean isHandled = true;

		switch (item.getItemId()) {
		case R.id.homeItem:
			if (application.getUser_2() != null) {
				ActivityLauncher.launchHomeActivity();
			} else {
				ActivityLauncher.launchActivity(HomeActivity.class);
			}
			break;
		case R.id.recipeItem:
			if(application.getUser_2() != null) {
				// An isActive value of 0 blocks the recipes feature behind the subscription
				// prompt. Any other value starts the search off the UI thread, which is why the
				// search callbacks post their progress dialog calls.
				if(application.getUser_2().getIsActive() == 0) {
					openSubscriptionDialog();
				} else {
					ThreadUtils.execute(new Runnable() {
						public void run() {
							searchMyFoodUseCase.searchMyFood();
						}
					});
				}
				
			} else {
				AlertDialogUtils.loginDialog(R.string.signUpTitle,R.string.recipes_pop_up);
			}
			break;
		case R.id.todayItem:
			if(application.getUser_2() != null) {
				if(application.getUser_2().getIsActive() == 0) {
					openSubscriptionDialog();
				} else {
					ActivityLauncher.launchTodayBatteriesActivity();
				}
			} else {
				// Without a user the today screen opens directly; only a logged-in user whose
				// isActive is 0 is stopped by the subscription prompt.
				ActivityLauncher.launchTodayBatteriesActivity();
			}
			break;
      case R.id.feedItem:
          Bundle bundle = new Bundle();
          bundle.putString("Key", "");
          ActivityLauncher.launchRecentActivity(MyFeedFoodItemsActivity.class,bundle);
          break;
      case R.id.moreItem:
			ActivityLauncher.launchMoreActivity();
			break;
		case R.id.logoutItem:					
				logoutUseCase.logout();
					

			break;
		case R.id.loginItem:

				ActivityLauncher.launchActivity(LoginActivity.class);
			// falls through: the login item is reported as not handled
		default:
			isHandled = false;
		}
		
		return isHandled;
	}

	private void openSubscriptionDialog(){
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(activity, SubscriptionActivity.class);
				activity.startActivity(intent);
			}
		};
		int subscriptionMessage;
		// An expiry date equal to the fixed_subscription_date string picks the new-subscription
		// message; any other date picks the expired message.
		if(application.getUser_2().getSubscriptionExpiryDate().equals(activity.getString(R.string.fixed_subscription_date))) {
			subscriptionMessage = R.string.new_subscription_pop_up;
		} else {
			subscriptionMessage = R.string.expired_subscription_pop_up;
		}
		AlertDialogUtils.showDialogWithPositiveNegativeButton(R.string.subscription, subscriptionMessage, R.string.yes, R.string.no, dialogClickListener);
	}

	@Override
	public void onFinishLogout() {
		// The feed is started from the activity the application currently records, not from the
		// activity that owns this helper.
		Activity activity = EvbeNorAplication.get().getCurrentActivity();
		Intent intent = new Intent (activity, MyFeedFoodItemsActivity.class);
		activity.startActivity(intent);
	}
	
	public void showProgressBarOnUIThread() {
		activity.runOnUiThread(new Runnable() {			
			@Override
			public void run() {
				showProgressBar();
				// showProgressBar leaves progressDialog non-null in both of its branches, so this
				// log line can dereference it.
				Log.d("test", "ShowProgress isShowing: "+(progressDialog.isShowing()));
			}
		});
	}
	
	public void showProgressBar() {
		// Guards against stacking dialogs: two show calls in a row display one dialog, and the
		// second call changes nothing.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new CustomProgressDialog(activity);
			progressDialog.show();
		}
	}
	
	public void dismissProgressBarOnUIThread() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();				
			}
		});
	}
	
	public void dismissProgressBar() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Cleared so that the next show builds a fresh dialog instead of reusing a dismissed
			// one.
			progressDialog = null;
		}
	}

	public void executeOnUIThread(Runnable runnable) {
		// The runnable is dropped when another activity is the one recorded as current.
		if(activity.equals(EvbeNorAplication.get().getCurrentActivity())) {
			activity.runOnUiThread(runnable);
		}
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		return (T) activity.findViewById(id);
	}

	@Override
	public void onStartMyFoodSearch() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulMyFoodSearch(SearchResult<Food> searchResults) {
		// The search runs on a worker thread: posted, so it follows the posted show.
		dismissProgressBarOnUIThread();
		
		Intent intent = new Intent(activity, MyFoodResultsActivity.class);
		// The results travel wrapped by IntentContext, and isRecipe marks them as coming from the
		// recipes menu search.
		intent.putExtra("foodResult", IntentContext.newContext(searchResults));
		intent.putExtra("isRecipe",true);
		activity.startActivity(intent);
	}

	@Override
	public void onFinishInvalidMyFoodSearch(AndroidException androidException) {
		dismissProgressBarOnUIThread();
		// The dismissal is only posted, so the exception reaches the thread that reported the
		// failure, not the UI thread.
		throw androidException;
	}
}
