package com.melnenex.corelibrary.interfacehandler;

import com.melnenex.corelibrary.datamodel.BloodParameterInfo;
import com.melnenex.corelibrary.datamodel.BloodParameterUnitInfo;
import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.webservice.StatusNotification;

import java.util.HashMap;
import java.util.List;

public interface CoreLibraryInterface {

	/**
	 * This method will return the List of {@link PatientInfo}.
	 * 
	 * @return List<PatientInfo>
	 */
	public List<PatientInfo> getPatientInfo();

	/**
	 * This method will return the patient type.
	 * 
	 * @return String
	 */
	public String getPatientType();

	/**
	 * This method will set the server URLs.
	 * 
	 * @param serverURLs
	 */
	public void setServerURLs(String serverURLs);

	/**
	 * This method will fetch the app configuration for the given IMEI.
	 * 
	 * @param IMEI
	 * @return boolean
	 */
	public boolean getAppConfiguration(String IMEI);

	/**
	 * This method will fetch the app configuration for the given IMEI using
	 * SOAP.
	 * 
	 * @param IMEI
	 * @return boolean
	 */
	public boolean getAppConfigurationSoap(String IMEI);

	/**
	 * This method will process the given patient data.
	 * 
	 * @param patientInfo
	 */
	public void processPatientData(HashMap<String, String> patientInfo);

	/**
	 * This is the method for uploading the reading data to the network.
	 * 
	 * @return boolean
	 */
	public boolean sendDataToNetwork(List<HashMap<String, String>> readingData);
	
	
	/**
	 * Each map is one blood-pressure reading with the keys read by PatientReadingAPI.getBPReading.
	 */
	public List<StatusNotification> sendBPDataToNetwork(List<HashMap<String, String>> readingData);
	
	/**
	 * Each map is one blood-sugar reading with the keys read by PatientReadingAPI.getBSReading.
	 */
	public List<StatusNotification> sendBSDataToNetwork(List<HashMap<String, String>> readingData);
	
	/**
	 * Each map is one temperature reading with the keys read by
	 * PatientReadingAPI.getTempretureReading.
	 */
	public List<StatusNotification> sendTemperatureDataToNetwork(
			List<HashMap<String, String>> readingData);
	
	
	/**
	 * Each map is one weight reading with the keys read by PatientReadingAPI.getWeightReading.
	 */
	public List<StatusNotification> sendWeightDataToNetwork(
			List<HashMap<String, String>> readingData);
	
	
	/**
	 * Takes a list of reading lists; every inner map counts as one reading.
	 */
	public List<StatusNotification> sendCompleteDataToNetwork(List<List<HashMap<String, String>>> readingData);
	
	/**
	 * Method will return the List of all the Health Devices related info.
	 * 
	 * @return List<HealthDeviceInfo>
	 */
	public List<HealthDeviceInfo> getHealthDevicesInfo();
	
	
	/**
	 * The key is the list of blood parameters and the value is the list of their units, so a
	 * lookup needs an equal list as its key.
	 */
	public HashMap<List<BloodParameterInfo>,List<BloodParameterUnitInfo>> getBloodParameters();

	/**
	 * Each map is one blood parameter reading with the keys read by
	 * PatientReadingAPI.getBloodParameterDataReading.
	 */
	public List<StatusNotification> sendBloodParameterDataToNetwork(
			List<HashMap<String, String>> readingData);
}
