/*
 * Collects a weight reading, either typed into a form or passed in from a scale screen, and stores
 * it in the local database. It then either uploads it at once or opens the save-for-later screen.
 * onCreate picks the mode from the MeasurementType extra: device mode keeps a list of readings
 * that onNewIntent extends, and manual mode reads one edit box with a KG/LBS toggle. Button
 * presses arrive in onTouch; uploading first inserts each reading under a fresh reading ID, then
 * StateTask sends what getWeightReadingDetail returns, stores the upload status of accepted
 * responses, and sets the shared result and errorMas fields. dissmissUploadingDialog then waits
 * briefly and either clears the stored readings and opens the completion screen or shows the error
 * layout.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lifesense.ble.bean.WeightData_A2;
import com.melnenex.adapter.WeightReadingListAdapter;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTConstants;
import com.melnenex.utils.BTUtility.MesurementType;
import com.melnenex.utils.ReadingIdGenerator;
import com.melnenex.webservice.PatientTypeEnum;
import com.melnenex.webservice.StatusNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** WeightMeasurement Class - Provides Manual weight measurement and also sync weight data to server.
 **/

public class WeightMeasurementManualActivity extends Activity implements View.OnTouchListener
{
    /**
     * Log tag shared by every log call here, including those made from StateTask and from the wait
     * threads.
     */
    private final static String TAG = "WeightMeasurementManual";

    private Button mUploadNowBtn;
    private Button mUploadLaterBtn;
    private Button mGotoDeviceListBtn;
    private Button mGotoPatientListBtn;
    private Button mTryAgainError;
    private Button mSaveDataUploadError;
    private EditText mWTKGDataText;
    private EditText mWTLBSDataText;
    private Button mWTKgBtn;
    private Button mWTLbsBtn;

    private RelativeLayout mUploadingLayout;
    private RelativeLayout mMainLayout;
    private RelativeLayout mUploadingErrorLayout;
    private LinearLayout mDateTimeLayout;
    private LinearLayout mDeviceReadingLayout;
    private LinearLayout mManualRedingLayout;

    private Typeface mTypeFace;
    private TextView mErrorMsgTextView;
    private TextView mDateTime;
    /**
     * The patient and device fields are filled from the launching intent's extras and passed on to
     * each screen this activity opens; without extras they stay empty strings.
     */
    private String mPatientName = "";
    private String mPatientID = "";
    private String mDeviceType = "";
    private String mDeviceID = "";
    /**
     * Timestamp stored with a manual reading. onCreate sets it to now and the date picker result
     * replaces it; device readings carry their own timestamp instead.
     */
    private String mTimeStamp = null;
    private final Context mContext = this;

    private TextView	mUserNameTxt;
    private TextView	mReadingLabels;
    /**
     * Holds "1" with name "KG" or "2" with name "LBS". The unit buttons set it, and manual mode
     * defaults it to KG; an empty value fails checkValidation.
     */
    private String mWeightTypeID = "";
    private String mWeightTypeName = "";

    /**
     * Outcome of the latest upload run. StateTask writes it on its worker thread; the icon update
     * and onPostExecute read it to choose the completion or error path. Nothing resets it between
     * runs.
     */
    boolean result = false;

    private CoreLibraryInterface mApiInterfaceObj = null;

    private DeviceDataHandler mDeviceDataHandlerObj;

    private String measuremeantType = "";
    /**
     * Message for the error layout. StateTask sets it and showErrorScreen clears it after showing
     * it, so an empty value leaves the layout's current text in place.
     */
    String errorMas = "";

    /**
     * Per-reading responses from the latest upload. Entries with error code "209" may have their
     * status flipped to true before the upload status is stored.
     */
    private List<StatusNotification> responseList = null;
    /**
     * Raw reading from the "MeasuredWeightData" extra, read through the keys "weight",
     * "weighttype" and "timeStamp".
     */
    private HashMap<String,String> wHashMap;

    private ListView mMultipeReadingListView;
    private WeightReadingListAdapter mReadingAdapter;
    /**
     * Device-mode readings backing the list adapter. onCreate adds the first one and onNewIntent
     * appends each later one; both save paths insert every entry.
     */
    private List<WeightData_A2> mWeightReadingList = new ArrayList<WeightData_A2>();
    private WeightData_A2 wData;

