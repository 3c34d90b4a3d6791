/*
 * Holds one patient's identity (ID, first, middle and last name, father's name, date of birth and
 * gender), read and written through plain accessors with no checks.
 */
package com.melnenex.corelibrary.datamodel;

public class PatientInfo {

	// ************** DATA MEMBERS **********************
	private String mPatientID;
	private String mPatientFirstName = "";
	private String mPatientMiddleName = "";
	private String mPatientLastName = "";
	private String mPatientFatherName = "";
	private String mPatientDOB = "";
	private String mPatientGender = "";

	/**
	 * Camel-case key names, one per field. They differ from the patientinfo column names, such as
	 * firstName against PatientNameFirst, so code moving values between the two has to map each
	 * name.
	 */
	public static final String PATIENT_ID = "patientId";
	public static final String FIRST_NAME = "firstName";
	public static final String MIDDLE_NAME = "middleName";
	public static final String LAST_NAME = "lastName";
	public static final String FATHER_NAME = "fatherName";
	public static final String DATE_OF_BIRTH = "dateOfBirth";
	public static final String GENDER = "gender";

	// ************ Public Accessor methods ***************************

	public String getmPatientID() {
		return mPatientID;
	}

	public void setmPatientID(String mPatientID) {
		this.mPatientID = mPatientID;
	}

	public String getmPatientFirstName() {
		return mPatientFirstName;
	}

	public String getmPatientMiddleName() {
		return mPatientMiddleName;
	}

	public String getmPatientLastName() {
		return mPatientLastName;
	}

	public String getmPatientFatherName() {
		return mPatientFatherName;
	}

	public void setmPatientFatherName(String mPatientFatherName) {
		this.mPatientFatherName = mPatientFatherName;
	}

	public String getmPatientDOB() {
		return mPatientDOB;
	}

	public String getmPatientGender() {
		return mPatientGender;
	}

	public void setmPatientGender(String mPatientGender) {
		this.mPatientGender = mPatientGender;
	}

	public void setmPatientDOB(String mPatientDOB) {
		this.mPatientDOB = mPatientDOB;
	}

	public void setmPatientFirstName(String Patient_FirstName) {
		mPatientFirstName = Patient_FirstName;
	}

	public void setmPatientMiddleName(String Patient_MiddleName) {
		mPatientMiddleName = Patient_MiddleName;
	}

	public void setmPatientLastName(String Patient_LastName) {
		mPatientLastName = Patient_LastName;
	}

}
