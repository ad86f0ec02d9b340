/*
 * Shows one patient's profile as a list screen. A non-selectable header holds the contact details
 * and goals, the rows list the patient's batteries, and a non-selectable footer holds the health
 * conditions. The patient arrives as an extra from PatientDetailsActivity. The contact fields are
 * filled right away, and the rest comes from the profile use case, started through
 * ThreadUtils.execute. Its success callback fills the adapter and the four condition texts on the
 * UI thread.
 */
package com.evbenor.activity.hic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evbenor.activity.batteries.BatteriesAdapter;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.StringUtils;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Battery;
import com.evbenor.domain.Conditions;
import com.evbenor.domain.Patient;
import com.evbenor.domain.PatientProfile;
import com.evbenor.ui.images.RemoteImageView;
import com.evbenor.ui.util.LocalizationUtils;
import com.evbenor.usecase.PatientProfileUseCase;
import com.evbenor.usecase.listener.PatientProfileListener;
import com.google.inject.Inject;

import java.util.List;

import roboguice.inject.InjectExtra;

public class PatientProfileActivity extends AbstractListActivity<Battery> implements PatientProfileListener {
    /**
     * Injected from the extra keyed by PatientDetailsActivity.PATIENT, and it must be present
     * before onCreate reads it.
     */
    @InjectExtra(value = PatientDetailsActivity.PATIENT)
    private Patient patient;
    @Inject
    private PatientProfileUseCase patientProfileUseCase;
    /**
     * Created in onCreate and filled only by the success callback, so the list starts empty.
     */
    private BatteriesAdapter<Battery> batteriesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.patient_profile_activity);
        patientProfileUseCase.setListener(this);
        final View header = LayoutInflater.from(this).inflate(R.layout.patient_profile_header, null);
        // The final false makes the header unselectable, so taps on it are not list item clicks.
        // The footer below is added the same way.
        getListView().addHeaderView(header, null, false);
        final View footer = LayoutInflater.from(this).inflate(R.layout.patient_profile_footer, null);
        getListView().addFooterView(footer, null, false);
        // These views are looked up after the header is attached to the list, because they live in
        // the inflated header layout.
        final RemoteImageView patientImage = findView(R.id.userProfileImage);
        final TextView fullName = findView(R.id.userFullName);
        final TextView telephone = findView(R.id.userTelephone);
        final TextView email = findView(R.id.userEmail);
        patientImage.setImageURL(patient.getProfileImage().getExternalFileURL(), R.drawable.default_photo);
        fullName.setText(patient.getFullName());
        telephone.setText(patient.getTelephone().toString());
        email.setText(patient.getUsername());
        setSubHeaderTitle(R.id.patientProfileHeader, R.string.patientProfileTitle);
        setSubHeaderTitle(R.id.patientGoalsHeader, R.string.patientProfileGoalsTitle);
        setSubHeaderTitle(R.id.patientHealthHeader, R.string.patientProfileHealthTitle);
        batteriesAdapter = new BatteriesAdapter<Battery>(this);
        setListAdapter(batteriesAdapter);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The patient is passed straight to getPatientProfile. There is no separate setter
                // step as in the other use cases here.
                patientProfileUseCase.getPatientProfile(patient);
            }
        });
    }

    @Override
    public void onFinishInvalidPatientProfile(AndroidException e) {
        dismissProgressBarOnUIThread();
        throw e;
    }

    /**
     * Every element of the list must be a Conditions, because each one is cast before its name is
     * read. The list must also not be null, since it is iterated directly.
     */
    private <T> void showConditions(TextView text, List<T> list) {
        final StringBuilder textList = new StringBuilder();
        // Each name is followed by the separator, the last one included. With separator S, the
        // list [Nuts, Milk] gives "NutsSMilkS".
        for (Object condition : list) {
            textList.append(((Conditions)condition).getName());
            textList.append(LocalizationUtils.getString(R.string.patientProfileSeparator));
        }

        // An empty list leaves the builder empty, so the "empty" string plus a separator is shown
        // instead. This keeps the same trailing-separator shape as a filled list.
        if (StringUtils.isEmpty(textList.toString())) {
            textList.append(LocalizationUtils.getString(R.string.patientProfileEmpty));
            textList.append(LocalizationUtils.getString(R.string.patientProfileSeparator));
        }

        text.setText(textList.toString());
    }

    @Override
    public void onFinishSuccessfulPatientProfile(final PatientProfile patientProfile) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Batteries are appended to the adapter without clearing it first.
                batteriesAdapter.addAll(patientProfile.getBatteries());
                final TextView allergies = findView(R.id.allergies);
                showConditions(allergies, patientProfile.getAllergies());
                final TextView intolerances = findView(R.id.intolerances);
                showConditions(intolerances, patientProfile.getIntolerances());
                final TextView medical = findView(R.id.medical);
                showConditions(medical, patientProfile.getMedicalIssues());
                final TextView preferences = findView(R.id.preferences);
                showConditions(preferences, patientProfile.getFoodPreferences());
                // The progress bar is hidden only after the batteries and all four condition
                // fields are written.
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onStartPatientProfile() {
        showProgressBarOnUIThread();
    }
}