    /**
     * User type from configuration, read once in onCreate; it decides which list screen the
     * patient-list button opens.
     */
    private String patientType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; requesting them after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.weight_reading_manual);
        mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);

        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);

        // Only the main form starts visible. showUploadingDialog and showErrorScreen later swap in
        // the uploading and error layouts.
        mUploadingLayout.setVisibility(View.GONE);
        mMainLayout.setVisibility(View.VISIBLE);
        mUploadingErrorLayout.setVisibility(View.GONE);

        mApiInterfaceObj = new CoreLibraryInterfaceImpl();
        mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);

        // Converted to a string so it can be compared case-insensitively with PatientTypeEnum
        // names when the patient-list button is pressed.
        patientType = DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();

        mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
                "Oxygen-Light.ttf");
        // get the Generic Extras Bundle
        Bundle tmpBundle = this.getIntent().getExtras();
        // Without extras, the patient, device and measurement fields stay empty, so neither mode
        // branch below runs.
        if (tmpBundle != null)
        {
            mPatientName = tmpBundle.getString("patientname");
            mPatientID = tmpBundle.getString("patientid");
            Log.d(TAG,"PatientID: "+mPatientID+", Patient Name: "+mPatientName);
            measuremeantType = tmpBundle.getString("MeasurementType");

            mDeviceID = tmpBundle.getString("deviceid");
            mDeviceType = tmpBundle.getString("devicetype");
            Log.d(TAG,"DeviceID: "+mDeviceID+", Device Type: "+mDeviceType);
        }

        // initUI must run first, because the mode branches below use the views and layouts it
        // looks up.
        initUI();

        // Device mode: the adapter is bound to mWeightReadingList, so later list changes only need
        // notifyDataSetChanged.
        if(measuremeantType.equalsIgnoreCase(MesurementType.DeviceReading.toString()))
        {
            mReadingAdapter = new WeightReadingListAdapter(mContext, R.layout.weight_reading_list_row, mWeightReadingList);
            mMultipeReadingListView.setAdapter(mReadingAdapter);

            // The extra is cast to a string map. Its weight is parsed as a number, so a missing or
            // non-numeric weight throws here.
            wHashMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("MeasuredWeightData");
            Log.d(TAG,"Weight: " + wHashMap.get("weight")+ ", Unit: " + wHashMap.get("weighttype")+", DateTime: " + wHashMap.get("timeStamp"));
            wData = new WeightData_A2();
            // Example kg case: "72.46" rounds to 72.5 and is labelled "KG". A unit other than kg
            // or lb sets no weight, unit or date on wData here.
            if(wHashMap.get("weighttype").equalsIgnoreCase("kg"))
            {
                wData.setWeight(Double.valueOf(getRoundedWeight (String.valueOf(wHashMap.get("weight")))));
                wData.setDeviceSelectedUnit("KG");
                wData.setDate(wHashMap.get("timeStamp"));
            }
            else if(wHashMap.get("weighttype").equalsIgnoreCase("lb"))
            {
                // An "lb" reading is multiplied by 2.2046 before rounding and labelled "LBS". For
                // example, "70" gives 154.322, which rounds to 154.3.
                wData.setWeight(Double.valueOf(getRoundedWeight(String.valueOf((Double.parseDouble(wHashMap.get("weight")) * 2.2046)))));
                wData.setDeviceSelectedUnit("LBS");
                wData.setDate(wHashMap.get("timeStamp"));
            }

            // The date picker row is hidden in device mode, because each reading supplies its own
            // timestamp.
            mDateTimeLayout.setVisibility(View.GONE);
            mDeviceReadingLayout.setVisibility(View.VISIBLE);
            mManualRedingLayout.setVisibility(View.GONE);
            mReadingLabels.setText("Weight Scale Reading");
        }
        else if(measuremeantType.equalsIgnoreCase(MesurementType.ManualReading.toString()))
        {
            mDeviceReadingLayout.setVisibility(View.GONE);
            mManualRedingLayout.setVisibility(View.VISIBLE);
            // Manual mode starts with KG pressed, matching mWeightTypeID "1". The LBS box is
            // hidden, so the KG box takes the number for either unit.
            mWTKgBtn.setBackgroundResource(R.drawable.weightunitpressed);
            mWTLbsBtn.setBackgroundResource(R.drawable.weightunit);
            mWeightTypeID = "1";
            mWeightTypeName = "KG";
            mWTLBSDataText.setVisibility(View.GONE);
            mDateTimeLayout.setVisibility(View.VISIBLE);
            mReadingLabels.setText("Enter Reading for today");
        }

        // The default time is now. It is shown through DateTimePickerActivity's formatter, and
        // tapping the date can change it.
        mTimeStamp = Utility.getDateTimeString();
        mDateTime.setText(DateTimePickerActivity.getDateTime(mTimeStamp));

        addOnClickListener();
        // The first device reading is added only after the views and listeners exist. Passing the
        // list size to setSelection scrolls to the newest row.
        if(measuremeantType.equalsIgnoreCase(MesurementType.DeviceReading.toString()))
        {
            Log.d(TAG,"Weight: " + wHashMap.get("weight")+ ", Unit: " + wHashMap.get("weighttype")+", DateTime: " + wHashMap.get("timeStamp"));
            mWeightReadingList.add(wData);
            mReadingAdapter.notifyDataSetChanged();
            mMultipeReadingListView.setSelection(mWeightReadingList.size());
        }
    }

    /**
     * Runs when another intent reaches this running instance. Only device mode reacts, building a
     * reading as onCreate does and appending it. It uses the measurement type and adapter set in
     * onCreate and ignores the new intent's other extras.
     */
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        Log.d(TAG,"Inside onNewIntent()");
        if(measuremeantType.equalsIgnoreCase(MesurementType.DeviceReading.toString()))
        {
            wHashMap = (HashMap<String, String>) intent.getExtras().getSerializable("MeasuredWeightData");
            Log.d(TAG,"Weight: " + wHashMap.get("weight")+ ", Unit: " + wHashMap.get("weighttype")+", DateTime: " + wHashMap.get("timeStamp"));
            wData = new WeightData_A2();
            if(wHashMap.get("weighttype").equalsIgnoreCase("kg"))
            {
                wData.setWeight(Double.valueOf(getRoundedWeight (String.valueOf(wHashMap.get("weight")))));
                wData.setDeviceSelectedUnit("KG");
                wData.setDate(wHashMap.get("timeStamp"));
            }
            else if(wHashMap.get("weighttype").equalsIgnoreCase("lb"))
            {
                wData.setWeight(Double.valueOf(getRoundedWeight(String.valueOf((Double.parseDouble(wHashMap.get("weight")) * 2.2046)))));
                wData.setDeviceSelectedUnit("LBS");
                wData.setDate(wHashMap.get("timeStamp"));
            }
            // Appending rather than replacing lets several scale readings build up before one save
            // or upload inserts them all.
            mWeightReadingList.add(wData);
            mReadingAdapter.notifyDataSetChanged();
            mMultipeReadingListView.setSelection(mWeightReadingList.size());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "Inside onResume()");
    }

    // add on click listener
    private void addOnClickListener()
    {
        // Tapping the date opens the picker; its answer returns through onActivityResult under
        // DATE_TIME_PICK_REQUEST_CODE.
        mDateTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, DateTimePickerActivity.class);
                startActivityForResult(intent, BTConstants.DATE_TIME_PICK_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            case BTConstants.DATE_TIME_PICK_REQUEST_CODE:
            {
                // A cancelled picker leaves the previous timestamp. On OK, the raw "time_stamp"
                // string is kept for saving and its formatted form is displayed.
                if (resultCode == RESULT_OK)
                {
                    String timestamp = data.getStringExtra("time_stamp");
                    mDateTime.setText(DateTimePickerActivity.getDateTime(timestamp));
                    mTimeStamp = timestamp;
                }
                break;
            }
        }
    }

    // init all UI
    private void initUI()
    {
        // Each view used later is looked up here and each button gets the shared typeface. The
        // buttons are wired to this activity's onTouch, not to click listeners.
        mUserNameTxt = (TextView)findViewById(R.id.userNameHdrLbl);
        mUserNameTxt.setText(mPatientName);
        mUserNameTxt.setTypeface(mTypeFace);

        mDateTime = (TextView) findViewById(R.id.wt_datetimetxt);
        mDateTimeLayout = (LinearLayout) findViewById(R.id.wt_layout_date_time);

        mReadingLabels = (TextView) findViewById(R.id.readinlabeltext);
        mDeviceReadingLayout = (LinearLayout) findViewById(R.id.rl_reading_device_weight);
        mManualRedingLayout = (LinearLayout) findViewById(R.id.rl_reading_manual_weight);

        mMultipeReadingListView = (ListView) findViewById(R.id.multipe_reading_list_weight);
        mErrorMsgTextView = (TextView) findViewById(R.id.uploaderrornotificationmsg);
        mErrorMsgTextView.setTypeface(mTypeFace);

        mUploadNowBtn = (Button) findViewById(R.id.uploadNowBtn);
        mUploadNowBtn.setTypeface(mTypeFace);
        mUploadNowBtn.setOnTouchListener(this);

        mUploadLaterBtn = (Button) findViewById(R.id.saveDataBtn);
        mUploadLaterBtn.setTypeface(mTypeFace);
        mUploadLaterBtn.setOnTouchListener(this);
        mUploadLaterBtn.setClickable(true);


        mGotoDeviceListBtn = (Button) findViewById(R.id.tmpGotoDeviceListBtn);
        mGotoDeviceListBtn.setTypeface(mTypeFace);
        mGotoDeviceListBtn.setOnTouchListener(this);

        mGotoPatientListBtn = (Button) findViewById(R.id.gotoPatientListBtn);
        mGotoPatientListBtn.setTypeface(mTypeFace);
        mGotoPatientListBtn.setOnTouchListener(this);

        mTryAgainError = (Button) findViewById(R.id.tryagainerror);
        mTryAgainError.setTypeface(mTypeFace);
        mTryAgainError.setOnTouchListener(this);


        mSaveDataUploadError = (Button) findViewById(R.id.savedata_uploaderror);
        mSaveDataUploadError.setTypeface(mTypeFace);
        mSaveDataUploadError.setOnTouchListener(this);

        mWTKGDataText = (EditText) findViewById(R.id.weightkgdatatext);
        // The LBS box is read only by getWeightData, when LBS is chosen in device mode.
        mWTLBSDataText = (EditText) findViewById(R.id.weightlbsdatatext);

        mWTKgBtn=(Button)findViewById(R.id.weightkgbtn);
        mWTKgBtn.setTypeface(mTypeFace);
        mWTKgBtn.setOnTouchListener(this);

        mWTLbsBtn=(Button)findViewById(R.id.weightlbsbtn);
        mWTLbsBtn.setTypeface(mTypeFace);
        mWTLbsBtn.setOnTouchListener(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        Log.d(TAG, "Inside onDestroy()");
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        Log.d(TAG, "Inside onPause()");
    }

    /**
     * Back does not return to the previous screen on the stack. It opens the device type screen
     * for the same patient and finishes this one.
     */
    @Override
    public void onBackPressed()
    {
        Log.d(TAG, "Inside onBackPressed");
        Intent healthActivity = new Intent(this,HealthDeviceTypeActivity.class);
        healthActivity.putExtra("patientname",mPatientName);
        healthActivity.putExtra("patientid",mPatientID);
        startActivity(healthActivity);
        finish();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_DOWN is handled, so each button acts as soon as the finger touches it.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            {
                switch (v.getId())
                {
                    case R.id.uploadNowBtn:
                    {
                        Log.d(TAG,"Upload Data to Server!!");

                        // Upload path: validate, require a network, store the readings locally
                        // under new reading IDs, and then run StateTask.
                        if (checkValidation())
                        {
                            boolean network = isConnectingToInternet();
                            // Without a network nothing is stored and only a toast is shown; the
                            // save button is the path that stores offline.
                            if (network)
                            {
                                if(measuremeantType.equalsIgnoreCase(MesurementType.DeviceReading.toString()))
                                {
                                	boolean resultInsert = false;
                                	// Each device reading is inserted under its own ID from
                                	// ReadingIdGenerator. The first failed insert stops the loop
                                	// with resultInsert false, and an empty list also leaves it
                                	// false.
                                	for(WeightData_A2 weightData : mWeightReadingList)
                                	{
		                            	if(!mDeviceDataHandlerObj.insertWeightReadingDetail(getWeightDeviceData(weightData),mDeviceID,mPatientID,ReadingIdGenerator.getInstance(mContext).getReadingId("weightreading", mPatientID)))
		                            	{
		                            		resultInsert = false;
		                            		break;
		                            	}
		                            	resultInsert = true;
                                	}
                                    if(resultInsert)
                                    {
                                        // Call AsynTask Handler
                                        StateTask asyntask = new StateTask();
                                        // The task sends the list that getWeightReadingDetail
                                        // returns, not only the readings inserted just now.
                                        asyntask.execute();
                                    }
                                    else
                                    {
                                        ShowNotification.showNotification(mContext, mContext.getString(R.string.unablesavedatatxt));

                                    }
                                }
                                else
                                {
                                    // Manual mode stores the single reading built from the form by
                                    // getWeightData.
                                    if(mDeviceDataHandlerObj.insertWeightReadingDetail(getWeightData(),mDeviceID,mPatientID,ReadingIdGenerator.getInstance(mContext).getReadingId("weightreading", mPatientID)))
                                    {
                                        // Call AsynTask Handler
                                        StateTask asyntask = new StateTask();
                                        asyntask.execute();
                                    }
                                    else
                                    {
                                        Toast.makeText(mContext, "Unable to SaveData, Try Measurement Again!!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                            else
                            {
                                // no network found on the device
                                Toast.makeText(
                                        mContext,
                                        "No Network is Available, Kindly Check Network Connection",
                                        Toast.LENGTH_LONG).show();

                            }
                        }
                    }
                    break;

                    case R.id.saveDataBtn:
                    {
                        Log.d(TAG,"SaveData in DB");

                        if (checkValidation())
                        {
                            // The save path skips the network check and only stores the reading.
                            dataSavedUploadLater();
                        }
                    }
                    break;

                    case R.id.tmpGotoDeviceListBtn:
                    {
                        Log.d(TAG,"Goto Device List Screen");
                        // Same navigation as onBackPressed: the device type screen for the same
                        // patient.
                        Intent gotoDeviceListActivity = new Intent(this,HealthDeviceTypeActivity.class);
                        gotoDeviceListActivity.putExtra("patientname",mPatientName);
                        gotoDeviceListActivity.putExtra("patientid",mPatientID);
                        startActivity(gotoDeviceListActivity);
                        finish();
                    }
                    break;

                    case R.id.tryagainerror:
                    {
                        Log.d(TAG,"Try Again Error");
                        // Retry only reruns StateTask, without inserting again, because the
                        // readings were already stored before the first attempt.
                        boolean networkEnable = isConnectingToInternet();
                        if(networkEnable)
                        {
                            // Call AsynTask Handler
                            StateTask asyntask = new StateTask();
                            asyntask.execute();
                        }
                        else
                        {
                            Toast.makeText(mContext, "No  Network is Available, Kindly Check Network Connection", Toast.LENGTH_LONG).show();
                        }

                    }
                    break;

                    case R.id.savedata_uploaderror:
                    {
                        Log.d(TAG,"Upload Error - Save Data");
                        // The reading was stored before the upload; it waits there for a later upload.
                        startActivity(new Intent(this, SaveDataUploadLater.class).putExtra("patientname", mPatientName).putExtra("patientid", mPatientID));
                        finish();
                    }
                    break;

                    case R.id.gotoPatientListBtn:
                    {
                        Log.d(TAG,"Goto Patient List Screen");
                        Log.d(TAG,"Patient Type : "+patientType);
                        // HC or CP user types go to the patient search screen; every other type
                        // goes to the user list. Neither path passes patient extras.
                        if(patientType.equalsIgnoreCase(PatientTypeEnum.HC.toString()) || patientType.equalsIgnoreCase(PatientTypeEnum.CP.toString()))
                        {
                        	Intent gotoPatientListActivity = new Intent(this,SearchPatientListActivity.class);
                        	startActivity(gotoPatientListActivity);
                            finish();
                        }
                        else
                        {
                        	Intent gotoPatientListActivity = new Intent(this,HealthUserListActivity.class);
                        	startActivity(gotoPatientListActivity);
                            finish();
                        }
                    }
                    break;

                    case R.id.weightkgbtn:
                    {
                        Log.d(TAG,"Weight Type - KG Selected");

                        // The unit buttons only switch the pressed background and the unit fields;
                        // the number already entered is not converted.
                        mWTKgBtn.setBackgroundResource(R.drawable.weightunitpressed);
                        mWTLbsBtn.setBackgroundResource(R.drawable.weightunit);
                        mWeightTypeID = "1";
                        mWeightTypeName = "KG";
                    }
                    break;
                    case R.id.weightlbsbtn:
                    {
                        Log.d(TAG,"Weight Type - LBS Selected");

                        mWTKgBtn.setBackgroundResource(R.drawable.weightunit);
                        mWTLbsBtn.setBackgroundResource(R.drawable.weightunitpressed);
                        mWeightTypeID = "2";
                        mWeightTypeName = "LBS";
                    }
                    break;
                    default:
                        break;
                }
            }
            break;
        }

        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }

    private void dataSavedUploadLater()
    {
        // A patient name equal to this literal blocks saving with a toast, and nothing is
        // inserted.
        if(mPatientName.equals("dummy001"))
        {
            Toast.makeText(mContext, "Unable to Save Data, User Not Configured , Contact TMB Professional", Toast.LENGTH_SHORT).show();
        }
        else
        {
        	if(measuremeantType.equalsIgnoreCase(MesurementType.DeviceReading.toString()))
        	{
        		boolean resultInsert = false;

                    	// This is the same insert loop as the upload path. It stops at the first
                    	// failed insert, and an empty list counts as a failure.
                    	for(WeightData_A2 weightData : mWeightReadingList)
                    	{
		        			if(!mDeviceDataHandlerObj.insertWeightReadingDetail(getWeightDeviceData(weightData),mDeviceID,mPatientID,ReadingIdGenerator.getInstance(mContext).getReadingId("weightreading", mPatientID)))
		        			{
		        				resultInsert = false;
		        				break;
		        			}
		        			else
		        				resultInsert = true;
                    	}
		        	if(resultInsert)
		        	{	        	
			            // After a full insert, it opens the save-later screen with the patient and
			            // device extras and finishes this one.
			            Intent dataSavedActivity = new Intent(this, SaveDataUploadLater.class);
			            dataSavedActivity.putExtra("patientname",mPatientName);
			            dataSavedActivity.putExtra("patientid",mPatientID);
			            dataSavedActivity.putExtra("devicetype",mDeviceType);
			            dataSavedActivity.putExtra("deviceid",mDeviceID);
			            startActivity(dataSavedActivity);
			            finish();
		        	}
		        	else
		        	{
		        		Toast.makeText(getBaseContext(), "Unable to savedata, Try again!!", Toast.LENGTH_SHORT).show();
		        	}
        	}
        	else
        	{
	            boolean insert = mDeviceDataHandlerObj.insertWeightReadingDetail(getWeightData(),mDeviceID,mPatientID,ReadingIdGenerator.getInstance(mContext).getReadingId("weightreading", mPatientID));
	            if (insert)
	            {
	                Intent dataSavedActivity = new Intent(this, SaveDataUploadLater.class);
	                dataSavedActivity.putExtra("patientname",mPatientName);
	                dataSavedActivity.putExtra("patientid",mPatientID);
	                dataSavedActivity.putExtra("devicetype",mDeviceType);
	                dataSavedActivity.putExtra("deviceid",mDeviceID);
	                startActivity(dataSavedActivity);
	                finish();
	            }
	            else
	            {
	                Toast.makeText(mContext, "Unable to SaveData, Try Again!!", Toast.LENGTH_SHORT).show();
	            }
        	}
        }
    }

    /**
     * Builds the map stored for a manual reading. The weight text is taken as typed, with no
     * rounding or unit conversion. If the unit ID is neither "1" nor "2", no "weight" key is
     * added. "date" and "time" are the current ones, while "timeStamp" is the picked one.
     */
    public HashMap<String,String> getWeightData()
    {
        HashMap<String,String> wtDataMap = new HashMap<String, String>();
        if(mWeightTypeID.equalsIgnoreCase("1"))
        {
            wtDataMap.put("weight", mWTKGDataText.getText().toString());
        }
        else if(mWeightTypeID.equalsIgnoreCase("2") && measuremeantType.equalsIgnoreCase(MesurementType.DeviceReading.toString()))
        {
            wtDataMap.put("weight", mWTLBSDataText.getText().toString());
        }
        else if(mWeightTypeID.equalsIgnoreCase("2") && measuremeantType.equalsIgnoreCase(MesurementType.ManualReading.toString()))
        {
            // Manual mode with LBS still reads the KG box, because the LBS box is hidden in that
            // mode.
            wtDataMap.put("weight", mWTKGDataText.getText().toString());
        }
        wtDataMap.put("wttypeid", mWeightTypeID);
        wtDataMap.put("wttypename", mWeightTypeName);
        wtDataMap.put("date", Utility.getCurrentDate());
        wtDataMap.put("time", Utility.getCurrentTime());
        wtDataMap.put("timeStamp",mTimeStamp);
        return wtDataMap;
    }

    /**
     * Maps a device reading to the same keys as getWeightData. The unit strings "KG" and "LBS" set
     * in onCreate map to IDs "1" and "2"; any other unit leaves out "wttypeid". "timeStamp" comes
     * from the reading, while "date" and "time" are the current ones.
     */
    public HashMap<String,String> getWeightDeviceData(WeightData_A2 wData)
    {
        HashMap<String,String> wtDataMap = new HashMap<String, String>();
        wtDataMap.put("weight", String.valueOf(wData.getWeight()));
        if(wData.getDeviceSelectedUnit().equalsIgnoreCase("kg"))
        {
            wtDataMap.put("wttypeid", "1");
        }
        else if(wData.getDeviceSelectedUnit().equalsIgnoreCase("lb") || wData.getDeviceSelectedUnit().equalsIgnoreCase("lbs"))
        {
            wtDataMap.put("wttypeid", "2");
        }
        wtDataMap.put("wttypename", wData.getDeviceSelectedUnit());
        wtDataMap.put("date", Utility.getCurrentDate());
        wtDataMap.put("time", Utility.getCurrentTime());
        wtDataMap.put("timeStamp",wData.getDate());
        return wtDataMap;
    }

    // Check network is available or not.
    private boolean isConnectingToInternet()
    {
        // Returns true as soon as any network reports CONNECTED. It does not check that the
        // network reaches the upload server.
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // show uploading dialog.
    private void showUploadingDialog()
    {
        // The three layouts are looked up again and only the uploading one is shown.
        // StateTask.onPreExecute calls this on the UI thread.
        mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        mUploadingLayout.setVisibility(View.VISIBLE);
        mMainLayout.setVisibility(View.GONE);
        mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
        mUploadingErrorLayout.setVisibility(View.GONE);
    }

    private void showErrorScreen()
    {
         // The caller is a worker thread in dissmissUploadingDialog, so the layout switch is
         // posted to the UI thread.
         runOnUiThread(new Runnable()
         {

             @Override
             public void run() {

                 Log.d(TAG, "Uploading error");
                 mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
                 mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
                 mUploadingLayout.setVisibility(View.GONE);
                 mMainLayout.setVisibility(View.GONE);
                 mUploadingErrorLayout = (RelativeLayout) findViewById(R.id.uploaderror_layout);
                 mUploadingErrorLayout.setVisibility(View.VISIBLE);

                 // A run with no message keeps the layout's existing text. Clearing errorMas after
                 // showing it lets a later run start with no message.
                 if(!errorMas.equalsIgnoreCase("")) {

                     mErrorMsgTextView.setText(errorMas);
                     mErrorMsgTextView.setTextSize(18);
                     errorMas = "";
                 }
             }
         });

    }

    // dissmiss uploading dialog.
    public void dissmissUploadingDialog(boolean value)
    {
        // Both branches wait on a new thread, so the uploading screen and its coloured icon stay
        // visible briefly. Each pass sleeps 10 ms but adds 100, so the loop ends after 50 passes,
        // about half a second.
        if(value)
        {
            Log.d(TAG, "Upload Complete - Dismiss Dialog!!!");
            final Thread splashThread =  new Thread()
            {
                public void run()
                {
                    int waited = 0;
                    try
                    {
                        while ( waited < 5000 )
                        {
                            sleep( 10 );
                            waited += 100;
                        }
                    }
                    catch( InterruptedException iEx )
                    {
                        // an interrupted wait still moves on to the completion screen
                    }
                    finally
                    {
                        // Delete data from table after successful upload.
                        mDeviceDataHandlerObj.deletePatientReading("WT");
                        // Runs after deletePatientReading returns. The completion screen gets the
                        // patient and device extras, and this activity then finishes.
                        Intent uploadCompleteActivity = new Intent(mContext, DataUploadCompleteActivity.class);
                        uploadCompleteActivity.putExtra("patientid", mPatientID);
                        uploadCompleteActivity.putExtra("patientname",mPatientName);
                        uploadCompleteActivity.putExtra("deviceid", mDeviceID);
                        uploadCompleteActivity.putExtra("devicetype", mDeviceType);
                        startActivity(uploadCompleteActivity);
                        finish();
                    }
                }
            };
            splashThread.start();
        }
        else
        {
            // The failure path waits the same half second and then shows the error layout with
            // whatever errorMas holds.
            final Thread splashThread =  new Thread()
            {
                public void run() {
                    int waited = 0;
                    try {
                        while ( waited < 5000 )
                        {
                            sleep( 10 );
                            waited += 100;
                        }
                    }
                    catch( InterruptedException iEx )
                    {
                        // an interrupted wait still shows the error screen
                    }
                    finally
                    {
                        Log.d(TAG, "Network Error Occurred!!!");
                        showErrorScreen();
                    }
                }
            };
            splashThread.start();
        }
    }

    /**
     * Device readings skip validation. A manual reading needs a non-empty weight box and a chosen
     * unit; the box is checked first, so only one toast shows. Only emptiness is checked, not
     * whether the text is a number.
     */
    private boolean checkValidation()
    {
        boolean ret = true;
        if(!measuremeantType.equalsIgnoreCase(MesurementType.DeviceReading.toString()))
        {
            if(mWTKGDataText.getText().toString().equals(""))
            {
                Toast.makeText(mContext, "Enter Weight", Toast.LENGTH_SHORT).show();
                mWTKGDataText.setFocusable(true);
                ret = false;
            }
            else if(mWeightTypeID.equals(""))
            {
                Toast.makeText(mContext, "Select Weight Type (KG/LBS)", Toast.LENGTH_SHORT).show();
                ret = false;
            }
        }
        return ret;
    }

    private String getRoundedWeight(String weight)
    {
        // Rounds to one decimal: "72.46" becomes 724.6, which rounds to 725 and divides back to
        // 72.5. A non-numeric string throws NumberFormatException.
        double roundOff =(double)Math.round((Double.valueOf(weight)) * 10) / 10;
        return String.valueOf(roundOff);
    }

    /**
     * Upload task. onPreExecute shows the uploading layout on the UI thread, doInBackground sends
     * and interprets on a worker thread, and onPostExecute passes the shared result to
     * dissmissUploadingDialog.
     */
    class StateTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            showUploadingDialog();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            //Read Database for Weight Data
            List<HashMap<String,String>> weightDataList = mDeviceDataHandlerObj.getWeightReadingDetail();
            Log.d(TAG, "WT Data List Size: "+weightDataList.size());
            // If the list is null or empty, or the service returns null or an empty list, no
            // response is processed and result keeps the value from the previous run.
            if(weightDataList != null) {
                if (weightDataList.size() > 0) {
                    // One call sends every stored reading. Each returned StatusNotification is
                    // later handed to updateWeightReadingUploadStatus on its own.
                    responseList = mApiInterfaceObj.sendWeightDataToNetwork(weightDataList);
                    if (responseList != null) {
                        if (responseList.size() > 0) {
                            result = true;
                            int failedCount = 0;

                             // Several responses: a failed response with code "209" counts as a
                             // success. Each success has its upload status stored, and any
                             // remaining failure sets the generic message and result false.
                             // Example: three responses, one failing with "205", give two stored
                             // statuses, failedCount 1, and result false.
                             if  (responseList.size() != 1) {
                                 for (int i = 0; i < responseList.size(); i++) {
                                     if(!responseList.get(i).getStatus() && responseList.get(i).getErrorCode().equalsIgnoreCase("209"))
                                     {
                                         responseList.get(i).setStatus(true);
                                     }
                                     if (responseList.get(i).getStatus()) {
                                         mDeviceDataHandlerObj.updateWeightReadingUploadStatus(responseList.get(i));
                                     } else {
                                         failedCount += 1;
                                     }
                                 }
                                 if (failedCount > 0)
                                 {
                                      errorMas = "Error in uploading. Please contact your TrackMyBeat Professional.";
                                        result = false;
                                 }
                             }
                             else if(!responseList.get(0).getStatus()) {

                                            switch (Integer.parseInt(responseList.get(0).getErrorCode())) {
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
                                            // The percent placeholders in these messages are shown
                                            // as written; nothing fills them in.
                                            errorMas = "Error!! Invalid input %parameter%";
                                            result = false;
                                            break;
                                        case 203:
                                            errorMas = "Error!! Mandatory parameter  %parameter% missing";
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
                                        // Code 209 makes the run a success and flips the status
                                        // flag, but this branch does not call
                                        // updateWeightReadingUploadStatus.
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
                                            // Code 211 also deletes the local weightreading row
                                            // that matches the response's ReadingID.
                                            mDeviceDataHandlerObj.deleteRecord("weightreading", "ReadingID", responseList.get(0).getReadingId());
                                            result = false;
                                            break;
                                        case 212:
                                            errorMas = "Error!! No Unit Found";
                                            result = false;
                                            break;
                                        default:
                                            errorMas = "Error! "+responseList.get(0).getErrorCode();
                                            result = false;
                                            break;
                                    }
                            }
                                else {
                                    // A single successful response: its upload status is stored.
                                    Log.d(TAG, "Inside else means status true and single record.");
                                    for(int i=0;i<responseList.size();i++)
                                    {
                                        mDeviceDataHandlerObj.updateWeightReadingUploadStatus(responseList.get(i));
                                    }
                            }
                        }
                    }
                }
            }

            // The icon colour is set from result on the UI thread before onPostExecute runs, so it
            // shows during the wait in dissmissUploadingDialog.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if(result) {
                        ((ImageView) findViewById(R.id.uploadingImg)).setImageResource(R.drawable.uploadinggreen);
                    }
                    else {
                        ((ImageView) findViewById(R.id.uploadingImg)).setImageResource(R.drawable.uploadingred);
                    }
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void unused)
        {
            // On success the stored WT readings are cleared and the completion screen opens;
            // otherwise the error layout appears after the wait.
            dissmissUploadingDialog(result);
        }

    }
}
