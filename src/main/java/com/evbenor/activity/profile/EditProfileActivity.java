package com.evbenor.activity.profile;

import android.os.Bundle;
import android.view.View;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractTabActivity;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.evbenor.R;
import com.evbenor.usecase.EditProfileUseCase;
import com.evbenor.usecase.listener.EditProfileListener;
import com.google.inject.Inject;

/**
 * Profile editor: a Profile tab, one tab per UserConditionType and a food preferences tab. The tabs
 * read and write the current EditProfileUseCase, which this screen loads first and saves on the
 * header Save button.
 */
public class EditProfileActivity extends AbstractTabActivity implements EditProfileListener {

	@Inject
	private EditProfileUseCase editProfileUseCase;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile_activity);
		editProfileUseCase.setListener(this);
		// Set before the tabs are added: their onPause/onSave cast the current use case.
		EvbeNorAplication.get().setCurrentUseCase(editProfileUseCase);

		addTab(ProfileActivity.class, R.drawable.profile_icon, R.drawable.profile_icon_highlight, R.string.profileTab);
		for (UserConditionType type : UserConditionType.values()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(UserConditionsActivity.USER_CONDITION_TYPE, type);
			addTab(UserConditionsActivity.class, type.getIndicatorIconResourceId(), type.getIndicatorHighlightIconResourceId(),
					type.getTabTitleResourceId(), bundle);
		}
		addTab(FoodPreferencesActivity.class, R.drawable.food_preferences_icon, R.drawable.food_preferences_icon_highlight, R.string.foodPreferencesTab);

		initHeaderButton(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tabs left earlier saved themselves when paused; the shown one saves here (none
				// under Robolectric, which runs no tab content).
				if (getCurrentActivity() != null) {
					((EditProfileTab) getCurrentActivity()).onSave();
				}
				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						editProfileUseCase.editProfile();
					}
				});
			}
		});

		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				editProfileUseCase.init();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		EvbeNorAplication.get().setCurrentUseCase(editProfileUseCase);
	}

	@Override
	public void onStartProfileLoad() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulProfileLoad() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				// ProfileActivity does not fill its form by itself.
				getTabHost().setCurrentTab(0);
				if (getCurrentActivity() != null) {
					((ProfileActivity) getCurrentActivity()).init();
				}
			}
		});
	}

	@Override
	public void onFinishInvalidProfileLoad(AndroidException ex) {
		dismissProgressBarOnUIThread();
		throw ex;
	}

	@Override
	public void onStartEditProfile() {
		showProgressBarOnUIThread();
	}

	@Override
	public void onFinishSuccessfulEditProfile() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissProgressBar();
				finish();
			}
		});
	}

	@Override
	public void onFinishInvalidEditProfile(AndroidException ex) {
		dismissProgressBarOnUIThread();
		throw ex;
	}
}
