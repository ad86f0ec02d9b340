/*
 * Edits weight and height through EditWeightHeightUseCase, which reports progress through the
 * listener methods this activity implements. onCreate registers the activity as the listener, then
 * starts the load on a background thread. The Save header button sends the field values through
 * the same use case. Callbacks may come off the UI thread, so every view change goes through
 * executeOnUIThread or the OnUIThread progress helpers.
 */
package com.evbenor.activity.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.NumberUtils;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.usecase.EditWeightHeightUseCase;
import com.evbenor.usecase.listener.EditWeightHeightListener;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

/**
 * Handles 'Weight and Height' screen display.
 */
public class WeightHeightActivity extends AbstractActivity implements EditWeightHeightListener {

    @InjectView(R.id.weight)
    private EditText weightEditText;

    @InjectView(R.id.heightFeet)
    private EditText heightFeetEditText;

    @InjectView(R.id.heightInches)
    private EditText heightInchesEditText;

    @Inject
    private EditWeightHeightUseCase editWeightHeightUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weight_height_activity);
        setSubHeaderTitle(R.id.weightHeightHeader, R.string.weightHeightTitle);
        // Must come before init and any save, or their start and finish callbacks would have
        // nowhere to go.
        editWeightHeightUseCase.setListener(this);
        initHeaderButton(R.string.save, new AsyncOnClickListener() {
            @Override
            public void onAsyncRun(View view) {
                // The setters run before editWeightHeight because that call works from the values
                // set here. Each field's text is converted by NumberUtils.getInteger.
                editWeightHeightUseCase.setWeight(NumberUtils.getInteger(weightEditText.getText().toString()));
                editWeightHeightUseCase.setHeightFeet(NumberUtils.getInteger(heightFeetEditText.getText().toString()));
                editWeightHeightUseCase.setheightInches(NumberUtils.getInteger(heightInchesEditText.getText().toString()));
                editWeightHeightUseCase.editWeightHeight();
            }
        });
        // init runs off the UI thread; its results come back through onStartWeightHeightLoad and
        // the two load finish callbacks.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                editWeightHeightUseCase.init();
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onStartWeightHeightLoad() {
        showProgressBarOnUIThread();
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishSuccessfulWeightHeightLoad(final Integer heightFeet, final Integer heightInches, final Integer weight) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                // The callback takes heightFeet, heightInches, weight in that order, which differs
                // from the order of the fields, so each value is matched by name here.
                weightEditText.setText(NumberUtils.getString(weight));
                heightFeetEditText.setText(NumberUtils.getString(heightFeet));
                heightInchesEditText.setText(NumberUtils.getString(heightInches));
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishInvalidWeightHeightLoad(AndroidException androidException) {
        // The progress bar is dismissed before the exception is rethrown on the calling thread, so
        // it is not left spinning.
        dismissProgressBarOnUIThread();
        throw androidException;
    }

    /** {@inheritDoc} */
    @Override
    public void onStartEditWeightHeight() {
        showProgressBarOnUIThread();
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishSuccessfulEditWeightHeight() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                // The screen closes only after a successful save; the failure callback leaves it
                // open.
                finish();
            }
        });
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishInvalidEditWeightHeight(AndroidException androidException) {
        dismissProgressBarOnUIThread();
        throw androidException;
    }

}
