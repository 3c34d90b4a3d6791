/*
 * Turns ksoap2 SoapObject responses into data-model objects through a single, lazily created
 * parser instance. The list methods walk the response's child properties in order, cast each child
 * to SoapObject and read named fields from it. Most field names come from the PropertyInfo label
 * constants; the blood-parameter method uses literal names. parsePatientType reads only the first
 * property. Every method catches any exception, prints its stack trace and still returns its
 * result, so a failure yields an empty or partly filled result instead of an exception. The two
 * bulk-reading methods also normalise the status, counting error code 209 as success.
 */
package com.melnenex.corelibrary.soapparser;

import com.melnenex.corelibrary.datamodel.BloodParameterInfo;
import com.melnenex.corelibrary.datamodel.BloodParameterUnitInfo;
import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.corelibrary.utils.TMBLogger;
import com.melnenex.webservice.StatusNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Parsedata received from server to respective data model
 *
 */

public class SoapResponseParser {



    /**
     * Tag passed to every TMBLogger call in this class.
     */
    public static final String TAG = SoapResponseParser.class.getSimpleName();
    /**
     * Shared instance; stays null until the first getInstance call creates it.
     */
    private static SoapResponseParser soapResponseParser = null;
    /**
     * Creates the parser on the first call and returns that same object on every later call.
     */
    public static SoapResponseParser getInstance() {
        if (soapResponseParser == null) {
            soapResponseParser = new SoapResponseParser();
        }
        return soapResponseParser;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private SoapResponseParser() {

    }

    /**
     *
     * @param soapobj (health device response)
     * @return  List of HealthDeviceInfo
     */
    public List<HealthDeviceInfo> parseHealthDeviceInfoList(SoapObject soapobj) {
        TMBLogger.log(TAG, "Inside parseHealthDeviceInfoList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

        List<HealthDeviceInfo> healthDeviceInfoList = new ArrayList<>();

        int Healthsoapcount, i;

        Healthsoapcount = soapobj.getPropertyCount();

        System.out.println(" Health Device Soap Count " + Healthsoapcount);

        try {

            // Each child must be a SoapObject holding deviceId and deviceName. A failed cast or
            // field read jumps to the catch, so the list keeps only the devices added before that
            // child.
            for (i = 0; i < soapobj.getPropertyCount(); i++) {

                HealthDeviceInfo healthDeviceInfo = new HealthDeviceInfo();

                // The deviceId field's value is what gets stored through setdeviceMacAddress.
                healthDeviceInfo.setdeviceMacAddress(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDevicePropertyInfo.HEALTH_DEVICE_ID).toString());
                System.out.println("Device ID :" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDevicePropertyInfo.HEALTH_DEVICE_ID).toString());

                healthDeviceInfo.setdeviceName(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDevicePropertyInfo.HEALTH_DEVICE_NAME).toString());
                System.out.println("Device Name :" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDevicePropertyInfo.HEALTH_DEVICE_NAME).toString());

                healthDeviceInfoList.add(healthDeviceInfo);
            }

        } catch (Exception e) {

            // The failure is swallowed and the method still returns the list, which may be empty
            // or partial.
            e.printStackTrace();

        }
        TMBLogger.log(TAG, "Exitting parseHealthDeviceInfoList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        return healthDeviceInfoList;
    }

    /**
     *
     * @param soapobj(patient type
     *            response)
     * @return patient type, empty if it could not be read
     */

    public String parsePatientType(SoapObject soapobj) {
        TMBLogger.log(TAG, "Inside parsePatientType", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        // Callers get this empty-string default when reading the first property throws.
        String mPatientType = "";
        try {
            TMBLogger.log(TAG, soapobj.getProperty(0).toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
            // The patient type is the text of the response's first property, whatever that
            // property is named.
            mPatientType = soapobj.getProperty(0).toString();
        } catch (Exception e) {

            e.printStackTrace();

        }
        TMBLogger.log(TAG, "Exitting parsePatientType", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        return mPatientType;
    }

    /**
     *
     * @param soapobj(patient list
     *            response)
     * @return list of patient info
     */

    public List<PatientInfo> parsePatientList(SoapObject soapobj) {
        TMBLogger.log(TAG, "Inside parsePatientList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        List<PatientInfo> patientList = new ArrayList<>();

        int i;

        try {

            // Builds one PatientInfo per child, reading all seven labelled fields from each. A
            // throw on any field stops the loop, so that patient and all later ones are dropped.
            for (i = 0; i < soapobj.getPropertyCount(); i++) {

                PatientInfo p = new PatientInfo();

                p.setmPatientFirstName(((SoapObject) soapobj
                        .getProperty(i))
                        .getProperty(PropertyInfo.PatientProprtyInfo.FIRSTNAME)
                        .toString());

                p.setmPatientMiddleName(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.PatientProprtyInfo.MIDDLE_NAME).toString());

                p.setmPatientLastName(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.PatientProprtyInfo.LAST_NAME).toString());

                p.setmPatientID(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.PatientProprtyInfo.PATIENT_ID).toString());
                System.out.println("Patient ID :" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.PatientProprtyInfo.PATIENT_ID).toString());

                p.setmPatientFatherName(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.PatientProprtyInfo.FATHER_NAME).toString());

                p.setmPatientDOB(
                        (((SoapObject) soapobj.getProperty(i))
                                .getProperty(PropertyInfo.PatientProprtyInfo.DATE_OF_BIRTH))
                                .toString());

                p.setmPatientGender(
                        (((SoapObject) soapobj.getProperty(i))
                                .getProperty(PropertyInfo.PatientProprtyInfo.GENDER))
                                .toString());

                System.out.println("Gender:" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.PatientProprtyInfo.GENDER).toString());


                patientList.add(p);

            }

        } catch (Exception e) {

            // As elsewhere, the patients parsed so far are returned instead of rethrowing.
            e.printStackTrace();

        }
        TMBLogger.log(TAG, "Exitting parsePatientList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        return patientList;
    }

    /**
     *
     * @param soapobj(reading insert response)
     * @return parsed list of StatusNotification
     */

    public List<StatusNotification> parseBulkReadingResponseList(SoapObject soapobj) {
        TMBLogger.log(TAG, "Inside parseBulkReadingResponseList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        List<StatusNotification> readingStatusList = new ArrayList<>();
        String errorCode;

        int i;

        try {

            // Each child yields one StatusNotification carrying patient, device and reading ids
            // plus a status.
            for (i = 0; i < soapobj.getPropertyCount(); i++) {

                StatusNotification p = new StatusNotification();

                p.setPatientId(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDataPropertyInfo.PATIENT_ID).toString());
                System.out.println("patientId :" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDataPropertyInfo.PATIENT_ID).toString());

                p.setDeviceId(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDataPropertyInfo.DEVICEID).toString());
                System.out.println("deviceId :" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDataPropertyInfo.DEVICEID).toString());

                p.setReadingId(((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDataPropertyInfo.READINGID).toString());
                System.out.println("readingId :" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.HealthDataPropertyInfo.READINGID).toString());

                // Boolean.parseBoolean gives true only for the text true in any letter case. Any
                // other status text, such as 1 or yes, becomes false and sends the entry into the
                // error-code branch.
                p.setStatus(Boolean.parseBoolean((((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.StatusNotificationPropertyInfo.STATUS).toString())));
                System.out.println("status :" + ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.StatusNotificationPropertyInfo.STATUS).toString());

                // The errorCode field is read only for failed entries, so successful entries get
                // no error code from this method.
                if (!p.getStatus()) {
                    // Trimming lets a padded value such as " 209 " still match the check below.
                    errorCode = ((SoapObject) soapobj.getProperty(i)).getProperty(PropertyInfo.StatusNotificationPropertyInfo.ERRORCODE).toString().trim();
                    // error code 209 is treated as success
                    if (errorCode.equalsIgnoreCase("209")) {
                        p.setStatus(true);
                    }

                    // The code is stored even after a 209 has turned the status to true. For
                    // example, status false with errorCode 209 ends as status true with errorCode
                    // 209, so callers can tell it apart from a plain success.
                    p.setErrorCode(errorCode);
                    System.out.println("errorCode :" + errorCode);
                }
                readingStatusList.add(p);

            }

        } catch (Exception e) {

            // Entries parsed before the failure are still returned.
            e.printStackTrace();

        }
        TMBLogger.log(TAG, "Exitting parseBulkReadingResponseList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        return readingStatusList;
    }

    /**
     * Applies the same status and 209 handling as parseBulkReadingResponseList. Each child is cast
     * only once, and no deviceId is read, so deviceId stays at whatever a new StatusNotification
     * holds.
     */
    public List<StatusNotification> parseBloodParameterBulkReadingResponseList(SoapObject soapobj) {
        TMBLogger.log(TAG, "Inside parseBulkReadingResponseList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        List<StatusNotification> readingStatusList = new ArrayList<>();
        String errorCode;

        int i;

        try {

            for (i = 0; i < soapobj.getPropertyCount(); i++) {
                SoapObject childSoapobj = (SoapObject) soapobj.getProperty(i);
                StatusNotification p = new StatusNotification();
                p.setPatientId(childSoapobj.getProperty(PropertyInfo.HealthDataPropertyInfo.PATIENT_ID).toString());
                System.out.println("patientId :" + childSoapobj.getProperty(PropertyInfo.HealthDataPropertyInfo.PATIENT_ID).toString());

                p.setReadingId(childSoapobj.getProperty(PropertyInfo.HealthDataPropertyInfo.READINGID).toString());
                System.out.println("readingId :" + childSoapobj.getProperty(PropertyInfo.HealthDataPropertyInfo.READINGID).toString());

                // As above, only the text true counts as success before the 209 check.
                p.setStatus(Boolean.parseBoolean((childSoapobj.getProperty(PropertyInfo.StatusNotificationPropertyInfo.STATUS).toString())));
                System.out.println("status :" + childSoapobj.getProperty(PropertyInfo.StatusNotificationPropertyInfo.STATUS).toString());

                if (!p.getStatus()) {
                    // Trimmed so that padded codes still match 209.
                    errorCode = childSoapobj.getProperty(PropertyInfo.StatusNotificationPropertyInfo.ERRORCODE).toString().trim();
                    // error code 209 is treated as success
                    if (errorCode.equalsIgnoreCase("209")) {
                        p.setStatus(true);
                    }

                    // Kept even when 209 has flipped the status to true.
                    p.setErrorCode(errorCode);
                    System.out.println("errorCode :" + errorCode);
                }
                readingStatusList.add(p);

            }

        } catch (Exception e) {

            e.printStackTrace();

        }
        TMBLogger.log(TAG, "Exitting parseBulkReadingResponseList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        return readingStatusList;
    }

    /**
     * Flattens parameter groups into one parameter list and one unit list. They are returned as
     * the single entry of a map whose key is the parameter list and whose value is the unit list.
     */
    public HashMap<List<BloodParameterInfo>, List<BloodParameterUnitInfo>> parseBloodParameterList(SoapObject soapobj) {
        TMBLogger.log(TAG, "Inside parseBloodParameterList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        List<BloodParameterInfo> bloodParameterList = new ArrayList<>();
        List<BloodParameterUnitInfo> unitList = new ArrayList<>();
        HashMap<List<BloodParameterInfo>, List<BloodParameterUnitInfo>> mBloodParameterDetailHAshMap = new HashMap<>();
        int i, j;

        try {

            // Each child is one group: its first property carries parameterId and parameterName,
            // and every later property is a unit of that parameter.
            for (i = 0; i < soapobj.getPropertyCount(); i++) {
                SoapObject childsoap = (SoapObject) soapobj.getProperty(i);
                BloodParameterInfo mBloodParamInfo = new BloodParameterInfo();
                // first child holds the parameter, the remaining children hold its units
                for (j = 0; j < childsoap.getPropertyCount(); j++) {
                    BloodParameterUnitInfo mUnitInfo = new BloodParameterUnitInfo();
                    if (j == 0) {
                        mBloodParamInfo.setBloodParameterId((((SoapObject) childsoap.getProperty(j)).getProperty("parameterId").toString()));
                        mBloodParamInfo.setBloodParameterName((((SoapObject) childsoap.getProperty(j)).getProperty("parameterName").toString()));
                        bloodParameterList.add(mBloodParamInfo);
                    } else {
                        mUnitInfo.setUnitId((((SoapObject) childsoap.getProperty(j)).getProperty("unitId").toString()));
                        mUnitInfo.setUnitName((((SoapObject) childsoap.getProperty(j)).getProperty("unitName").toString()));
                        // Example: a group with properties P1, U1, U2 adds parameter P1 once and
                        // units U1 and U2, each tagged with P1's id. That tag is what links units
                        // back to their parameter in the flat lists.
                        mUnitInfo.setBloddParameterId(mBloodParamInfo.getBloodParameterId());
                        unitList.add(mUnitInfo);
                    }

                }


            }

            System.out.println("bloddparam list : " + bloodParameterList);
            System.out.println("unit list : " + unitList);
            // The map is filled only after both loops finish, so any exception during parsing
            // leaves it empty rather than partial. An empty response still gives one entry holding
            // two empty lists.
            mBloodParameterDetailHAshMap.put(bloodParameterList, unitList);


        } catch (Exception e) {

            // Unlike the list methods, a failure here returns an empty map.
            e.printStackTrace();

        }
        TMBLogger.log(TAG, "Exitting parseBloodParameterList", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        return mBloodParameterDetailHAshMap;
    }
}
