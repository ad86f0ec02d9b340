/*
 * Shows batteries as list rows, optionally split into two sections under one list. A top inner
 * adapter is always added; with the separator flag a separator view and a bottom inner adapter
 * follow, and replaceAll routes each battery to a section by its remainder flag. Each row shows
 * name, value, percentage text and a progress bar colored by the battery's level.
 */
package com.evbenor.activity.history;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbenor.activity.batteries.BatteryLevel;
import com.evbenor.evbenor.R;
import com.evbenor.domain.Battery;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.commonsware.cwac.merge.MergeAdapter;
import com.google.inject.internal.Lists;

import java.util.List;

public class HistoryBatteriesAdapter<T extends Battery> extends MergeAdapter {

	private BaseArrayAdapter<T> topAdapter;
	private BaseArrayAdapter<T> bottomAdapter;

	/**
	 * separator must be non-null because it is unboxed for the if test.
	 */
	public HistoryBatteriesAdapter(Context activity, Boolean separator) {
		this.topAdapter = new InnerBatteriesAdapter(activity);

		addAdapter(this.topAdapter);

		if (separator) {
			View view = LayoutInflater.from(activity).inflate(R.layout.batteries_separator, null);
			addView(view);
			this.bottomAdapter = new InnerBatteriesAdapter(activity);
			addAdapter(this.bottomAdapter);

		}

	}

	public void replaceAll(List<T> items) {
		// A null bottom adapter means no separator was asked for, so every item goes to the top
		// section unsplit.
		if (this.bottomAdapter != null) {
			List<T> top = Lists.newArrayList();
			List<T> bottom = Lists.newArrayList();
			for (T battery : items) {
				// Remainder batteries fill the top section and all others the bottom; a list of
				// two remainder and three other batteries gives 2 top rows and 3 bottom rows.
				if (battery.isRemainder()) {
					top.add(battery);
				} else {
					bottom.add(battery);
				}
			}
			this.topAdapter.replaceAll(top);
			this.bottomAdapter.replaceAll(bottom);
		} else {
			this.topAdapter.replaceAll(items);
		}

	}

	private static class BatteriesHolder {

		protected TextView batteryName;
		protected TextView value;
		protected TextView percentage;
		protected ProgressBar battery;
	}

	private class InnerBatteriesAdapter extends BaseArrayAdapter<T> {

		public InnerBatteriesAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Each call inflates a new row and a new holder; convertView is not reused here.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.battery_history, null);

			BatteriesHolder holder = new BatteriesHolder();

			holder.batteryName = (TextView) convertView.findViewById(R.id.batteryName);
			holder.value = (TextView) convertView.findViewById(R.id.value);
			holder.percentage = (TextView) convertView.findViewById(R.id.percentage);
			holder.battery = (ProgressBar) convertView.findViewById(R.id.battery);

			convertView.setTag(holder);

			Battery battery = getItem(position);

			holder.batteryName.setText(battery.getBatteryName());
			holder.value.setText(battery.getValuewUnit().toString());
			// An empty value string hides the value view, so only the name and percentage show.
			if (battery.getValuewUnit().toString().length() == 0) {
				holder.value.setVisibility(View.GONE);
			}
			holder.percentage.setText(battery.getPercentageText());

			BatteryLevel batteryLevel = BatteryLevel.findById(battery.getColorId());
			holder.percentage.setTextColor(batteryLevel.getProgressTextColorId());
			// The old drawable's bounds are saved and put on the new one, so the swapped drawable
			// is drawn in the same area.
			Rect rect = holder.battery.getProgressDrawable().getBounds();
			holder.battery.setProgressDrawable(batteryLevel.getProgressBarDrawable());
			holder.battery.getProgressDrawable().setBounds(rect);
			holder.battery.setProgress(battery.getPercentage().intValue());

			// position counts within this inner adapter, so row striping restarts at the first
			// bottom row.
			convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_clickable_selector : R.drawable.row_odd_clickable_selector);
			return convertView;
		}

	}
}
