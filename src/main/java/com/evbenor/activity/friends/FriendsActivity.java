/*
 * Hosts the three friend screens as tabs. Their order is fixed by the addTab calls: edit friends,
 * then search friends, then accept friends, each with a normal and a highlighted icon and a label.
 */
package com.evbenor.activity.friends;

import android.os.Bundle;

import com.evbenor.activity.common.AbstractTabActivity;
import com.evbenor.evbenor.R;

public class FriendsActivity extends AbstractTabActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_activity);
        addTab(EditFriendsActivity.class, R.drawable.tab_edit_friends, R.drawable.tab_edit_friends_highlight, R.string.editFriendsTab);
        addTab(SearchFriendsActivity.class, R.drawable.tab_search_friends, R.drawable.tab_search_friends_highlight, R.string.searchFriendsTab);
        addTab(AcceptFriendsActivity.class, R.drawable.tab_accept_friends, R.drawable.tab_accept_friends_highlight, R.string.acceptFriendsTab);

    }
}
