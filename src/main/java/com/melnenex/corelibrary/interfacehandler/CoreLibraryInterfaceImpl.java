/*
 * Routes mobile-app calls to the network and parsing layers and caches the configuration the
 * server returns. Either configuration method fills the patient list, health device list, patient
 * type and blood parameter map. One uses HttpWrapper with JsonResponseParser, the other the SOAP
 * handler with SoapResponseParser, and the getters hand those cached fields back unchanged. Single
 * readings go key by key into the shared PatientHealthInfo singleton. Bulk uploads go through
 * PatientReadingAPI into a payload that NetworkHandler sends with retries, and SoapResponseParser
 * turns the reply into per-reading status notifications. setServerURLs writes the static web
 * service URL in SoapVariableConstants, so it belongs before any server call.
 */
package com.melnenex.corelibrary.interfacehandler;

import com.melnenex.corelibrary.datamodel.BloodParameterInfo;
import com.melnenex.corelibrary.datamodel.BloodParameterUnitInfo;
import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.corelibrary.datamodel.PatientHealthInfo;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.corelibrary.jsonparser.JsonResponseParser;
import com.melnenex.corelibrary.networkmanager.HttpWrapper;
import com.melnenex.corelibrary.networkmanager.NetworkHandler;
import com.melnenex.corelibrary.networkmanager.OperationOutcome;
import com.melnenex.corelibrary.networkmanager.SoapEnvelopNetWorkHandler;
import com.melnenex.corelibrary.soapparser.SoapResponseParser;
import com.melnenex.corelibrary.utils.SoapVariableConstants;
import com.melnenex.corelibrary.utils.TMBLogger;
import com.melnenex.webservice.BloodParameterBulkData;
import com.melnenex.webservice.HealthBulkData;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;
import com.melnenex.webservice.imeiDetail;

import java.text.ParseException;
import java.util.HashMap;
import java.util.List;

/**
 * This class is basically an interface handler class
 * which will Implement from CoreLibraryInterface to
 * provide routing functionality.
 */

public class CoreLibraryInterfaceImpl implements CoreLibraryInterface {

    /**
     * Simple class name, used as the log tag on every TMBLogger call in this class.
     */
    public static final String TAG = CoreLibraryInterfaceImpl.class.getSimpleName();
    /**
     * Filled by whichever configuration call last parsed a device list; null until then, and
     * returned as-is by getHealthDevicesInfo.
     */
    private List<HealthDeviceInfo> healthDeviceList;
    /**
     * Filled by whichever configuration call last parsed a patient list; null until then, and
     * returned as-is by getPatientInfo.
     */
    private List<PatientInfo> patientList;
    /**
     * Taken from SoapEnvelopNetWorkHandler.getInstance() inside getAppConfigurationSoap; null
     * until that method has run.
     */
    private SoapEnvelopNetWorkHandler mSoapEnvelopNetworkHandler = null;
    /**
     * Shared by all bulk send methods. Each one resets it to 1 before its retry loop, so a value
     * left by an earlier send never shortens a later loop.
     */
    int retryCounter = 1;
    /**
     * Starts empty and is replaced only when a SOAP patient type response arrives; a missing
     * response leaves the previous value in place.
     */
    String mPatientType = "";
    /**
     * Maps the parsed list of blood parameters to their list of units. Stays null unless the
     * patient type is CP or HC and the blood parameter request returned a SOAP object.
     */
    private HashMap<List<BloodParameterInfo>,List<BloodParameterUnitInfo>> mBloddParameterHashMap = null;



