/*
 * Builds the dialogs shown when a search returns nothing. Two go through AlertDialogUtils with
 * localized strings that have the searched text formatted into the message, and two build an
 * AlertDialog directly on the given context. The last one can also change data: it adds the
 * searched text to the profile through EditProfileUseCase and closes the calling activity only if
 * that succeeds. A BusinessException from the use case goes to ExceptionHandler and the screen
 * stays open.
 */
package com.evbenor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.evbenor.commons.exception.BusinessException;
import com.evbenor.domain.FoodPreference;
import com.evbenor.evbenor.R;
import com.evbenor.exception.ExceptionHandler;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.EditProfileUseCase;

/**
 * The "nothing found" dialogs of the search screens.
 */
public final class EvbenorDialogUtils {

	/**
	 * The searched text fills the message's format argument, and the null listener means OK only
	 * dismisses the dialog.
	 */
	public static void showNoItemsFoundDialog(final String searchText) {
		AlertDialogUtils.showOKDialog(LocalizationUtils.getString(R.string.identifyFoodNoResultsDialogTitle),
				LocalizationUtils.getString(R.string.identifyFoodNoResultsDialogMessage, searchText), null,
				LocalizationUtils.getString(R.string.ok));
	}

	/**
	 * Same shape as the dialog above, but with the search-results title and a button that returns
	 * to the search.
	 */
	public static void showNoFoodItemsFoundDialog(final String searchText) {
		AlertDialogUtils.showOKDialog(LocalizationUtils.getString(R.string.searchResults),
				LocalizationUtils.getString(R.string.noResultsSearch, searchText), null,
				LocalizationUtils.getString(R.string.returnToSearch));
	}

	/**
	 * The message is fixed and does not include the searched text, and the dialog is bound to the
	 * given context instead of AlertDialogUtils.
	 */
	public static void showNoPreferencesRecordFoundDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.searchResults).setMessage(R.string.noResults)
				.setPositiveButton(R.string.ok, null).show();
	}

	/**
	 * Offers to add the searched text itself as a food preference or exclusion of the profile being
	 * edited; once added, the search screen closes.
	 */
	public static void showNoPreferencesFoundDialog(final String searchText, final boolean isFoodPreference,
			final EditProfileUseCase editProfileUseCase, final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.searchResults)
				.setMessage(LocalizationUtils.getString(R.string.noResultsSearch, searchText))
				.setPositiveButton(isFoodPreference ? R.string.addFoodPreference : R.string.addFoodExclusion,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The preference is built from the searched text alone; its first
								// constructor argument is left null.
								FoodPreference foodPreference = new FoodPreference(null, searchText);
								try {
									if (isFoodPreference) {
										editProfileUseCase.addFoodPreference(foodPreference);
									} else {
										editProfileUseCase.addFoodExclusion(foodPreference);
									}
									// Only an Activity context can be finished; with any other
									// context the dialog just closes.
									if (context instanceof Activity) {
										((Activity) context).finish();
									}
								} catch (final BusinessException e) {
									// The profile is left unchanged and the search screen stays
									// open, so the user can try again or cancel.
									ExceptionHandler.getInstance().handleException(Thread.currentThread(), e);
								}
							}
						}).setNegativeButton(R.string.cancel, null).show();
	}

}
