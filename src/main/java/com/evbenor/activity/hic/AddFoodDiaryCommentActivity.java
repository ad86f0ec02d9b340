/*
 * Lets the user attach a comment to one food diary entry. The entry arrives as the "eatTrack"
 * extra and the patient comes from the application object. The header button copies the patient
 * id, the entry's date and id, and the typed text onto the injected use case, then triggers it.
 * The use case reports start, failure or success back through the listener methods below, which
 * drive the progress bar and close the screen.
 */
package com.evbenor.activity.hic;

import android.os.Bundle;
import android.view.View;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractAddCommentActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.DateUtils;
import com.evbenor.domain.EatTrack;
import com.evbenor.domain.Patient;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.AddFoodDiaryCommentUseCase;
import com.evbenor.usecase.listener.AddFoodDiaryCommentListener;
import com.google.inject.Inject;

import java.util.Date;

import roboguice.inject.InjectExtra;

/**
 * Extends the shared comment screen, which supplies the comment text field, the header button and
 * the progress-bar helpers used here.
 */
public class AddFoodDiaryCommentActivity extends AbstractAddCommentActivity implements AddFoodDiaryCommentListener {
    @InjectExtra(value = "eatTrack")
    private EatTrack eatTrack;
    @Inject
    private AddFoodDiaryCommentUseCase addFoodDiaryCommentUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubHeaderTitle(R.id.addCommentHeader, R.string.addFoodDiaryCommentTitle);
        // Registers this screen for the use case's callbacks before any click can trigger it.
        addFoodDiaryCommentUseCase.setListener(this);
        initHeaderButton(R.string.add, new AsyncOnClickListener() {
            @Override
            public void onAsyncRun(View v) {
                // Reads whichever patient is currently attached to the application, so the comment
                // goes to that patient's record.
                final Patient patient = EvbeNorAplication.get().getPatient();
                addFoodDiaryCommentUseCase.setPatientId(patient.getId());
                // The entry's createdAt value is parsed with the YYYYMMDDHHMMSS pattern into a
                // Date for the use case.
                final Date date = DateUtils.transform(eatTrack.getCreatedAt(), DateUtils.YYYYMMDDHHMMSS_DATE_FORMAT);
                addFoodDiaryCommentUseCase.setFoodDiaryDate(date);
                addFoodDiaryCommentUseCase.setTrackId(eatTrack.getId());
                addFoodDiaryCommentUseCase.setComment(getCommentEditText().getText().toString());
                // Every setter above must run before this call, because addFoodDiaryComment works
                // from the values stored on the shared use-case instance.
                addFoodDiaryCommentUseCase.addFoodDiaryComment();
            }
        });
    }

    @Override
    protected Boolean displayRatingBar() {
        return false;
    }

    @Override
    public void onStartAddFoodDiaryComment() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishInvalidAddFoodDiaryComment(AndroidException e) {
        dismissProgressBarOnUIThread();
        // Rethrows the failure only after the progress bar has been dismissed, so the spinner is
        // not left on screen.
        throw e;
    }

    @Override
    public void onFinishSuccessfulAddFoodDiaryComment() {
        // The whole success path runs on the UI thread, where it hides the progress bar, closes
        // the screen and then shows the saved toast.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                finish();
                ToastUtils.show(R.string.addFoodDiaryCommentSaved);
            }
        });
    }
}
