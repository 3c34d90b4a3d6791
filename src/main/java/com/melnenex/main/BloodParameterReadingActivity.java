/*
 * Records one manually entered blood parameter reading for a patient, then either stores it for a
 * later upload or stores it and uploads it at once. The patient name and id come in as intent
 * extras and are passed on to every screen this one opens. Two spinners, filled from the local
 * DeviceDataHandler, pick the parameter and its unit; each list ends in a hidden placeholder
 * entry, and choosing a parameter reloads the unit list. Both action buttons first pass
 * checkValidation, and getValues then builds the record map that is inserted locally. An upload
 * runs StateTask, which sends every stored reading, turns the server statuses into a result and a
 * message, and hands off to dissmissUploadingDialog; after a short wait that opens either the
 * completion screen or an error screen whose buttons depend on flags set there.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.adapter.FailureReadingListAdapter;
import com.melnenex.corelibrary.datamodel.BloodParameterInfo;
import com.melnenex.corelibrary.datamodel.BloodParameterUnitInfo;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.datastruct.PatientWithBloodParameterNotAssociatedInfo;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.utils.BTUtility;
import com.melnenex.utils.ReadingIdGenerator;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in instance fields: the background task, the UI runnables and the touch
 * listeners all read and write these fields instead of passing values between them.
 */
public class BloodParameterReadingActivity extends Activity{
	private static final String TAG = BloodParameterReadingActivity.class.getSimpleName();

	private CoreLibraryInterface mApiInterfaceObj=null;
	private Context mContext;
	private TextView mDateTime;
	private TextView mUserNameTxt;

	private Button mUploadNowBtn;
	private Button mSaveDataBtn;

	private Button mGotoDeviceListScreenBtn;
	private Button mGotoPatientListScreenBtn;

	private Intent mIntent;

	private EditText mMeasuredValueEditText;

	private Spinner mBloodParameterSpinner;
	private Spinner mUnitSpinner;

	private DeviceDataHandler mDeviceDataHandlerObj;
	private String mTimeStamp;

	private BluetoothAdapter mBluetoothAdapter = null;

	//Variable Used For hiding and displaying dialog
	private RelativeLayout mUploadingLayout;
	private RelativeLayout mMainLayout;

	//Variable Used For displaying dialog of Upload Error Screen
	private RelativeLayout mUploadingErrorLayout;

	private Button saveDataUploadError;
	private Button tryAgainError;
	private Button mShowUploadErrorReson;

	//Custom Typeface
	private Typeface mTypeFace;

	private TextView mErrorMsgTextView;

	/**
	 * Private preference file; the error screen's close path reads a value from it and writes the
	 * "isAppClosed" flag to it before the process exits.
	 */
	private SharedPreferences appClose;

	/**
	 * These lists belong to the spinners: populateBloodParameterSpinner and populateUnitSpinner
	 * append a placeholder entry to them in place, so each one is one entry longer than the
	 * handler returned.
	 */
	private List<BloodParameterInfo> bloodParamList = null;
	private List<BloodParameterUnitInfo>bloodParmUnitList = null;
	private List<BloodParameterUnitInfo>tempUnitList = null;
	
	private String patientId = "";
	private String patientName = "";
	private String readingId = "";
	private String measuredValue = "";
	/**
	 * Unlike the other fields this starts as null; it gets a value only when the parameter spinner
	 * reports a selection, and the placeholder's selection sets it to "DEFAULT".
	 */
	private String parameterId;
	private String parameterName = "";
	private String unitId="";
	private String unitName="";
	
	private ArrayAdapter<BloodParameterInfo> mBloodParameterAdapter; 
	private ArrayAdapter<BloodParameterUnitInfo> mUnitAdapter;
	
	/**
	 * Labels of the placeholder entries; checkValidation rejects the form while either spinner
	 * still shows one of them.
	 */
	private String defaultParameter="Select Parameter";
	private String defaultUnit="Select Unit";
	
	/**
	 * Written on the StateTask worker thread, then read by the UI runnable that colours the upload
	 * image and by onPostExecute.
	 */
	boolean result = false;
	/**
	 * Server error text that showErrorScreen displays; it is cleared once shown, and the screen
	 * changes its buttons only when this is non-empty.
	 */
	String errorMas = "";
	
	/**
	 * Server statuses from the last upload, kept so the discard button in the failure dialog can
	 * find readings rejected with code 211.
	 */
	List<StatusNotification> responseList = null;
	
	/**
	 * Both become true when an error message is shown; they change the error buttons into "Close
	 * App" and "Home Screen" actions.
	 */
	boolean closeAppFlag = false;
	boolean goToHome = false;
	
	/**
	 * Set when more than one reading in a multi-reading upload fails; it makes showErrorScreen
	 * reveal the "Show Reason" button.
	 */
	private boolean multipleReadingFlag = false;
	
	/**
	 * Built from a multi-reading response; its keys are used as patient ids and its values as
	 * lists of reading ids that failed.
	 */
	private HashMap<String, List<String>> failureRecordDetail = null;
	
