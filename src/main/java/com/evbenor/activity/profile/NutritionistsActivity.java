package com.evbenor.activity.profile;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractSearchActivity;
import com.evbenor.activity.friends.PersonUserAdapter;
import com.evbenor.domain.HicUSer;
import com.evbenor.evbenor.R;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.usecase.EditProfileUseCase;
import com.evbenor.usecase.SearchNutritionistsUseCase;
import com.evbenor.usecase.SearchUseCase;
import com.google.inject.Inject;

import java.util.List;

/**
 * Searches nutritionists; the one picked becomes the HIC of the profile being edited (the current
 * EditProfileUseCase) and the screen returns RESULT_OK to ProfileActivity.
 */
public class NutritionistsActivity extends AbstractSearchActivity<HicUSer> {

	/**
	 * Request code ProfileActivity starts this screen with.
	 */
	public static final int SET_HIC = 301;

	@Inject
	private SearchNutritionistsUseCase searchNutritionistsUseCase;

	@Override
	protected int getHeaderResourceId() {
		return R.string.nutritionistTitle;
	}

	@Override
	protected SearchUseCase<HicUSer> getSearchUseCase() {
		return searchNutritionistsUseCase;
	}

	@Override
	protected BaseArrayAdapter<HicUSer> getArrayAdapter(List<HicUSer> results) {
		return new PersonUserAdapter<HicUSer>(this, results);
	}

	@Override
	protected void onListItemClick(HicUSer hicUSer) {
		((EditProfileUseCase) EvbeNorAplication.get().getCurrentUseCase()).setHicUSer(hicUSer);
		setResult(RESULT_OK);
		finish();
	}
}
