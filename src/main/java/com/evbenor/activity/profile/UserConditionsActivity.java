/*
 * Lists the conditions of one UserConditionType, taken from the application's user, with a
 * checkbox for each. Ticking a box sets the enabled flag directly on that UserCondition object. On
 * each pause, onSave collects the enabled conditions and hands them to the current
 * EditProfileUseCase through the type's setter. Back opens the unsaved-changes dialog instead of
 * closing the screen.
 */
package com.evbenor.activity.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.domain.EndUser;
import com.evbenor.domain.UserCondition;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.util.AlertDialogUtils;
import com.evbenor.usecase.EditProfileUseCase;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectExtra;

/**
 * Handles 'User Conditions' screen display.
 */
public class UserConditionsActivity extends AbstractListActivity<UserCondition> implements EditProfileTab {

    public static final String USER_CONDITION_TYPE = "userConditionType";

    /**
     * Unboxed at once in onCreate, so the launching intent must supply this extra.
     */
    @InjectExtra(USER_CONDITION_TYPE)
    private UserConditionType userConditionType;

    private List<UserCondition> userConditions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_conditions_activity);
        // The adapter and onSave share this one list, so the checkbox changes made in getView are
        // what onSave reads.
        userConditions = userConditionType.getUserConditions((EndUser) EvbeNorAplication.get().getUser_2());
        setSubHeaderTitle(R.id.user_conditions_header, userConditionType.getTitleResourceId());
        BaseArrayAdapter<UserCondition> arrayAdapter = new BaseArrayAdapter<UserCondition>(this, userConditions) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // optimization of view creation using holder pattern
                UserConditionHolder holder;
                if (convertView != null) {
                    // A recycled row reuses the holder stored in its tag, which avoids another
                    // findViewById lookup.
                    holder = (UserConditionHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(UserConditionsActivity.this).inflate(R.layout.user_condition, null);
                    holder = new UserConditionHolder();
                    holder.userConditionTextView = (TextView) convertView.findViewById(R.id.userCondition);
                    holder.statusCheckBox = (CheckBox) convertView.findViewById(R.id.userConditionEnabled);
                    convertView.setTag(holder);
                }

                // binding view
                final UserCondition userCondition = getItem(position);
                holder.userConditionTextView.setText(userCondition.getName());
                holder.statusCheckBox.setChecked(userCondition.isEnabled());
                // The listener is replaced on every bind, so a recycled row updates the condition
                // now at its position and not the one it showed before.
                holder.statusCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        userCondition.setEnabled(((CheckBox) v).isChecked());
                    }
                });
                // Rows alternate backgrounds by adapter index: 0 uses the even selector, 1 the odd
                // one, 2 the even one again.
                convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_selector : R.drawable.row_odd_selector);
                return convertView;
            }
        };

        // Add the legend of the list
        if (userConditionType.getLegendResourceId() != 0) {
            // A header is added only when the legend id is nonzero, which in UserConditionType is
            // true only for MEDICAL_ISSUES.
            LinearLayout headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.user_conditions_header, null);
            TextView legend = (TextView) headerView.findViewById(R.id.legend);
            legend.setText(getString(userConditionType.getLegendResourceId()));
            // The header is added before setListAdapter, which older Android versions require for
            // header views.
            getListView().addHeaderView(headerView);
        }

        setListAdapter(arrayAdapter);
    }

    /** Class to speed up list views by storing views created inside convertView tag */
    private class UserConditionHolder {

        protected TextView userConditionTextView;

        protected CheckBox statusCheckBox;
    }

    @Override
    protected void onPause() {
        super.onPause();
        onSave();
    }

    @Override
    public void onSave() {
        // The list is rebuilt on every save and leaves out disabled conditions. For example, three
        // conditions with two ticked gives a list of two.
        List<UserCondition> enabledUserConditions = new ArrayList<UserCondition>();
        for (UserCondition userCondition : userConditions) {
            if (userCondition.isEnabled()) {
                enabledUserConditions.add(userCondition);
            }
        }
        EditProfileUseCase editProfileUseCase = (EditProfileUseCase) EvbeNorAplication.get().getCurrentUseCase();
        userConditionType.setUserConditions(enabledUserConditions, editProfileUseCase);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed here, as on the profile screen; leaving is decided in the
        // unsaved-changes dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AlertDialogUtils.showUnsavedChangesDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /** {@inheritDoc} */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK ? true : super.onKeyUp(keyCode, event);
    }
}
