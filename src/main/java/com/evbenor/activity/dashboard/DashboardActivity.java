/*
 * Shows the dashboard home screen and wires each tile and menu entry to open its activity through
 * a shared click listener. When the starting intent carries the first-login extra, a
 * registration-success dialog is shown first, and confirming it goes to profile editing. All
 * wiring happens once in onCreate, after the layout is set.
 */
package com.evbenor.activity.dashboard;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.ChangeLocationActivity;
import com.evbenor.activity.FoodNearMeActivity;
import com.evbenor.activity.MessagesActivity;
import com.evbenor.activity.addmeal.MyFoodActivity;
import com.evbenor.activity.batteries.MyBatteriesActivity;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.history.HistoryTabActivity;
import com.evbenor.activity.identifyfood.IdentifyFoodActivity;
import com.evbenor.activity.profile.EditProfileActivity;
import com.evbenor.activity.searchfood.DineWithFriendsActivity;
import com.evbenor.activity.searchfood.SearchFoodActivity;
import com.evbenor.evbenor.R;
import com.evbenor.ui.listener.LaunchOnClickListener;
import com.evbenor.ui.util.AlertDialogUtils;

import roboguice.inject.InjectView;

public class DashboardActivity extends AbstractActivity {

  /**
   * Intent extra key. Only its presence is checked, so any value, even false, triggers the welcome
   * dialog.
   */
  public static final String FIRST_LOGIN_EXTRA = "firstLogin";

  @InjectView(R.id.myBatteries)
  private ImageView myBatteries;

  @InjectView(R.id.foodNearMe)
  private ImageView foodNearMe;

  @InjectView(R.id.dineWithFriends)
  private ImageView dineWithFriends;

  @InjectView(R.id.searchForFood)
  private ImageView searchForFood;

  @InjectView(R.id.myFood)
  private ImageView myFood;

  @InjectView(R.id.messages)
  private LinearLayout messages;

  @InjectView(R.id.editProfile)
  private LinearLayout editProfile;

  @InjectView(R.id.history)
  private LinearLayout history;

  @InjectView(R.id.changeLocation)
  private LinearLayout changeLocation;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before the @InjectView fields below are used, since their ids come
    // from this layout.
    setContentView(R.layout.dashboard_activity);
    if (getIntent().hasExtra(FIRST_LOGIN_EXTRA)) {
      // The dialog does not block the code below, so the tile listeners are wired whether or not
      // the user has confirmed it yet.
      AlertDialogUtils.showOKDialog(R.string.successfulRegistrationTitle, R.string.successfulRegistrationMessage,
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              // Profile editing is launched only from the dialog's button, so a dismissal by other
              // means skips it.
              ActivityLauncher.launchActivity(EditProfileActivity.class);
            }
          });
    }

    foodNearMe.setOnClickListener(new LaunchOnClickListener(FoodNearMeActivity.class));
    dineWithFriends.setOnClickListener(new LaunchOnClickListener(DineWithFriendsActivity.class));
    searchForFood.setOnClickListener(new LaunchOnClickListener(SearchFoodActivity.class));
    myBatteries.setOnClickListener(new LaunchOnClickListener(MyBatteriesActivity.class));
    myFood.setOnClickListener(new LaunchOnClickListener(MyFoodActivity.class));
    // The identify-food tile has no injected field and is looked up directly; this needs the view
    // to exist in dashboard_activity, or the call fails.
    findViewById(R.id.identifyFood).setOnClickListener(new LaunchOnClickListener(IdentifyFoodActivity.class));

    editProfile.setOnClickListener(new LaunchOnClickListener(EditProfileActivity.class));
    messages.setOnClickListener(new LaunchOnClickListener(MessagesActivity.class));
    history.setOnClickListener(new LaunchOnClickListener(HistoryTabActivity.class));
    changeLocation.setOnClickListener(new LaunchOnClickListener(ChangeLocationActivity.class));
  }

}
