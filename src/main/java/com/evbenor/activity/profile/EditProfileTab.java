package com.evbenor.activity.profile;

/**
 * A tab of the profile editor; onSave copies the tab's fields into the current EditProfileUseCase.
 */
public interface EditProfileTab {

	void onSave();
}
