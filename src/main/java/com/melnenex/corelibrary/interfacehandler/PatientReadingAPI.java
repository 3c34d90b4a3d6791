/*
 * Turns lists of string maps, one map per reading, into SOAP payload objects. It builds
 * HealthBulkData for blood pressure, blood sugar, temperature, weight or a mixed batch, and
 * BloodParameterBulkData for blood parameters. Every builder walks its list in order, copies
 * PatientID and ReadingID (plus HealthDeviceID for health data), parses TimeStamp as yyyy-MM-dd
 * HH:mm:ss, and adds each result to a fresh bulk object that it returns. The class keeps no
 * per-call state. A timestamp that fails to parse throws ParseException out of the loop, so that
 * call returns no bulk object at all.
 */
package com.melnenex.corelibrary.interfacehandler;

import com.melnenex.corelibrary.utils.TMBLogger;
import com.melnenex.webservice.BloodParameter;
import com.melnenex.webservice.BloodParameterBulkData;
import com.melnenex.webservice.BloodParameterData;
import com.melnenex.webservice.HealthBulkData;
import com.melnenex.webservice.HealthData;
import com.melnenex.webservice.Unit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PatientReadingAPI {

	/**
	 * Shared instance made on the first getInstance call; the class has no other fields, so this
	 * object carries nothing from one builder call to the next.
	 */
	private static PatientReadingAPI mPatientRedingAPI = null;
	
	public static PatientReadingAPI getInstance(){
		if (mPatientRedingAPI == null) {
			mPatientRedingAPI = new PatientReadingAPI();
		}
		return mPatientRedingAPI;
	}
	
	
	/**
	 * Builds one HealthData per map, with three entries: SystolicBP, DiastolicBP and Pulse. Keys
	 * are not checked, so an absent key makes HashMap.get return null and the entry carries a null
	 * value. An empty list returns an empty bulk object, and a null list throws
	 * NullPointerException at iterator().
	 */
	public HealthBulkData getBPReading(List<HashMap<String , String>> bpHashmMapList) throws ParseException {
		
		
		HealthBulkData healthBulkData = new HealthBulkData();
		
		Iterator<HashMap<String, String>> bpListIterator = bpHashmMapList.iterator();
		
		while (bpListIterator.hasNext()) {
			
			HashMap<String, String> hashMap = bpListIterator.next();
			
			String patientID = hashMap.get("PatientID");
			String deviceID = hashMap.get("HealthDeviceID");
			String timeStamp = hashMap.get("TimeStamp");
			String readingID = hashMap.get("ReadingID");
			
			HealthData healthData = new HealthData();
			
			System.out.println("PatientId: "+patientID);
			healthData.setPatientId(patientID);
			
			System.out.println("DeviceId: "+deviceID);
			healthData.setDeviceId(deviceID);
			
			System.out.println("ReadingId : "+readingID);
			healthData.setReadingId(readingID);
			
			System.out.println("timeStamp : "+timeStamp);
			// A new formatter for each reading, so no formatter instance is shared.
			// SimpleDateFormat is lenient by default: an out-of-range field such as minute 75
			// rolls over into the next hour, while text in another layout throws ParseException.
			// The Date is read in the JVM's default time zone.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Date timestamp = f.parse(timeStamp);
			System.out.println("timestamp :: "+timestamp);
			healthData.setTimeStamp(timestamp);
			
			// List order, systolic then diastolic then pulse, is the order in which the entries
			// are handed to DeviceData.
			List<HealthData.DeviceData.Entry> bpEntryList = new ArrayList<HealthData.DeviceData.Entry>();
			
			HealthData.DeviceData.Entry systolicEntry = new HealthData.DeviceData.Entry();
			systolicEntry.setKey("SystolicBP");
			systolicEntry.setValue(hashMap.get("SystolicBP"));
			
			
			HealthData.DeviceData.Entry diastolicEntry = new HealthData.DeviceData.Entry();
			diastolicEntry.setKey("DiastolicBP");
			diastolicEntry.setValue(hashMap.get("DiastolicBP"));
			
			HealthData.DeviceData.Entry pulseEntry = new HealthData.DeviceData.Entry();
			pulseEntry.setKey("Pulse");
			pulseEntry.setValue(hashMap.get("Pulse"));
		
			bpEntryList.add(systolicEntry);
			bpEntryList.add(diastolicEntry);
			bpEntryList.add(pulseEntry);
			
			HealthData.DeviceData healthdevicedata = new HealthData.DeviceData();
			// The whole entry list goes into DeviceData through setProperty at index 0; every
			// builder in this class uses that same index.
			healthdevicedata.setProperty(0, bpEntryList);
			
			healthData.setDeviceData(healthdevicedata);
			
			healthBulkData.getHealthDataList().add(healthData);
		}
		return healthBulkData;
	}
	
	/**
	 * Same flow as getBPReading, but the three entries are BSReading, BSTypeID and BSTypeName,
	 * each copied as text. An absent key gives a null value.
	 */
	public HealthBulkData getBSReading(List<HashMap<String , String>> bsHashMapList) throws ParseException {
		
		
		HealthBulkData healthBulkData = new HealthBulkData();
		
		Iterator<HashMap<String, String>> bsListIterator = bsHashMapList.iterator();
		
		while (bsListIterator.hasNext()) {
			
			HashMap<String, String> hashMap = bsListIterator.next();
			
			String patientID = hashMap.get("PatientID");
			String deviceID = hashMap.get("HealthDeviceID");
			String timeStamp = hashMap.get("TimeStamp");
			String readingID = hashMap.get("ReadingID");
			
			HealthData healthData = new HealthData();
			
			System.out.println("PatientId: "+patientID);
			healthData.setPatientId(patientID);
			
			System.out.println("DeviceId: "+deviceID);
			healthData.setDeviceId(deviceID);
			
			System.out.println("ReadingId : "+readingID);
			healthData.setReadingId(readingID);
			
			System.out.println("timeStamp : "+timeStamp);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			// Same parse rule as getBPReading: one unparseable TimeStamp throws ParseException and
			// discards every reading already built in this call.
			Date timestamp = f.parse(timeStamp);
			System.out.println("timestamp :: "+timestamp);
			healthData.setTimeStamp(timestamp);
			
			List<HealthData.DeviceData.Entry> bsEntryList = new ArrayList<HealthData.DeviceData.Entry>();
			
			HealthData.DeviceData.Entry bsReadingEntry = new HealthData.DeviceData.Entry();
			bsReadingEntry.setKey("BSReading");
			bsReadingEntry.setValue(hashMap.get("BSReading"));
			
			
			HealthData.DeviceData.Entry bsTypeIdEntry = new HealthData.DeviceData.Entry();
			bsTypeIdEntry.setKey("BSTypeID");
			bsTypeIdEntry.setValue(hashMap.get("BSTypeID"));
			
			HealthData.DeviceData.Entry bsTypeNameEntry = new HealthData.DeviceData.Entry();
			bsTypeNameEntry.setKey("BSTypeName");
			bsTypeNameEntry.setValue(hashMap.get("BSTypeName"));
		
			
			bsEntryList.add(bsReadingEntry);
			bsEntryList.add(bsTypeIdEntry);
			bsEntryList.add(bsTypeNameEntry);
			
			HealthData.DeviceData healthdevicedata = new HealthData.DeviceData();
			healthdevicedata.setProperty(0, bsEntryList);
			
			healthData.setDeviceData(healthdevicedata);
			healthBulkData.getHealthDataList().add(healthData);
		}
		return healthBulkData;
	}
	
	
	/**
	 * Same flow with a single Temperature entry per reading. A map without a Temperature key still
	 * yields a reading whose only entry has a null value.
	 */
	public HealthBulkData getTempretureReading(List<HashMap<String , String>> tempHashMapList) throws ParseException {
		
	
		HealthBulkData healthBulkData = new HealthBulkData();
		
		Iterator<HashMap<String, String>> tempListIterator = tempHashMapList.iterator();
		
		while (tempListIterator.hasNext()) {
			
			HashMap<String, String> hashMap = tempListIterator.next();
			
			String patientID = hashMap.get("PatientID");
			String deviceID = hashMap.get("HealthDeviceID");
			String timeStamp = hashMap.get("TimeStamp");
			String readingID = hashMap.get("ReadingID");
			
			HealthData healthData = new HealthData();
			
			System.out.println("PatientId: "+patientID);
			healthData.setPatientId(patientID);
			
			System.out.println("DeviceId: "+deviceID);
			healthData.setDeviceId(deviceID);
			
			System.out.println("ReadingId : "+readingID);
			healthData.setReadingId(readingID);
			
			System.out.println("timeStamp : "+timeStamp);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Date timestamp = f.parse(timeStamp);
			System.out.println("timestamp :: "+timestamp);
			healthData.setTimeStamp(timestamp);
			
			List<HealthData.DeviceData.Entry> tempEntryList = new ArrayList<HealthData.DeviceData.Entry>();
			
			HealthData.DeviceData.Entry tempEntry = new HealthData.DeviceData.Entry();
			tempEntry.setKey("Temperature");
			tempEntry.setValue(hashMap.get("Temperature"));
		
			tempEntryList.add(tempEntry);
			
			HealthData.DeviceData healthdevicedata = new HealthData.DeviceData();
			healthdevicedata.setProperty(0, tempEntryList);
			
			healthData.setDeviceData(healthdevicedata);
			healthBulkData.getHealthDataList().add(healthData);
		}
		return healthBulkData;
	}
	
	
	/**
	 * Same flow with Weight, WeightTypeID and WeightTypeName entries, added in that order.
	 */
	public HealthBulkData getWeightReading(List<HashMap<String , String>> weightHashMapList) throws ParseException {
		
	   
		HealthBulkData healthBulkData = new HealthBulkData();
		
		Iterator<HashMap<String, String>> weightListIterator = weightHashMapList.iterator();
		
		while (weightListIterator.hasNext()) {
			
			
			HashMap<String, String> hashMap = weightListIterator.next();
			
			String patientID = hashMap.get("PatientID");
			String deviceID = hashMap.get("HealthDeviceID");
			String timeStamp = hashMap.get("TimeStamp");
			String readingID = hashMap.get("ReadingID");
			
			HealthData healthData = new HealthData();
			
			System.out.println("PatientId: "+patientID);
			healthData.setPatientId(patientID);
			
			System.out.println("DeviceId: "+deviceID);
			healthData.setDeviceId(deviceID);
			
			System.out.println("ReadingId : "+readingID);
			healthData.setReadingId(readingID);
			
			System.out.println("timeStamp : "+timeStamp);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Date timestamp = f.parse(timeStamp);
			System.out.println("timestamp :: "+timestamp);
			healthData.setTimeStamp(timestamp);
			
			List<HealthData.DeviceData.Entry> weightEntryList = new ArrayList<HealthData.DeviceData.Entry>();
			
			HealthData.DeviceData.Entry weightReadingEntry = new HealthData.DeviceData.Entry();
			weightReadingEntry.setKey("Weight");
			weightReadingEntry.setValue(hashMap.get("Weight"));
			
			
			HealthData.DeviceData.Entry weightTypeIdEntry = new HealthData.DeviceData.Entry();
			weightTypeIdEntry.setKey("WeightTypeID");
			weightTypeIdEntry.setValue(hashMap.get("WeightTypeID"));
			
			HealthData.DeviceData.Entry weightTypeNameEntry = new HealthData.DeviceData.Entry();
			weightTypeNameEntry.setKey("WeightTypeName");
			weightTypeNameEntry.setValue(hashMap.get("WeightTypeName"));
		
			
			weightEntryList.add(weightReadingEntry);
			weightEntryList.add(weightTypeIdEntry);
			weightEntryList.add(weightTypeNameEntry);
			
			HealthData.DeviceData healthdevicedata = new HealthData.DeviceData();
			healthdevicedata.setProperty(0, weightEntryList);
			healthData.setDeviceData(healthdevicedata);
			
			healthBulkData.getHealthDataList().add(healthData);
		}
		return healthBulkData;
	}

	
	
	/**
	 * Flattens a list of lists, appending readings in outer order and then inner order into one
	 * HealthBulkData. For example, an outer list holding two BP maps and one weight map yields
	 * three HealthData. Unlike the single-type builders it prints nothing, and it sends only the
	 * value keys that a map actually holds.
	 */
	public HealthBulkData getCompleteDataReading(
			List<List<HashMap<String , String>>> patientCompleteReadingList) throws ParseException {

		HealthBulkData healthBulkData = new HealthBulkData();
		
		Iterator<List<HashMap<String, String>>> completeReadingListIterator = patientCompleteReadingList.iterator();
		
		while (completeReadingListIterator.hasNext()) {
			
			// An empty inner list adds nothing, and a null inner list throws NullPointerException
			// at iterator().
			List<HashMap<String, String>> readingList = completeReadingListIterator.next();
			Iterator<HashMap<String, String>> readingListIterator = readingList.iterator();
			
			
			while (readingListIterator.hasNext()) {                                                
			
			HashMap<String, String> hashMap = readingListIterator.next();
			
			String patientID = hashMap.get("PatientID");
			String deviceID = hashMap.get("HealthDeviceID");
			String timeStamp = hashMap.get("TimeStamp");
			String readingID = hashMap.get("ReadingID");
			
			HealthData healthData = new HealthData();
			
			healthData.setPatientId(patientID);
			
			healthData.setDeviceId(deviceID);
			
			healthData.setReadingId(readingID);
			
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			Date timestamp = f.parse(timeStamp);
			healthData.setTimeStamp(timestamp);
			
			// Each map sends the value keys it holds, in the order the single-type builders send
			// them: blood pressure, blood sugar, temperature or weight.
			List<HealthData.DeviceData.Entry> readingEntryList = new ArrayList<HealthData.DeviceData.Entry>();
			
			// Worked example: a map with SystolicBP 134, DiastolicBP 94 and Pulse 70 yields three
			// entries in that order, and a map holding only Weight and WeightTypeID yields two. A
			// map holding none of these keys still gets a HealthData, with an empty entry list.
			// Keys outside this array, such as Date or Time, are never sent.
			for (String key : new String[] {"SystolicBP", "DiastolicBP", "Pulse", "BSReading", "BSTypeID", "BSTypeName",
					"Temperature", "Weight", "WeightTypeID", "WeightTypeName"}) {
				// The check is containsKey, not a null test, so a key that is present with a null
				// value is still sent, as a null entry value.
				if (hashMap.containsKey(key)) {
					HealthData.DeviceData.Entry readingEntry = new HealthData.DeviceData.Entry();
					readingEntry.setKey(key);
					readingEntry.setValue(hashMap.get(key));
					readingEntryList.add(readingEntry);
				}
			}
			
			HealthData.DeviceData healthdevicedata = new HealthData.DeviceData();
			healthdevicedata.setProperty(0, readingEntryList);
			
			healthData.setDeviceData(healthdevicedata);
			
			healthBulkData.getHealthDataList().add(healthData);
			}
		}
		return healthBulkData;
		
	} 
	
	/**
	 * This method will prepare the blood parameter data reading which we can pass on to soap service
	 * @param bloodParameterHashMapList
	 * @return BloodParameterBulkData
	 * @throws ParseException
	 */
	public BloodParameterBulkData getBloodParameterDataReading(List<HashMap<String , String>> bloodParameterHashMapList) throws ParseException {
		
		// Builds one BloodParameterData per map. No HealthDeviceID is read here, unlike in the
		// health builders.
		BloodParameterBulkData bloodParameterBulkData = new BloodParameterBulkData();
		
		Iterator<HashMap<String, String>> readingListIterator = bloodParameterHashMapList.iterator();
		
		while (readingListIterator.hasNext()) {
			
			HashMap<String, String> hashMap = readingListIterator.next();
			
			String patientID = hashMap.get("PatientID");
			String timeStamp = hashMap.get("TimeStamp");
			String readingID = hashMap.get("ReadingID");
			
			BloodParameterData bloodParameterData = new BloodParameterData();
			
			System.out.println("PatientId: "+patientID);
			bloodParameterData.setPatientId(patientID);	
			
			System.out.println("ReadingId : "+readingID);
			bloodParameterData.setReadingId(readingID);
			
			System.out.println("timeStamp : " + timeStamp);
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date timestamp = f.parse(timeStamp);
					
			// The parsed Date goes to TMBLogger at debug level, while the raw fields above go to
			// standard output.
			TMBLogger.log("patientreadingAPI", "timestamp : " + timestamp,
					TMBLogger.LogLevel.LOGGING_LEVEL_DEBUG);
			
			bloodParameterData.setTimeStamp(timestamp);
			
			// MeasuredValue stays as text; only the parameter and unit IDs below are converted to
			// numbers.
			bloodParameterData.setMeasuredValue(hashMap.get("MeasuredValue"));
			
			BloodParameter bloodParamObj = new BloodParameter();
			// Long.parseLong accepts only decimal digits with an optional sign, so "12" becomes
			// 12L. A missing key (null), blank text or "12.0" throws NumberFormatException, which
			// is unchecked and undeclared and also ends the whole batch.
			bloodParamObj.setParameterId(Long.parseLong(hashMap.get("BloodParameterID")));
			bloodParamObj.setParameterName(hashMap.get("BloodParameterName"));
			
			bloodParameterData.setBloodParameter(bloodParamObj);
			
			Unit unitobj = new Unit();
			// The unit ID follows the same parse rule and fails the same way on null or
			// non-integer text.
			unitobj.setUnitId(Long.parseLong(hashMap.get("BloodParameterUnitID")));
			unitobj.setUnitName(hashMap.get("BloodParameterUnitName"));
			
			bloodParameterData.setMeasuredUnit(unitobj);
		
			bloodParameterBulkData.getBloodParameterDataList().add(bloodParameterData);
		}
		return bloodParameterBulkData;
	}

}
