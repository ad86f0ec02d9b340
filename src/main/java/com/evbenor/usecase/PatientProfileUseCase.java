package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Patient;
import com.evbenor.domain.PatientProfile;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.PatientProfileListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the Patient profile operation.
 * It uses an PatientProfileListener to notify profile details from patient and its results.
 * 
 * 
 */
public class PatientProfileUseCase extends AbstractUseCase<PatientProfileListener> {

	// -- Constructors

	@Inject
	public PatientProfileUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
	public void getPatientProfile(Patient patient) {
		this.getListener().onStartPatientProfile();
		try {
			// The patient is passed per call rather than kept in a field, so this use case holds
			// no state between calls.
			PatientProfile patientProfile = this.getApiService().loadPatientProfile(patient);
			this.getListener().onFinishSuccessfulPatientProfile(patientProfile);
		} catch (AndroidException e) {
			this.getListener().onFinishInvalidPatientProfile(e);
		}
	}

}
