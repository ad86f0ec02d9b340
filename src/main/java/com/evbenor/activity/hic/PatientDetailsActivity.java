/*
 * Shows the patient that is currently attached to the application. Name, phone, email and photo
 * are filled in at once. The age, gender, weight, height and BMI fields are filled only after the
 * details use case reports success. Three buttons open the history, the full profile (the same
 * patient object is passed as an extra) and the free-message screen. The load goes through
 * ThreadUtils.execute, and the success and failure callbacks switch to the UI thread themselves
 * before touching views.
 */
package com.evbenor.activity.hic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractActivity;
import com.evbenor.activity.history.HistoryTabActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Gender;
import com.evbenor.domain.Patient;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.PatientDetailsUseCase;
import com.evbenor.usecase.listener.PatientDetailsListener;
import com.google.inject.Inject;

import roboguice.inject.InjectView;

public class PatientDetailsActivity extends AbstractActivity implements PatientDetailsListener {
    /**
     * Extra key under which the patient is passed to PatientProfileActivity, which injects it with
     * this same constant.
     */
    protected static final String PATIENT = "patient";
    @Inject
    private PatientDetailsUseCase patientDetailsUseCase;
    @InjectView(R.id.patientImage)
    private RemoteImageView patientImage;
    @InjectView(R.id.fullName)
    private TextView fullName;
    @InjectView(R.id.telephone)
    private TextView telephone;
    @InjectView(R.id.email)
    private TextView email;
    @InjectView(R.id.ageGender)
    private TextView ageGender;
    @InjectView(R.id.weight)
    private TextView weight;
    @InjectView(R.id.height)
    private TextView height;
    @InjectView(R.id.bodyMassIndex)
    private TextView bodyMassIndex;

    /**
     * Set once in onCreate from the application. The click handlers, the use case and the success
     * callback all share it, so the status fields are read from this object only after the load
     * finishes.
     */
    private Patient patient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_details_activity);
        patientDetailsUseCase.setListener(this);
        setSubHeaderTitle(R.id.patientHeader, R.string.patientHeader);
        setSubHeaderTitle(R.id.statusProfileHeader, R.string.statusProfileHeader);
        patient = EvbeNorAplication.get().getPatient();
        // The photo loads from the profile image's external URL, and default_photo is the
        // placeholder.
        patientImage.setImageURL(patient.getProfileImage().getExternalFileURL(), R.drawable.default_photo);
        fullName.setText(patient.getFullName());
        telephone.setText(patient.getTelephone().toString());
        email.setText(patient.getUsername());
        findView(R.id.viewHistory).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.launchActivity(HistoryTabActivity.class);
            }
        });
        findView(R.id.viewProfile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the patient itself as the extra, so the profile screen needs no second
                // lookup.
                ActivityLauncher.launchActivity(PatientProfileActivity.class, PATIENT, patient);
            }
        });
        findView(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityLauncher.launchActivity(SendFreeMessageActivity.class);
            }
        });
        // Starts the load through ThreadUtils.execute instead of inline in onCreate. The
        // setPatient call must come before loadPatientDetails inside the runnable.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                patientDetailsUseCase.setPatient(patient);
                patientDetailsUseCase.loadPatientDetails();
            }
        });
    }

    @Override
    public void onStartPatientDetailsLoad() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulPatientDetails() {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Any gender that is not Gender.MALE shows the female label, and that includes a
                // null gender, since MALE.equals(null) is false.
                final String gender = LocalizationUtils.getString(Gender.MALE.equals(patient.getGender()) ? R.string.male : R.string.female);
                // ageGender is a format string that takes the age and the localized gender label,
                // in that order.
                ageGender.setText(LocalizationUtils.getString(R.string.ageGender, patient.getAge(), gender));
                weight.setText(LocalizationUtils.getString(R.string.weightValue, patient.getWeight()));
                // Height is shown in two parts, feet and then inches, passed as separate format
                // arguments.
                height.setText(LocalizationUtils.getString(R.string.heightValue, patient.getHeightFeet(), patient.getHeightInches()));
                bodyMassIndex.setText(patient.getBodyMassIndex().toString());
                // The progress bar is dismissed only after every status field has been written.
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onFinishInvalidPatientDetails(AndroidException e) {
        dismissProgressBarOnUIThread();
        // The progress bar is dismissed first, then the exception is rethrown to the caller of
        // this callback.
        throw e;
    }
}
