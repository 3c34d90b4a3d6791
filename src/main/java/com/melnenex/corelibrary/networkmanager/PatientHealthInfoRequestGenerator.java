/*
 * Serializes the patient readings held by the shared PatientHealthInfo instance into JSON text for
 * a post request. Both methods read that instance directly and fall back to empty output when it
 * is null. getPostData returns an empty string in that case, and getPostMapData returns an empty
 * JSON array.
 */
package com.melnenex.corelibrary.networkmanager;

import com.google.gson.Gson;
import com.melnenex.corelibrary.datamodel.HealthDataStorage;
import com.melnenex.corelibrary.datamodel.PatientHealthInfo;
import com.melnenex.corelibrary.utils.TMBLogger;
import com.melnenex.corelibrary.utils.TMBLogger.LogLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Generates the post request data from the patient health information.
 */
public class PatientHealthInfoRequestGenerator {
    /**
     * Log tag used by every TMBLogger call in this class.
     */
    public final static String TAG = PatientHealthInfoRequestGenerator.class.getSimpleName();

    /**
     * Returns the reading list as a JSON array string, or an empty string if there is no instance
     * or serialization throws.
     */
    public String getPostData(JSONObject patientHealthJsonObj) {
        String patientDataJSONStr = "";
        PatientHealthInfo patientHealthDataObj = PatientHealthInfo.getInstance();
        Gson gsonObj = new Gson();
        try {
            if (null != patientHealthDataObj) {
                List<HashMap<String, String>> patientDataList = patientHealthDataObj.getPatientReadingList();
                // Gson turns each HashMap into a JSON object, so two readings give text shaped
                // like [{...},{...}].
                patientDataJSONStr = gsonObj.toJsonTree(patientDataList).toString();

                TMBLogger.log(TAG, "JSON PatientData String - " + patientDataJSONStr, LogLevel.LOGGING_LEVEL_DEBUG);

            } else {
                TMBLogger.log(TAG, "No Patient Data is Present!!", LogLevel.LOGGING_LEVEL_ERROR);
            }
            return patientDataJSONStr;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Builds one array element per entry of the health data map, each a JSON object whose single
     * key is the map key.
     */
    public String getPostMapData() {
        PatientHealthInfo patientHealthDataObj = PatientHealthInfo.getInstance();

        JSONArray jsonArr = new JSONArray();
        if (null != patientHealthDataObj) {
            Map<String, HealthDataStorage> tmpMap = patientHealthDataObj.getmHealthDataMap();

            // A null map is handled like an empty one and leaves the array empty.
            if (null != tmpMap) {
                // One object per reading entry.
                for (Map.Entry<String, HealthDataStorage> readingData : tmpMap.entrySet()) {
                    JSONObject jsonObj = new JSONObject();
                    String key = readingData.getKey();
                    HealthDataStorage value = readingData.getValue();

                    TMBLogger.log(TAG, "Reading Key: ", LogLevel.LOGGING_LEVEL_DEBUG);
                    TMBLogger.log(TAG, "Reading Data: ", LogLevel.LOGGING_LEVEL_DEBUG);

                    // A failing put drops only this entry. The remaining readings are still
                    // added to the array.
                    try {
                        jsonObj.put(key, value);
                        jsonArr.put(jsonObj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else {
            TMBLogger.log(TAG, "No Patient Data is Present!!", LogLevel.LOGGING_LEVEL_ERROR);
        }
        // The result is [] when the instance or map is null, or when every put failed.
        return jsonArr.toString();
    }


}
