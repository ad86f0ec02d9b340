/*
 * Shows the user's messages in a list and loads them through the injected search use case, which
 * reports back through the listener methods this activity implements. onCreate registers the
 * activity as that listener and wires a reload button. It then starts a first search through
 * ThreadUtils. The start callback shows a progress bar, success replaces the adapter contents on
 * the UI thread, and failure hides the bar and rethrows. Each row's subject and content depend on
 * the message type, and tapping a row opens a screen chosen by the same type.
 */
package com.evbenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.activity.batteries.MyBatteriesActivity;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.history.HistoryDetailsActivity;
import com.evbenor.activity.profile.WeightHeightActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.FoodDiaryMessage;
import com.evbenor.domain.Message;
import com.evbenor.domain.MessageType;
import com.evbenor.ui.adapter.BaseArrayAdapter;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.SearchMessagesUseCase;
import com.evbenor.usecase.listener.SearchMessagesListener;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

public class MessagesActivity extends AbstractListActivity<Message> implements SearchMessagesListener {

    /**
     * onCreate calls setListener on this field straight away, so injection must have filled it
     * before onCreate runs.
     */
    @Inject
    private SearchMessagesUseCase   searchMessagesUseCase;
    /**
     * Starts empty in onCreate; only the success callback fills it, clearing it first.
     */
    private BaseArrayAdapter<Message> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.messages_activity);
        setSubHeaderTitle(R.id.messagesHeader, R.string.messagesTitle);
        // Registered before either search trigger below, so every callback from those searches
        // reaches this activity.
        searchMessagesUseCase.setListener(this);
        // Reload repeats the same search that onCreate starts, and the list refreshes through the
        // same callbacks.
        initHeaderButton(R.string.reload, new AsyncOnClickListener() {
            @Override
            public void onAsyncRun(View currentView) {
                searchMessagesUseCase.searchMessages();
            }
        });
        arrayAdapter = new BaseArrayAdapter<Message>(this, new ArrayList<Message>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Uses the view holder pattern: a recycled row carries its MessageHolder in its
                // tag, so findViewById runs only when a new row is inflated.
                MessageHolder holder = null;
                if (convertView != null) {
                    holder = (MessageHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(MessagesActivity.this).inflate(R.layout.message, null);
                    holder = new MessageHolder();
                    holder.senderName = (TextView) convertView.findViewById(R.id.senderName);
                    holder.messageSubject = (TextView) convertView.findViewById(R.id.messageSubject);
                    holder.messageContent = (TextView) convertView.findViewById(R.id.messageContent);
                    holder.date = (TextView) convertView.findViewById(R.id.date);
                    convertView.setTag(holder);
                }
                Message message = getItem(position);
                holder.senderName.setText(message.getSenderName());
                // Subject and content are chosen by message type; content is null for anything but
                // food diary messages.
                holder.messageSubject.setText(getSubject(message));
                holder.messageContent.setText(getContent(message));
                holder.date.setText(DateUtils.unTransform(message.getDate(), DateUtils.MMDDYYYYHHMM_DATE_FORMAT));
                // Rows alternate backgrounds by index: positions 0, 2, 4 get the even selector and
                // 1, 3, 5 get the odd one.
                convertView.setBackgroundResource(position % 2 == 0 ? R.drawable.row_even_clickable_selector : R.drawable.row_odd_clickable_selector);
                return convertView;
            }
        };
        setListAdapter(arrayAdapter);
        // Hides the empty view while the list is still empty, before the first search has
        // returned.
        getListView().getEmptyView().setVisibility(View.GONE);
        // The first load goes through ThreadUtils.execute rather than being called directly inside
        // onCreate.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                searchMessagesUseCase.searchMessages();
            }
        });
    }

    @Override
    protected void onListItemClick(Message message) {
           // Only three types navigate anywhere; a message of any other type does nothing on tap.
           // A food diary message passes its track id under the extra key "trackId".
           if(MessageType.WEIGHT_HEIGHT_MESSAGE.equals(message.getMessageType())) {
                ActivityLauncher.launchActivity(WeightHeightActivity.class);
            } else if(MessageType.GOALS_MESSAGE.equals(message.getMessageType())) {
                ActivityLauncher.launchActivity(MyBatteriesActivity.class);
            } else if(MessageType.FOOD_DIARY_MESSAGE.equals(message.getMessageType())) {
                ActivityLauncher.launchActivity(HistoryDetailsActivity.class, "trackId", ((FoodDiaryMessage)message).getTrackId());
            }
    }

    /**
     * Weight/height and goals messages use fixed subject strings. Every other type is cast to
     * FoodDiaryMessage, and its diary date, formatted as month/day/year, is inserted into the
     * subject template.
     */
    private String getSubject(Message message) {
        String subject = null;
        if(MessageType.WEIGHT_HEIGHT_MESSAGE.equals(message.getMessageType())) {
            subject = getString(R.string.weightHeightMessageSubject);
        } else if(MessageType.GOALS_MESSAGE.equals(message.getMessageType())) {
            subject = getString(R.string.goalsMessageSubject);
        } else {
            String foodDiaryDate = DateUtils.unTransform(((FoodDiaryMessage) message).getFoodDiaryDate(), DateUtils.MMDDYYYY_DATE_FORMAT);
            subject = LocalizationUtils.getString(R.string.foodDiaryMessageSubject, foodDiaryDate);
        }
        return subject;

    }

    /**
     * A food diary message with content Ate well yields "Ate well" in double quotes followed by a
     * trailing space.
     */
    private String getContent(Message message) {
        String messageContent = null;
        if(MessageType.FOOD_DIARY_MESSAGE.equals(message.getMessageType())) {
            messageContent =  "\"" + ((FoodDiaryMessage)message).getContent() + "\" ";
        }
        return messageContent;
    }

    /**
     * Caches the four TextViews of one inflated row and is stored as that row's tag.
     */
    private class MessageHolder {
        protected TextView senderName;
        protected TextView messageSubject;
        protected TextView messageContent;
        protected TextView date;
    }

    @Override
    public void onStartMessagesSearch() {
        // Uses the UI-thread variant because the search can be started from a background thread.
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulMessagesSearch(final List<Message> messages) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Clear comes before addAll, so a reload replaces the rows instead of appending
                // duplicates.
                arrayAdapter.clear();
                arrayAdapter.addAll(messages);
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onFinishInvalidMessagesSearch(AndroidException androidException) {
        dismissProgressBarOnUIThread();
        // The failure is rethrown after the progress bar is dismissed.
        throw androidException;
    }
}
