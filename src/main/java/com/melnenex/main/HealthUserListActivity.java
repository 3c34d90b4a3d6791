package com.melnenex.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.webservice.StatusNotification;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName HealthUserListActivity
 * @Description This activity is used for list of All Added users and for a option upload all data 
 * That is saved on memory.
 */
public class HealthUserListActivity extends Activity implements View.OnTouchListener {
	
	private static final String TAG = HealthUserListActivity.class.getSimpleName();
	
	private CoreLibraryInterface mApiInterfaceObj;
	private DeviceDataHandler mDeviceDataHandlerObj;
	private List<PatientInfo> mPatientListobj;
	private SharedPreferences mAppClose;
	private BluetoothAdapter mBluetoothAdapter;
	private List<HashMap<String, String>> bpReadingDataList;
	private List<HashMap<String, String>> bsReadingDataList;
	private List<HashMap<String, String>> wtReadingDataList;
	private List<HashMap<String, String>> tempReadingDataList;
	
	/**
	 * These are set on the worker thread in doInBackground, then read and reset to null on the UI
	 * thread in onPostExecute.
	 */
	private List<StatusNotification> bpResponseList;
	private List<StatusNotification> bsResponseList;
	private List<StatusNotification> tempResponseList;
	private List<StatusNotification> wtResponseList;

	private Button mDummyPatient1Btn;
	private Button mDummyPatient1Btn2;
	private Button mDummyPatient1Btn3;
	private Button mDummyPatient1Btn4;

