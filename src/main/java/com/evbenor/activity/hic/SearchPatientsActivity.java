/*
 * Lists patients and lets the user pick one. The adapter starts empty with the empty view hidden,
 * and a search with a null query runs through ThreadUtils.execute when the screen opens. Results
 * replace the adapter contents on the UI thread. Tapping a patient attaches it to the application
 * object before PatientDetailsActivity opens, because that screen reads the attached patient.
 */
package com.evbenor.activity.hic;

import android.os.Bundle;
import android.view.View;

import com.evbenor.ActivityLauncher;
import com.evbenor.EvbeNorAplication;
import com.evbenor.activity.common.AbstractListActivity;
import com.evbenor.activity.friends.PersonUserAdapter;
import com.evbenor.evbenor.R;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.commons.util.ThreadUtils;
import com.evbenor.domain.Patient;
import com.evbenor.domain.api.list.SearchResult;
import com.evbenor.usecase.SearchPatientsUseCase;
import com.evbenor.usecase.listener.SearchListener;
import com.google.inject.Inject;

import java.util.ArrayList;

public class SearchPatientsActivity extends AbstractListActivity<Patient> implements SearchListener<Patient> {
    @Inject
    private SearchPatientsUseCase searchPatientsUseCase;
    private PersonUserAdapter<Patient> arrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_patients_activity);
        searchPatientsUseCase.setListener(this);
        setSubHeaderTitle(R.id.searchPatientsHeader, R.string.searchPatientsHeader);
        // Starts from an empty list that the search callback fills.
        arrayAdapter = new PersonUserAdapter<Patient>(this, new ArrayList<Patient>());
        setListAdapter(arrayAdapter);
        // Hides the list's empty view before the first results arrive. Nothing in this class shows
        // it again.
        getListView().getEmptyView().setVisibility(View.GONE);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Searches with a null query as soon as the screen is created.
                searchPatientsUseCase.search(null);
            }
        });
    }

    @Override
    protected void onListItemClick(Patient patient) {
        // The attach must come before the launch, since PatientDetailsActivity takes its patient
        // from the application in onCreate.
        EvbeNorAplication.get().attachPatient(patient);
        ActivityLauncher.launchActivity(PatientDetailsActivity.class);
    }

    @Override
    public void onStartSearch() {
        showProgressBarOnUIThread();
    }

    @Override
    public void onFinishSuccessfulSearch(final SearchResult<Patient> searchResult) {
        executeOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Clearing before addAll makes each result set replace the previous one rather
                // than add to it.
                arrayAdapter.clear();
                arrayAdapter.addAll(searchResult.getResults());
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onFinishInvalidSearch(AndroidException e) {
        dismissProgressBarOnUIThread();
        // The progress bar is dismissed before the exception is rethrown.
        throw e;
    }
}
