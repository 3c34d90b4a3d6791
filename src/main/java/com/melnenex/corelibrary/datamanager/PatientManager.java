package com.melnenex.corelibrary.datamanager;

import com.melnenex.corelibrary.datamodel.PatientHealthInfo;

import java.util.ArrayList;

/**
 * PatientManager provides all the CRUD operation of patient's basic details.
 */
public interface PatientManager {
    /**
     * <Code>selectPatientByID</Code>
     *
     * @param patientID is a identity of patient.
     * @return PatientHealthInfo that is a Bean class it provides all the basic details of patient.
     */
    public PatientHealthInfo selectPatientByID(int patientID);

    /**
     * <Code>addPatientHealthInfo</Code>
     *
     * @param patientHealthInfoObj
     * @return <Code>true</Code> if add the patients, else return <Code>false</Code>
     */
    public boolean addPatientHealthInfo(PatientHealthInfo patientHealthInfoObj);

    /**
     * <Code>updatePatientHealthInfo</Code>
     *
     * @param patientHealthInfoObj
     * @return <Code>true</Code> if update the patient details, else return <Code>false</Code>
     */
    public boolean updatePatientHealthInfo(PatientHealthInfo patientHealthInfoObj);

    /**
     * <Code>deletePatientHealthInfo</Code>
     *
     * @param patientHealthInfoObj
     * @return <Code>true</Code> if delete the patient details, else return <Code>false</Code>
     */
    public boolean deletePatientHealthInfo(PatientHealthInfo patientHealthInfoObj);

    /**
     * <Code>selectPatientByName</Code>
     *
     * @param patientName
     * @return list of PatientHealthInfo objects
     */
    public ArrayList<PatientHealthInfo> selectPatientByName(String patientName);
}
