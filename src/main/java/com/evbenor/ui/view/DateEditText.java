package com.evbenor.ui.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date field shown as MM/dd/yyyy. It is not typed into: a tap opens a date picker through the
 * activity's managed dialogs, with this view's id as the dialog id, so the activity hands
 * onCreateDialog and onPrepareDialog to the static methods here.
 */
public class DateEditText extends EditText {

	private static final String FORMAT = "MM/dd/yyyy";

	public DateEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Not focusable, so no keyboard opens; taps still reach the click listener.
		setFocusable(false);
	}

	/**
	 * Shows the date (none when null) and opens the picker on tap.
	 */
	public void init(final Activity activity, final Date date) {
		// Locale.US keeps the digits and pattern the same on every device; a new formatter each
		// time, as SimpleDateFormat instances are not thread-safe.
		setText(date == null ? "" : new SimpleDateFormat(FORMAT, Locale.US).format(date));
		setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressWarnings("deprecation")
			public void onClick(View v) {
				// The view's id is the dialog id, so each DateEditText in an activity needs its
				// own id.
				activity.showDialog(getId());
			}
		});
	}

	/**
	 * The date shown, or null when the text is empty or not a MM/dd/yyyy date.
	 */
	public Date getBirthDate() {
		SimpleDateFormat format = new SimpleDateFormat(FORMAT, Locale.US);
		// Non-lenient: a month of 13 or February 30 gives null instead of rolling over into a
		// later date.
		format.setLenient(false);
		try {
			return format.parse(getText().toString().trim());
		} catch (ParseException e) {
			return null;
		}
	}

	public static Dialog onCreateDialog(final DateEditText view, final int id) {
		if (view == null || id != view.getId()) {
			return null;
		}
		// The picker opens on the date shown, or today.
		Calendar calendar = view.getCalendar();
		return new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker picker, int year, int month, int day) {
				Calendar chosen = Calendar.getInstance();
				// clear() zeroes the time fields, so the chosen date carries midnight and nothing
				// left over from now. Picker and Calendar both count months from 0.
				chosen.clear();
				chosen.set(year, month, day);
				view.setText(new SimpleDateFormat(FORMAT, Locale.US).format(chosen.getTime()));
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Moves the picker to the date shown; true when the dialog was this view's.
	 */
	public static boolean onPrepareDialog(final DateEditText view, final int id, final Dialog dialog) {
		// False lets the activity try its other views.
		if (view == null || id != view.getId()) {
			return false;
		}
		// Managed dialogs are created once and reused, so each showing moves the picker to the
		// current text.
		Calendar calendar = view.getCalendar();
		((DatePickerDialog) dialog).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		return true;
	}

	/**
	 * The date shown, or today.
	 */
	private Calendar getCalendar() {
		Calendar calendar = Calendar.getInstance();
		Date date = getBirthDate();
		if (date != null) {
			calendar.setTime(date);
		}
		return calendar;
	}

}
