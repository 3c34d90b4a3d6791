/*
 * Scans for a Bluetooth health device for the patient and device passed in the launching intent,
 * then pairs with it or connects to it and moves on to the command screen. onCreate reads the
 * patient and device extras, turns Bluetooth on and sets up the views. onStart then registers
 * newDeviceEventReciever for found and discovery-finished broadcasts and starts discovery. A found
 * device qualifies if its address equals the configured device ID or its name matches a fixed
 * name; it goes to startPairingProcess, which unregisters the receiver, pairs an unbonded device
 * or connects a bonded one, and on success starts HealthDeviceCommandActivity. The receiver, the
 * two device lists and the swap between the scanning and main layouts are shared by these methods.
 * Exit paths unregister the receiver themselves where they can, and onStop also unregisters it.
 */
package com.melnenex.main;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.btmanager.BTDeviceHandler;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.utils.BTUtility;
import com.melnenex.webservice.PatientTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements item clicks for the device rows and touch handling for the patient list, home screen
 * and manual input buttons.
 */
public class HealthDeviceListActivity extends Activity implements AdapterView.OnItemClickListener,View.OnTouchListener {
    /** TAG - Constant used for logging purpose. */
    private static final String TAG = HealthDeviceListActivity.class.getSimpleName();
    
    /**The mContext field. */
    private Context mContext = this;
    
    /** BLUETOOTH ENABLE REQUEST CODE. */
    private static final int REQUEST_ENABLE_BLUETOOTH = 0;
    
    /**Bluetooth Device Manager Object. */
    private BluetoothAdapter mBluetoothAdapter;
    
    /**
     * Holds one display row per named device, as the name and the address on two lines; row i
     * matches entry i of mNonConfBluetoothDevices.
     */
    private ArrayAdapter<String> mBluetoothDevicesArrayAdapter;
    
    /**The mBluetoothDevices field.*/
    private List<BluetoothDevice> mBluetoothDevices = new ArrayList<BluetoothDevice>();
    
    /**
     * Devices accepted by the fixed-name test in the receiver, in the order found; onItemClick
     * indexes it by list position.
     */
    private List<BluetoothDevice> mNonConfBluetoothDevices = new ArrayList<BluetoothDevice>();
    
    /**
     * Patient extras are passed on to every screen this activity opens.
     */
    private String mPatientName = "";
    
    /**
     * Stays null when the intent carries no extras.
     */
    private String mPatientID = null;
    
    private String mDeviceType = "";
    
    /**
     * Compared case-insensitively with the address of each found device to pick out the configured
     * device.
     */
    private String mDeviceID = "";
    
    /**The mScanButton field.*/
    private Button  mScanButton;
    
    /**
     * Shows the no-device and connection-failed messages; hidden while a scan runs.
     */
    private TextView mNoDeviceFound;
    
    /** The mScanningDialog field. */
    private Dialog mScanningDialog = null;
    
    /**The isDiscoveryFinished field.*/
    private volatile boolean isDiscoveryFinished;
    
    /**The mBTDeviceHandler field.*/
    private BTDeviceHandler mBTDeviceHandler;
    
    /**The mUserNameTxt field.*/
    private TextView mUserNameTxt;
    
    /**
     * Loaded once in onCreate from the app assets and applied to the buttons and labels.
     */
    private Typeface mTypeFace;
    RelativeLayout mMainLayout;
    RelativeLayout mScanningLayout;
    Button mPatientListButton;
    Button mHomeScreenButton;
    Button manualInputButton;
    private String mPatientType="";
    
    /**
     * Starts discovery and waits until it has finished.
     */
    private Runnable discoveryWorker = new Runnable() {
        // Starts a discovery of its own and then blocks its thread until the flag is set;
        // isDiscoveryFinished is volatile so the receiver's write is seen here.
        @Override
        public void run() {
            mBluetoothAdapter.startDiscovery();
            Log.d(TAG, "Starting Discovery!!!");
            // Ends only when the receiver sets the flag, either on a configured-device match or on
            // the finished broadcast. The receiver runs on the main thread, so this loop must not
            // run there or the flag would never be set.
            while(!isDiscoveryFinished){
                try{
                    Thread.sleep(50L);
                }catch(InterruptedException e){
                    // Keep waiting until discovery has finished.
                }
            }
            Log.d(TAG, "Discovery Finished!!!");
        }
    };
    
