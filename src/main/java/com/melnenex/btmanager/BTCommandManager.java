/*
 * Sends fixed six-char start and shutdown commands to the blood pressure device through the writer
 * held by the BTDeviceHandler singleton, reconnecting first whenever that writer is null. It also
 * relays three server status strings from an Observable to its own listener. startCommand hands
 * that listener to the device handler so the handler can report back. init stores the application
 * context in ApplicationData.
 */
package com.melnenex.btmanager;

import android.content.Context;
import android.util.Log;

import com.melnenex.corelibrary.notificationmanager.AppEventListener;
import com.melnenex.utils.ApplicationData;

import java.util.Observable;
import java.util.Observer;

public class BTCommandManager implements Observer {
	
	private final static String TAG = BTCommandManager.class.getSimpleName();
	
	private static final BTCommandManager BTCOMMAND_MANAGER = new BTCommandManager();
	
	private AppEventListener commandManagerEventListener;	
	
	private BTDeviceHandler deviceHandler = BTDeviceHandler.getInstance();
	
	/**
	 * Each char holds one byte value. The writer sends a packet char by char through
	 * OutputStream.write, which keeps the low eight bits, so each command goes out as six bytes.
	 */
	private static char[] startCommand = new char[6];	
	private static char[] shutDownCommand = new char[6];
	
	static {
		
		startCommand[0] = 0xfe;
		startCommand[1] = 0x81;
		startCommand[2] = 0x00;
		startCommand[3] = 0x00;
		startCommand[4] = 0x00;
		startCommand[5] = 0x01;
			
		shutDownCommand[0] = 0xfe;
		shutDownCommand[1] = 0x82;
		shutDownCommand[2] = 0x00;
		shutDownCommand[3] = 0x00;
		shutDownCommand[4] = 0x00;
		shutDownCommand[5] = 0x02;

	}
	
	public static final BTCommandManager getInstance() {		
		return BTCOMMAND_MANAGER;
	}

	private BTCommandManager() {		

	}
	
	public void init(Context mContext) {
		
		ApplicationData.getInstance().setApplicationContext(mContext.getApplicationContext());
		
	}
	

	public AppEventListener getCommandManagerEventListener() {
		
		Log.d(TAG , "getcommandManagerEventListener: " + commandManagerEventListener);
		
		return commandManagerEventListener;
	}

	public void setCommandManagerEventListener(AppEventListener commandManagerEventListener) {
		this.commandManagerEventListener = commandManagerEventListener;
		Log.d(TAG , "CommandManagerEventListener: " + this.commandManagerEventListener);
	}

	/**
	 * Method to start BT communication with Health Device
	 * @return true if the start command was queued
	 * 
	 */
	public boolean startCommand(){
		
		Log.d(TAG , "Inside startCommand()");
		
		boolean result = false;
		
		 try {						
			// If reconnecting still leaves the writer null, the send below throws; the exception
			// is caught and the method returns false.
			if(deviceHandler.mBPDeviceWriter == null){
				//re-establish socket connection
				deviceHandler.connectToDevice(deviceHandler.mBluetoothDevice);
			}				
			//Set DeviceHandler to notify CommandManager about operation status
			deviceHandler.setDeviceHandlerEventListener(getCommandManagerEventListener());	 			
			// True means the packet was queued, not delivered; the writer thread sends it later.
			deviceHandler.mBPDeviceWriter.sendPacket(new String(startCommand));	
			result = true;
		} catch (Exception e) {
				e.printStackTrace();				
				Log.e(TAG, "BTStartCommand:" + e.toString());
			} 
		
		return result;
	}
	
	/**
	 * Method to stop BT communication with Health Device
	 * 
	 */
	public void shutdownCommand(){
		
		Log.d(TAG , "Inside shutdownCommand()");
		
		// There is no try here, so a writer that is still null after reconnecting throws
		// NullPointerException to the caller.
		if(deviceHandler.mBPDeviceWriter == null){
			//re-establish socket connection
			deviceHandler.connectToDevice(deviceHandler.mBluetoothDevice);
		}
				
		deviceHandler.mBPDeviceWriter.sendPacket(new String(shutDownCommand));
	}


	@Override
	public void update(Observable observable, Object data) {
		
		// Matching ignores case and forwards the original string; any other value is dropped.
		if ("PATIENT DATA SENT TO HEALTHDBSERVER".equalsIgnoreCase(data.toString())) {	
			getCommandManagerEventListener().notificationEvent(data.toString());
			Log.d(TAG, "Network Event Received: " + data.toString());
		}else if ("DATA SUCCESSFULLY SENT TO HEALTHDBSERVER".equalsIgnoreCase(data.toString())) {	
			getCommandManagerEventListener().notificationEvent(data.toString());
			Log.d(TAG, "Network Event Received: " + data.toString());
		} else if ("FAILED TO SENT DATA TO HEALTHDBSERVER".equalsIgnoreCase(data.toString())) {
			getCommandManagerEventListener().notificationEvent(data.toString());
			Log.d(TAG, "Network Event Received: " + data.toString());
		}
		
	}

}
