/*
 * Lets the user pick a from day and a to day and, when the range is in order, opens
 * HistoryDayActivity with both days as extras.
 */
package com.evbenor.activity.history;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.ui.util.ToastUtils;

import java.util.GregorianCalendar;

import roboguice.inject.InjectView;

public class HistoryDateActivity extends AbstractActivity {

	@InjectView(R.id.doneButton)
	private Button doneButton;

	@InjectView(R.id.datePickerFrom)
	private DatePicker datePickerFrom;

	@InjectView(R.id.datePickerTo)
	private DatePicker datePickerTo;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_date_activity);

		setSubHeaderTitle(R.id.history_header, R.string.pickDate);

		this.doneButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calendars are built at midnight of each picked day; DatePicker months are
				// zero-based like GregorianCalendar's, so they pass straight through.
				GregorianCalendar fromDate = new GregorianCalendar(HistoryDateActivity.this.datePickerFrom.getYear(), HistoryDateActivity.this.datePickerFrom
						.getMonth(), HistoryDateActivity.this.datePickerFrom.getDayOfMonth());
				GregorianCalendar toDate = new GregorianCalendar(HistoryDateActivity.this.datePickerTo.getYear(), HistoryDateActivity.this.datePickerTo
						.getMonth(), HistoryDateActivity.this.datePickerTo.getDayOfMonth());
				// Only a from day strictly after the to day is refused, so a single-day range
				// where both pickers match is accepted.
				if (fromDate.after(toDate)) {
					ToastUtils.show(R.string.pickDateInvalid);
				} else {
					Bundle extras = new Bundle();
					// Date values are Serializable, and the keys match the extras
					// HistoryDayActivity injects.
					extras.putSerializable(HistoryDayActivity.DATE_FROM, fromDate.getTime());
					extras.putSerializable(HistoryDayActivity.DATE_TO, toDate.getTime());
					ActivityLauncher.launchActivity(HistoryDayActivity.class, extras);
				}
			}
		});
	}

}
