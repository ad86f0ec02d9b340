/*
 * Builds the "more" menu. Its navigation rows, the subscription status row and the buy button
 * share one click handler, which gates every action on the current user from Application. With no
 * user, a click shows the login dialog. With an inactive subscription, anything but the buy button
 * prompts to subscribe, and otherwise the click opens the matching screen.
 * setSubscriptionStatusView sets the status text and decides whether the row or the buy button
 * takes clicks, and onActivityResult runs it again after SubscriptionActivity returns
 * successfully.
 */
package com.evbenor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.history.HistoryTabActivity;
import com.evbenor.activity.profile.EditProfileActivity;
import com.evbenor.activity.searchfood.DineWithFriendsActivity;
import com.evbenor.activity.searchfood.SearchFoodActivity;
import com.evbenor.activity.subscription.SubscriptionActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.domain.Application;
import com.evbenor.help.HelpActivity;
import com.evbenor.ui.listener.LaunchOnClickListener;
import com.evbenor.ui.util.AlertDialogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class MoreActivity extends AbstractActivity {

    /**
     * One listener for all menu rows and the buy button. SetupUI assigns it first, because
     * setSubscriptionStatusView attaches it to views.
     */
    private View.OnClickListener clickHandler;
    /**
     * Kept so onActivityResult can redraw the status row.
     */
    private View subscriptionStatus;
	 private Application application = Application.APPLICATION_PROVIDER.get();
	 /**
	  * onActivityResult reacts only to this request code, and only when the result is RESULT_OK.
	  */
	 private static final int  REQUEST_CODE_SUBSCRIPTION = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_activity);
        SetupUI();
        initHeaderButton(R.string.helpItem, new LaunchOnClickListener(HelpActivity.class));
    }

    private void SetupUI() {


		 clickHandler= new View.OnClickListener() {

			 @Override
			 public void onClick(View view) {

				 // Looks up the user on every click, so a login that happens after onCreate is
				 // seen here.
				 if (application.getUser_2() != null) {
					 //user's subscription is inactive
					 if ((application.getUser_2().getIsActive() == 0)
							 && (view.getId() != R.id.buyBtn)) {
						 // With an inactive subscription, every row except the buy button opens
						 // the subscribe prompt instead of its screen.
						 openSubscriptionDialog();
					 } else {
						 // Dispatches on view id. The buy button and the status row both open
						 // SubscriptionActivity for a result, with the extend title.
						 switch (view.getId()) {
							 case R.id.buyBtn: {
								 Intent intent = new Intent(MoreActivity.this, SubscriptionActivity.class);
								 // The title is passed as a string resource id, an int, not as
								 // text.
								 intent.putExtra("title", R.string.subscriptionTitleExtend);
								 startActivityForResult(intent, REQUEST_CODE_SUBSCRIPTION);
								 break;
							 }
							 case R.moreItems.searchForFood:
								 ActivityLauncher.launchActivity(SearchFoodActivity.class);
							 break;
						 case R.moreItems.FoodNearMe:
							 ActivityLauncher.launchActivity(FoodNearMeActivity.class);
							 break;
						 case R.moreItems.DineWithFriends:
							 ActivityLauncher.launchActivity(DineWithFriendsActivity.class);
							 break;
						 case R.moreItems.UserProfile:
							 ActivityLauncher.launchActivity(EditProfileActivity.class);
							 break;
						 case R.moreItems.UserHistory:
							 ActivityLauncher.launchActivity(HistoryTabActivity.class);
							 break;
						 case R.moreItems.subscriptionStatus:
							 Intent intent = new Intent(MoreActivity.this, SubscriptionActivity.class);
							 intent.putExtra("title", R.string.subscriptionTitleExtend);
							 startActivityForResult(intent, REQUEST_CODE_SUBSCRIPTION);

				 break;

						 }
					 }

				 } else {
					 // return to sign up dialog
					 AlertDialogUtils.loginDialog(R.string.signUpTitle, R.string.more_pop_up);
				 }
			 }
		 };

		 //SearchForFood
		 final View searchForFood = findViewById(R.moreItems.searchForFood);
		 // Each row uses the same item layout, so its label is found under the shared id title
		 // inside that row and set in code.
		 searchForFood.setOnClickListener(clickHandler);
		 final TextView searchForFoodText = (TextView) searchForFood.findViewById(R.id.title);
		 searchForFoodText.setText("Search For Food");

		 //Food Near Me
		 final View foodNearMe = findViewById(R.moreItems.FoodNearMe);
		 foodNearMe.setOnClickListener(clickHandler);
		 final TextView foodNearMeText = (TextView) foodNearMe.findViewById(R.id.title);
		 foodNearMeText.setText("Food Near Me");

		 //Dine With Friends
		 final View dineWithFriends = findViewById(R.moreItems.DineWithFriends);
		 dineWithFriends.setOnClickListener(clickHandler);
		 final TextView dineWithFriendsText = (TextView) dineWithFriends.findViewById(R.id.title);
		 dineWithFriendsText.setText("Dine With Friends");

		 //UserProfile
		 final View userProfile = findViewById(R.moreItems.UserProfile);
		 userProfile.setOnClickListener(clickHandler);
		 final TextView userProfileText = (TextView) userProfile.findViewById(R.id.title);
		 userProfileText.setText("Profile");

		 //History
		 final View userHistory = findViewById(R.moreItems.UserHistory);
		 userHistory.setOnClickListener(clickHandler);
		 final TextView userHistoryText = (TextView) userHistory.findViewById(R.id.title);
		 userHistoryText.setText("History");

		 //subscription status
		 subscriptionStatus = findViewById(R.moreItems.subscriptionStatus);
		 // Wiring for this row depends on user state, so it lives in a method that can be rerun
		 // after a subscription result.
		 setSubscriptionStatusView(subscriptionStatus);

		 //FAQ
        final TextView faqText = (TextView) findViewById(R.moreItems.FAQ).findViewById(R.id.title);
        // Renders a bold label followed by an anchor; LinkMovementMethod makes the anchor inside
        // the TextView tappable.
        faqText.setText(Html.fromHtml(" <B>FAQ     </B>" + "<a href=\"http://foodapp.example/about/faq\">foodapp.example/about/faq</a> "));
        faqText.setMovementMethod(LinkMovementMethod.getInstance());


		  //Email
		  final TextView emailText = (TextView) findViewById(R.moreItems.EmailUs).findViewById(R.id.title);
		  // Same pattern as the FAQ row, with a mailto anchor.
		  emailText.setText(Html.fromHtml(" <B>Email     </B> " + "<a href=\"mailto:contact@foodapp.example\">contact@foodapp.example</a> "));
		  emailText.setMovementMethod(LinkMovementMethod.getInstance());
    }

	private void setSubscriptionStatusView(View subscriptionStatus) {
		final TextView subscriptionStatusText = (TextView) subscriptionStatus.findViewById(R.id.title);
		Button btnBuy = (Button)subscriptionStatus.findViewById(R.id.buyBtn);

		// Three states: no user, inactive subscription, or active subscription.
		if (application.getUser_2() != null) {

			// Inactive: an expiry date equal to the fixed_subscription_date resource marks a user
			// who never subscribed, shown "Subscribe". Any other date counts as expired, shown
			// "Renew".
			if (application.getUser_2().getIsActive() == 0) {

				//first time user
				if (application.getUser_2().getSubscriptionExpiryDate().equals(getString(R.string.fixed_subscription_date)))
					subscriptionStatusText.setText("Subscribe for full access.");
			//expired subscription
				else

					subscriptionStatusText.setText("Renew for full access.");

				// Hides the arrow and shows the buy button; this branch gives the button the
				// handler and leaves the row without one.
				ImageView arrow = (ImageView) subscriptionStatus.findViewById(R.id.arrow);
				arrow.setVisibility(View.GONE);
				//make layout clickable only from the buy button
				btnBuy.setOnClickListener(clickHandler);
				btnBuy.setVisibility(View.VISIBLE);

			} else {
				//show expiration date
				String dtExpiry = application.getUser_2().getSubscriptionExpiryDate();
				// The stored expiry has the form year-month-day hour:minute:second and is
				// rewritten as month/day/year hour:minute. If parsing fails, the stored string is
				// shown as it is.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				try {
					dtExpiry = DateUtils.unTransform(format.parse(dtExpiry), "MM/dd/yyyy HH:mm");
				} catch (ParseException e) {
					e.printStackTrace();
				}
				subscriptionStatusText.setText("Subscription Expires: " + dtExpiry);
				subscriptionStatus.findViewById(R.id.arrow).setVisibility(View.VISIBLE);
				btnBuy.setVisibility(View.GONE);
				// Active users can tap the whole row; the buy button is hidden.
				subscriptionStatus.setOnClickListener(clickHandler);
			}
		} else {
			subscriptionStatusText.setText("To see subscription status, please log in.");
			// Tapping here with no user reaches the handler's login dialog branch.
			subscriptionStatus.setOnClickListener(clickHandler);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed returns leave the status row unchanged.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
				case REQUEST_CODE_SUBSCRIPTION: {
					// Redraws the status row from the user state at that moment.
					setSubscriptionStatusView(subscriptionStatus);
					break;
				}
			}
		}

	}


	private void openSubscriptionDialog() {

		// The dialog's listener opens SubscriptionActivity with the plain subscription title, not
		// the extend title.
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MoreActivity.this, SubscriptionActivity.class);
				intent.putExtra("title", R.string.subscriptionTitle);
				startActivityForResult(intent, REQUEST_CODE_SUBSCRIPTION);
			}
		};

		// Both branches below overwrite this value, using the same first-time test as the status
		// row.
		int subscriptionMessage=R.string.new_subscription_pop_up;
		//first time login
		if (application.getUser_2().getSubscriptionExpiryDate().equals(getString(R.string.fixed_subscription_date))) {
			subscriptionMessage = R.string.new_subscription_pop_up;
		}
		else //expired subscription
			subscriptionMessage = R.string.expired_subscription_pop_up;

			// Shows the yes/no prompt with the message chosen above.
			AlertDialogUtils.showDialogWithPositiveNegativeButton(R.string.subscription, subscriptionMessage, R.string.yes, R.string.no, dialogClickListener);
			}

	}