    /**
     * Enables Bluetooth without asking the user. enable() returning true only means switching on
     * has begun, so the startDiscovery call in onStart may still fail; startDiscoveryProcess
     * handles that case.
     */
    private void bluetoothConnectionCheck() {
    	Log.d(TAG,"Inside Bluetooth Connection Check");
    	//Bluetooth Manager to check with Bluetooth
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.d(TAG, "Bluetooth Adapter: "+mBluetoothAdapter);
        
        if(mBluetoothAdapter != null){
            
            //If Bluetooth Adapter is available, we need to enable bluetooth.
            if (!mBluetoothAdapter.isEnabled()) {
                boolean result = false;
                result = mBluetoothAdapter.enable();
                Log.d(TAG, "Bluetooth Enable Result: "+result);
                // if result false we cant enable Bluetooth
                if (!result) {
                    Toast.makeText(mContext,"Bluetooth Is Not Enabled - Closing Activity Screen!!", Toast.LENGTH_SHORT).show();
                    // Falls back to the device type screen with the patient name and ID so that
                    // screen keeps the selection. finish() only requests closing, so the rest of
                    // onCreate still runs after this.
                    Intent i=new Intent(this,HealthDeviceTypeActivity.class);
                    i.putExtra("patientname", mPatientName); 
                    i.putExtra("patientid", mPatientID);
                    startActivity(i);
                    finish();
                }
            }
            
        }else{
            //No Bluetooth support on device.
            Toast.makeText(mContext, "No Bluetooth support found on device!!!", Toast.LENGTH_LONG).show();
            // With no adapter, mBluetoothAdapter stays null. Calling finish() during onCreate
            // skips onStart, which would otherwise call startDiscovery on the null adapter.
            Intent i=new Intent(this,HealthDeviceTypeActivity.class);
            i.putExtra("patientname", mPatientName); 
            i.putExtra("patientid", mPatientID);
            startActivity(i);
            finish();
        }
        
        Log.d(TAG,"Exitting Bluetooth Connection Check!!");

    }
	 /* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
     protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Log.d(TAG, "Inside OnCreate of HealthDeviceListActivity!!!");
            // Window features must be requested before setContentView below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
            

            //Initialize  progress bar.
            setProgressBarIndeterminateVisibility(true);
            //set scanning title
            setTitle(R.string.scanning);
            //Assign the layout.
            setContentView(R.layout.health_device_list);
            mTypeFace=Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");
            // The patient type decides which list screen the patient list button opens in onTouch.
            mPatientType=DeviceDataHandler.getInstance(mContext).getConfigurationInfo().getmUserType().toString();
            
          //Initialize  the Goto  Home Screen button..
            mHomeScreenButton=( Button)findViewById(R.id.gotoDeviceListbtn);
            mHomeScreenButton.setTypeface(mTypeFace);
            // These buttons act on touch rather than click; see onTouch.
            mHomeScreenButton.setOnTouchListener(this);
            
            //Initialize the goto Patient list button..
            mPatientListButton=(Button)findViewById(R.id.gotoPatientListbtn);
            mPatientListButton.setTypeface(mTypeFace);
            mPatientListButton.setOnTouchListener(this);
            
            //Initialize  the manual input button..
            manualInputButton=( Button)findViewById(R.id.manualinput);
            manualInputButton.setTypeface(mTypeFace);
            manualInputButton.setOnTouchListener(this);
            
            
            mMainLayout=(RelativeLayout)findViewById(R.id.main_layout);
            mScanningLayout=(RelativeLayout)findViewById(R.id.scanning_layout);
            // The scanning layout starts out shown because onStart begins a scan right after
            // onCreate.
            mScanningLayout.setVisibility(RelativeLayout.VISIBLE);
            mMainLayout.setVisibility(RelativeLayout.GONE);
            
            //Get the Extra Paramters passed to the activity.
            Bundle tmpBundle = this.getIntent().getExtras();
            // With no bundle the field defaults stay. A bundle that lacks a key sets that field to
            // null, and a null mDeviceID never matches a found address because
            // equalsIgnoreCase(null) is false.
            if(tmpBundle != null){
            	mPatientName = tmpBundle.getString("patientname");
            	mPatientID = tmpBundle.getString("patientid");
            	mDeviceType = tmpBundle.getString("devicetype");
            	mDeviceID = tmpBundle.getString("deviceid");
            }
    		
    		Log.d(TAG, "PatientName: "+mPatientName);
    		Log.d(TAG, "Patient ID: "+mPatientID);
    		Log.d(TAG, "Device Type: "+mDeviceType);
    		Log.d(TAG, "Device ID: "+mDeviceID);
    		
          //Initilize  Bluetooth. After the extras, so a return to the device type screen keeps the patient.
            bluetoothConnectionCheck();
            
    		//set the selected patients name to layout .
    		mUserNameTxt = (TextView) findViewById(R.id.usernamehdrlistlbl);
    		mUserNameTxt.setText(mPatientName);
    		mUserNameTxt.setTypeface(mTypeFace);
    		Log.d(TAG, "Device User: "+mPatientName + " !!");
    		
    		//Set the scan button with visibility.
    		mScanButton = (Button) findViewById(R.id.scanDevicesBtn);
    		mScanButton.setVisibility(View.VISIBLE);
    		mScanButton.setTypeface(mTypeFace);
    		
    		mNoDeviceFound=(TextView)findViewById(R.id.nodevicelbl);
    		mNoDeviceFound.setTypeface(mTypeFace);
    		
    		// display devices while scanning the paired device
    		mBluetoothDevicesArrayAdapter = new MyArrayAdapter<String>(this, android.R.id.text1);
    		// Does the pairWithDevice and connectToDevice calls made from startPairingProcess and
    		// onItemClick.
    		mBTDeviceHandler = BTDeviceHandler.getInstance();
    		Log.d(TAG, "Bluetooth Device Handler: "+mBTDeviceHandler);
    		
    		Log.d(TAG, "Exitting OnCreate of HealthDeviceListActivity!!!");

            
    }
	 
    /**
     * Shows no dialog: it hides the message label, swaps to the scanning layout and sets its text.
     * Both layouts are looked up again and stored back in the fields.
     */
    private void showScanningScreenDialog(){
    	Log.d(TAG,"Inside ShowScanningScreenDialog!!");
    	// Hides the no-device message while a scan runs.
    	mNoDeviceFound.setVisibility(View.GONE);
    	mMainLayout=(RelativeLayout)findViewById(R.id.main_layout);
        mScanningLayout=(RelativeLayout)findViewById(R.id.scanning_layout);
        mScanningLayout.setVisibility(RelativeLayout.VISIBLE);
        mMainLayout.setVisibility(RelativeLayout.GONE);
        TextView scanningTxt = (TextView)findViewById(R.id.scanninglbl);
    	scanningTxt.setTypeface(mTypeFace);
        String scanningText = "Device scanning/pairing \n in progress."+
    			              "  Please do not \n disconnect.";
        scanningTxt.setText(scanningText);
        Log.d(TAG,"Exitting ShowScanningScreenDialog!!");
    }
    
