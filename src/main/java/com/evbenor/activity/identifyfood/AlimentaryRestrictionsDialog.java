/*
 * Shows one AlimentaryRestriction as two titled lists, allergies and intolerances, in an untitled
 * dialog. Each section is hidden when its list is empty. The confirm button only calls the
 * abstract onConfirm, so closing the dialog or acting on it is left to the subclass.
 */
package com.evbenor.activity.identifyfood;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evbenor.evbenor.R;
import com.evbenor.domain.AlimentaryRestriction;
import com.evbenor.domain.UserCondition;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.view.SubHeaderLayout;

import java.util.List;

/**
 * Represents a Dialog with all the alimentary restrictions.
 *
 */
public abstract class AlimentaryRestrictionsDialog extends Dialog {

	/**
	 * Creates the dialog listing the allergies and intolerances. A section
	 * without entries is hidden.
	 * 
	 * @param context
	 *            the context.
	 * @param alimentaryRestriction
	 *            the alimentary restrictions.
	 */
	public AlimentaryRestrictionsDialog(final Context context, final AlimentaryRestriction alimentaryRestriction) {
		super(context);
		// Window features must be requested before setContentView, otherwise Android throws an
		// exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.alimentary_restrictions_dialog);

		final SubHeaderLayout allergiesSubHeaderLayout = (SubHeaderLayout) findViewById(R.id.allergiesHeader);
		final ListView allergiesListView = (ListView) findViewById(R.id.allergies);
		// An empty list hides both the header and the list with GONE, so the other section takes
		// the freed space. With both lists empty, only the confirm button remains.
		if (alimentaryRestriction.getAllergies().isEmpty()) {
			allergiesSubHeaderLayout.setVisibility(View.GONE);
			allergiesListView.setVisibility(View.GONE);
		} else {
			allergiesSubHeaderLayout.setTitle(R.string.allergiesRestrictionsTitle);
			allergiesListView.setAdapter(new AlimentaryRestrictionAdapter(alimentaryRestriction.getAllergies()));
		}

		final SubHeaderLayout intolerancesSubHeaderLayout = (SubHeaderLayout) findViewById(R.id.intolerancesHeader);
		final ListView intolerancesListView = (ListView) findViewById(R.id.intolerances);
		if (alimentaryRestriction.getIntolerances().isEmpty()) {
			intolerancesSubHeaderLayout.setVisibility(View.GONE);
			intolerancesListView.setVisibility(View.GONE);
		} else {
			intolerancesSubHeaderLayout.setTitle(R.string.intollerancesRestrictionsTitle);
			// Each non-empty section gets its own adapter over that list.
			intolerancesListView.setAdapter(new AlimentaryRestrictionAdapter(alimentaryRestriction.getIntolerances()));
		}

		final Button confirmButton = (Button) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The dialog is not dismissed here, so it stays open unless onConfirm closes it.
				onConfirm();
			}
		});
	}

	/**
	 * Action on confirmation button.
	 */
	public abstract void onConfirm();

	/**
	 * Alimentary restriction ArrayAdapter.
	 *
	 */
	private class AlimentaryRestrictionAdapter extends BaseArrayAdapter<UserCondition> {

		/**
		 * {@inheritDoc}
		 */
		public AlimentaryRestrictionAdapter(final List<UserCondition> objects) {
			super(AlimentaryRestrictionsDialog.this.getContext(), objects);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			// The row's TextView is stored as the view tag, so a recycled row skips both inflation
			// and the findViewById lookup.
			TextView alimentaryRestriction = null;
			if (convertView != null) {
				alimentaryRestriction = (TextView) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(AlimentaryRestrictionsDialog.this.getContext()).inflate(
						R.layout.alimentary_restriction, null);

				alimentaryRestriction = (TextView) convertView.findViewById(R.id.userCondition);
				convertView.setTag(alimentaryRestriction);
			}
			final UserCondition userCondition = getItem(position);
			// Each row shows only the condition's name.
			alimentaryRestriction.setText(userCondition.getName());
			return convertView;
		}
	}

}
