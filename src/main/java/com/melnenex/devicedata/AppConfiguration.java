/*
 * Loads the app's first-run configuration from a network service into the local device database.
 * initialConfiguration fetches the configuration for the given IMEI and records the patient type.
 * It then fills the blood parameter, blood parameter unit, health device and patient tables, each
 * only while its local table is still empty, so a second run adds no duplicate rows. Blood
 * parameters are fetched only for the CP and HC patient types. The service object and fetched
 * results sit in static fields, so every caller of the class shares them.
 */
package com.melnenex.devicedata;

import android.content.Context;
import android.util.Log;

import com.melnenex.corelibrary.datamodel.BloodParameterInfo;
import com.melnenex.corelibrary.datamodel.BloodParameterUnitInfo;
import com.melnenex.corelibrary.datamodel.HealthDeviceInfo;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.webservice.PatientTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfiguration {

	private static final String TAG = AppConfiguration.class.getSimpleName();
	/**
	 * Rebuilt on each initialConfiguration call; every later fetch goes through this instance
	 * after getAppConfigurationSoap has succeeded.
	 */
	private static CoreLibraryInterface mApiInterfaceObj = null;
	private static DeviceDataHandler mDeviceData = null;
	private static HashMap<List<BloodParameterInfo>, List<BloodParameterUnitInfo>> mBloodParamHashMap = null;
	private static String patientType = "";


	/**
	 * Returns true only when the health device or patient fill step ran and left its table
	 * non-empty; when both run, the patient result decides. If both tables already held rows,
	 * neither step runs and the result stays false. Any exception, including one from a null or
	 * empty service result, is caught and also yields false.
	 */
	public static boolean initialConfiguration(Context context, String imeiNumber)
	{
		Log.d(TAG, "Inside InitialConfiguration");
		Log.d(TAG, imeiNumber);
		boolean track = false;
		try 
		{
			mDeviceData = DeviceDataHandler.getInstance(context);

			mApiInterfaceObj = new CoreLibraryInterfaceImpl();
			// A false result here skips every table and returns false.
			if(mApiInterfaceObj.getAppConfigurationSoap(imeiNumber))
			{

				Log.d(TAG, "IMEI:: "+imeiNumber);
				patientType = mApiInterfaceObj.getPatientType();
				// The patient type is stored under the "UserType" configuration key before any
				// table is filled.
				DeviceDataHandler.getInstance(context).updateConfigurationInfo("UserType", patientType);
				Log.d(TAG, "Patient Type:: "+patientType);
				System.out.println("HealthDeviceListSize: "+ mDeviceData.getHealthDevices().size());
				System.out.println("UserInfoListSize: "+ mDeviceData.getUserInfo(null, null).size());


				if(patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString()) || patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()))
				{
					mBloodParamHashMap = mApiInterfaceObj.getBloodParameters();
					// Only the first map entry is read; an empty map makes next() throw
					// NoSuchElementException, which the outer catch turns into a false result.
					Map.Entry<List<BloodParameterInfo>, List<BloodParameterUnitInfo>> entry = mBloodParamHashMap.entrySet().iterator().next();
					if(entry!=null)
					{

						List<BloodParameterInfo> mBloodParameterList = entry.getKey();
						List<BloodParameterUnitInfo> mBloodParameterUnitList = entry.getValue();

						// Inserts only into an empty local table; for example with 3 rows already
						// stored, 5 received parameters are all skipped.
						if(mDeviceData.getBloodParameters().size()<1 && mBloodParameterList.size()>0 )
						{

							for(int i= 0 ; i<mBloodParameterList.size(); i++)
							{

								BloodParameterInfo mBloodParamInfoObj = mBloodParameterList.get(i);

								Log.d(TAG, "Blood Parameter Id Received: "+ mBloodParamInfoObj.getBloodParameterId());
								Log.d(TAG, "Blood Parameter Name Received: "+ mBloodParamInfoObj.getBloodParameterName());

								mDeviceData.insertBloodParametersInfovalues(mBloodParamInfoObj);

							}

						}

						if( mDeviceData.getBloodParameterUnits(null).size()<1 && mBloodParameterUnitList.size() > 0 )
						{
							for(int j= 0 ; j<mBloodParameterUnitList.size(); j++){

								BloodParameterUnitInfo mBloodParamUnitInfoObj = mBloodParameterUnitList.get(j);

								Log.d(TAG, "Blood Parameter Id Received: "+ mBloodParamUnitInfoObj.getBloddParameterId());
								Log.d(TAG, "Blood Parameter Unit Id Received: "+ mBloodParamUnitInfoObj.getUnitId());
								Log.d(TAG, "Blood Parameter Unit Name Received: "+ mBloodParamUnitInfoObj.getUnitName());

								mDeviceData.insertBloodParameterUnitInfovalues(mBloodParamUnitInfoObj);

							}
						}

					}	
				}



				if(mDeviceData.getHealthDevices().size() < 1 )
				{
					List<HealthDeviceInfo> healthDeviceList =  mApiInterfaceObj.getHealthDevicesInfo(); 
					if(healthDeviceList != null && healthDeviceList.size()>0)
					{
						for(int i=0; i<healthDeviceList.size(); i++)
						{
							HealthDeviceInfo healthObj = healthDeviceList.get(i);

							Log.d(TAG, "Device Name Received: "+ healthObj.getdeviceName());
							Log.d(TAG, "Device Type Received: "+ healthObj.getDeviceType());
							Log.d(TAG, "Device MAC Received: "+ healthObj.getdeviceMacAddress());

							mDeviceData.insertHealthDeviceInfovalues(healthObj);

						}
					}
					if(mDeviceData.getHealthDevices().size() >= 1) 
						track = true;
					else
						track = false;

				}

				// Runs after the device step, so its outcome overwrites track whenever both steps
				// run; for example devices loaded but no patients received gives false.
				if(mDeviceData.getUserInfo(null, null).size() < 1)
				{
					List<PatientInfo> patientlistobj =  mApiInterfaceObj.getPatientInfo();
					if(patientlistobj != null && patientlistobj.size()>0)
					{

						for(int j=0; j<patientlistobj.size(); j++)
						{
							PatientInfo patientObj = patientlistobj.get(j);
							mDeviceData.insertPatientInfoValues(patientObj);
						}


					}else
					{
						Log.d(TAG, "Application Configuration Incomplete!!");
					}

					if(mDeviceData.getUserInfo(null, null).size() >= 1) 
					{
						track = true; //Application Configuration Data loaded successfully!
					}else
						track = false;

				}

			}else
			{
				Log.d(TAG, "Unable to receive data from Network");
				track = false;
			}

		} catch (Exception e)
		{
			track = false;
		}

		return track;
	}


}