	/**
	 * The user type from the stored configuration, compared with PatientTypeEnum values to choose
	 * which patient list screen to open.
	 */
	private String patientType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//Hiding Application Title Bar ::START
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//Hiding Application Title Bar :: END

		setContentView(R.layout.activity_blood_parameter_reading);
		mContext = this;
		// The same preference file is read when the app is closed from the error screen.
		appClose = getSharedPreferences("myAppClose", MODE_PRIVATE);
		mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);
		mApiInterfaceObj = new CoreLibraryInterfaceImpl();
		
		//Getting patient type
		patientType = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();

		//Reading Patient name and id from Intent
		Bundle tmpBundle = getIntent().getExtras();
		// Without extras, patientName and patientId stay empty strings and are passed on like
		// that.
		if(tmpBundle !=null){
			patientName = tmpBundle.getString("patientname");
			patientId = tmpBundle.getString("patientid");
			Log.d(TAG, "PatientID: "+patientId +", Patient Name: "+patientName);
		}

		//Getting Font Family
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");

		//Initializing all UI Components
		initUI();

		//Populating both blood parameter and unit type
		bloodParmUnitList = mDeviceDataHandlerObj.getBloodParameterUnits(null);
		// Both lists must be loaded before the populate calls, which append their placeholders to
		// these same lists.
		bloodParamList = mDeviceDataHandlerObj.getBloodParameters();

		Log.d(TAG, "param list size : "+bloodParamList.size()+" unit list size : "+bloodParmUnitList.size());
		// The parameter spinner is set up first, but the unit spinner is filled right away from
		// the full unit list loaded with a null parameter id.
		populateBloodParameterSpinner();
		populateUnitSpinner(bloodParmUnitList);
		addListenerOnButton();
		
		//Getting date time string of current status of machine
		mTimeStamp = Utility.getDateTimeString();

		//Getting DateTime String For Display
		mDateTime.setText(DateTimePickerActivity.getDateTime(mTimeStamp));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick changes the timestamp, so a cancelled picker keeps the earlier
		// value both on screen and in the saved record.
		if (requestCode == BTConstants.DATE_TIME_PICK_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				String timestamp = data.getStringExtra("time_stamp");

				mDateTime.setText(DateTimePickerActivity.getDateTime(timestamp));
				mTimeStamp = timestamp;
			}
		}
	}

	//This is used for initialing the UI Components 
	private void initUI() {
		// Looks up every view the listeners and the upload screens use, applies the custom font,
		// and leaves only the main form visible.
		Log.d(TAG, "Inside initUI()");
		mDateTime = (TextView) findViewById(R.id.bparam_datetimetxt);
		mUserNameTxt = (TextView) findViewById(R.id.usernamehdrlistlbl);
		mUserNameTxt.setText(patientName);
		mUserNameTxt.setTypeface(mTypeFace);
		mUploadNowBtn = (Button)findViewById(R.id.uploadNowBtn);
		mUploadNowBtn.setTypeface(mTypeFace);
		mSaveDataBtn = (Button)findViewById(R.id.saveDataBtn);
		mSaveDataBtn.setTypeface(mTypeFace);
		mGotoDeviceListScreenBtn = (Button)findViewById(R.id.tmpGotoDeviceListBtn);
		mGotoDeviceListScreenBtn.setTypeface(mTypeFace);
		mGotoPatientListScreenBtn = (Button)findViewById(R.id.gotoPatientListbtn);
		mGotoPatientListScreenBtn.setTypeface(mTypeFace);
		mMeasuredValueEditText = (EditText)findViewById(R.id.bloodParameterValueEdittext);

		//Getting Uploading and Main Layouts
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		//Hide Uploading Layout, Show Main Layout
		mUploadingLayout.setVisibility(View.GONE);
		mMainLayout.setVisibility(View.VISIBLE);
		
		//Getting Question layout for error screen
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		mUploadingErrorLayout.setVisibility(View.GONE);
		
		tryAgainError = (Button)findViewById(R.id.tryagainerror);
		tryAgainError.setTypeface(mTypeFace);
		
		saveDataUploadError = (Button)findViewById(R.id.savedata_uploaderror);
		saveDataUploadError.setTypeface(mTypeFace);
		
		mShowUploadErrorReson = (Button)findViewById(R.id.showresons);
		mShowUploadErrorReson.setTypeface(mTypeFace);
		
		mBloodParameterSpinner = (Spinner)findViewById(R.id.bloodparametertypespinner);
		mUnitSpinner = (Spinner)findViewById(R.id.unittypespinner);
		
		mErrorMsgTextView = (TextView)findViewById(R.id.uploaderrornotificationmsg);
		mErrorMsgTextView.setTypeface(mTypeFace);
		
		Log.d(TAG, "Exitting initUI()");
	}

	//This is used for adding click listiners to button
	private void addListenerOnButton() {
		// Every touch listener acts on ACTION_UP and returns true, so each touch is consumed and
		// its action runs once when the finger lifts.
		Log.d(TAG, "inside addListenerOnButton()");
		//Upload Data :: START
		mUploadNowBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP ){
					// Upload needs a valid form and an active network; the reading is then
					// inserted locally before StateTask starts, so a failed upload still leaves it
					// stored.
					if(checkValidation()){
						if(isConnectingToInternet()){
							//Update Data Base With Blood Parameter Reading
							boolean insert = mDeviceDataHandlerObj.insertBloodParameterReadingDetail(getValues());
							if(insert){
								// A fresh task each time, because an AsyncTask instance can only
								// be executed once.
								StateTask asyntask = new StateTask();
								asyntask.execute();
							}else{
								Toast.makeText(mContext, "Unable to SaveData, Try Measurement Again!!", Toast.LENGTH_SHORT).show();
							}
							
						}else{
							Toast.makeText(mContext, "No  Network is Available, Kindly Check Network Connection", Toast.LENGTH_LONG).show();
						}
					}
				}
				return true;
			}
		});
		//Upload Data :: END

		//Save Data For Upload Later:: START
		mSaveDataBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP ){
					if(checkValidation()){
						// The save path validates the same way but does not check the network; it
						// only inserts the reading locally.
						dataSavedUploadLater ();
					}
				}
				return true;
			}
		});
		//Save Data For Upload Later:: END

		//This Listener is used for going to the device list screen
		mGotoDeviceListScreenBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP ){
					// The current screen is finished after the next one starts, so Back from the
					// device type screen does not return here.
					mIntent = new Intent(mContext,HealthDeviceTypeActivity.class);
					mIntent.putExtra("patientname", patientName);
					mIntent.putExtra("patientid", patientId);
					startActivity(mIntent);
					BloodParameterReadingActivity.this.finish();
				}
				return true;
			}
		});

		//This Listener is used for going to the patient list screen
		mGotoPatientListScreenBtn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP ){
					Log.d(TAG, "Goto Patient List Screen");
					Log.d(TAG, "patient type : "+patientType);
					// The two PatientTypeEnum values named here open the patient search screen;
					// any other user type opens the health user list.
					if(patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())) {	
						Intent gotoPatientListActivity = new Intent(BloodParameterReadingActivity.this,SearchPatientListActivity.class);
						startActivity(gotoPatientListActivity);
						BloodParameterReadingActivity.this.finish();
					} else {
						Intent gotoPatientListActivity = new Intent(BloodParameterReadingActivity.this,HealthUserListActivity.class);
						startActivity(gotoPatientListActivity);
						BloodParameterReadingActivity.this.finish();
					}
				}
				return true;
			}
		});

		//On Clicking Try again button uploading error :: START
		tryAgainError.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP ){
					Log.d(TAG, "tryagainerror Clicked..");
					// After an error message has been shown this button acts as "Close App";
					// before that it acts as "Try again".
					if(closeAppFlag) {
						try{ 
							// Reads the value stored under the key "false", with "abc" as default;
							// only a stored "true" turns Bluetooth on, and any other value turns
							// it off when it is on.
							String isbluetoothenabledflag=appClose.getString("false","abc");
							Log.d(TAG," Blue Tooth Enables FLag : "+isbluetoothenabledflag); 
							if(isbluetoothenabledflag.equalsIgnoreCase("true")){
								//enabling BLUETOOTH Adapter
								mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
								if(mBluetoothAdapter != null){
									if(!mBluetoothAdapter.isEnabled()){
										boolean result=mBluetoothAdapter.enable();
										Log.d(TAG,"Bluetooth Enable Result: "+result);
									} 
								}

							}else{
								mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
								if(mBluetoothAdapter != null){
									if(mBluetoothAdapter.isEnabled()){
										boolean result=mBluetoothAdapter.disable();
										Log.d(TAG,"Bluetooth Disable  Result: "+result);
									}

								}
							} 
						}catch (Exception e) {
							Log.e(TAG,"Exception in Enable/ Disable Bluetooth"+e.toString());
						}
						// The close flag is committed synchronously before finish and System.exit,
						// so it is on disk when the process ends.
						SharedPreferences.Editor editor = appClose.edit();
						editor.putString("isAppClosed","true");
						editor.commit();
						BloodParameterReadingActivity.this.finish();
						System.exit(0);

					} else {
						// Retrying starts a new StateTask, which sends all stored readings again,
						// not just the one from this form.
						if(isConnectingToInternet()){
							StateTask asyntask = new StateTask();
							asyntask.execute();
						} else {
							ShowNotification.showNotification(mContext,"No network is available, Kindly check network connection");
						}
					}
				}
				return true;
			}
		});
		//On Clicking Try again button uploading error :: END

		//On Clicking Save for upload later button on uploading error screen :: START
		saveDataUploadError.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP ){
					Log.d(TAG, "saveData UploadError Button Clicked..");

					// goToHome is true once an error message has been shown; otherwise the button
					// opens the saved-for-later screen.
					if(goToHome) {
						Intent gotoHomeActivity = new Intent(BloodParameterReadingActivity.this,HealthDeviceTypeActivity.class);
						
						gotoHomeActivity.putExtra("patientname", patientName);
						gotoHomeActivity.putExtra("patientid", patientId);
						startActivity(gotoHomeActivity);
						BloodParameterReadingActivity.this.finish();
					} else {	
						// The reading was stored before the upload; it waits there for a later upload.
						startActivity(new Intent(BloodParameterReadingActivity.this, SaveDataUploadLater.class).putExtra("patientname", patientName).putExtra("patientid", patientId));
						BloodParameterReadingActivity.this.finish();
					}
				}
				return true;
			}
		});
		//On Clicking Save for upload later button on uploading error screen :: END

		//Setting listener for showing uploading error reason "Show Reason"
		mShowUploadErrorReson.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Opens a dialog built from failureRecordDetail; that map is only filled by a
				// multi-reading response.
				showUploadingErrorResonDialog();
			}
		});
		
		//On click listener for Date Time Text View
		mDateTime.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// The picker result comes back to onActivityResult under
				// DATE_TIME_PICK_REQUEST_CODE.
				Intent intent = new Intent(mContext, DateTimePickerActivity.class);
				startActivityForResult(intent, BTConstants.DATE_TIME_PICK_REQUEST_CODE);
			}
		});
		Log.d(TAG, "Exitting addListenerOnButton()");
	}

	//This is used check validation on measured value.
	private boolean checkValidation() {
		// Checks run in order and stop at the first problem, with a toast for each: parameter,
		// then unit, then an empty value field.
		boolean result = false;
		// The spinner item's text form is compared with the placeholder label, ignoring case and
		// surrounding spaces.
		if(mBloodParameterSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(defaultParameter.trim())) {
			Toast.makeText(mContext, "Select The Blood Parameter First", Toast.LENGTH_SHORT).show();
		}else if(mUnitSpinner.getSelectedItem().toString().trim().equalsIgnoreCase(defaultUnit.trim())){
			Toast.makeText(mContext, "Select The Blood Parameter Unit", Toast.LENGTH_SHORT).show();
		}else if(mMeasuredValueEditText.getText().toString().equals("")){
			Toast.makeText(mContext, "Enter The Measured Value", Toast.LENGTH_SHORT).show();
		}else{
			//Getting Measured Value
			measuredValue = mMeasuredValueEditText.getText().toString();
			result = true;
		}
		return result;
	}

	//This is used check  wheather the software is connected to internet or not.
	private boolean isConnectingToInternet(){
		 Log.d(TAG, "Inside isConnectingToInternet()");
		// Returns true as soon as any network the ConnectivityManager lists reports CONNECTED; a
		// null manager or null array gives false.
		ConnectivityManager connectivity = (ConnectivityManager)
				mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null){     
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)     
				for (int i = 0; i < info.length; i++)      
					if (info[i].getState() == NetworkInfo.State.CONNECTED)     
					{      
						return true;      
					}     
		}      
		return false;    
	}

	//This is used for showing the uploading dialog box
	private void showUploadingDialog(){
		//Getting Original Layout View
		mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
		mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

		//Hide, Main Layout
		//Show Original Layout, This Is the Uploading Dialog Layout
		mUploadingLayout.setVisibility(View.VISIBLE);
		mMainLayout.setVisibility(View.GONE);

		//Getting Question layout hiding for error screen
		mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
		mUploadingErrorLayout.setVisibility(View.GONE);
	}

	//This is used for showing error screen
	private void showErrorScreen(){
		// Called from a worker thread in dissmissUploadingDialog, so the view changes are posted
		// to the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				Log.d(TAG, "Uploading Error");
				//Getting Original Layout View
				mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
				mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);

				//Hide both the Uploading Dialog Layout and the Main Layout
				mUploadingLayout.setVisibility(View.GONE);
				mMainLayout.setVisibility(View.GONE);

				//Getting Question layout for error screen
				mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
				mUploadingErrorLayout.setVisibility(View.VISIBLE);
				// With an empty message the error panel appears but the text, button labels and
				// flags stay as they were.
				if(!errorMas.equalsIgnoreCase("")) {
					if(multipleReadingFlag) {
						mErrorMsgTextView.setText(errorMas);
						mErrorMsgTextView.setTextSize(18);
						mShowUploadErrorReson.setVisibility(View.VISIBLE);
						tryAgainError.setText("Close App");
						saveDataUploadError.setText("Home Screen");

						// From now on the error buttons close the app and go home instead of
						// retrying or saving.
						closeAppFlag  = true;
						goToHome  = true;
						// Clearing the message means a later call with no new error leaves these
						// settings unchanged.
						errorMas  = "";
						multipleReadingFlag = false;
					} else {
						mErrorMsgTextView.setText(errorMas);
						mErrorMsgTextView.setTextSize(18);
						tryAgainError.setText("Close App");
						saveDataUploadError.setText("Home Screen");

						closeAppFlag  = true;
						goToHome  = true;
						errorMas  = "";
					}
				}
			}
		});

	}

	//This is used for dismissing uploading dialog.
	public void dissmissUploadingDialog(boolean value){
		// Runs on the UI thread from onPostExecute, but each branch waits on its own thread so the
		// coloured upload image stays on screen for a moment.
		if(value){
			Log.d(TAG, "Upload Complete!!!");
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					int waited = 0;
					try {
						// The counter rises by 100 after each 10 ms sleep, so the loop runs 50
						// times, roughly half a second in total.
						while(waited < 5000) {
							sleep(10);
							waited += 100;
						}
					} catch(InterruptedException e) {
						// interrupted wait still proceeds to the completion screen
					} finally {	
						// Being in finally, the completion screen opens even when the wait is
						// interrupted; the device fields are passed empty for this manual reading.
						Intent uploadCompleteActivity = new Intent(mContext,DataUploadCompleteActivity.class);
						uploadCompleteActivity.putExtra("patientid",patientId);
						uploadCompleteActivity.putExtra("patientname",patientName);
						uploadCompleteActivity.putExtra("deviceid","");
						uploadCompleteActivity.putExtra("devicetype","");
						startActivity(uploadCompleteActivity);
						BloodParameterReadingActivity.this.finish();
					}
				} 
			};
			splashThread.start();
		}else{
			Thread splashThread = new Thread() {
				@Override
				public void run() {
					int waited = 0;
					try {
						while(waited < 5000) {
							sleep(10);
							waited += 100;
						}
					} catch(InterruptedException e) {
						// interrupted wait still proceeds to the error screen
					} finally {
						Log.d(TAG, "Network Error Occurred!!!");
						// showErrorScreen posts its own UI work, so calling it from this thread is
						// allowed.
						showErrorScreen();
					}
				} 
			};
			splashThread.start();
		}
	}

	private void populateBloodParameterSpinner(){
		// Sets both prompts, then appends a placeholder with id "DEFAULT" as the last list entry.
		mBloodParameterSpinner.setPrompt("Select Option");
		mUnitSpinner.setPrompt("Select Option");
		
		// The placeholder has to be the last entry because the adapter below hides its last item
		// through getCount.
		BloodParameterInfo praminfo = new BloodParameterInfo();	
		praminfo.setBloodParameterId("DEFAULT");
		praminfo.setBloodParameterName(defaultParameter);

		bloodParamList.add(praminfo);
		//preparing spinner adapter
		mBloodParameterAdapter = new ArrayAdapter<BloodParameterInfo>(mContext,android.R.layout.simple_spinner_item)
		{

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// A position equal to getCount is the hidden placeholder; its row shows the
				// placeholder label as hint text instead of plain text.
				if (position == getCount()) {
					((TextView)v.findViewById(android.R.id.text1)).setText("");
					((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(getCount()).getBloodParameterName());
				}
				return v;
			}

			@Override
			public int getCount() {
				// With 3 parameters the list holds 4 entries; getCount returns 3, so the dropdown
				// shows positions 0 to 2 and position 3 stays hidden.
				return super.getCount()-1; // you dont display last item. It is used as hint.
			}

		};

		mBloodParameterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//adding data to spinner adapter
		for(int i=0;i<bloodParamList.size();i++)
			mBloodParameterAdapter.add(bloodParamList.get(i));

		mBloodParameterSpinner.setAdapter(mBloodParameterAdapter);
		// Selecting position getCount, which is 3 in the example above, leaves the hidden
		// placeholder selected until the user picks an entry.
		mBloodParameterSpinner.setSelection(mBloodParameterAdapter.getCount());
		mBloodParameterSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int index,
					long id) {
				//Change the Selected Item Text Color
				if(index!= bloodParamList.size()-1)
				((TextView)adapterView.getChildAt(0)).setTextColor(Color.BLACK);
				
				// The spinner index lines up with the list index because the adapter was filled
				// from this list in the same order.
				parameterId = bloodParamList.get(index).getBloodParameterId();
				parameterName = bloodParamList.get(index).getBloodParameterName();
				//Populating blood parameter unit spinner
				bloodParmUnitList = mDeviceDataHandlerObj.getBloodParameterUnits(bloodParamList.get(index).getBloodParameterId());
				populateUnitSpinner(bloodParmUnitList);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}
	
	private void populateUnitSpinner(List<BloodParameterUnitInfo> unitList){
		// Kept so the unit listener indexes the same list this adapter was built from, even after
		// bloodParmUnitList is replaced.
		tempUnitList = unitList;
		mUnitSpinner.setPrompt("Select Option");
		
		BloodParameterUnitInfo unitinfo = new BloodParameterUnitInfo();
		unitinfo.setUnitId("DEFAULT");
		unitinfo.setUnitName(defaultUnit);
		// The placeholder is appended to the caller's list in place, which is why it becomes the
		// last, hidden entry.
		unitList.add(unitinfo);

		//preparing spinner adapter
		mUnitAdapter = new ArrayAdapter<BloodParameterUnitInfo>(mContext,android.R.layout.simple_spinner_item)
		{

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				if (position == getCount()) {
					((TextView)v.findViewById(android.R.id.text1)).setText("");
					((TextView)v.findViewById(android.R.id.text1)).setHint(getItem(getCount()).getUnitName());
				}
				return v;
			}

			@Override
			public int getCount() {
				return super.getCount()-1; // you dont display last item. It is used as hint.
			}

		};

		mUnitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		//adding data to spinner adapter
		for(int i=0;i<unitList.size();i++)
			mUnitAdapter.add(unitList.get(i));

		mUnitSpinner.setAdapter(mUnitAdapter);
		// As with parameters, this starts on the hidden placeholder, so a unit must be chosen
		// again after every parameter change.
		mUnitSpinner.setSelection(mUnitAdapter.getCount());
		mUnitSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int index,
					long id) {
				//Change the Selected Item Text Color
				if(index!= tempUnitList.size()-1)
				((TextView)adapterView.getChildAt(0)).setTextColor(Color.BLACK);
				
				// Index i here maps to tempUnitList entry i; the placeholder sets unitId to
				// "DEFAULT".
				unitId = tempUnitList.get(index).getUnitId();
				unitName = tempUnitList.get(index).getUnitName();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	private void dataSavedUploadLater () {
		// When the patient name is this literal value, saving is refused with a toast and nothing
		// is inserted.
		if(patientName.equals("dummy001")){
			Toast.makeText(getBaseContext(), "Unable to Save Data, User Not Configured , Contact Administrator", Toast.LENGTH_SHORT).show();
		}else{
			// Same insert as the upload path; a new reading id is generated inside getValues on
			// every call.
			boolean insert = mDeviceDataHandlerObj.insertBloodParameterReadingDetail(getValues());
			if(insert){
				Intent dataSavedActivity = new Intent(mContext,SaveDataUploadLater.class);
				dataSavedActivity.putExtra("patientname",patientName);
				dataSavedActivity.putExtra("patientid",patientId);
				dataSavedActivity.putExtra("devicetype","");
				dataSavedActivity.putExtra("deviceid","");
				startActivity(dataSavedActivity);
				this.finish();
			}else{
				Toast.makeText(getBaseContext(), "Unable to SaveData, Try Again!!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Shows the progress panel, uploads every stored reading on a worker thread, and sets result
	 * and errorMas for dissmissUploadingDialog.
	 */
	class StateTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before doInBackground, so the form is hidden while the upload
			// runs.
			showUploadingDialog();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			//Network interface (start)
			List<HashMap<String, String>>bsDataList = mDeviceDataHandlerObj.getBloodParameterReadingDetail();
			Log.d(TAG, "BS Data List Size: "+bsDataList.size());
			
			if(bsDataList != null && bsDataList.size() > 0) {
				// If there is nothing to send or no response comes back, result keeps its previous
				// value.
				responseList = mApiInterfaceObj.sendBloodParameterDataToNetwork(bsDataList);
				if(responseList != null && responseList.size() > 0) {
					result = true;
					// More than one status means several readings went up; a single status is
					// handled by the code switch below.
					if(responseList.size() != 1) {
						// Failure details are collected before any status is rewritten, so 209
						// responses are still marked as failed in them.
						failureRecordDetail = BTUtility.getFailureRecordDetails(responseList);
						int count = 0;
						for(int i = 0;i<responseList.size();i++) {
							// Any single failure makes the whole upload count as failed; 209 counts
							// as success (see below).
							if(!responseList.get(i).getStatus() && !responseList.get(i).getErrorCode().equalsIgnoreCase("209")) {
								count++;
								result = false;
							}
						}
						// With 3 statuses and 2 real failures, count is 2 and the generic message
						// is set; with exactly 1 failure, result is false but no message is set
						// here.
						if(count> 1) {
							errorMas = "Error in uploading. Please contact your TrackMyBeat Professional.";
							multipleReadingFlag = true;
							result  = false;
						}
						// A 209 status is first turned into success, and only successful statuses
						// update the stored upload state.
						for(int i = 0;i<responseList.size();i++) {
							if(!responseList.get(i).getStatus() && responseList.get(i).getErrorCode().equalsIgnoreCase("209")) {
								responseList.get(i).setStatus(true);
							}
							if(responseList.get(i).getStatus()) {
								mDeviceDataHandlerObj.updateBloodParameterReadingUploadStatus(responseList.get(i));
							}
						}


					} else if(!responseList.get(0).getStatus()){
						switch(Integer.parseInt(responseList.get(0).getErrorCode())) {
						case 100:
							errorMas = "Error!! TMB Server is down";
							result = false;
							break;
						case 101:
							errorMas = "Error!! TMB Database Sever is down.";
							result = false;
							break;
						case 102:
							errorMas = "Error!! TMB Server Overloaded";
							result = false;
							break;
						case 103:
							errorMas = "Error!! No Privilages to access the interface";
							result = false;
							break;
						case 200:
							errorMas = "Error!! No Patient Record Found";
							result = false;
							break;
						case 201:
							errorMas = "Error!! No Health Device Found";
							result = false;
							break;
						case 202:
							errorMas = "Error!! Invalid input %parameter%";
							result = false;
							break;
						case 203:
							errorMas = "Error!! Mandatory  parameter  %parameter% missing";
							result = false;
							break;
						case 204:
							errorMas = "Error! Invalid Key  %key% is sent";
							result = false;
							break;
						case 205:
							errorMas = "Error! Measured Data is out of range";
							result = false;
							break;
						case 206:
							errorMas = "Error!! No Value Found";
							result = false;
							break;
						case 207:
							errorMas = "Error!! Device Not Registered with Patient";
							result = false;
							break;
						case 208:
							errorMas = "Error!! Invalid Value for the % Key %";
							result = false;
							break;
						// Code 209 counts as success: the message is cleared and the status is
						// marked true, but this branch does not update the stored upload state.
						case 209:
							errorMas = "";
							result = true;
							
							responseList.get(0).setStatus(true);
							break;
						case 210:
							errorMas = "Error!! No Key Found";
							result = false;
							break;
						case 211:
							errorMas = "Error!! No Blood Parameter Found";
							// On 211 the reading is removed from the "bloodParameterReading" table by
							// its reading id.
							mDeviceDataHandlerObj.deleteRecord("bloodParameterReading", "ReadingID",responseList.get(0).getReadingId());
							result = false;
							break;
						case 212:
							errorMas = "Error!! No Unit Found";
							result = false;
							break;
						default:
							// Any other code is shown as it is after "Error! ".
							errorMas = "Error! "+responseList.get(0).getErrorCode();
							result = false;
						}
					} else {
						Log.d(TAG, "Inside else means status true and single record.");
						// A single successful status marks that reading as uploaded in local
						// storage.
						for(int i = 0;i<responseList.size();i++) {
							mDeviceDataHandlerObj.updateBloodParameterReadingUploadStatus(responseList.get(i));
						}
					}
					
				}
			}

			//This is used for message upload status with Difference Colors
			runOnUiThread(new Runnable() {
				public void run() {
					if(result){
						ImageView mImageView = (ImageView) findViewById(R.id.uploadingImg);
						mImageView.setImageResource(R.drawable.uploadinggreen);
					}else{
						ImageView mImageView = (ImageView) findViewById(R.id.uploadingImg);
						mImageView.setImageResource(R.drawable.uploadingred);
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Runs on the UI thread after the background work, using the result that work just
			// set.
			dissmissUploadingDialog(result);
		}
	}

	//Method to get values for insertion :: START
	private HashMap<String, String> getValues (){
		Log.d(TAG, "inside getValues()");
		HashMap<String, String> mBloodParamValuesHashMap = new HashMap<String, String>();

		//Getting Reading ID 
		readingId = ReadingIdGenerator.getInstance(mContext).getReadingId("bloodParameterReading", patientId);


		//Pairing all Key Value pair in HashMap
		mBloodParamValuesHashMap.put("patientid", patientId);
		// These keys form the record format that insertBloodParameterReadingDetail receives.
		mBloodParamValuesHashMap.put("readingId",readingId);
		mBloodParamValuesHashMap.put("timeStamp",mTimeStamp);
		mBloodParamValuesHashMap.put("measuredValue", measuredValue);
		mBloodParamValuesHashMap.put("parameterId", parameterId);
		mBloodParamValuesHashMap.put("parameterName", parameterName);
		mBloodParamValuesHashMap.put("unitId", unitId);
		mBloodParamValuesHashMap.put("unitName", unitName);
		Log.d(TAG, "inside getValues()");
		return mBloodParamValuesHashMap;
	}
	//Method to get values for insertion :: END

	@Override
	public void onBackPressed() {
		// Instead of just going back, Back opens the device type screen with the patient extras
		// and closes this one.
		super.onBackPressed();
		
		Intent deviceTypeActivity = new Intent(this,HealthDeviceTypeActivity.class);
		deviceTypeActivity.putExtra("patientname", patientName);
		deviceTypeActivity.putExtra("patientid", patientId);
		startActivity(deviceTypeActivity);
		BloodParameterReadingActivity.this.finish();
	}
	
	private void showUploadingErrorResonDialog() {
		Log.d(TAG, "");
    	// Builds one row per failing patient: the names of the stored readings whose ids failed,
    	// plus the patient's name taken from the stored user list.
    	List<HashMap<String, String>> BPRreadingList = mDeviceDataHandlerObj.getBloodParameterReadingDetail();
    	List<PatientInfo> patientInfoList = mDeviceDataHandlerObj.getUserInfo(null, null);
    	List<PatientWithBloodParameterNotAssociatedInfo> failReadingInfoList = new ArrayList<PatientWithBloodParameterNotAssociatedInfo>();
    	PatientWithBloodParameterNotAssociatedInfo notAssocitedParameterInfo = null;
    	
    	// failureRecordDetail is filled only by a multi-reading upload, which is also the only
    	// path that reveals the "Show Reason" button.
    	for (Map.Entry<String, List<String>> entry : failureRecordDetail.entrySet()) {
			
    		notAssocitedParameterInfo = new PatientWithBloodParameterNotAssociatedInfo();
    		String patientId = entry.getKey();
    		Log.d(TAG, "Patient id : "+patientId);
    		List<String> readingIdList = entry.getValue();
    		Log.d(TAG, "reading id list : "+readingIdList);
    		Log.d(TAG, "BPRreading list : "+BPRreadingList);

    		String patientName = "";
    		String fatherName = "";
    		String notAssociatedParameterNames = "";

    		// For every failed reading id, the full stored reading list is scanned for a row with
    		// the same patient id and reading id.
    		for(int i = 0;i<readingIdList.size();i++) {
    			for(int j = 0;j<BPRreadingList.size();j++) {
    				if(BPRreadingList.get(j).get("PatientID").equalsIgnoreCase(patientId) && BPRreadingList.get(j).get("ReadingID").equalsIgnoreCase(readingIdList.get(i))) {
    					// Names build up as "A, B, " with a trailing separator that is cut off
    					// further down.
    					notAssociatedParameterNames = notAssociatedParameterNames+BPRreadingList.get(j).get("BloodParameterName")+", ";
    				}
    			}
    			for(int k = 0;k<patientInfoList.size();k++) {
    				if(patientId.equalsIgnoreCase(patientInfoList.get(k).getmPatientID())) {
    					patientName = patientInfoList.get(k).getmPatientFirstName()+" "+patientInfoList.get(k).getmPatientLastName();
    					fatherName = patientInfoList.get(k).getmPatientFirstName()+" "+patientInfoList.get(k).getmPatientLastName();
    				}
    			}
    		}

    		if (notAssociatedParameterNames.isEmpty()) {
    			continue;
    		}
    		notAssocitedParameterInfo.setmPatientName(patientName);
    		notAssocitedParameterInfo.setmFatherName(fatherName);
    		// Cuts at the last comma, so "A, B, " becomes "A, B".
    		notAssociatedParameterNames = notAssociatedParameterNames.substring(0,notAssociatedParameterNames.lastIndexOf(","));
    		notAssocitedParameterInfo.setmNotAssociatedBloodParameters(notAssociatedParameterNames);

    		failReadingInfoList.add(notAssocitedParameterInfo);
    	}

    	LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(LAYOUT_INFLATER_SERVICE);

    	final View customDialogTitle = inflater.inflate(R.layout.dialog_title_bar, null);
    	final View customDialogLayout = inflater.inflate(R.layout.dialog_failure_records, null);

    	Log.d(TAG, "Setttiing Custom Layout Parameters!!");
    	
    	//Setting Dialog Title Text
    	TextView mDialogTitleTextView = (TextView) customDialogTitle.findViewById(R.id.dialogTitleTextView);
    	// The title's second line comes from an HTML font tag, appended as text to the first line.
    	mDialogTitleTextView.setText("Blood Parameter \n"+Html.fromHtml("<font size='10'>(Not Associated With Patient)</font>"));
    	
    	//Setting Dialog Layout values Text
    	ListView mFailureReadingListView = (ListView) customDialogLayout.findViewById(R.id.failureRecordList);
    	Button mDialogDiscardReadingBtn = (Button) customDialogLayout.findViewById(R.id.failureRecordDiscardBtn);
    	mFailureReadingListView.setAdapter(new FailureReadingListAdapter(mContext,R.layout.failure_records_list_row,failReadingInfoList));
    	AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(mContext);
    	myAlertDialog.setCustomTitle(customDialogTitle);
    	myAlertDialog.setView(customDialogLayout);
    	// Not cancelable, so the dialog closes only through the discard button.
    	myAlertDialog.setCancelable(false);
    	final AlertDialog dialog = myAlertDialog.create();
    	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog.show();

    	mDialogDiscardReadingBtn.setOnClickListener(new View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			dialog.dismiss();
    			// Discard deletes only the stored readings whose last upload failed with code 211;
    			// other failed readings stay stored.
    			for(int i = 0;i<responseList.size();i++) {
    				if(!responseList.get(i).getStatus() && responseList.get(i).getErrorCode().equalsIgnoreCase("211")) {
    					mDeviceDataHandlerObj.deleteRecord("bloodParameterReading", "ReadingID",responseList.get(i).getReadingId().trim());
    				}
    			}
    		}
    	});
    }  

}