    /**
     * Takes the first candidate the receiver accepts. It stops discovery, leaves the scanning view
     * if a dialog is showing and unregisters the receiver, then pairs or connects. On success it
     * moves to the command screen; on failure it stays here.
     */
    private void startPairingProcess(BluetoothDevice device){
        boolean result  = false;
        Log.d(TAG,"Entering startPairingProcess()!!!");
           try{
               // Discovery is cancelled before pairing or connecting because an ongoing scan slows
               // Bluetooth connections.
               if(mBluetoothAdapter.isDiscovering()){
                   mBluetoothAdapter.cancelDiscovery();
               }
               if(mScanningDialog!=null){
                   if(mScanningDialog.isShowing()){
                	   Log.d(TAG,"Show Main Layout!!!");
                	   mScanningDialog.dismiss();
                	   RelativeLayout mainLayout=(RelativeLayout)findViewById(R.id.main_layout);
                       RelativeLayout scanningLayout=(RelativeLayout)findViewById(R.id.scanning_layout);
                       scanningLayout.setVisibility(RelativeLayout.GONE);
                       mainLayout.setVisibility(RelativeLayout.VISIBLE);
                   }
               }                  
               Log.d(TAG,"Unregistering Device Event Receiver");
               // Once the receiver is gone, no finished broadcast arrives to restore the main
               // layout, so the failure branch at the end does that itself.
               unregisterReceiver(newDeviceEventReciever);
           }catch(Exception e){
               Log.e(TAG,"Exception in StartPairing()!!!");
           }
              
        //Add device to the Devices List
        mBluetoothDevices.add(device);
        
        // An unbonded device is only paired here, not connected. A true result from pairWithDevice
        // still counts as success and opens the command screen, the same as a connection.
        if(device.getBondState() != BluetoothDevice.BOND_BONDED){
        	Log.d(TAG,"Device MAC Address: "+device.getAddress());
            Log.d(TAG,"Device Name: "+device.getName());
            try{
            	result = mBTDeviceHandler.pairWithDevice(device);
            	if(!result){
            		Log.d(TAG,"Device Pairing Failed!!!");
                    Toast.makeText(getBaseContext(), R.string.bt_pairing_error, Toast.LENGTH_SHORT).show();

            	}
            }catch(Exception e){
            	e.printStackTrace();
            	Log.d(TAG,"Device Pairing Failed!!!");
                Toast.makeText(getBaseContext(), R.string.bt_pairing_error, Toast.LENGTH_SHORT).show();
            }
        } else {
        	Log.d(TAG,"Device Connection State: "+device.getBondState());
        	Log.d(TAG,"Device MAC Address: "+device.getAddress());
            Log.d(TAG,"Device Name: "+device.getName());
            
            // A bonded device is connected directly. A false result and an exception both show the
            // failure label, with different toasts.
            try {
                //Post Bond!!!
                result = mBTDeviceHandler.connectToDevice(device);
                
                if(!result){
                	Log.d(TAG,"Device Connection Failed!!!");
                	mNoDeviceFound.setVisibility(TextView.VISIBLE);
                    mNoDeviceFound.setText("Device Connection Failed");
                    Toast.makeText(mContext, R.string.bt_connection_error, Toast.LENGTH_SHORT).show();
                }    
            } catch (Exception e) {
                e.printStackTrace();
            	Log.d(TAG,"Device Connection Failed!!!");
            	mNoDeviceFound.setVisibility(TextView.VISIBLE);
                mNoDeviceFound.setText("Device Connection Failed");
                Toast.makeText(mContext, "Device Connection Failed, Restart Device/Application!!!", Toast.LENGTH_SHORT).show();
            }
        }
        
        // result is set by whichever branch ran, pairing or connecting.
        if(result){
			Log.d(TAG, "Device Connected, Go to Command Activity");
			// The command screen gets the same patient and device extras this screen received.
			Intent commandActivity = new Intent(this, HealthDeviceCommandActivity.class);
			commandActivity.putExtra("patientname", mPatientName);
			commandActivity.putExtra("patientid", mPatientID);
			commandActivity.putExtra("deviceid", mDeviceID);
			commandActivity.putExtra("devicetype", mDeviceType);//Add  the generic device  or  configured device.
			startActivity(commandActivity);
			finish();
		} else {
			Toast.makeText(getBaseContext(), "BT Device - Not Connected!!", Toast.LENGTH_SHORT).show();
			// Restores the main layout and the scan button view so the user can retry or pick
			// another action.
			mMainLayout=(RelativeLayout)findViewById(R.id.main_layout);
	        mScanningLayout=(RelativeLayout)findViewById(R.id.scanning_layout);
	        mScanningLayout.setVisibility(RelativeLayout.GONE);
	        mMainLayout.setVisibility(RelativeLayout.VISIBLE);
		}
    }
    /**
     * On Start Cycle, we need to start Devices Scan Process...
     */
    @Override
    protected void onStart() {
        Log.d(TAG,"onStart()!!!");
        super.onStart();
        
        //Start Scanning/Discovery Process 
        Log.d(TAG,"Calling StartDiscoveryProcess.....");
        // Runs on every start, so coming back to this screen from another activity scans again;
        // onStop undoes the registration.
        startDiscoveryProcess();
    }
    
