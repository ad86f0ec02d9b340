/*
 * Inflates the history tab layout and adds every HistoryTab constant to it, in declaration order.
 */
package com.evbenor.activity.history;

import android.os.Bundle;

import com.evbenor.activity.common.AbstractTabActivity;
import com.evbenor.evbenor.R;

public class HistoryTabActivity extends AbstractTabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_tab_activity);

		for (HistoryTab historyTab : HistoryTab.values()) {
			addTab(historyTab);
		}
	}
	

}