	private Typeface mTypeFace;
	private TextView mWelcomeLabel;
	private TextView mAppNotConfiguredLabel;
	private Button mUploadAllBtn;
	private ListView mPatientListV11;
	private LazyAdaptorUserListFromMemory lazylistadapter;
	/**
	 * This is the activity itself. It serves as the context for the dialog, toasts and system
	 * services.
	 */
	final Context mContext = this;

		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.health_device_users);
		
		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
		mApiInterfaceObj = new CoreLibraryInterfaceImpl();
		mAppClose           = getSharedPreferences("myAppClose",MODE_PRIVATE);
		
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
		
		mWelcomeLabel = (TextView)findViewById(R.id.welcomelbl);
		mWelcomeLabel.setTypeface(mTypeFace);
		
		mUploadAllBtn = (Button)findViewById(R.id.uploadallbtn);
		mUploadAllBtn.setOnTouchListener(this);
		
		mAppNotConfiguredLabel = (TextView)findViewById(R.id.appnotconfiguredlbl);
		mAppNotConfiguredLabel.setTypeface(mTypeFace);
		
		mDummyPatient1Btn = (Button)findViewById(R.id.user_name_dummy1);
		mDummyPatient1Btn.setTypeface(mTypeFace);
		mDummyPatient1Btn.setOnTouchListener(this);
		
		mDummyPatient1Btn2 = (Button)findViewById(R.id.user_name_dummy2);
		mDummyPatient1Btn2.setTypeface(mTypeFace);
		mDummyPatient1Btn2.setOnTouchListener(this);
		
		mDummyPatient1Btn3 = (Button)findViewById(R.id.user_name_dummy3);
		mDummyPatient1Btn3.setTypeface(mTypeFace);
		mDummyPatient1Btn3.setOnTouchListener(this);
		
		mDummyPatient1Btn4 = (Button)findViewById(R.id.user_name_dummy4);
		mDummyPatient1Btn4.setTypeface(mTypeFace);
		mDummyPatient1Btn4.setOnTouchListener(this);
		
		mPatientListV11	= (ListView) findViewById(R.id.listV11);
		
		// size() is called on the result directly, so getUserInfo must return a non-null list.
		mPatientListobj = getUserInfoList();
		// When users exist, the list replaces the four fixed patient buttons. When there are none,
		// the buttons and the not-configured label are shown instead.
		if(mPatientListobj.size() > 0) {
			mDummyPatient1Btn.setVisibility(View.GONE);
			mDummyPatient1Btn2.setVisibility(View.GONE);
			mDummyPatient1Btn3.setVisibility(View.GONE);
			mDummyPatient1Btn4.setVisibility(View.GONE);
			lazylistadapter 	= new LazyAdaptorUserListFromMemory(this,mPatientListobj);
			mPatientListV11.setAdapter(lazylistadapter);
			mPatientListV11.setVisibility(View.VISIBLE);
		}else {
			mPatientListV11.setVisibility(View.GONE);
			mDummyPatient1Btn.setVisibility(View.VISIBLE);
			mDummyPatient1Btn2.setVisibility(View.VISIBLE);
			mDummyPatient1Btn3.setVisibility(View.VISIBLE);
			mDummyPatient1Btn4.setVisibility(View.VISIBLE);
			mAppNotConfiguredLabel.setVisibility(View.VISIBLE);
		}
		
	}

	/**
	 * @Method getUserInfoList
	 * @desc This method loads all the list of users.
	 * @param none
	 * @return List<PatientInfo>
	 * @throws none 
	 */
	private List<PatientInfo> getUserInfoList() {
		
		mPatientListobj=mDeviceDataHandlerObj.getUserInfo(null,null);
		
		return mPatientListobj;
	}
	
	@Override
	public void onBackPressed() {
		
		Log.d(TAG, "onBackPressed()");
		
		try {
				// This reads the preference stored under the key "false". If it is missing, the
				// default "abc" is used, which leads to the disable branch.
				String isbluetoothenabledflag = mAppClose.getString("false", "abc");
				Log.d(TAG," BlueTooth Enable Flag : "+isbluetoothenabledflag);
				
			
				// Only the value "true" (any letter case) turns Bluetooth on at exit. Any other
				// value turns it off if it is on.
				if(isbluetoothenabledflag.equalsIgnoreCase("true"))	{
					
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if(mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
						boolean result = mBluetoothAdapter.enable();
						Log.d(TAG, "Bluetooth Enable Result: "+result);
					}
				}else {
					
					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
					if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
						boolean result = mBluetoothAdapter.disable();
						Log.d(TAG, "Bluetooth Disable  Result: "+result);
					}
				}
		} catch (Exception e) {
			Log.e(TAG, "Exception in Enable/ Disable Bluetooth: "+e.toString());
		}
		
		// commit() writes the isAppClosed flag synchronously before finish() is called.
		SharedPreferences.Editor editable = mAppClose.edit();
		editable.putString("isAppClosed", "true");
		editable.commit();
		finish();
		
	}

	@Override
	protected void onDestroy() {
	
		Log.d(TAG, "onDestroy()");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
	
		Log.d(TAG, "Inside onPause()");
		super.onPause();
	}

	@Override
	protected void onResume() {

		Log.d(TAG, "Inside onResume()");
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		Log.d(TAG, "Inside onStart()");
		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
		Log.d(TAG, "Inside onStop()");
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Actions fire on ACTION_DOWN, i.e. when pressed rather than on release. The method
		// returns false so the touch is not consumed.
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			switch (v.getId()) {

			case R.id.user_name_dummy1:
				// The same fixed string is passed as both patient ID and patient name.
				startHealthDeviceActivity("Patient001", "Patient001");
				break;
				
			case R.id.user_name_dummy2:
				startHealthDeviceActivity("Patient002", "Patient002");
				break;
				
			case R.id.user_name_dummy3:
				startHealthDeviceActivity("Patient003", "Patient003");
				break;
				
			case R.id.user_name_dummy4:
				startHealthDeviceActivity("Patient004", "Patient004");
				break;
				
		    case R.id.uploadallbtn:
				
		    	// The upload needs a connected network first and stored readings second. Otherwise
		    	// only a message is shown.
		    	if(isConnectingToInternet())
				{
					boolean isUploadAllowed = getHealthData();
					if(isUploadAllowed) {
						UploadAllDataTask asyntask = new UploadAllDataTask();
						asyntask.execute();
					}else {
						Log.d(TAG, "No Data Found To Upload!!");
						Toast.makeText(mContext, "No Data Found To Upload!!", Toast.LENGTH_SHORT).show();
					}
				}else
				{
					ShowNotification.showNotification(mContext,getString(R.string.nontkconntxt));
				}
		    	
		    	
	
			default:
				break;

			}
			break;
		}
		return false;
	}
	
	/**
	 * @Method startHealthDeviceActivity
	 * @desc Used to start Health Device Activity
	 * @param String patientID, String patientName
	 * @return void
	 * @throws none 
	 */
	private void startHealthDeviceActivity(String patientID, String patientName) {
		Intent healthActivity = new Intent(HealthUserListActivity.this, TMBServiceTypeActivity.class);
		healthActivity.putExtra("patientid", patientID);
		healthActivity.putExtra("patientname", patientName);
		startActivity(healthActivity);
		// This screen is finished, so going back from the device screen does not return here.
		finish();
	}
	
	/**
	 * @Method processResponse
	 * @desc Used to Process the Network Response for a particular Response Type.
	 * @param List<StatusNotification> responseList, String responseListType
	 * @return boolean
	 * @throws none 
	 */
	private boolean processResponse(List<StatusNotification> responseList, String responseListType) {
		Log.d(TAG, "Inside processResponse for responseType::  "+responseListType);
		Log.d(TAG, "Response List Size::  "+responseList.size());
		boolean result = true;
		int count;
		// Exactly one response is treated as the outcome of the whole batch; any other size is
		// checked entry by entry. An empty list takes this branch, runs no iteration and returns
		// true.
		if(responseList.size() != 1) {
			count = 0;
			for(int i=0; i<responseList.size(); i++) {
				
				/**
				 *	Do Assign true to status for Error Code 209 as ,if Code 209 receved for then need to 
				 *  update the upload status to 1.
				 */
				if(!responseList.get(i).getStatus() && responseList.get(i).getErrorCode().equalsIgnoreCase("209")) {
					responseList.get(i).setStatus(true);
				}
				
				if(responseList.get(i).getStatus()) {
					Log.d(TAG, "Status:: "+responseList.get(i).getStatus()+"List Type:: "+responseListType);
					if(responseListType.equalsIgnoreCase("BP")) {
						
						mDeviceDataHandlerObj.updateBPReadingUploadStatus(responseList.get(i));
						
					}else if(responseListType.equalsIgnoreCase("BS")) {
						
						mDeviceDataHandlerObj.updateBSReadingUploadStatus(responseList.get(i));
						
					}else if(responseListType.equalsIgnoreCase("TEMP")) {
						
						mDeviceDataHandlerObj.updateTempReadingUploadStatus(responseList.get(i));
						
					}else if(responseListType.equalsIgnoreCase("WT")) {
						
						mDeviceDataHandlerObj.updateWeightReadingUploadStatus(responseList.get(i));
						
					}
					
				}else {
					count++;
				}
			}
			
			// Worked example: with three responses of which one fails, count is 1 and the result
			// stays true. Two failures make it false.
			if(count > 1) {
				/** 
				 * If more than one of the requests fails then the full notification is handled as fail request  
				 */
				result = false;
			}
			
		}else {
			// A lone response is not remapped for code 209. It reaches the error branch, where
			// getCodeMessage(209) yields an empty message.
			if(responseList.get(0).getStatus()) {
				for(int i=0; i<responseList.size(); i++) {
						if(responseListType.equalsIgnoreCase("BP")) {
							
							mDeviceDataHandlerObj.updateBPReadingUploadStatus(responseList.get(i));
							
						}else if(responseListType.equalsIgnoreCase("BS")) {
							
							mDeviceDataHandlerObj.updateBSReadingUploadStatus(responseList.get(i));
							
						}else if(responseListType.equalsIgnoreCase("TEMP")) {
							
							mDeviceDataHandlerObj.updateTempReadingUploadStatus(responseList.get(i));
							
						}else if(responseListType.equalsIgnoreCase("WT")) {
							
							mDeviceDataHandlerObj.updateWeightReadingUploadStatus(responseList.get(i));
							
						}
					}
				
			}else {
				// The error code must be numeric text. Integer.parseInt throws
				// NumberFormatException otherwise, and nothing in this method catches it.
				int errorCode = Integer.parseInt(responseList.get(0).getErrorCode()); 
				String errorMessage = getCodeMessage(errorCode);
				/**
				 * Check for Error Code 211 and if record == 211 that means we need to delete 
				 * that record from the local DB, cause no Blood Parameter is found or its invalid
				 */
				if(errorCode == 211) {
					Log.d(TAG, "211 ErrorCode Received for Response Type:: "+responseListType);
					String tableName = "";
					if(responseListType.equalsIgnoreCase("BP")) {
						
						tableName = "bpreading";
						
					}else if(responseListType.equalsIgnoreCase("BS")) {
						
						tableName = "bloodsugarreading";
						
					}else if(responseListType.equalsIgnoreCase("TEMP")) {
						
						tableName = "temperaturereading";
						
					}else if(responseListType.equalsIgnoreCase("WT")) {
						
						tableName = "weightreading";
						
					}
					// Only the reading named by the first and only response is deleted. Its table
					// is chosen by the same four type strings that onPostExecute passes in.
					mDeviceDataHandlerObj.deleteRecord(tableName,"ReadingID",responseList.get(0).getReadingId());
				}
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
				result = false;
			}
		}
		Log.d(TAG, "Returning Result:: "+result);
		return result;
	}
	
	/**
	 * @Method getHealthData
	 * @desc Used to Retrieve the health/reading data for respective device type , from the Local 
	 * Device Reading table.
	 * @param &lt;none&gt;
	 * @return &lt;boolean&gt;
	 * @throws none 
	 */
	private boolean getHealthData() {
		
		boolean result = false;
		// sendNetworkData reads these four fields on the worker thread. This method must therefore
		// run before UploadAllDataTask is started, and it is run again on every upload press.
		bpReadingDataList = mDeviceDataHandlerObj.getBPReadingDetail();
		bsReadingDataList = mDeviceDataHandlerObj.getBSReadingDetail();
		tempReadingDataList = mDeviceDataHandlerObj.getTemperatureReadingDetail();
		wtReadingDataList = mDeviceDataHandlerObj.getWeightReadingDetail();
		
		// A null list and an empty list both count as no readings. Any one non-empty type is
		// enough to allow the upload.
		if((bpReadingDataList != null && bpReadingDataList.size() > 0) || 
				(bsReadingDataList != null && bsReadingDataList.size() > 0) ||
				(tempReadingDataList != null && tempReadingDataList.size() > 0) ||
				(wtReadingDataList != null && wtReadingDataList.size() > 0)) {
			result = true;
		}
		
		return result;
	}

	/**
	 * @Method sendNetworkData
	 * @desc Used to Interact with the JAVA Device interface and pass the Data to it.
	 * @param none
	 * @return void
	 * @throws none 
	 */
	private void sendNetworkData() {
			
		// A type with no readings is not sent, so its response field keeps its previous value.
		// That value is null once onPostExecute has cleared it.
		if(bpReadingDataList != null && bpReadingDataList.size() > 0) {
			
			bpResponseList = mApiInterfaceObj.sendBPDataToNetwork(bpReadingDataList);
		}
		if(bsReadingDataList != null && bsReadingDataList.size() > 0) {
			
			bsResponseList = mApiInterfaceObj.sendBSDataToNetwork(bsReadingDataList);
		}
		if(tempReadingDataList != null && tempReadingDataList.size() > 0) {
			
			tempResponseList = mApiInterfaceObj.sendTemperatureDataToNetwork(tempReadingDataList);
		}
		if(wtReadingDataList != null && wtReadingDataList.size() > 0) {
			
			wtResponseList = mApiInterfaceObj.sendWeightDataToNetwork(wtReadingDataList);
		}		
	}

	/**
	 * @Method getCodeMessage
	 * @desc Used to get the message for a particular code. 
	 * @param int code
	 * @return String
	 * @throws none 
	 */
	private String getCodeMessage(int code) {

		// Code 209 maps to an empty message. Codes not listed give "Error Occurred:: " plus the
		// number, so 300 gives "Error Occurred:: 300".
		String errMsg="";
		switch(code) {
		
			case 100: errMsg="Error!! TMB Server is down";
				break;
			case 101: errMsg="Error!! TMB Database Sever is down.";
				break;
			case 102: errMsg="Error!! TMB Server Overloaded";
				break;
			case 103: errMsg="Error!! No Privilages to access the interface";
				break;
			case 200: errMsg="Error!! No Patient Record Found";
				break;
			case 201: errMsg="Error!! No Health Device Found";
				break;
			// Placeholders such as %parameter% are not filled in here and are shown as written.
			case 202: errMsg="Error!! Invalid input %parameter%";
				break;
			case 203: errMsg="Error!! Mandatory  parameter  %parameter% missing";
				break;
			case 204: errMsg="Error! Invalid Key  %key% is sent";
				break;
			case 205: errMsg="Error! Measured Data is out of range";
				break;
			case 206: errMsg="Error!! No Value Found";
				break;
			case 207: errMsg="Error!! Device Not Registered with Patient";
				break;
			case 208: errMsg="Error!! Invalid Value for the % Key %";
				break;
			/**
			 * Case to Handle Error Code 209
			 * Sent this error message to blank, simply ignore this errorcode
			 */
			case 209: errMsg="";
				break;
			case 210: errMsg="Error!! No Key Found";
				break;
			case 211: errMsg="Error!! No Blood Parameter Found";
				break;
			case 212: errMsg="Error!! No Unit Found";
				break;
			default: errMsg = "Error Occurred:: "+code;
				break;
		}
		
		return errMsg;
	}
	
	/**
	 * AsyncTask Used to preform the Network ApI call to upload 
	 * all the data to server. 
	 */
	class UploadAllDataTask extends AsyncTask<Void, Void, Void> {
		boolean result = false;
		ProgressDialog mProgressDialog;

		/**
		 * @Method onPreExecute
		 * @desc displays progress dialog.
		 * @param none
		 * @return none
		 * @throws none 
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			Log.d(TAG, "Inside onPreExecute()");
			// The dialog cannot be cancelled, so the user cannot act on the screen until
			// onPostExecute dismisses it.
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setMessage("Please wait while data is uploading...");
			mProgressDialog.setCanceledOnTouchOutside(false);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setProgressStyle(R.drawable.backgroundbottom);
			mProgressDialog.show();
		}
		
		/**
		 * @Method doInBackground
		 * @desc Sends the stored readings to the server.
		 * @param none
		 * @return none
		 * @throws none 
		 */
		@Override
		protected Void doInBackground(Void... params) {	
		
			sendNetworkData();
			return null;
			
		}
		
		/**
		 * @Method onPostExecute
		 * @desc Dismiss progress dialog and Takes action as per the Status of 
		 * response generated by CoreLibrary. 
		 * @param none
		 * @return none
		 * @throws none 
		 */
		@Override
		protected void onPostExecute(Void result) {
			boolean processResult = false;
			boolean processFailed = false;
			
			if(bpResponseList == null && bsResponseList == null && tempResponseList == null && wtResponseList == null) {
				Log.d(TAG, "No Data Found To Upload!!");
				Toast.makeText(mContext, "No Data Found To Upload!!", Toast.LENGTH_SHORT).show();
			}else {
				// Each type is processed on its own, and each call overwrites processResult. A failed
				// type also sets processFailed, so the success toast shows only when every type
				// processed succeeded.
				if(bpResponseList != null && bpResponseList.size() > 0) {
					processResult = processResponse(bpResponseList, "BP");
					processFailed |= !processResult;
					// Clearing both fields lets the all-null check above report "no data" next
					// time, unless a new upload sets them again.
					bpResponseList=null;
					bpReadingDataList=null;
				}
				if(bsResponseList != null && bsResponseList.size() > 0) {
					processResult = processResponse(bsResponseList, "BS");
					processFailed |= !processResult;
					bsResponseList = null;
					bsReadingDataList=null;
				}
				if(tempResponseList != null && tempResponseList.size() > 0) {
					processResult = processResponse(tempResponseList, "TEMP");
					processFailed |= !processResult;
					tempResponseList=null;
					tempReadingDataList=null;
				}
				if(wtResponseList != null && wtResponseList.size() > 0) {
					processResult = processResponse(wtResponseList, "WT");
					processFailed |= !processResult;
					wtResponseList=null;
					wtReadingDataList=null;
				}
			}
			
			// The dialog is dismissed only after every response list has been processed.
			if(mProgressDialog != null & mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if(processResult && !processFailed) {
				Toast.makeText(mContext, "Data Uploaded Sucessfully!!", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * @Method isConnectingToInternet
	 * @desc check whether Internet connection is available or not.
	 * @param &lt;none&gt;
	 * @return &lt;boolean&gt;
	 * @throws none 
	 */
	private boolean isConnectingToInternet() {
		Log.d(TAG, "Inside isConnectingToInternet()");
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Any network in the CONNECTED state counts. Whether the server can actually be
			// reached is not checked.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}

		}
		return false;
	}

}