    /**
     * This is the first interface for the TMB.
     * MobileApp will make a call to this for getting
     * AppConfiguration from the Server. Before calling this,
     * MobileApp must call <code>setServerURLs</code>
     *
     * @param imeiNumber
     *            the IMEI number of the device
     *
     * @see #setServerURLs(String)
     *
     * @return boolean
     *            <code>True</code> for getAppConfiguration success
     *            <code>False</code> for getAppConfiguration failure
     */
    @Override
    public boolean getAppConfiguration(String imeiNumber) {
        // Two requests run in order, the device list first and then the patient list. The second
        // runs only when the first returned data. The result ends true only when both returned
        // data; an exception is logged and result is returned as it stood at that point.
        System.out.println("Inside getAppConfiguration");
        boolean result = false;

        try {
            // Create an Http Wrapper object;
            HttpWrapper mHttpWrapper = new HttpWrapper();

            // Declare OperationOutcome object;
            OperationOutcome outcome;

            // The same HttpWrapper serves both requests, and outcome is overwritten by the patient
            // list call.
            outcome = mHttpWrapper.getHealthDevicesInfoList(imeiNumber);

            // Get the Operation outcome from the HttpWrapper and then parse the health devices list;
            if(outcome.getReturnData() != null) {
                healthDeviceList = new JsonResponseParser().parseHealthDeviceInfoList(outcome.getReturnData());
                result = true;
            }
            else {
                result = false;
            }


            // Re-checks the device outcome. When it was null the patient list is never requested,
            // so patientList keeps whatever an earlier call left in it.
            if(outcome.getReturnData() != null) {
                outcome = mHttpWrapper.getPatientInfoList(imeiNumber);

                // Get the Operation outcome from the HttpWrapper for the Patient info and then
                // parse it
                patientList = new JsonResponseParser().parsePatientList(outcome.getReturnData());
                // Overwrites the true set after the device parse, so once the device step passed,
                // the final value depends on the patient response alone.
                result = outcome.getReturnData() != null;
            }
            else {
                result = false;
            }

        }
        catch(Exception e) {
            // Any exception from the wrapper or the parsers lands here and is logged, not
            // rethrown.
            TMBLogger.log(TAG, "Exception: "+e.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
        }

        // Reached on both success and failure paths; no exception escapes this method.
        return result;
    }


    /**
     * SOAP path to the same configuration. The order is patient type, then blood parameters for CP
     * or HC patients only, then the patient list, then the device list, all with one imeiDetail
     * request object. Returns true only when both lists were parsed. The patient type and blood
     * parameter steps never change the result, and an exception is logged and yields false because
     * result is set true only as the last step of the try block.
     */
    @Override
    public boolean getAppConfigurationSoap(String imeiNo) {

        TMBLogger.log(TAG, "Inside getAppConfigurationSoap", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
        TMBLogger.log(TAG, "imeis : " + imeiNo, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

        boolean result = false;

        try {

            // One request object carrying the IMEI is built once and reused for the patient type,
            // patient list and device list calls.
            imeiDetail patientidentification = new imeiDetail();
            patientidentification.setImeiNumber(imeiNo);

            // Kept in the field, so the handler stays on this object after the call.
            mSoapEnvelopNetworkHandler = SoapEnvelopNetWorkHandler.getInstance();

            // Get the patient type from the server;
            OperationOutcome outcome = mSoapEnvelopNetworkHandler.getPatientType(patientidentification);

            if (outcome.getSoapObject() != null) {
                // The cached type is updated only when the server answered; a null SOAP object
                // keeps the previous type.
                mPatientType = SoapResponseParser.getInstance().parsePatientType(outcome.getSoapObject());
                System.out.println("mpatient type : " + mPatientType);

                // Case-insensitive match against the enum names, so "cp" or "Hc" also trigger the
                // blood parameter fetch. Any other type leaves mBloddParameterHashMap as it was.
                if( mPatientType.equalsIgnoreCase(PatientTypeEnum.CP.toString()) ||
                        mPatientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())) {
                    outcome = mSoapEnvelopNetworkHandler.getBloodParameter();
                    // A missing blood parameter response is skipped without logging and does not
                    // show in the returned flag.
                    if (outcome.getSoapObject() != null) {
                        mBloddParameterHashMap = SoapResponseParser.getInstance().parseBloodParameterList(outcome.getSoapObject());
                    }

                }

            }

            TMBLogger.log(TAG, "======== Get Patient Info List ==========", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
            // Runs whether or not the patient type step succeeded, since it sits outside that if
            // block.
            outcome =  mSoapEnvelopNetworkHandler.getPatientInfoList(patientidentification);
            TMBLogger.log(TAG, "Get Patient Info -- GetSoapObj : " + (outcome.getSoapObject() != null), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

            // Each flag records only that its response carried a SOAP object and was parsed; both
            // must be true for success.
            boolean patientListResult = false, deviceListResult = false;
            if (outcome.getSoapObject() != null) {
                patientList = SoapResponseParser.getInstance().parsePatientList(outcome.getSoapObject());
                TMBLogger.log(TAG, "Patient List Received: " + patientList.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                patientListResult = true;
            }

            TMBLogger.log(TAG, "========= Get HealthDevice Info List ==========", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
            // Replaces outcome again, so only the device response decides deviceListResult.
            outcome = mSoapEnvelopNetworkHandler.getHealthDevicesInfoList(patientidentification);
            TMBLogger.log(TAG, "Get HealthDevice List -- GetSoapObj : " + outcome.getSoapObject(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
            if (outcome.getSoapObject() != null) {
                healthDeviceList = SoapResponseParser.getInstance().parseHealthDeviceInfoList(outcome.getSoapObject());
                TMBLogger.log(TAG, "Health Device List: " + healthDeviceList.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                deviceListResult = true;
            }

            // Non-short-circuit AND on two booleans. For example, with the patient list parsed and
            // the device response missing, true & false gives false and result stays false.
            if (patientListResult & deviceListResult) {
                result = true;
            }

        }
        catch(Exception e) {
            TMBLogger.log(TAG, "Exception: "+e.toString(), TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
        }

        return result;
    }


    /**
     * This interface will return you the healthdeviceinfo list.
     *
     * @return a List of <code>HealthDeviceInfo</code>
     *          containing the health device data fetched by the app configuration
     */
    @Override
    public List<HealthDeviceInfo> getHealthDevicesInfo() {

        return healthDeviceList;
    }



    /**
     * Returns the type cached by getAppConfigurationSoap, or the initial empty value if that call
     * has not set it.
     */
    @Override
    public String getPatientType(){
        return mPatientType;
    }


    /**
     * Returns the cached field itself rather than a copy, so changes made by the caller show in
     * later calls; null until a configuration call has parsed a list.
     */
    @Override
    public List<PatientInfo> getPatientInfo() {
        return patientList;
    }



    /**
     * Returns the cached map itself; null when the patient type was neither CP nor HC or the blood
     * parameter request gave no SOAP object.
     */
    @Override
    public HashMap<List<BloodParameterInfo>,List<BloodParameterUnitInfo>> getBloodParameters() {

        return mBloddParameterHashMap;
    }

    /**
     * Handler to process the data from the healthdevice. Data will be provided in the form
     * of a hash map.
     *
     * @param patientData
     *            <code>HashMap</code> containing the data for the device based on the
     *            deviceinfo being passed by the MobileApp.
     *
     */
    @Override
    public void processPatientData(HashMap<String, String> patientData) {

        // Get PatientHealthInfo instance.
        PatientHealthInfo patientObj = PatientHealthInfo.getInstance();
        // A new device object is built on every call and, when the map is not null, attached at
        // the end. It replaces the singleton's device even when the map carries no device keys.
        HealthDeviceInfo deviceInfo = new HealthDeviceInfo();

        // A null map leaves the singleton untouched. Keys are matched exactly and
        // case-sensitively, and an unknown key is only logged. Because the singleton is shared,
        // values from earlier calls stay unless the new map overwrites them: a map with only
        // "pulse" keeps the previous name and ID.
        if(patientData != null) {
            // Now parse the received data;
            for (String dataKey : patientData.keySet()) {
                String keyValue = patientData.get(dataKey);
                TMBLogger.log(TAG, "Key: "+dataKey + "-- Value:"+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);

                if(dataKey.equals("id")) {
                    TMBLogger.log(TAG, "PatientID: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmPatientID(keyValue);
                }
                else if(dataKey.equals("name")) {
                    TMBLogger.log(TAG, "PatientName: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmPatientName(keyValue);
                }
                else if(dataKey.equals("highbp")) {
                    TMBLogger.log(TAG, "BP High Rate: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmHighBPRate(keyValue);
                }
                else if(dataKey.equals("lowbp")) {
                    TMBLogger.log(TAG, "BP Low Rate: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmLowBPRate(keyValue);
                }
                else if(dataKey.equals("pulse")) {
                    TMBLogger.log(TAG, "Pulse: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmPulse(keyValue);
                }
                else if(dataKey.equals("sugar")) {
                    TMBLogger.log(TAG, "Sugar: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmSugarData(keyValue);
                }
                else if(dataKey.equals("date")) {
                    TMBLogger.log(TAG, "ReadingDate: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmReadingDate(keyValue);
                }
                else if(dataKey.equals("time")) {
                    TMBLogger.log(TAG, "ReadingTime: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    patientObj.setmReadingTimeStamp(keyValue);
                }
                else if(dataKey.equals("deviceid")) {
                    TMBLogger.log(TAG, "DeviceID: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    deviceInfo.setdeviceMacAddress(keyValue);
                }
                else if(dataKey.equals("devicename")) {
                    TMBLogger.log(TAG, "DeviceName: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    deviceInfo.setdeviceName(keyValue);
                }
                else if(dataKey.equals("devicetype")) {
                    TMBLogger.log(TAG, "DeviceType: "+keyValue, TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
                    deviceInfo.setDeviceType(keyValue);
                }
            }
            // Runs after the loop, so the device object holds every device key from this map
            // before it is attached.
            patientObj.setmPatientDeviceInfo(deviceInfo);
        }

    }

    /**
     * Finally when the mPatientHealthInfo gets props up,
     * MobileApp will call this to send data.
     *
     * @param patientDataList
     *          the list of patient readings to be sent
     *
     * @return boolean
     *            <code>True</code> for sendDataToNetwork success
     *            <code>False</code> for sendDataToNetwork failure
     *
     */
    @Override
    public boolean sendDataToNetwork(List<HashMap<String, String>> patientDataList) {

        // Holds the code from the request, which takes no arguments and works on the readings
        // stored in the singleton first.
        OperationOutcome.OutcomeCode output;
        boolean result = false;

        // The list must not be null, since size is read directly. An empty list skips the network
        // entirely and returns false.
        if(patientDataList.size() > 0) {

            System.out.println("Inside sendDataToNetwork()");
            System.out.println("PatientDataList: "+patientDataList.toString());

            /*
             * Step 1: Set the patient reading list to be sent to the network.
             */
            PatientHealthInfo.getInstance().setPatientReadingList(patientDataList);

            /*
             * Step 2: Use the Networkhandler to make the call to webservice.
             */

            // Get the NetworkHandler instance;
            NetworkHandler mNetworkHandler = NetworkHandler.getInstance();
            // Process Network Request;
            output = mNetworkHandler.processNetworkRequest();
            // Get the response;
            if(output.equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                // Only SUCCESS yields true. FAILURE, HTTPFAILURE and any other code each log
                // differently, and all of them return false.
                TMBLogger.log(TAG, "REQUEST SUCCESS!!!", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                result = true;
            }
            else if(output.equals(OperationOutcome.OutcomeCode.FAILURE)) {
                TMBLogger.log(TAG, "REQUEST FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                result = false;
            }
            else if(output.equals(OperationOutcome.OutcomeCode.HTTPFAILURE)) {
                TMBLogger.log(TAG, "HTTP FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                result = false;
            }
            else {
                TMBLogger.log(TAG, "No Response Received!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                result = false;
            }

        }

        System.out.println("Exitting sendDataToNetwork()");

        return result;
    }


    /**
     * Builds a bulk payload from the maps via getBPReading, sends it, retries on failure codes,
     * and on success returns the per-reading status list parsed from the SOAP reply. Returns null
     * for a null or empty list, for a ParseException while building the payload, and for a request
     * that never succeeds, so a null result alone does not tell these cases apart.
     */
    @Override
    public List<StatusNotification> sendBPDataToNetwork(List<HashMap<String, String>> bpDataList) {
        System.out.println("Inside sendBPDataToNetwork");
        HealthBulkData healthBulkData;
        OperationOutcome output;
        List<StatusNotification> responseStatusList = null;
        HashMap<String, String> statusHashMap ;

        // Unlike the getBSReading, weight and temperature senders, this one also rejects an empty
        // list before building a payload.
        if(bpDataList != null && bpDataList.size() > 0){

            try {
                // PatientReadingAPI turns the raw key/value maps into one HealthBulkData. A
                // ParseException ends the method with null before any network call.
                healthBulkData = PatientReadingAPI.getInstance().getBPReading(bpDataList);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }

            // First attempt. The retry block runs only for a non-null outcome of FAILURE or
            // HTTPFAILURE; a null outcome or any other code skips retries and goes to the failure
            // branch.
            output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

            // On failure, retry the request up to two more times.
            if (output != null && (output.getOutcome().equals(OperationOutcome.OutcomeCode.FAILURE) || output.getOutcome().equals(OperationOutcome.OutcomeCode.HTTPFAILURE))) {
                TMBLogger.log(TAG, "REQUEST FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                retryCounter = 1;
                // Counting starts at 1 for the call already made, so a limit of N allows N-1
                // retries. With N equal to 3, counter values 1 and 2 give two retries and three
                // calls in all. The loop stops early on SUCCESS; otherwise output holds the last
                // attempt's outcome.
                while (retryCounter < SoapVariableConstants.MAX_ATTEMPTS_FOR_SENDING_HEALTHDATA_TO_NETWORK) {
                    System.out.println("retry counter : " + retryCounter);
                    output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

                    if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                        break;
                    }
                    retryCounter++;
                }
            }
            // Tested again after the loop, so one check covers both a first-try success and a
            // success on retry.
            if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                TMBLogger.log(TAG, "REQUEST SUCCESS!!!", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                // The reply is parsed only on success, and the parsed list is returned unchanged.
                responseStatusList = SoapResponseParser.getInstance().parseBulkReadingResponseList(output.getSoapObject());
                if (responseStatusList != null && responseStatusList.size() > 0) {
                    statusHashMap = new HashMap<String, String>();
                    for (int k = 0; k < responseStatusList.size(); k++) {
                        statusHashMap.put(responseStatusList.get(k).getReadingId(), new Boolean(responseStatusList.get(k).getStatus()).toString());
                    }
                }
            } else {
                TMBLogger.log(TAG, "ReqquestFailure", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                // responseStatusList is still null here, so a failed request returns null.
                return responseStatusList;
            }
        }
        else{
            System.out.println("No Data Found.");
        }
        System.out.println("Exitting sendBPDataToNetwork()");
        return responseStatusList;
    }


    /**
     * Same send-and-retry flow as sendBPDataToNetwork, with the payload from getBSReading. The
     * guard checks only for null, so an empty list still reaches the payload builder and is sent.
     */
    @Override
    public List<StatusNotification> sendBSDataToNetwork(List<HashMap<String, String>> bsDataList) {
        System.out.println("Inside sendBSDataToNetwork");
        HealthBulkData healthBulkData;
        OperationOutcome output;
        List<StatusNotification> responseStatusList = null;
        HashMap<String, String> statusHashMap ;

        if(bsDataList != null){

            try {
                // A ParseException returns null before any request, the same result as a failed
                // send.
                healthBulkData = PatientReadingAPI.getInstance().getBSReading(bsDataList);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }

            // Sent through the same bulk request used for every HealthBulkData payload; only the
            // builder above differs between these senders.
            output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

            // On failure, retry the request up to two more times.
            if (output != null && (output.getOutcome().equals(OperationOutcome.OutcomeCode.FAILURE) || output.getOutcome().equals(OperationOutcome.OutcomeCode.HTTPFAILURE))) {
                TMBLogger.log(TAG, "REQUEST FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                retryCounter = 1;
                // retryCounter was reset just above, so the number of retries does not depend on
                // earlier sends.
                while (retryCounter < SoapVariableConstants.MAX_ATTEMPTS_FOR_SENDING_HEALTHDATA_TO_NETWORK) {
                    System.out.println("retry counter : " + retryCounter);
                    output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

                    if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                        break;
                    }
                    retryCounter++;
                }
            }
            // A success on the first call or on any retry lands here; after every attempt has
            // failed, the else branch returns null.
            if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                TMBLogger.log(TAG, "REQUEST SUCCESS!!!", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                responseStatusList = SoapResponseParser.getInstance().parseBulkReadingResponseList(output.getSoapObject());
                if (responseStatusList != null && responseStatusList.size() > 0) {
                    statusHashMap = new HashMap<String, String>();
                    for (int k = 0; k < responseStatusList.size(); k++) {
                        statusHashMap.put(responseStatusList.get(k).getReadingId(), new Boolean(responseStatusList.get(k).getStatus()).toString());
                    }
                }
            } else {
                TMBLogger.log(TAG, "ReqquestFailure", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                return responseStatusList;
            }
        }
        else{
            System.out.println("No Data Found.");
        }
        System.out.println("Exitting sendBSDataToNetwork()");
        return responseStatusList;
    }

    /**
     * Weight version of the bulk flow, with the payload from getWeightReading. Only a null list is
     * rejected, and null comes back on a ParseException, on missing data, or when every attempt
     * fails.
     */
    @Override
    public List<StatusNotification> sendWeightDataToNetwork(List<HashMap<String, String>> weightDataList) {

        System.out.println("Inside sendWeightDataToNetwork");
        HealthBulkData healthBulkData;
        OperationOutcome output;
        List<StatusNotification> responseStatusList = null;
        HashMap<String, String> statusHashMap ;
        if(weightDataList != null){

            try {
                healthBulkData = PatientReadingAPI.getInstance().getWeightReading(weightDataList);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }


            // Each retry below resends this same payload object, built once above.
            output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

            // On failure, retry the request up to two more times.
            if (output != null && (output.getOutcome().equals(OperationOutcome.OutcomeCode.FAILURE) || output.getOutcome().equals(OperationOutcome.OutcomeCode.HTTPFAILURE))) {
                TMBLogger.log(TAG, "REQUEST FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                retryCounter = 1;
                // Stops at the shared attempt limit in SoapVariableConstants, the same bound every
                // bulk sender uses.
                while (retryCounter < SoapVariableConstants.MAX_ATTEMPTS_FOR_SENDING_HEALTHDATA_TO_NETWORK) {
                    System.out.println("retry counter : " + retryCounter);
                    output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

                    if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                        break;
                    }
                    retryCounter++;
                }
            }
            // Status notifications come from the bulk reply parser, the same one used by the
            // getBPReading, getBSReading and temperature senders.
            if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                TMBLogger.log(TAG, "REQUEST SUCCESS!!!", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                responseStatusList = SoapResponseParser.getInstance().parseBulkReadingResponseList(output.getSoapObject());
                if (responseStatusList != null && responseStatusList.size() > 0) {
                    statusHashMap = new HashMap<String, String>();
                    for (int k = 0; k < responseStatusList.size(); k++) {
                        statusHashMap.put(responseStatusList.get(k).getReadingId(), new Boolean(responseStatusList.get(k).getStatus()).toString());
                    }
                }
            } else {
                TMBLogger.log(TAG, "ReqquestFailure", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                return responseStatusList;
            }
        }
        else{
            System.out.println("No Data Found.");
        }

        System.out.println("Exitting sendWeightDataToNetwork()");
        return responseStatusList;
    }

    /**
     * Temperature version of the bulk flow, with the payload from getTempretureReading. A null
     * list logs that no data was found and returns null, while an empty list is still sent.
     */
    @Override
    public List<StatusNotification> sendTemperatureDataToNetwork(List<HashMap<String, String>> tempDataList) {

        System.out.println("Inside sendTempratureDataToNetwork");
        HealthBulkData healthBulkData;
        OperationOutcome output;
        List<StatusNotification> responseStatusList = null;
        HashMap<String, String> statusHashMap ;
        if(tempDataList != null){

            try {
                healthBulkData = PatientReadingAPI.getInstance().getTempretureReading(tempDataList);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            // Single first attempt; retries follow only on FAILURE or HTTPFAILURE.
            output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

            // On failure, retry the request up to two more times.
            if (output != null && (output.getOutcome().equals(OperationOutcome.OutcomeCode.FAILURE) || output.getOutcome().equals(OperationOutcome.OutcomeCode.HTTPFAILURE))) {
                TMBLogger.log(TAG, "REQUEST FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                retryCounter = 1;
                while (retryCounter < SoapVariableConstants.MAX_ATTEMPTS_FOR_SENDING_HEALTHDATA_TO_NETWORK) {
                    System.out.println("retry counter : " + retryCounter);
                    output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

                    if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                        break;
                    }
                    retryCounter++;
                }
            }
            // Either the first call or a retry may have produced this success.
            if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                TMBLogger.log(TAG, "REQUEST SUCCESS!!!", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                responseStatusList = SoapResponseParser.getInstance().parseBulkReadingResponseList(output.getSoapObject());
                if (responseStatusList != null && responseStatusList.size() > 0) {
                    statusHashMap = new HashMap<String, String>();
                    for (int k = 0; k < responseStatusList.size(); k++) {
                        statusHashMap.put(responseStatusList.get(k).getReadingId(), new Boolean(responseStatusList.get(k).getStatus()).toString());
                    }
                }
            } else {
                TMBLogger.log(TAG, "ReqquestFailure", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                return responseStatusList;
            }
        }
        else{
            System.out.println("No Data Found.");
        }

        System.out.println("Exitting sendTemperatureDataToNetwork()");
        return responseStatusList;
    }

    /**
     * Sends one combined HealthBulkData built by getCompleteDataReading from a list of reading-map
     * lists. The outer list must be non-null and non-empty. Retry and return rules match the other
     * bulk senders, and this one logs its no-data and exit messages through TMBLogger instead of
     * standard output.
     */
    @Override
    public List<StatusNotification> sendCompleteDataToNetwork(List<List<HashMap<String, String>>> completeDataList) {

        System.out.println("Inside sendCompleteDataToNetwork");
        HealthBulkData healthBulkData;
        OperationOutcome output;
        List<StatusNotification> responseStatusList = null;
        HashMap<String, String> statusHashMap ;
        if(completeDataList != null && completeDataList.size() > 0){

            try {
                // The whole nested list becomes one payload, so one ParseException anywhere in it
                // stops the send and returns null.
                healthBulkData = PatientReadingAPI.getInstance().getCompleteDataReading(completeDataList);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            // One request carries every inner list at once; a failure retries the whole combined
            // payload.
            output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

            // On failure, retry the request up to two more times.
            if (output != null && (output.getOutcome().equals(OperationOutcome.OutcomeCode.FAILURE) || output.getOutcome().equals(OperationOutcome.OutcomeCode.HTTPFAILURE))) {
                TMBLogger.log(TAG, "REQUEST FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                retryCounter = 1;
                while (retryCounter < SoapVariableConstants.MAX_ATTEMPTS_FOR_SENDING_HEALTHDATA_TO_NETWORK) {
                    System.out.println("retry counter : " + retryCounter);
                    output = NetworkHandler.getInstance().processBulkDataNetworkRequest(healthBulkData);

                    if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                        break;
                    }
                    retryCounter++;
                }
            }
            if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                TMBLogger.log(TAG, "REQUEST SUCCESS!!!", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                responseStatusList = SoapResponseParser.getInstance().parseBulkReadingResponseList(output.getSoapObject());
                if (responseStatusList != null && responseStatusList.size() > 0) {
                    statusHashMap = new HashMap<String, String>();
                    for (int k = 0; k < responseStatusList.size(); k++) {
                        statusHashMap.put(responseStatusList.get(k).getReadingId(), new Boolean(responseStatusList.get(k).getStatus()).toString());
                    }
                }
            } else {
                TMBLogger.log(TAG, "ReqquestFailure", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                return responseStatusList;
            }
        }
        else{
            // A null or empty outer list sends nothing and returns null.
            TMBLogger.log(TAG, "No Data Found.", TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
        }

        TMBLogger.log(TAG, "Exitting sendCompleteDataToNetwork()", TMBLogger.LogLevel.LOGGING_LEVEL_INFO);
        return responseStatusList;
    }


    /**
     * Blood parameter readings take their own path: a BloodParameterBulkData payload from
     * getBloodParameterDataReading, a separate blood parameter request on NetworkHandler, and a
     * separate reply parser. Retries and return values follow the other bulk senders, and the
     * guard rejects only a null list.
     */
    @Override
    public List<StatusNotification> sendBloodParameterDataToNetwork(List<HashMap<String, String>> bloodParameterDataList) {
        System.out.println("Inside sendBloodParameterDataToNetwork()");
        BloodParameterBulkData bloodParameterBulkData;
        OperationOutcome output;
        List<StatusNotification> responseStatusList = null;
        HashMap<String, String> statusHashMap ;
        if(bloodParameterDataList != null){


            try {
                bloodParameterBulkData = PatientReadingAPI.getInstance().getBloodParameterDataReading(bloodParameterDataList);
            } catch (ParseException e) {
                e.printStackTrace();
                return null;
            }
            // Each retry below calls this same blood parameter request with the payload built once
            // above.
            output = NetworkHandler.getInstance().processBloodParameterBulkDataNetworkRequest(bloodParameterBulkData);

            // On failure, retry the request up to two more times.
            if (output != null && (output.getOutcome().equals(OperationOutcome.OutcomeCode.FAILURE) || output.getOutcome().equals(OperationOutcome.OutcomeCode.HTTPFAILURE))) {
                TMBLogger.log(TAG, "REQUEST FAILURE!!!", TMBLogger.LogLevel.LOGGING_LEVEL_ERROR);
                retryCounter = 1;
                while (retryCounter < SoapVariableConstants.MAX_ATTEMPTS_FOR_SENDING_HEALTHDATA_TO_NETWORK) {
                    System.out.println("retry counter : " + retryCounter);
                    output = NetworkHandler.getInstance().processBloodParameterBulkDataNetworkRequest(bloodParameterBulkData);

                    if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                        break;
                    }
                    retryCounter++;
                }
            }
            if (output != null && output.getOutcome().equals(OperationOutcome.OutcomeCode.SUCCESS)) {
                TMBLogger.log(TAG, "REQUEST SUCCESS!!!", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                // Parsed with the blood parameter reply parser rather than
                // parseBulkReadingResponseList, to match the request type.
                responseStatusList = SoapResponseParser.getInstance().parseBloodParameterBulkReadingResponseList(output.getSoapObject());
                if (responseStatusList != null && responseStatusList.size() > 0) {
                    statusHashMap = new HashMap<String, String>();
                    for (int k = 0; k < responseStatusList.size(); k++) {
                        statusHashMap.put(responseStatusList.get(k).getReadingId(), new Boolean(responseStatusList.get(k).getStatus()).toString());
                    }
                }
            } else {
                TMBLogger.log(TAG, "ReqquestFailure", TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
                // No successful attempt, so null is returned.
                return responseStatusList;
            }
        }
        else{
            System.out.println("No Data Found.");
        }

        System.out.println("Exitting sendBloodParameterDataToNetwork()");
        return responseStatusList;
    }



    /**
     * This interface sets the webservice url for the whole core library.
     * This URL will be used internally throughout the application.
     *
     * @param countryIP
     *           This will be set on the base of the IP
     *           which is selected by the user.
     *
     */
    @Override
    public void setServerURLs(String countryIP) {

        // Set the Webservice URL;
        SoapVariableConstants.WEBSEVICEURL = "http://"+countryIP+"/tmbService/patientDataService";
        // Logs the URL just built. countryIP is inserted verbatim between the http scheme and the
        // fixed service path without validation or trimming, so it may carry a host with a port.
        // The field is static, so the new value replaces the one seen by every reader of that
        // field.
        TMBLogger.log(TAG, "WEBSERVICEURL-CORE:"+SoapVariableConstants.WEBSEVICEURL, TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);

    }

}
