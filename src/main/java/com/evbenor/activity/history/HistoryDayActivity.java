/*
 * Lists eat tracks between two dates passed in as extras, grouped by day. On each resume a new
 * MergeAdapter is created and the use case is given both dates and asked to load in a ThreadUtils
 * task. On success, each day's header, rows and calorie footer are appended to that adapter on the
 * UI thread, and it is installed once all days are in. Tapping a row opens its details.
 */
package com.evbenor.activity.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Battery;
import com.evbenor.domain.DayEatTrack;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.MealType;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.HistoryDayUseCase;
import com.evbenor.usecase.listener.HistoryDayListener;
import com.commonsware.cwac.merge.MergeAdapter;
import com.google.inject.Inject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import roboguice.inject.InjectExtra;

public class HistoryDayActivity extends AbstractListActivity<EatTrack> implements HistoryDayListener {

	public static final String DATE_FROM = "dateFrom";
	public static final String DATE_TO = "dateTo";

	/**
	 * Filled from the extras HistoryDateActivity puts under these keys.
	 */
	@InjectExtra(DATE_FROM)
	private Date dateFrom;

	@InjectExtra(DATE_TO)
	private Date dateTo;

	@Inject
	private HistoryDayUseCase historyDayUseCase;

	/**
	 * Rebuilt on every resume and filled by the success callback; the callback appends to
	 * whichever instance this field holds.
	 */
	private MergeAdapter mergeAdapter = new MergeAdapter();

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_day_activity);

		this.historyDayUseCase.setListener(this);

		// Hides the list's empty view from the start; nothing in this class shows it again.
		getListView().getEmptyView().setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ThreadUtils.execute(new Runnable() {

			@Override
			public void run() {
				// The reset comes before init so results of this load are not appended to the
				// sections from an earlier resume.
				HistoryDayActivity.this.mergeAdapter = new MergeAdapter();
				HistoryDayActivity.this.historyDayUseCase.setDateFrom(HistoryDayActivity.this.dateFrom);
				HistoryDayActivity.this.historyDayUseCase.setDateTo(HistoryDayActivity.this.dateTo);
				HistoryDayActivity.this.historyDayUseCase.init();
			}
		});
	}

	@Override
	protected void onListItemClick(EatTrack eatTrack) {
		ActivityLauncher.launchActivity(HistoryDetailsActivity.class, "eatTrack", eatTrack);
	}

	/**
	 * mealType must be non-null. Its type string is compared against breakfast, dinner, grazing
	 * and lunch; any other value falls through to the snacking text.
	 */
	public static String getMealType(MealType mealType) {
		int stringId;
		String type = mealType.getType();

		if (MealType.BREAKFAST.getType().equals(type)) {
			stringId = R.string.mealTypeBreakfast;
		} else if (MealType.DINNER.getType().equals(type)) {
			stringId = R.string.mealTypeDinner;
		} else if (MealType.GRAZING.getType().equals(type)) {
			stringId = R.string.mealTypeGrazing;
		} else if (MealType.LUNCH.getType().equals(type)) {
			stringId = R.string.mealTypeLunch;
		} else {
			stringId = R.string.mealTypeSnacking;
		}
		return LocalizationUtils.getString(stringId);

	}

	/**
	 * Caches one row's views as the row's tag so a recycled row skips the findViewById calls.
	 */
	private class EatTrackHolder {

		protected TextView batteryName;

		protected TextView calories;

		protected TextView foodName;

		protected TextView time;

		protected RemoteImageView foodImage;

		protected ImageView comment;

		protected TextView mealType;
	}

	@Override
	public void onFinishInvalidHistoryDayLoad(AndroidException ex) {
		dismissProgressBarOnUIThread();
		throw ex;
	}

	@Override
	public void onFinishSuccessfulHistoryDayLoad(final List<DayEatTrack> dayEatTrackList) {
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				for (DayEatTrack dayEatTrack : dayEatTrackList) {
					// Each day adds three parts in order: a header with its date, an adapter over
					// its eat tracks, and a footer with its calorie total.
					View view = LayoutInflater.from(HistoryDayActivity.this).inflate(R.layout.history_day_header, null);
					HistoryDayActivity.this.mergeAdapter.addView(view);

					// Pattern gives abbreviated month name, a period, day without leading zero and
					// a four-digit year, in the default locale.
					SimpleDateFormat sdf = new SimpleDateFormat("MMM. d, yyyy");
					TextView date = (TextView) view.findViewById(R.id.subheaderTitle);
					date.setText(sdf.format(dayEatTrack.getDate()));

					BaseArrayAdapter<EatTrack> dailyAdapter = new BaseArrayAdapter<EatTrack>(HistoryDayActivity.this, dayEatTrack.getEatTracks()) {
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							EatTrackHolder holder;

							// A recycled row already carries its holder; only a new row is
							// inflated and wired up.
							if (convertView != null) {
								holder = (EatTrackHolder) convertView.getTag();
							} else {
								convertView = LayoutInflater.from(HistoryDayActivity.this).inflate(R.layout.food_history, null);
								holder = new EatTrackHolder();
								holder.foodImage = (RemoteImageView) convertView.findViewById(R.id.foodImage);
								holder.foodName = (TextView) convertView.findViewById(R.id.foodName);
								holder.batteryName = (TextView) convertView.findViewById(R.id.batteryName);
								holder.calories = (TextView) convertView.findViewById(R.id.calories);
								holder.time = (TextView) convertView.findViewById(R.id.time);
								holder.mealType = (TextView) convertView.findViewById(R.id.mealType);
								holder.comment = (ImageView) convertView.findViewById(R.id.comment);
								convertView.setTag(holder);
							}

							EatTrack eatTrack = getItem(position);
							holder.foodImage.setImageURL(eatTrack.getImage().getExternalFileURL(), R.drawable.default_food);
							holder.foodName.setText(eatTrack.getName());

							Battery battery = eatTrack.getBattery();
							holder.batteryName.setText(battery.getBatteryName());

							holder.calories.setText(battery.getValuewUnit());

							// createdAt is parsed with the full date-time format and re-rendered
							// as 24-hour hours and minutes.
							java.util.Date date = DateUtils.transform(eatTrack.getCreatedAt(), DateUtils.YYYYMMDDHHMMSS_DATE_FORMAT);
							holder.time.setText(DateUtils.unTransform(date, "HH:mm"));

							holder.mealType.setText(HistoryDayActivity.getMealType(eatTrack.getMealType()));
							// Visibility is set both ways because a recycled row may still show
							// the icon from an earlier eat track.
							if ((eatTrack.getComment() != null) && (eatTrack.getComment().length() > 0)) {
								holder.comment.setVisibility(View.VISIBLE);
							} else {
								holder.comment.setVisibility(View.GONE);
							}
							// Striping follows the position within this day's adapter, so each day
							// starts on an even row.
							convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_clickable_selector
									: R.drawable.row_odd_clickable_selector);

							return convertView;
						}
					};
					HistoryDayActivity.this.mergeAdapter.addAdapter(dailyAdapter);

					view = LayoutInflater.from(HistoryDayActivity.this).inflate(R.layout.history_day_footer, null);
					HistoryDayActivity.this.mergeAdapter.addView(view);
					TextView totalCalories = (TextView) view.findViewById(R.id.totalCalories);
					// The day's total is turned into text and substituted into the localized
					// totalCalories string.
					String calories = LocalizationUtils.getString(R.string.totalCalories, dayEatTrack.getTotalCalories().toString());
					totalCalories.setText(calories);
				}
				// Installed only after every day is appended, so the list sees the complete set of
				// sections at once.
				setListAdapter(HistoryDayActivity.this.mergeAdapter);
				dismissProgressBar();
			}
		});

	}

	@Override
	public void onStartHistoryDayLoad() {
		showProgressBarOnUIThread();
	}
}
