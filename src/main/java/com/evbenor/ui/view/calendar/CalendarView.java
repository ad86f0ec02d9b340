/*
 * Builds a month grid in code and redraws it from selectedDay. The constructor lays out a header
 * with two arrows around the title, a row of weekday names starting at Sunday, and six rows of
 * seven day cells, then calls refresh. A click on a day or an arrow copies selectedDay, changes
 * the copy, puts it back in the field and calls refresh. Only arrow clicks notify the month
 * listener. refresh numbers the cells, keeps each day number in the cell's tag and colours days
 * that have a marker.
 */
package com.evbenor.ui.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month calendar built in code: the month title between previous and next arrows, the week day
 * names, then the days. Days with a marker take the marker's colour; a tap on a day selects it.
 */
public class CalendarView extends LinearLayout {

	public interface OnMonthChangedListener {
		void onMonthChanged(CalendarView calendarView);
	}

	/**
	 * Six rows of seven cells fit any month. At most a month starts in the seventh cell, and 31
	 * days then end in cell 37 of 42.
	 */
	private static final int WEEKS = 6;

	private final TextView monthTitle;
	private final TextView[] dayViews = new TextView[WEEKS * 7];
	private List<CalendarDayMarker> markers = new ArrayList<CalendarDayMarker>();
	private OnMonthChangedListener onMonthChangedListener;
	/** Replaced, never changed in place, as it is read from background threads. */
	private volatile Calendar selectedDay = Calendar.getInstance();

	public CalendarView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		LinearLayout header = new LinearLayout(context);
		header.addView(createArrow("<", -1));
		monthTitle = createCell(18);
		header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(createArrow(">", 1));
		addView(header);

		LinearLayout weekDays = new LinearLayout(context);
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int i = 0; i < 7; i++) {
			TextView name = createCell(12);
			// getShortWeekdays is indexed by the Calendar day constants from SUNDAY, so SUNDAY + i
			// runs Sunday to Saturday, in the same order as the offset in refresh.
			name.setText(names[Calendar.SUNDAY + i]);
			weekDays.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		addView(weekDays);

		for (int week = 0; week < WEEKS; week++) {
			LinearLayout row = new LinearLayout(context);
			for (int i = 0; i < 7; i++) {
				final TextView day = createCell(16);
				day.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cells outside the month have a null tag, so a click on one changes
						// nothing.
						if (v.getTag() == null) {
							return;
						}
						// The clone keeps the shown month and year, and only the day of month
						// changes. Tags hold 1 to the month's length, so setting the day can't
						// move into another month.
						Calendar calendar = (Calendar) selectedDay.clone();
						calendar.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
						selectedDay = calendar;
						refresh();
					}
				});
				dayViews[week * 7 + i] = day;
				row.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
		}
		refresh();
	}

	public void setOnMonthChangedListener(final OnMonthChangedListener listener) {
		this.onMonthChangedListener = listener;
	}

	/**
	 * The selected day, in the month shown.
	 */
	public Calendar getSelectedDay() {
		// Returns a copy, so changes made by the caller don't touch the view's state.
		return (Calendar) selectedDay.clone();
	}

	public void setDaysWithEvents(final List<CalendarDayMarker> dayMarkers) {
		// The list is copied, so later changes to the caller's list show only after another call
		// to this method.
		this.markers = new ArrayList<CalendarDayMarker>(dayMarkers);
		refresh();
	}

	private TextView createArrow(final String text, final int months) {
		TextView arrow = createCell(18);
		arrow.setText(text);
		arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar calendar = (Calendar) selectedDay.clone();
				// add rolls the year over when needed and clamps the day to the new month: 31
				// January plus one month gives the last day of February.
				calendar.add(Calendar.MONTH, months);
				selectedDay = calendar;
				refresh();
				if (onMonthChangedListener != null) {
					onMonthChangedListener.onMonthChanged(CalendarView.this);
				}
			}
		});
		return arrow;
	}

	private TextView createCell(final float textSize) {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setTextSize(textSize);
		cell.setPadding(4, 8, 4, 8);
		return cell;
	}

	private void refresh() {
		// Reads the volatile field once, so every value below comes from the same Calendar.
		Calendar selected = selectedDay;
		monthTitle.setText(new SimpleDateFormat("MMMM yyyy").format(selected.getTime()));
		int year = selected.get(Calendar.YEAR);
		int month = selected.get(Calendar.MONTH);
		Calendar first = (Calendar) selected.clone();
		first.set(Calendar.DAY_OF_MONTH, 1);
		// Counts the blank cells before day 1: 0 when the month starts on Sunday, up to 6 when it
		// starts on Saturday.
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int daysInMonth = selected.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < dayViews.length; i++) {
			TextView view = dayViews[i];
			// Turns a cell index into a day. With offset 3, cell 0 gives day -2 and cell 3 gives
			// day 1. Results below 1 or above daysInMonth are blank cells.
			int day = i - offset + 1;
			if (day < 1 || day > daysInMonth) {
				view.setText("");
				view.setTag(null);
				view.setClickable(false);
				// Cells are reused from month to month, so blank cells must clear the tag, click
				// and colour left by an earlier month.
				view.setBackgroundColor(Color.TRANSPARENT);
				continue;
			}
			view.setText(String.valueOf(day));
			view.setTag(day);
			view.setClickable(true);
			boolean isSelected = day == selected.get(Calendar.DAY_OF_MONTH);
			view.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
			CalendarDayMarker dayMarker = null;
			// There is no break, so when several markers fall on one day the last one in the list
			// wins.
			for (CalendarDayMarker marker : markers) {
				if (marker.isOn(year, month, day)) {
					dayMarker = marker;
				}
			}
			view.setBackgroundColor(dayMarker != null ? dayMarker.getColor() : Color.TRANSPARENT);
			if (dayMarker != null) {
				view.setTextColor(Color.WHITE);
			} else {
				// Unmarked days take the title's text colours, which undoes the white left from a
				// marker in an earlier refresh.
				view.setTextColor(monthTitle.getTextColors());
			}
		}
	}

}
