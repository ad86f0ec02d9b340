/*
 * Shows the user's batteries in a list with a fixed header and fills it when MyBatteriesUseCase
 * reports its result. onCreate registers this activity as the listener and then starts the load on
 * a background thread. The success callback moves the adapter update back onto the UI thread.
 */
package com.evbenor.activity.batteries;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Battery;
import com.evbenor.usecase.MyBatteriesUseCase;
import com.evbenor.usecase.listener.MyBatteriesListener;
import com.google.inject.Inject;

import java.util.List;

public class MyBatteriesActivity extends AbstractListActivity<Battery> implements MyBatteriesListener {

    @Inject
    private MyBatteriesUseCase myBatteriesUseCase;
    private BatteriesAdapter<Battery> batteriesAdapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_batteries_activity);
        setSubHeaderTitle(R.id.my_batteries_header, R.string.myBatteriesTitle);
        // Set before the background init starts, so the start and finish callbacks cannot be
        // missed.
        myBatteriesUseCase.setListener(this);
        
        ThreadUtils.execute(new Runnable() {

            @Override
            public void run() {
                myBatteriesUseCase.init();
            }
        });
        View header = LayoutInflater.from(this).inflate(R.layout.batteries_header, null);

        // The header is added before setListAdapter, because older Android versions reject
        // addHeaderView after an adapter has been set.
        getListView().addHeaderView(header);
        batteriesAdapter = new BatteriesAdapter<Battery>(this);
        setListAdapter(batteriesAdapter);
        
    }

    @Override
    public void onStartBatteriesLoad() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulBatteriesLoad(final List<Battery> batteries) {
        executeOnUIThread(new Runnable() {

            @Override
            public void run() {
                // The adapters behind the list may only change on the UI thread, so the update and
                // the dismissal of the progress bar happen together there.
                batteriesAdapter.addAll(batteries);
                dismissProgressBar();
            }
        });

    }

    @Override
    public void onFinishInvalidBatteriesLoad(AndroidException androidException) {
        dismissProgressBarOnUIThread();
        // The progress bar is hidden first, then the load error is rethrown to the caller of this
        // callback.
        throw androidException;
    }
}