    @Override
    protected void onStop() {
    	Log.d(TAG, "onStop()!!!");
        super.onStop();
        // The list rows and the receiver are dropped on every stop; onStart registers it again and
        // rebuilds the rows with a new scan.
        mBluetoothDevicesArrayAdapter.clear();
        // Clearing the rows here and the lists in startDiscoveryProcess means each start begins
        // with nothing listed.
        unregisterNewDeviceReceiver();
    }
    
    /** Unregisters the scan receiver; an earlier exit path or onStop may already have done it. */
    private void unregisterNewDeviceReceiver() {
        try { unregisterReceiver(newDeviceEventReciever); } catch (IllegalArgumentException e) { Log.d(TAG, "Receiver already unregistered"); }
    }
    
    /**
     * Called from onStart to start the scan process.
     *
     */
    private void startDiscoveryProcess(){
    	Log.d(TAG,"Entering Start Discovery Process Method!!!");
        // Reset before registering so that discoveryWorker and the finished handling see a fresh
        // scan.
        isDiscoveryFinished = false;
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver handles both the found and finished events. It stays registered until
        // one of the exit paths or onStop unregisters it.
        registerReceiver(newDeviceEventReciever, filter);
        //Registers for discovery finished. after completing a Discovery.
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(newDeviceEventReciever, filter);
        Log.d(TAG,"Before Discovery Devices List: "+mBluetoothDevices.size());
        // Devices left from an earlier scan are dropped so the finished check counts only this
        // scan.
        if(mBluetoothDevices.size() > 0){
            mBluetoothDevices.clear();
        }
        if(mNonConfBluetoothDevices.size() > 0){
        	mNonConfBluetoothDevices.clear();
        }
        // startDiscovery returns false when a scan cannot begin, for example while the adapter is
        // still off.
        boolean discoveryStarted = mBluetoothAdapter.startDiscovery();
        mBluetoothDevicesArrayAdapter.clear();
        showScanningScreenDialog();
        // Discovery that did not start (e.g. Bluetooth still turning on) sends no finished event,
        // so the main layout and scan button come back at once.
        if(!discoveryStarted){
            mScanningLayout.setVisibility(RelativeLayout.GONE);
            mMainLayout.setVisibility(RelativeLayout.VISIBLE);
            mScanButton.setVisibility(View.VISIBLE);
        }
        Log.d(TAG,"Exitting Start Discovery Process Method!!!");
    }
    
