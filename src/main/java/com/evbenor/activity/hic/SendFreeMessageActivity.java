/*
 * Sends a free-text message about the patient currently attached to the application. The header
 * button copies the patient id and the typed text onto the injected use case and then calls
 * sendFreeMessage. The listener callbacks show and hide the progress bar, rethrow failures, and
 * close the screen with a toast on success.
 */
package com.evbenor.activity.hic;

import android.os.Bundle;
import android.view.View;

import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractAddCommentActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Patient;
import com.evbenor.ui.listener.AsyncOnClickListener;
import com.evbenor.ui.util.ToastUtils;
import com.evbenor.usecase.SendFreeMessageUseCase;
import com.evbenor.usecase.listener.SendFreeMessageListener;
import com.google.inject.Inject;

public class SendFreeMessageActivity extends AbstractAddCommentActivity implements SendFreeMessageListener {
    @Inject
    private SendFreeMessageUseCase sendFreeMessageUseCase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSubHeaderTitle(R.id.addCommentHeader, R.string.sendMail);
        // Registers for callbacks before the send button is set up.
        sendFreeMessageUseCase.setListener(this);
        initHeaderButton(R.string.send, new AsyncOnClickListener() {
            @Override
            public void onAsyncRun(View v) {
                // Uses the patient attached by SearchPatientsActivity, the same one shown on the
                // details screen that opens this one.
                final Patient patient = EvbeNorAplication.get().getPatient();
                sendFreeMessageUseCase.setPatientId(patient.getId());
                sendFreeMessageUseCase.setComment(getCommentEditText().getText().toString());
                // Must follow both setters, because the use case sends the id and comment stored
                // on it.
                sendFreeMessageUseCase.sendFreeMessage();
            }
        });
    }

    @Override
    protected Boolean displayRatingBar() {
        return false;
    }

    @Override
    public void onStartSendFreeMessage() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishInvalidSendFreeMessage(AndroidException e) {
        dismissProgressBarOnUIThread();
        throw e;
    }

    @Override
    public void onFinishSuccessfulSendFreeMessage() {
        // On the UI thread, the progress bar is dismissed, the screen is closed, and then the sent
        // toast is shown.
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressBar();
                finish();
                ToastUtils.show(R.string.mailSent);
            }
        });
    }
}
