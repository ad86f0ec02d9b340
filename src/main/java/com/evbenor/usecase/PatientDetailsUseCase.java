package com.evbenor.usecase;

import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.Patient;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.PatientDetailsListener;
import com.google.inject.Inject;

/**
 * This use case is associated with the patient details operation.
 * It uses an PatientDetailsListener to notify the start/end of retrieving patient details
 * and its results.
 * 
 * 
 */
public class PatientDetailsUseCase extends AbstractUseCase<PatientDetailsListener> {

	// -- Attributes
	private Patient patient;
	
	// -- Constructors
	
	@Inject
	public PatientDetailsUseCase(APIService apiService) {
		super(apiService);
	}

	// -- Public methods
	
	public void loadPatientDetails() {
		getListener().onStartPatientDetailsLoad();
		
		try {
			// Calls API to retrieve actual information from selected patient.
			getApiService().loadPatientDetails(patient);
			this.getListener().onFinishSuccessfulPatientDetails();
		} catch (AndroidException e) {
			this.getListener().onFinishInvalidPatientDetails(e);
		}
	}
	

	
	// -- Public getters and setters
	
	public void setPatient(Patient patient){
		this.patient = patient;
	}
	
}