    /**
     * Even Handler when User Clicks On Scan Button to re-scan for Devices
     *
     * @param view the view
     */
    public void onScanButtonClicked(View view){
        // Re-scans only for the scan button id; any other view just logs.
        switch(view.getId()){
        case R.id.scanDevicesBtn : 
        	mScanButton.setVisibility(2);
        	
        	try{
	        	if(mBluetoothAdapter.isDiscovering()){
	        		mBluetoothAdapter.cancelDiscovery();
	     	    }
	     	    // close the dialog  first before unregister the adpter
	            if(mScanningDialog!=null){
	                if(mScanningDialog.isShowing()){
	                    mScanningDialog.dismiss();
	                }
	            }
	     	    unregisterReceiver(newDeviceEventReciever);
         	}catch(Exception e){
         		Log.d(TAG,"Scanning Device Exception: " + e.getMessage());
         	}
        	// Re-scans by starting this activity again with the same extras and finishing the
        	// current one, so a new onCreate and onStart run the whole scan.
        	Intent commandActivity = new Intent(this, HealthDeviceListActivity.class);
			commandActivity.putExtra("patientname", mPatientName);
			commandActivity.putExtra("patientid", mPatientID);
			commandActivity.putExtra("deviceid", mDeviceID);
			commandActivity.putExtra("devicetype", mDeviceType);//Add  the generic device  or  configured device.
			startActivity(commandActivity);
			finish();
        	break;
        	
        	// No other view is routed to this handler in this class.
        	default : Log.d(TAG,"Default Selected!!!");
        }
    }
    
    
    
    @Override
     protected void onDestroy() {
            super.onDestroy();
    }
    
