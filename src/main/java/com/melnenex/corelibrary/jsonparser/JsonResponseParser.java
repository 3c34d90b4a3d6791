/*
 * Turns JSON response strings into lists of device or patient model objects. Each parse method
 * starts a fresh list, reads the "data" array of the top-level object, and copies named string
 * fields of each element onto a new model object. Any exception is logged and the list built so
 * far is returned, so callers get a possibly empty or partial list but never null. Both methods
 * store the parsed top-level object in the same jsonobj field, and each call overwrites it.
 */
package com.melnenex.corelibrary.jsonparser;

import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.corelibrary.utils.TMBLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonResponseParser {

    /**
     * Used as the tag for every log line written by this class.
     */
    public static final String TAG = JsonResponseParser.class.getSimpleName();

    /**
     * Holds the top-level object of the most recent parse call; each method reads it only within
     * the same call that assigned it.
     */
    private JSONObject jsonobj;

    /**
     * For input
     * {"data":[{"HealthDeviceUniqueNumber":"A","HealthDeviceID":"B","HealthDeviceName":"C"}]} this
     * returns one HealthDeviceInfo with MAC address "A", device type "B" and name "C"; the ID
     * field maps to the device type.
     */
    public List<HealthDeviceInfo>  parseHealthDeviceInfoList(String jsonstring){
        System.out.println("Inside Parse Health Device Info List");

        List<HealthDeviceInfo> healthDeviceInfo = new ArrayList<HealthDeviceInfo>();

        try {
           jsonobj = new JSONObject(jsonstring);

            JSONArray healthdevicesarray = jsonobj.getJSONArray("data");

            // Every element must have all three keys, because getString throws on a missing key,
            // which ends the loop and keeps only the earlier elements.
            for(int i=0; i<healthdevicesarray.length(); i++){

                JSONObject c = healthdevicesarray.getJSONObject(i);
                HealthDeviceInfo healthDeviceObj1 = new HealthDeviceInfo();

                healthDeviceObj1.setdeviceMacAddress(c.getString("HealthDeviceUniqueNumber"));
                healthDeviceObj1.setDeviceType(c.getString("HealthDeviceID"));
                healthDeviceObj1.setdeviceName(c.getString("HealthDeviceName"));
                healthDeviceInfo.add(healthDeviceObj1);

            }

        } catch (Exception e) {
            // Malformed JSON, a missing "data" array or a bad element all end here, and the caller
            // gets the partial list with no exception.
            TMBLogger.log(TAG, "Error Parsing Data: " + e.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
        }

        return healthDeviceInfo;

    }

    /**
     * A response equal to "error" in any letter case is logged and gives an empty list; a null
     * argument throws at equalsIgnoreCase, is caught below, and also gives an empty list.
     */
    public List<PatientInfo> parsePatientList(String patientListString){
        List<PatientInfo> patientList = new ArrayList<>();
        try{
            if(patientListString.equalsIgnoreCase("error")){
                TMBLogger.log(TAG, "Error String Received: "+patientListString, TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
            } else {
                // Only the length is logged, not the patient data itself.
                TMBLogger.log(TAG, "Patient List Str: "+patientListString.length()+" chars", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                jsonobj = new JSONObject(patientListString);
                JSONArray patientlistarray = jsonobj.getJSONArray("data");

                for(int i=0; i<patientlistarray.length(); i++){
                    JSONObject c = patientlistarray.getJSONObject(i);

                    PatientInfo patientObj1 = new PatientInfo();

                    // PatientID is read once for the log and again for the setter, so a missing ID
                    // fails here before the object is filled.
                    TMBLogger.log(TAG, "PatientID: "+c.getString("PatientID"), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                    // All six keys are required; if any is missing, this element and all later
                    // ones are dropped.
                    patientObj1.setmPatientID(c.getString("PatientID"));
                    patientObj1.setmPatientFirstName(c.getString("PatientNameFirst"));
                    patientObj1.setmPatientMiddleName(c.getString("PatientNameMiddle"));
                    patientObj1.setmPatientLastName(c.getString("PatientNameLast"));
                    patientObj1.setmPatientFatherName(c.getString("PatientFatherName"));
                    patientObj1.setmPatientDOB(c.getString("PatientDOB"));

                    patientList.add(patientObj1);
                }
            }


        } catch (Exception e) {
            TMBLogger.log(TAG, "Error Parsing Data: " + e.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
        }

        return patientList;
    }
}
