/*
 * Posts a comment on a patient's food diary entry. Callers set the patient, date, track and
 * comment and a listener, then call addFoodDiaryComment, which reports start and then either
 * success or failure.
 */
package com.evbenor.usecase;

import com.evbenor.commons.EvbeNorErrorCode;
import com.evbenor.commons.exception.AndroidException;
import com.evbenor.domain.service.APIService;
import com.evbenor.usecase.listener.AddFoodDiaryCommentListener;
import com.google.inject.Inject;

import java.util.Date;

public class AddFoodDiaryCommentUseCase extends
		AbstractUseCase<AddFoodDiaryCommentListener> {

	private Integer patientId;
	private Date foodDiaryDate;
	private Integer trackId;
	private String comment;

	@Inject
	public AddFoodDiaryCommentUseCase(APIService apiService) {
		super(apiService);
	}

	/**
	 * The listener must be set first. The start event fires before validation, so a missing
	 * comment still yields a start. If the required-comment check or the API call throws an
	 * AndroidException, the listener gets it in place of the success event.
	 */
	public void addFoodDiaryComment() {
		getListener().onStartAddFoodDiaryComment();

		try {
			EvbeNorErrorCode.REQUIRED_COMMENT.validateRequired(comment);

			getApiService().addFoodDiaryComment(patientId, foodDiaryDate,
					trackId, comment);
			getListener().onFinishSuccessfulAddFoodDiaryComment();
		} catch (AndroidException exception) {
			getListener().onFinishInvalidAddFoodDiaryComment(exception);
		}
	}

	public void setPatientId(Integer patientId) {
		this.patientId = patientId;
	}

	public void setFoodDiaryDate(Date foodDiaryDate) {
		this.foodDiaryDate = foodDiaryDate;
	}

	public void setTrackId(Integer trackId) {
		this.trackId = trackId;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

}
