/*
 * Shows battery rows in a merged list, with one section per user when a second user is configured
 * and a single section otherwise. addAll splits incoming batteries between the sections: remainder
 * batteries go to the top section and the others to the bottom one. Each row takes its bar
 * drawable and text color from BatteryLevel and its status text from the battery status. Every row
 * is disabled, so the list is display-only.
 */
package com.evbenor.activity.batteries;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evbenor.evbenor.R;
import com.evbenor.domain.Application;
import com.evbenor.domain.Battery;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.util.LocalizationUtils;
import com.commonsware.cwac.merge.MergeAdapter;

import java.util.ArrayList;
import java.util.List;

public class BatteriesAdapter<T extends Battery> extends MergeAdapter {

    private static final String TAG = "BatteriesAdapter";
    private BaseArrayAdapter<T> topAdapter;
    private BaseArrayAdapter<T> bottomAdapter;
    /**
     * Read once at construction, but user_2 is checked again on each use, so the constructor,
     * addAll and getView must agree on whether a second user exists.
     */
    private Application application = Application.APPLICATION_PROVIDER.get();

    public BatteriesAdapter(Context context) {
        topAdapter = new InnerBatteriesAdapter(context);
        addAdapter(topAdapter);
        // The separator and bottomAdapter only exist with a second user; otherwise bottomAdapter
        // stays null, and addAll and getView guard on the same condition.
        if (application.getUser_2() != null) {
            View separator = LayoutInflater.from(context).inflate(R.layout.batteries_separator, null);
            addView(separator);
            bottomAdapter = new InnerBatteriesAdapter(context);
            addAdapter(bottomAdapter);
        }
    }

    private class BatteriesHolder {

        protected TextView batteryName;
        protected TextView value;
        protected TextView percentage;
        protected ProgressBar battery;
        protected TextView batteryStatus;
        protected TextView goal;
    }

    private String getBateryStatus(Battery battery) {
        Battery.BatteryStatus status = battery.getBatteryStatus();
        // Falls back to the "to go" text for any status other than LEFT or OVER, including null,
        // since equals on the constant returns false for null.
        int statusTextId = R.string.batteryStatusToGo;
        if (Battery.BatteryStatus.LEFT.equals(status)) {
            statusTextId = R.string.batteryStatusLeft;
        } else if (Battery.BatteryStatus.OVER.equals(status)) {
            statusTextId = R.string.batteryStatusOver;
        }
        return LocalizationUtils.getString(statusTextId, battery.getBatteryStatusValue());

    }

    private class InnerBatteriesAdapter extends BaseArrayAdapter<T> {

        public InnerBatteriesAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // A new row is inflated for every call and convertView is ignored, so the holder set
            // as the tag is never reused.
            View view = inflater.inflate(R.layout.battery, null);
            BatteriesHolder holder = new BatteriesHolder();
            holder.batteryName = (TextView) view.findViewById(R.id.batteryName);

            holder.value = (TextView) view.findViewById(R.id.value);
            holder.percentage = (TextView) view.findViewById(R.id.percentage);
            holder.battery = (ProgressBar) view.findViewById(R.id.battery);
            holder.batteryStatus = (TextView) view.findViewById(R.id.batteryStatus);
            holder.goal = (TextView) view.findViewById(R.id.goal);
            view.setTag(holder);

            T item = getItem(position);
            int color = Color.BLACK;
            if (item.hasWarning()) {
                color = Color.RED;
            }
            holder.batteryName.setText(item.getBatteryName());
            holder.value.setText(getValue(item));
            holder.value.setTextColor(color);

            holder.percentage.setText(item.getPercentageText());
            // The battery's color string must match a BatteryLevel id exactly; for example "red"
            // gives the red bar drawable and black percentage text.
            BatteryLevel bl = BatteryLevel.findById(item.getColorId());
            holder.percentage.setTextColor(bl.getProgressTextColorId());
            // The old drawable's bounds are copied to the replacement so the new bar draws at the
            // current size without waiting for another layout pass.
            Rect bounds = holder.battery.getProgressDrawable().getBounds();
            holder.battery.setProgressDrawable(bl.getProgressBarDrawable());
            holder.battery.getProgressDrawable().setBounds(bounds);
            // intValue truncates the percentage, so 72.9 draws as 72.
            holder.battery.setProgress(item.getPercentage().intValue());

            holder.batteryStatus.setText(getBateryStatus(item));
            holder.batteryStatus.setTextColor(color);
            if (application.getUser_2() != null) {
                holder.goal.setText(item.getGoalwUnit());
            } else {// without a second user no goal is shown
                holder.goal.setVisibility(View.GONE);
            }
            // No second user configured: show only the value in a full bar

            if (application.getUser_2() == null) {
                holder.batteryName.setVisibility(View.GONE);
                // In single-user mode the percentage field shows the battery name instead, and the
                // bar is forced to 100 whatever the real percentage.
                holder.percentage.setText(holder.batteryName.getText());
                holder.batteryStatus.setVisibility(View.GONE);
                holder.value.setText(getValue(item));
                holder.battery.setProgress(100);
            }

            return view;
        }
    }; // inner class

    @Override
    public boolean areAllItemsEnabled() {
        // Together with isEnabled returning false for every position, this makes rows unclickable
        // and unselectable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public Boolean displayGoals() {
        return true;
    }

    public String getValue(T bat) {
        return bat.getValuewUnit();
    }

    public void addAll(List<T> items) {
        List<T> topList = new ArrayList();
        List<T> bottomList = new ArrayList();
        // With a second user, a list of three remainders and two others gives 3 top rows and 2
        // bottom rows; without one, the two non-remainders are dropped.
        for (T t : items) {

            if (t.isRemainder()) {
                topList.add(t);
            } else {
                if (application.getUser_2() != null) {
                    bottomList.add(t);
                }
            }
        }
        // Clearing before adding makes each call replace the section's contents instead of
        // appending to them.
        topAdapter.clear();
        topAdapter.addAll(topList);
        if (application.getUser_2() != null) {
            bottomAdapter.clear();
            bottomAdapter.addAll(bottomList);
        }
    }
}
