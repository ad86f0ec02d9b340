/*
 * Reads gender, weight, height, age and BMI from a patient details response and writes them into
 * the Patient given to the constructor. The result is that change to the Patient, not the return
 * value.
 */
package com.evbenor.domain.api;

import com.evbenor.commons.parser.JsonObjectWrapper;
import com.evbenor.commons.parser.JsonParser;
import com.evbenor.domain.Gender;
import com.evbenor.domain.Patient;

import org.json.JSONException;

public class PatientDetailsParser extends JsonParser {
	private static final String WEIGHT = "weight";
	private static final String HEIGHT_FEET = "height";
	private static final String HEIGHT_INCHES = "height_dec";
	private static final String GENDER = "gender";
	private static final String AGE = "age";
	private static final String BMI = "bmi";
	
	private Patient patient;
	
	public PatientDetailsParser(final Patient patient) {
		this.patient = patient;
	}

	@Override
	protected Object parse(JsonObjectWrapper jsonObject) throws JSONException {
		Gender gender = Gender.findByName(jsonObject.getString(GENDER));
		// Weight and both height parts stay null when their key holds JSON null. Gender, age and
		// BMI are read with no such check.
		Integer weight = null;
		if(!jsonObject.isNull(WEIGHT)) {
			weight = jsonObject.getInt(WEIGHT);
		}
		Integer heightFeet = null;
		if(!jsonObject.isNull(HEIGHT_FEET)) {
			heightFeet = jsonObject.getInt(HEIGHT_FEET);
		}
		
		Integer heightInches = null;
		if(!jsonObject.isNull(HEIGHT_INCHES)) {
			heightInches = jsonObject.getInt(HEIGHT_INCHES);
		}
		Integer age = jsonObject.getInt(AGE);
		Float bodyMassIndex = (float)jsonObject.getDouble(BMI);
		
		patient.modify(gender, weight, heightFeet, heightInches, age, bodyMassIndex);
		
		// The return value is always null, so callers must read the Patient they passed in.
		return null;
	}

}
