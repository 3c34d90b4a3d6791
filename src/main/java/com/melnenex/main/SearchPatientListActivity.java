/*
 * Shows the stored patients in a list, narrows it by first name as the user types, and opens the
 * health device screen for the tapped patient with that patient's id and display name. The upload
 * button checks connectivity and loads the pending readings of five kinds (BP, blood sugar,
 * temperature, weight, blood parameter) into fields. A background task sends each non-empty kind
 * to the network and stores the returned status lists in matching fields. On the UI thread, each
 * status list is then reconciled against local storage and a toast summary is shown. Pressing back
 * turns Bluetooth on or off from a stored flag and records that the app was closed.
 */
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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.melnenex.adapter.PatientListAdapter;
import com.melnenex.corelibrary.datamodel.PatientInfo;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterface;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.webservice.StatusNotification;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchPatientListActivity extends Activity implements View.OnTouchListener
{
	private static final String TAG = SearchPatientListActivity.class.getSimpleName();

    private Context mContext;
    private DeviceDataHandler mDeviceData;
	private CoreLibraryInterface mApiInterfaceObj;
    private List<PatientInfo> mPatientInfoList;
    /**
     * The list the screen currently shows; the item click handler indexes into it by row position,
     * so it must always be the same list that was last given to the adapter.
     */
    private List<PatientInfo> tempPatientList;

    /**
     * Pending readings per kind, filled by getHealthData just before an upload; sendNetworkData
     * sends only the non-empty ones, and onPostExecute uses them to decide which kinds count as
     * done.
     */
    private List<HashMap<String,String>> bpReadingDataList;
    private List<HashMap<String,String>> bsReadingDataList;
    private List<HashMap<String,String>> tempReadingDataList;
    private List<HashMap<String,String>> wtReadingDataList;
    private List<HashMap<String,String>> bloodParameterReadingDataList;
    /**
     * Status lists returned by the network for each kind; null means that kind was not sent in the
     * current round, and onPostExecute sets them back to null once they have been processed.
     */
    private List<StatusNotification> bpResponseList;
    private List<StatusNotification> bsResponseList;
    private List<StatusNotification> tempResponseList;
    private List<StatusNotification> wtResponseList;
    private List<StatusNotification> bloodParameterResponseList;
    private Typeface mTypeFace;
    private EditText mSearchBoxEditText;
    private ListView mPatientListView;
    private Button mUploadAllDataBtn;
    /**
     * Result of the latest name search, written on the background thread and read in
     * onPostExecute.
     */
    private List<PatientInfo> searchedPatientList;
    /**
     * Private preferences holding the Bluetooth flag read on back press and the app-closed marker
     * written there.
     */
    private SharedPreferences appClose;
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_search_paitent_list);
        mContext = this;
        mDeviceData = DeviceDataHandler.getInstance(mContext);
        mApiInterfaceObj = new CoreLibraryInterfaceImpl();

        // Fetch List Of Patient
        mPatientInfoList = mDeviceData.getUserInfo(null, null);
        // This aliases the same list object rather than copying it, so the first click lookups use
        // exactly the rows the initial adapter shows.
        tempPatientList = mPatientInfoList;

        appClose = getSharedPreferences("myAppClose", MODE_PRIVATE);

        // Loaded before initUI because initUI applies this typeface to the search box.
        mTypeFace = Typeface.createFromAsset(mContext.getAssets(),"Oxygen-Light.ttf");

        // The views must be found here before the text watcher is attached and the adapter is set,
        // since both use these fields.
        initUI();

        mSearchBoxEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchedPatientList can be the very list that the adapter and tempPatientList
                // hold after an earlier search. It is replaced, not cleared, so the shown data
                // stays until the new result arrives.
                if(searchedPatientList!=null && searchedPatientList.size()>0)
                {
                    searchedPatientList = new ArrayList<PatientInfo>();
                }

                // Each text change starts its own task, so a fast typist queues one database query
                // per keystroke, and the result of the last task to finish decides what is shown.
                SearchPatientTask task = new SearchPatientTask();
                task.execute();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the full list fetched above; a search later replaces the adapter but keeps the
        // same click behaviour.
        setAdapterOnPatientList(mPatientInfoList);
    }

    /**
     * Initializing UI
     */
    private void initUI()
    {
        Log.d(TAG, "Inside initUI()");


        mUploadAllDataBtn = (Button) findViewById(R.id.hc_uploadallbtn);
        // Touch rather than click handling is used, so the upload runs from onTouch on ACTION_UP.
        mUploadAllDataBtn.setOnTouchListener(this);

        mPatientListView = (ListView) findViewById(R.id.patientList);

        mSearchBoxEditText = (EditText) findViewById(R.id.searchPatientbox);
        mSearchBoxEditText.setTypeface(mTypeFace);

        Log.d(TAG, "Exitting initUI()");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_UP on the upload button does anything; DOWN and MOVE events fall through
        // without action.
        switch(event.getAction())
        {
            case MotionEvent.ACTION_UP:
            {
                switch(v.getId())
                {
                    case R.id.hc_uploadallbtn:
                    {
                        // Connectivity is checked before the readings are loaded, so with no
                        // network no data is read and a short notice is shown instead.
                        if(isConnectingToInternet())
                        {
                            // getHealthData also fills the reading list fields that
                            // sendNetworkData reads later on the background thread, so it must run
                            // before the task starts.
                            if(getHealthData())
                            {
                                UploadAllDataTask asyntask = new UploadAllDataTask();
                                asyntask.execute();
                            }
                            else
                            {
                                Log.d(TAG, "No Data Found To Upload!!");
                                Toast.makeText(mContext, "No Data Found To Upload!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            ShowNotification.showNotification(mContext, mContext.getString(R.string.nontkconntxt));
                        }
                    }
                }
            }

        }

        // Returning true consumes every touch on the button, whatever the action.
        return true;
    }

    /**
     * Runs one upload round: a blocking dialog on the UI thread, the network calls on a background
     * thread, then the reconciliation and the result toasts back on the UI thread.
     */
    class UploadAllDataTask extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog mProgressDialog;
        boolean result=false;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Log.d(TAG, "Inside onPreExecute()");

            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setMessage("Please wait while data is uploading...");
            mProgressDialog.setCanceledOnTouchOutside(false);
            // The dialog cannot be cancelled by back or by an outside tap, so it stays up until
            // onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.setProgressStyle(R.drawable.backgroundbottom);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // All network calls run here, off the UI thread; the results reach onPostExecute only
            // through the response list fields.
            sendNetworkData();
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // A type with no readings to send counts as done, unless nothing was sent at all.
            boolean processResultBP = bpReadingDataList == null || bpReadingDataList.size() == 0;
            boolean processResultBS = bsReadingDataList == null || bsReadingDataList.size() == 0;
            boolean processResultTEMP = tempReadingDataList == null || tempReadingDataList.size() == 0;
            boolean processResultWT = wtReadingDataList == null || wtReadingDataList.size() == 0;
            boolean processResultBR = bloodParameterReadingDataList == null || bloodParameterReadingDataList.size() == 0;

            String displayStrResult = "";

            // With every response list null, nothing was sent or every network call returned null.
            if(bpResponseList==null && bsResponseList==null && tempResponseList==null && wtResponseList==null && bloodParameterResponseList==null)
            {
                Log.d(TAG, "No Data Found To Upload!!");
                Toast.makeText(mContext, "No Data Found To Upload!!", Toast.LENGTH_SHORT).show();
                // Forcing this flag false sends the flow to the failure toast at the end, so the
                // user sees the no-data toast and then the contact line with no per-kind text.
                processResultBP = false;
            }
            else
            {
                if (bpResponseList != null)
                {
                    if (bpResponseList.size() > 0)
                    {
                        processResultBP = processResponse(bpResponseList, "BP");
                        // Clearing both lists stops a later round from processing these responses
                        // again, because sendNetworkData only reassigns the response fields of
                        // kinds that have readings.
                        bpResponseList = null;
                        bpReadingDataList = null;

                        if (processResultBP) {
                            displayStrResult += "BP Data Uploaded Successfully." + "\n";
                        } else {
                            displayStrResult += "BP Data Uploading Failed." + "\n";
                        }
                    }
                }
                if (bsResponseList != null)
                {
                    if (bsResponseList.size() > 0)
                    {
                        processResultBS = processResponse(bsResponseList, "BS");
                        bsResponseList = null;
                        bsReadingDataList = null;

                        if (processResultBS) {
                            displayStrResult += "Blood Sugar Data Uploaded Successfully." + "\n";
                        } else {
                            displayStrResult += "Blood Sugar Data Uploading Failed." + "\n";
                        }
                    }
                }
                if (tempResponseList != null)
                {
                    if (tempResponseList.size() > 0)
                    {
                        processResultTEMP = processResponse(tempResponseList, "TEMP");
                        tempResponseList = null;
                        tempReadingDataList = null;

                        if (processResultTEMP) {
                            displayStrResult += "Temperature Data Uploaded Successfully." + "\n";
                        } else {
                            displayStrResult += "Temperature Data Uploading Failed." + "\n";
                        }
                    }
                }
                if (wtResponseList != null)
                {
                    if (wtResponseList.size() > 0)
                    {
                        processResultWT = processResponse(wtResponseList, "WT");
                        wtResponseList = null;
                        wtReadingDataList = null;
                        if (processResultWT) {
                            displayStrResult += "Weight Data Uploaded Successfully." + "\n";
                        } else {
                            displayStrResult += "Weight Data Uploading Failed." + "\n";
                        }
                    }
                }
                if (bloodParameterResponseList != null)
                {
                    if (bloodParameterResponseList.size() > 0)
                    {
                        processResultBR = processResponse(bloodParameterResponseList, "BR");
                        bloodParameterResponseList = null;
                        bloodParameterReadingDataList = null;
                        if (processResultBR) {
                            displayStrResult += "Blood Parameter Data Uploaded Successfully." + "\n";
                        } else {
                            displayStrResult += "Blood Parameter Data Uploading Failed." + "\n";
                        }
                    }
                }
            }

            if(mProgressDialog!=null&mProgressDialog.isShowing())
            {
                mProgressDialog.dismiss();
            }

            // A type with readings leaves its flag false unless its responses succeeded. The single
            // success toast therefore appears only when every type that was sent succeeded. In
            // every other case, the joined per-type lines are shown.
            if(processResultBP && processResultBS && processResultTEMP && processResultWT && processResultBR)
            {
                Toast.makeText(mContext, "Data Uploaded Sucessfully!!", Toast.LENGTH_SHORT).show();
            }
            else
            {
                // Example: BP succeeded and blood sugar failed, so the toast reads the BP success
                // line, the blood sugar failure line and then this closing sentence.
                displayStrResult += "Please contact your TrackMyBeat Professional.";
                Toast.makeText(mContext, displayStrResult, Toast.LENGTH_LONG).show();
            }
        }
    }
	
	/**
	 * Replaces the list adapter with a new one over the given list and reinstalls the click
	 * handler; callers must set tempPatientList to the same list, because the handler reads
	 * tempPatientList by position.
	 */
	private void setAdapterOnPatientList(List<PatientInfo> patientInfoList)
	{
		Log.d(TAG, "Inside setAdapterOnPatientList()");
		
		// A fresh adapter is built on every call, so each search result is shown from the first
		// row.
		mPatientListView.setAdapter(new PatientListAdapter(mContext,
                                        R.layout.patient_list_row, patientInfoList));

        mPatientListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
            @Override
            public void onItemClick(AdapterView<?> av, View v, int position, long id) 
            {
                Intent mIntent = new Intent(mContext,HealthDeviceTypeActivity.class);
                Bundle bundle = new Bundle();
                // The position comes from the list view, and it matches tempPatientList only while
                // that list is the one given to the adapter.
                bundle.putString("patientid", tempPatientList.get(position).getmPatientID());
                // The display name is the first name, a space, then the last name. A null first
                // name shows as the text "null".
                bundle.putString("patientname", tempPatientList.get(position).getmPatientFirstName() + " " + tempPatientList.get(position).getmPatientLastName());
                mIntent.putExtras(bundle);
                startActivity(mIntent);
                // This screen closes once the next screen is started, so going back from there
                // does not return to this list.
                finish();
            }
        });

		Log.d(TAG, "Exitting setAdapterOnPatientList()");
	}
	
	@Override
	public void onBackPressed()
	{
		Log.d(TAG, "onBackPressed()");
        Log.d(TAG, "onBackPressed()");
        try
        {
            // The flag is read from the key "false" with "abc" as the default, so only a stored
            // value equal to "true", ignoring case, takes the enable branch.
            String isbluetoothenabledflag = appClose.getString("false", "abc");
            Log.d(TAG, " BlueTooth Enable Flag : " +isbluetoothenabledflag);
            // Any other value, including the default, goes to the else branch and turns Bluetooth
            // off if it is on.
            if (isbluetoothenabledflag.equalsIgnoreCase("true"))
            {
                mBluetoothAdapter = BluetoothAdapter
                        .getDefaultAdapter();
                if (mBluetoothAdapter != null
                        && !mBluetoothAdapter.isEnabled()) {
                    boolean result = mBluetoothAdapter.enable();
                    Log.d(TAG, "Bluetooth Enable Result: " +result);
                }
            }
            else
            {
                // Both branches skip devices with no Bluetooth adapter and only change the adapter
                // when its state differs from the target.
                mBluetoothAdapter = BluetoothAdapter
                        .getDefaultAdapter();
                if (mBluetoothAdapter != null
                        && mBluetoothAdapter.isEnabled())
                {
                    boolean result = mBluetoothAdapter.disable();
                    Log.d(TAG, "Bluetooth Disable  Result: " +result);
                }
            }
        }
        catch (Exception e)
        {
            Log.e(TAG, "Exception in Enable/ Disable Bluetooth: " +e.toString());
        }

        // This runs even when the Bluetooth calls threw, because the catch above only logs; commit
        // writes synchronously before finish.
        SharedPreferences.Editor editor= appClose.edit();
        editor.putString("isAppClosed", "true");
        editor.commit();

		finish();
	}	
	
	/**
	 * Reconciles one kind's status list with local storage: successful entries are marked
	 * uploaded, a lone "211" failure deletes its reading, and the returned flag tells the caller
	 * whether the kind counts as uploaded.
	 */
	private boolean processResponse(List<StatusNotification> responseList, String responseListType)
    {
        Log.d(TAG, "Inside processResponse for responseType::  "+ responseListType );

        boolean result = true;
        Log.d(TAG, "Response List Size::  "+responseList.size());
        int failureCount=0;
        // A list of any size other than one is handled per entry with a failure count; a single
        // entry has its own rules for codes 211 and others.
        if(responseList.size() != 1)
        {
            Log.d(TAG, "Log 3");
            for(int i=0; i<responseList.size(); i++)
            {
                if(!responseList.get(i).getStatus()) {
                    // An entry that failed with code "209" is flipped to success in place, so the
                    // check below treats it as uploaded and it is marked like any other success.
                    if (responseList.get(i).getErrorCode().equalsIgnoreCase("209")) {
                        responseList.get(i).setStatus(true);
                    }
                }

                // The kind string picks which upload status update runs; a string other than the
                // five handled kinds updates nothing, but the entry still counts as a success.
                if(responseList.get(i).getStatus())
                {
                    Log.d(TAG, "Status:: "+responseList.get(i).getStatus()+"List Type:: "+responseListType);
                    if(responseListType.equalsIgnoreCase("BP")){
                        mDeviceData.updateBPReadingUploadStatus(responseList.get(i));
                    }
                    else	if(responseListType.equalsIgnoreCase("BS")){
                        mDeviceData.updateBSReadingUploadStatus(responseList.get(i));
                    }
                    else if(responseListType.equalsIgnoreCase("TEMP")){
                        mDeviceData.updateTempReadingUploadStatus(responseList.get(i));
                    }
                    else if(responseListType.equalsIgnoreCase("WT")){
                        mDeviceData.updateWeightReadingUploadStatus(responseList.get(i));
                    }
                    else if(responseListType.equalsIgnoreCase("BR")){
                        mDeviceData.updateBloodParameterReadingUploadStatus(responseList.get(i));
                    }
                }
                else
                {
                    // Error Code Is Not 209, So Count It As A Failure
                    failureCount++;
                }
            }
            // Example: three entries with statuses false/"209", true and false/"500" leave one
            // failure, so the result stays true; with two entries failing for codes other than
            // 209, the result becomes false.
            Log.d(TAG, "Value of J::" +failureCount);
            // This Scenario Is For More Than One Responses List , So It Checks Is There More Than one Errors Are Displaying
            if(failureCount>1) {
                result = false;
            }
        }
        else
        {
            // With a single entry, only a failure is examined for its code; a success goes to the
            // else branch and is marked uploaded.
            if(!responseList.get(0).getStatus()) // Response Is False
            {
                Log.d(TAG, "Log 1");
                // The error code is parsed as a number here, unlike the string compare in the
                // multi-entry path, so a non-numeric code throws NumberFormatException.
                if(Integer.parseInt(responseList.get(0).getErrorCode()) == 211)
                {
                    Log.d(TAG, "211 ErrorCode Received for Response Type:: "+ responseListType);
                    String tableName = "";
                    if(responseListType.equalsIgnoreCase("BP")){
                        tableName = "bpreading";
                    }
                    else if(responseListType.equalsIgnoreCase("BS")){
                        // Delete On Blood Sugar Table
                        tableName = "bloodsugarreading";
                    }
                    else if(responseListType.equalsIgnoreCase("TEMP")){
                        // Delete On Temperature Table
                        tableName = "temperaturereading";
                    }
                    else if(responseListType.equalsIgnoreCase("WT")){
                        // Delete On Weight Table
                        tableName = "weightreading";
                    }
                    else if(responseListType.equalsIgnoreCase("BR")){
                        // Delete on Blood Parameter Table
                        tableName = "bloodParameterReading";
                    }

                    // With a kind outside the five handled ones, tableName stays empty and that
                    // empty name is passed to deleteRecord; the result stays true.
                    mDeviceData.deleteRecord(tableName, "ReadingID", responseList.get(0).getReadingId());
                }
                else
                {
                    result = false; // As ErrorCode Is Not 211
                }
            }
            else // Response Is True
            {
                Log.d(TAG, "Log 2");
                // The loop covers the single entry in this branch, since the list has exactly one
                // element here.
                for(int i=0; i<responseList.size(); i++)
                {
                    if(responseListType.equalsIgnoreCase("BP"   )){
                        mDeviceData.updateBPReadingUploadStatus(responseList.get(i));
                    }
                    else if(responseListType.equalsIgnoreCase("BS")){
                        mDeviceData.updateBSReadingUploadStatus(responseList.get(i));
                    }
                    else if(responseListType.equalsIgnoreCase("TEMP")){
                        mDeviceData.updateTempReadingUploadStatus(responseList.get(i));
                    }
                    else if(responseListType.equalsIgnoreCase("WT")){
                        mDeviceData.updateWeightReadingUploadStatus(responseList.get(i));
                    }
                    else if(responseListType.equalsIgnoreCase("BR")){
                        mDeviceData.updateBloodParameterReadingUploadStatus(responseList.get(i));
                    }
                }
            }
        }

        Log.d(TAG, "Returning Result:: "+result);
        return result;
    }
	
	/**
	 * Loads all five kinds of pending readings into the shared fields and reports whether any kind
	 * has at least one reading.
	 */
	private boolean getHealthData()
	{
		boolean result = false;
        // Check if there is any BP,BS,Temp,Weight,Blood Parameter reading data for upload to network server
        bpReadingDataList = mDeviceData.getBPReadingDetail();
		bsReadingDataList = mDeviceData.getBSReadingDetail();
        tempReadingDataList = mDeviceData.getTemperatureReadingDetail();
        wtReadingDataList = mDeviceData.getWeightReadingDetail();
        bloodParameterReadingDataList = mDeviceData.getBloodParameterReadingDetail();

        // The single & evaluates both sides, so each size() call runs even when its list is null.
        if(((bpReadingDataList!=null)&(bpReadingDataList.size()>0)) || ((bsReadingDataList!=null)&(bsReadingDataList.size()>0)) || ((tempReadingDataList!=null)&(tempReadingDataList.size()>0)) || ((wtReadingDataList!=null)&(wtReadingDataList.size()>0)) || ((bloodParameterReadingDataList!=null)&(bloodParameterReadingDataList.size()>0)))
		{
			result=true;
		}

        return result;
	}
	
	/**
	 * Called only from the background task; each kind is sent in one call with its whole reading
	 * list, and the response field of a skipped kind keeps its previous value.
	 */
	private void sendNetworkData() 
	{
        // The kinds are sent one after another in a fixed order: BP, blood sugar, temperature,
        // weight, then blood parameter.
        if(((bpReadingDataList!=null)&(bpReadingDataList.size()>0)))
        {
		    bpResponseList = mApiInterfaceObj.sendBPDataToNetwork(bpReadingDataList);
            Log.d(TAG, "BP Response List::" +bpResponseList);
        }
		
        if(((bsReadingDataList!=null)&(bsReadingDataList.size()>0)))
        {
		    bsResponseList = mApiInterfaceObj.sendBSDataToNetwork(bsReadingDataList);
            Log.d(TAG, "BS Response List::" +bsResponseList);
        }

        if(((tempReadingDataList!=null)&(tempReadingDataList.size()>0)))
        {
            tempResponseList = mApiInterfaceObj.sendTemperatureDataToNetwork(tempReadingDataList);
            Log.d(TAG, "TEMP Response List::" +tempResponseList);
        }

        if(((wtReadingDataList!=null)&(wtReadingDataList.size()>0)))
        {
		    wtResponseList = mApiInterfaceObj.sendWeightDataToNetwork(wtReadingDataList);
            Log.d(TAG, "WT Response List::" +wtResponseList);
        }

        if(((bloodParameterReadingDataList!=null)&(bloodParameterReadingDataList.size()>0)))
        {
            bloodParameterResponseList = mApiInterfaceObj.sendBloodParameterDataToNetwork(bloodParameterReadingDataList);
            Log.d(TAG, "Blood Parameter Response List::" +bloodParameterResponseList);
        }
	}
	    
	/**
	 * Maps a numeric server code to a user-facing message; for example, 205 gives the out-of-range
	 * text, and 300 falls to the default and gives "Error Occurred:: 300".
	 */
	private String getCodeMessage(int code)
	{
		String errMsg = "";
		
		switch (code) 
		{			
			case 100:		// Error if  Server is down or Not Responding.
			{	
				errMsg = "Error!! TMB Server is down";		
				break;
			}
				
			case 101:		// Error If  database is down or not responding.
			{	
				errMsg = "Error!! TMB Database Sever is down.";		
				break;
			} 					
			
			case 102: 		// Error If Server is Too Busy.
			{	
				errMsg = "Error!! TMB Server Overloaded";		
				break;
			} 
						
			case 103:
			{	
				errMsg = "Error!! No Privilages to access the interface";		
				break;
				
			}			
				
			case 200:
			{
				errMsg = "Error!! No Patient Record Found";	
                break;
			}			
			
			case 201: 
			{
				errMsg = "Error!! No Health Device Found";		
				break;
			}				
			
			case 202:
			{
				// The %parameter% placeholder is returned as literal text; nothing in this method
				// substitutes it.
				errMsg = "Error!! Invalid input %parameter%";
                break;
			}			
		
			case 203: 
			{
				errMsg = "Error!! Mandatory  parameter  %parameter% missing";		
				break;
			}				
				
			case 204: 
			{
				errMsg = "Error! Invalid Key  %key% is sent";	
                break;
			}				
					
			case 205:
			{
                errMsg = "Error! Measured Data is out of range";
				break; 
				
			}				
				
			case 206: 
			{
				errMsg = "Error!! No Value Found";		
				break;
			}				
				
			case 207: 
			{	
				errMsg = "Error!! Device Not Registered with Patient";		
				break;
			}	
				
			case 208: 
			{
				errMsg = "Error!! Invalid Value for the % Key %";		
				break;
			}				
		
			// Code 209 maps to an empty message, in line with processResponse treating 209 entries
			// as successes.
			case 209: 
			{	
				errMsg = "";
				break;
			}				
				
			case 210: 
			{
				errMsg = "Error!! No Key Found";		
				break;
			}				

			case 211:
			{
				errMsg = "Error!! No Blood Parameter Found";		
				break;
			}				
				
			case 212:
			{
				errMsg = "Error!! No Unit Found";		
				break;
			}
				
			// Any code without a case, including negative ones, gets the generic text with the
			// number appended.
			default: 
			{
				errMsg = "Error Occurred:: " + code;
			}
		}
		
		return errMsg;
	}
	
	/**
	 * Reports true as soon as any network the ConnectivityManager lists is in the CONNECTED state;
	 * with no service or no network info it reports false.
	 */
	private boolean isConnectingToInternet()
	{
		Log.d(TAG,"Inside isConnectingToInternet()");
		
		ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(connectivity != null)
		{
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if(info != null)
			{
				for(int i=0;i<info.length;i++)
				{
					// Only CONNECTED counts, so a network still in the CONNECTING state makes this
					// return false.
					if(info[i].getState() == NetworkInfo.State.CONNECTED)
					{
						return true;
					}
				}
			}
		}
		
		return false;
	}

    /**
     * Runs one first-name search off the UI thread and, on the UI thread, either shows a not-found
     * notice or swaps the list to the results.
     */
    class SearchPatientTask extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            // The typed text is trimmed, so leading or trailing spaces do not change the query,
            // and the search is done on the "PatientNameFirst" column.
            searchedPatientList = mDeviceData.getUserInfo("PatientNameFirst", mSearchBoxEditText.getText().toString().trim());
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // An empty result leaves the current adapter and tempPatientList as they are, so the
            // previous rows stay visible and clickable.
            if(searchedPatientList!=null && searchedPatientList.size()<1)
            {
                ShowNotification.showNotification(mContext, "Patient Not Found.");
            }
            else
            {
                // tempPatientList is updated together with the adapter so that click positions
                // look up rows in the list being shown.
                tempPatientList = searchedPatientList;
                setAdapterOnPatientList(searchedPatientList);
            }
        }
    }


}
