/*
 * Console entry point that exercises CoreLibraryInterfaceImpl. It requests the app configuration
 * over SOAP for a fixed device identifier, assembles two sample blood-pressure readings in the
 * string-map form that the reading builders read, and prints the patient type. The observer
 * callback prints each notification it receives.
 */
package com.melnenex.corelibrary.interfacehandler;

import com.melnenex.corelibrary.utils.Utility;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SampleMainClass implements Observer {

	public static void main(String args[]) throws ParseException {

		CoreLibraryInterface req = new CoreLibraryInterfaceImpl();
		
		
		req.getAppConfigurationSoap("352116068250412");
		
		
		
		// TimeStamp must be yyyy-MM-dd HH:mm:ss text for getBPReading to parse it. Date, Time and
		// BPUploadStatus are extra keys that builder never reads.
		HashMap<String,String> bpReading = new HashMap<String, String>();
		
		
		bpReading.put("PatientID", "TMB_10002");
		bpReading.put("ReadingID", "BP11112");
		bpReading.put("HealthDeviceID", "00:19:5D:26:C9:6D");
		bpReading.put("SystolicBP", "134");
		bpReading.put("DiastolicBP", "94");
		bpReading.put("Pulse", "70");
		bpReading.put("Date", Utility.getCurrentDate());
		bpReading.put("Time", Utility.getCurrentTime());
		bpReading.put("TimeStamp", Utility.getDateTimeString());
		bpReading.put("BPUploadStatus", "false");
		
		
		
		HashMap<String,String> bpReading1 = new HashMap<String, String>();
		
		
		bpReading1.put("PatientID", "TMB_10002");
		bpReading1.put("ReadingID", "BP22221");
		bpReading1.put("HealthDeviceID", "00:19:5D:26:C9:6D");
		bpReading1.put("SystolicBP", "144");
		bpReading1.put("DiastolicBP", "84");
		bpReading1.put("Pulse", "60");
		bpReading1.put("Date", Utility.getCurrentDate());
		bpReading1.put("Time", Utility.getCurrentTime());
		bpReading1.put("TimeStamp", Utility.getDateTimeString());
		bpReading1.put("BPUploadStatus", "false");
		
		
		

		List<HashMap<String ,String>> bpDataList = new ArrayList<HashMap<String,String>>();
		
		
		bpDataList.add(bpReading);
		bpDataList.add(bpReading1);
		
		
		
		
		String pt = req.getPatientType();
		System.out.println("patient type : " + pt);
	}

	/**
	 * arg must be non-null, because a null notification throws NullPointerException at toString().
	 */
	public void update(Observable o, Object arg) {
		System.out.println(arg.toString());
	}
}