    /**
     * Method which is triggered to start connecting to a device.
     *
     * @param av the av
     * @param v the v
     * @param position the position
     * @param id the id
     */
    @Override
    public void onItemClick(AdapterView<?> av, View v, int position, long id) {
        Log.d(TAG, "Entering onItemClick Listener!!!");
        boolean result = false;

        Log.d(TAG, "Getting BT Device Position....");
        
        // position indexes mNonConfBluetoothDevices because the receiver adds each row and its
        // device together. For example, the first named device found is row 0 and list entry 0. An
        // out-of-range position throws IndexOutOfBoundsException.
        BluetoothDevice device = mNonConfBluetoothDevices.get(position);
        Log.d(TAG, "Cancelling Discovery!!!");
        if(mBluetoothAdapter.isDiscovering()){
      	  mBluetoothAdapter.cancelDiscovery();
        }
        Log.d(TAG, "Cancelled Discovery!!!");
        
        // Same rule as startPairingProcess: pair when unbonded, connect when bonded, and treat
        // either true result as success.
        if(device.getBondState() != BluetoothDevice.BOND_BONDED){
            //Bond!!!
            Log.d(TAG, "Device MAC Address: "+device.getAddress());
            Log.d(TAG, "Device Name: "+device.getName());
            try{
            	result = mBTDeviceHandler.pairWithDevice(device);
            } catch(Exception e){
            	e.printStackTrace();
            	Log.d(TAG,"Device Pairing Failed!!!");
                Toast.makeText(getBaseContext(), "Device Pairing Failed, Restart Device/Application!!!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.d(TAG, "Device Address: "+device.getAddress());
            Log.d(TAG, "Device Name: "+device.getName());
            
            try {
                //Post Bond!!!
                result = mBTDeviceHandler.connectToDevice(device);
                
            } catch (Exception e) {
                e.printStackTrace();
                Log.d(TAG, "Device Connection Failed!!!");
                Toast.makeText(getBaseContext(), "Device Connection Failed, Restart Device/Application!!!", Toast.LENGTH_SHORT).show();
            }
        }
        
        // On success the scan is stopped and the receiver unregistered before leaving, because
        // onStop alone would run only later.
        if(result){
        	// The first argument is used as the log tag here, not TAG.
        	Log.d("Now  Device  Id Passed: ", mDeviceID);
        	try{
	        	if(mBluetoothAdapter.isDiscovering()){
	     		   mBluetoothAdapter.cancelDiscovery();
	     	    }
	     	    // close the dialog  first before unregister the adpter
	            if(mScanningDialog!=null){
	                if(mScanningDialog.isShowing()){
	                    mScanningDialog.dismiss();
	                }
	            }
	            unregisterReceiver(newDeviceEventReciever);
         	}catch(Exception e){
         		Log.e(TAG,"Exception In Bluetooth Discovery & Cancel!!");
         	}
        	
            Intent commandActivity = new Intent(this, HealthDeviceCommandActivity.class);
            commandActivity.putExtra("patientname", mPatientName);
            commandActivity.putExtra("patientid", mPatientID);
            commandActivity.putExtra("deviceid", mDeviceID);
            commandActivity.putExtra("devicetype", mDeviceType);//Add  the generic device  or  configured device.
            startActivity(commandActivity);
            finish();
        } else {
        	// Nothing in this method retries; the user can tap the row again.
        	Toast.makeText(getBaseContext(), "BT Device - Not Connected!!..PLz  Wait  While  reconnecting", Toast.LENGTH_SHORT).show();
        }
        
        Log.d(TAG, "Exitting onItemClick Listener!!!");
        
    }
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, Intent data){ 
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Request Code: "+requestCode);
        Log.d(TAG, "Result Code: "+resultCode);   
        // Any request code other than the Bluetooth enable request, and any result other than
        // RESULT_OK, closes the screen.
        if (requestCode != REQUEST_ENABLE_BLUETOOTH || resultCode != RESULT_OK) {
        	Toast.makeText(getBaseContext(), "Bluetooth Is Not Enabled - Closing Activity Screen!!", Toast.LENGTH_SHORT).show();
        	finish();
        }
    }
    
    @Override 
    protected void onResume(){ 
        super.onResume();
    }
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event){ 
        // Back cancels the scan and unregisters the receiver, then goes to the device type screen
        // with the patient extras. Returning true consumes the key so the default back handling
        // does not run.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            try{
        	if(mBluetoothAdapter.isDiscovering()){
     		   mBluetoothAdapter.cancelDiscovery();
     	    }
     	    // close the dialog  first before unregister the adpter
            if(mScanningDialog!=null){
                if(mScanningDialog.isShowing()){
                    mScanningDialog.dismiss();
                }
            }
            unregisterReceiver(newDeviceEventReciever);
         	}catch(Exception e){
         		Log.e(TAG,"Exception - onBackPressed!!");
         	}
        	Intent deviceActivity = new Intent(this, HealthDeviceTypeActivity.class);
        	deviceActivity.putExtra("patientname", mPatientName);
            deviceActivity.putExtra("patientid", mPatientID);
        	startActivity(deviceActivity);
            finish();
            return true;
        }
        // Other keys, such as volume, keep their default handling.
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * The  BroadCast Receiver which get to know when is device is available.....
     */
    private final BroadcastReceiver newDeviceEventReciever = new BroadcastReceiver() {
        
        /* (non-Javadoc)
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
        	// Handles both registered actions; any other action falls through and is ignored.
        	Log.d(TAG, "Inside onReceived()"); 
            String action = intent.getAction();
            Log.d(TAG, "BT Device Intent Received: "+action);
            if(BluetoothDevice.ACTION_FOUND.equals(action)){
                Log.d(TAG, "BT Device Found!!");
                // EXTRA_DEVICE holds the BluetoothDevice that was found; a missing extra gives
                // null and is only logged.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if(device != null && !device.equals(null)){
                	
                	Log.d(TAG, "Device Name: "+checkNull(device.getName()));
    				Log.d(TAG, "Device Address: "+checkNull(device.getAddress()));
    				Log.d(TAG, "Configured Device ID: "+mDeviceID);
    				
    				// && binds tighter than ||, so the test is (no name and no address) or
    				// (address equals mDeviceID ignoring case). A mDeviceID written in lower case
    				// still matches an upper-case address that the device reports.
    				if(device.getName() == null && device.getAddress() == null 
    						|| device.getAddress().equalsIgnoreCase(mDeviceID)){
    				
	                    // Adding here makes the finished branch see a non-empty list and leave the
	                    // layout to startPairingProcess.
	                    mBluetoothDevices.add(device);
	                    if(mBluetoothAdapter.isDiscovering()){
	                        mBluetoothAdapter.cancelDiscovery();
	                    }
	                    
	                    // Setting the flag directly lets discoveryWorker stop waiting even though
	                    // the cancelled scan's finished broadcast will not reach this receiver
	                    // once it is unregistered.
	                    isDiscoveryFinished = true;
	                    
	                    if(mScanningDialog!=null){
	                        mScanningDialog.dismiss();
	                        mScanningDialog = null;
	                    }
	                    
	                  //Post Discovery, try and Pair/Connect with Device.
	                    
	                    startPairingProcess(device);
    				} else {
    					
    					Log.d(TAG, "This device is not configured device!!");
    					try{
    						// The name test ignores case. Rows are added only for devices that
    						// pass it, so the list view shows nothing else.
    						if(device.getName().equalsIgnoreCase("HHW-UART-S10")){
    							Log.d(TAG, "The  added device is"+device.getName());
        						// Row text and list entry are added one right after the other to
        						// keep their indexes aligned for onItemClick.
        						mBluetoothDevicesArrayAdapter.add(checkNullName(device.getName())+"\n" +device.getAddress());
        						mNonConfBluetoothDevices.add(device);
        						// Pairing starts at once for a named device, and
        						// startPairingProcess unregisters this receiver.
        						startPairingProcess(device);
    						}
                    	}catch (Exception exception) {
							// Devices without a name are ignored.
						}
                    	
                    	
                    }
                }else{
                	// Logged under a separate tag.
                	Log.d("Device", "Device is null");
                }
            }
            
            else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            	// The message depends on both lists, so a named device that was found hides it
            	// even if connecting failed.
            	if(mBluetoothDevices.size() == 0 && mNonConfBluetoothDevices.size()==0){
            		Log.d(TAG, "BroadcastReceiver -No  Device  Found");
            		mNoDeviceFound.setVisibility(TextView.VISIBLE);
                    mNoDeviceFound.setText("No health device found.");
            	}
            	else {
            		Log.d(TAG, "BroadcastReceiver   Device is  Found");
            		mNoDeviceFound.setVisibility(TextView.GONE);
            	}
            	
                Log.d(TAG, "BroadcastReceiver - Device Discovery Finished!!!");
                // Releases discoveryWorker if it is waiting.
                isDiscoveryFinished = true;
                
                Log.d(TAG,"Bluetooth Device List Size: "+mBluetoothDevices.size());
                
                // Only when no device reached startPairingProcess does this restore the main
                // layout and scan button; otherwise startPairingProcess has already set the
                // layout.
                if(mBluetoothDevices.size() == 0){
                	
                	if(mScanningDialog!=null){
                        mScanningDialog.dismiss();
                        mScanningDialog = null;
                    }
                	
                	// Layouts are looked up again rather than reusing the fields set in onCreate.
                	mMainLayout=(RelativeLayout)findViewById(R.id.main_layout);
                    mScanningLayout=(RelativeLayout)findViewById(R.id.scanning_layout);
                    mScanningLayout.setVisibility(RelativeLayout.GONE);
                    mMainLayout.setVisibility(RelativeLayout.VISIBLE);
                    mScanButton.setVisibility(View.VISIBLE);
                }
                
            }
        }
    };
    
    /**
     * Check for null and handle.
     *
     * @param str the str
     * @return the string
     */
    public String checkNull(String str){
    	// Used for log output in the receiver; a null yields the text "null" instead of an empty
    	// value.
    	if(str == null || str.equals(null)){
    		return "null";
    	} else {
    		return str;
    	}
    }
    
    /**
     * Check for null and handle name paramtere.
     *
     * @param str the str
     * @return the string
     */
    public String checkNullName(String str){
    	// Supplies the label shown in a device row when the name is null.
    	if(str == null || str.equals(null)){
    		str="No Name";
    	}
			return str;
    	
    }
    
    
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	
    	// Acts on the press (ACTION_DOWN), not on release, so a touch that slides off the button
    	// still navigates; other actions do nothing.
    	switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		switch(v.getId()){
		case R.id.gotoPatientListbtn:{
			Log.d(TAG, "Goto Patient List Screen");
			Log.d(TAG, "patient type : " +mPatientType);
			// HC and CP patient types go to the search list, any other type to the user list.
			// Neither start passes patient extras, and this case leaves the receiver to onStop.
			if(mPatientType.equalsIgnoreCase(PatientTypeEnum.HC.toString())||mPatientType.equalsIgnoreCase(PatientTypeEnum.CP.toString())) {
				Intent gotoPatientListActivity = new Intent(this, SearchPatientListActivity.class);
        		startActivity(gotoPatientListActivity);
        		finish();
			}else {
            Intent gotoPatientListActivity = new Intent(this, HealthUserListActivity.class);
            startActivity(gotoPatientListActivity);
            finish();
			}
            break;
        }
		
		case R.id.manualinput :{
			Log.d(TAG, "Manual Input Button..");
			// Unregistered before leaving so the scan cannot start pairing after the manual screen
			// opens.
			unregisterNewDeviceReceiver();
            Intent healthActivity = new Intent(this, BloodPressureReadingManual.class);
            //Pass the MeasurementType of the activity.
            
            healthActivity.putExtra("patientname", mPatientName);
			healthActivity.putExtra("patientid", mPatientID);
			// MeasurementType tells the manual screen that the reading is typed in rather than
			// taken from a device.
			healthActivity.putExtra("MeasurementType", BTUtility.MesurementType.ManualReading.toString());
			healthActivity.putExtra("devicetype", mDeviceType);//Add  the generic device  or  configured device.
			healthActivity.putExtra("deviceid", mDeviceID);
            startActivity(healthActivity);
            finish();
            break;
		}
		
		case R.id.gotoDeviceListbtn:{
			// Same target as the back key, but this path does not cancel a running discovery.
			unregisterNewDeviceReceiver();
			Intent healthDeviceTypeActivity = new Intent(this, HealthDeviceTypeActivity.class);
			//Pass the Patient Name
			healthDeviceTypeActivity.putExtra("patientname", mPatientName);
			healthDeviceTypeActivity.putExtra("patientid", mPatientID);
			startActivity(healthDeviceTypeActivity);
            finish();
            break;
		}
		}
		}
    	// Returning false leaves the event to the button's own touch handling, so it still shows
    	// its pressed state.
    	return false;
    }
    
    /**
     * The Class MyArrayAdapter.
     *
     * @param <T> the generic type
     */
    class MyArrayAdapter<T> extends ArrayAdapter<T> {

        /**
         * Instantiates a new my array adapter.
         *
         * @param context the context
         * @param textViewResourceId the text view resource id
         */
        public MyArrayAdapter(Context context, int textViewResourceId) {
            // getView below builds each row itself, so the resource id given here is not used to
            // create rows.
            super(context, textViewResourceId);
        }
        
        /* (non-Javadoc)
         * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView blueToothDeviceTextView;
            // A recycled view is reused as it is; only new views get the black 18sp styling.
            if (convertView == null) {
                blueToothDeviceTextView = new TextView(HealthDeviceListActivity.this);
                blueToothDeviceTextView.setTextColor(Color.BLACK);
                blueToothDeviceTextView.setTextSize(18);
            } else {
                blueToothDeviceTextView = (TextView) convertView;
            }

            // Concatenating with "" turns a null item into the text "null" instead of throwing.
            blueToothDeviceTextView.setText(""+getItem(position));
            return blueToothDeviceTextView;
        }
    }

}
