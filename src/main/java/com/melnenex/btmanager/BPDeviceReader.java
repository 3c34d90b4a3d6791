/*
 * Reads either a blood pressure reading or an error report from a Bluetooth device on its own
 * thread, and turns it into a stored map and a listener event. startIfRequired starts the thread,
 * and run() loops while runFlag is set. Each pass gathers chunks from the InputStream as hex text,
 * copies them to a file, and decides whether the frame is data or an error. processBPDataReceived
 * stores the values in the BTMeasurementReadingData singleton, and processErrorDataReceived
 * records a code in BTErrorHandler; each then sends the listener an event string. close() clears
 * runFlag and closes the stream.
 */
package com.melnenex.btmanager;

import android.util.Log;

import com.melnenex.btdatamanager.BTErrorHandler;
import com.melnenex.btdatamanager.BTMeasurementReadingData;
import com.melnenex.corelibrary.notificationmanager.AppEventListener;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.main.HealthDeviceCommandActivity;
import com.melnenex.utils.BTUtility;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * BPDeviceReader Class is used to read data from BT device from input stream
 *
 */

public class BPDeviceReader implements Runnable {

    private static final String TAG = BPDeviceReader.class.getSimpleName();
    /**
     * Thread used to start Bluetooth device reader i.e. BPDeviceReader
     */
    private Thread thread;
    /**
     * private flag used to read data from input stream
     */
    private boolean runFlag = false;

    /**
     * readCount counts the chunks in the current pass that contain "FF"; a data frame ends at the
     * third such chunk. validFlag and errorFlag choose which result branch runs after the chunk
     * loop.
     */
    int readCount = 0;
    boolean validFlag = false;
    boolean errorFlag = false;
    public static boolean isIOExceptionOccurred = false;
    /**
     * Buffered Writer used to store data read from BT device in phone memory
     */
    private BufferedWriter writer = null;
    /**
     * A field rather than a local, so it keeps the last frame across passes; it is only acted on
     * when a flag set in the same pass is true.
     */
    String bpDataPrint;
    /**
     * bpDataObj is instance of class used to store patient and device details.
     */
    BTMeasurementReadingData bpDataObj = BTMeasurementReadingData.getInstance();
    HashMap<String, String> sampleData = new HashMap<String, String>();

    /**
     * Must be set before a frame completes, because both process methods call it directly; only
     * handleDeviceDisconnection falls back to the activity's static listener.
     */
    private AppEventListener deviceReaderEventListener;

    /**
     * Instance of InputStream used to read data from BT device
     */
    private InputStream is;

    /**
     * Constructor: Takes InputStream parameter
     *
     * @param is stream of the connected BT device
     */
    public BPDeviceReader(InputStream is) {
        this.is = is;

    }

    /**
     * Returns Device Reader Event Listener Instance
     *
     * @return current listener
     */
    public AppEventListener getDeviceReaderEventListener() {
        return deviceReaderEventListener;
    }

    /**
     * Sets Device Reader Event Listener Instance
     *
     * @param deviceReaderEventListener listener to notify
     */
    public void setDeviceReaderEventListener(AppEventListener deviceReaderEventListener) {
        this.deviceReaderEventListener = deviceReaderEventListener;
        Log.d(TAG, "Setting BPDeviceReader EventListener: " + this.deviceReaderEventListener);
    }

    /**
     * Method to run BPDeviceReader thread
     */
    public void run() {
        Log.d(TAG, "BPDeviceReader: Data Reading Started... ");
        // Holds the single byte read at the start of each pass. It is only logged, but that read
        // removes the byte from the stream before the chunk loop sees the rest.
        int c = -1;

        while (runFlag) {

            StringBuilder dataToWrite = new StringBuilder();
            StringBuilder errorToWrite = new StringBuilder();

            try {
                try {
                    c = is.read();
                } catch (Exception e) {
                    // A failed read clears the flag, but this pass still goes on to the chunk loop
                    // below, and the outer loop ends after it.
                    this.runFlag = false;
                    Log.e(TAG, "Resetting RunFlag To: " + this.runFlag);
                    Log.e(TAG, "Exception is Socket: " + e.toString());
                }

                Log.d(TAG, "BPDeviceReader: Data Read - " + c);
                try {
                    // Reset on each pass so that counts and flags from an earlier frame do not
                    // carry over.
                    readCount = 0;
                    validFlag = false; // Flag for valid or invalid set to false to indicate invalid flow

                    errorFlag = false;

                    String path = BTUtility.getFilePath("bpData");
                    Log.d(TAG, "BPDeviceReader: Creater BufferredWriter Instance...");
                    // FileWriter without append truncates the file, so it holds only the text read
                    // in the latest pass.
                    writer = new BufferedWriter(new FileWriter(path));

                    byte[] buffer = new byte[1024 * 4];
                    int n = 0;
                    String data;

                    ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);
                    byte[] chunk;
                    boolean exitFlag = false;
                    boolean writeFlag = false;
                    while ((n = is.read(buffer)) != -1) {
                        baos.write(buffer, 0, n);
                        chunk = baos.toByteArray();
                        data = BTUtility.getString(chunk);
                        Log.d(TAG, "String Data: " + data);
                        writer.write(data);
                        // A fresh stream per chunk means chunk and data always hold just the bytes
                        // of the last read, not the whole frame.
                        baos = new ByteArrayOutputStream(buffer.length);

                        // An error frame, FE 83 and the code, ends the read at once; its FE may
                        // already have been taken by the single read above. An 83 elsewhere is a
                        // value, such as a reading of 131. Only that chunk is kept as error data.
                        if (data.startsWith("83") || data.startsWith("FE 83")) {
                            Log.e(TAG, "Error Identifier Received!!");
                            errorFlag = true;
                        }

                        if (errorFlag) {
                            Log.e(TAG, "Error Occurred, Exitting Loop !!");
                            errorToWrite.append(data);
                            exitFlag = true;
                            break;
                        }

                        // Counting is per chunk, not per occurrence, so a chunk with two "FF"
                        // counts once. From the first such chunk on, writeFlag stays set, so that
                        // chunk and all later ones go into dataToWrite and earlier chunks are
                        // dropped.
                        if (data.contains("FF")) {
                            Log.d(TAG, "ReadCount: " + readCount);
                            readCount++;
                            writeFlag = true;
                        }

                        if (writeFlag) {
                            dataToWrite.append(data);
                        }

                        // Example: for chunks A, B(FF), C, D(FF), E(FF), readCount reaches 3 at E
                        // and dataToWrite holds B through E. If the stream returns -1 first,
                        // exitFlag stays false and neither branch below runs for this pass.
                        if (readCount == 3 && data.contains("FF")) {
                            Log.d(TAG, "Exiting while loop !!");
                            validFlag = true;
                            exitFlag = true;
                            break;
                        }
                    }

                    if (exitFlag) {
                        Log.d(TAG, "Exit Flag Is Set!!");
                        if (errorFlag) {
                            bpDataPrint = errorToWrite.toString();
                        } else {
                            bpDataPrint = dataToWrite.toString();
                        }
                    }

                    if ((bpDataPrint != null && bpDataPrint.length() > 0) && (validFlag)) {
                        Log.d(TAG, "Final Data = " + bpDataPrint);

                        //Print BP Data Received 
                        String[] hexArray = bpDataPrint.split("FE");
                        Log.d(TAG, "Hex Array Length: " + hexArray.length);
                        String[] hexByteArray = hexArray[0].split(" ");
                        if (hexByteArray.length >= 17) {
                            Log.d(TAG, "DeviceReader Data Received");
                            processBPDataReceived(hexByteArray);
                        } else {
                            Log.d(TAG, "Incomplete Data Received, Try Again!!");
                            String errorDesc = BTErrorHandler.getInstance().resultErrorString(6);
                            Log.d(TAG, "Error Description: " + errorDesc);
                            BTErrorHandler.getInstance().setmErrorCode(6);
                            getDeviceReaderEventListener().notificationEvent("ERROR RECEIVING BP DATA");
                        }
                    } else if ((bpDataPrint != null && bpDataPrint.length() > 0) && (errorFlag)) {
                        //Print Error Data Received
                        Log.d(TAG, "Error Data = " + bpDataPrint);

                        String[] errorByteArray = bpDataPrint.split(" ");
                        processErrorDataReceived(errorByteArray);
                    }

                    // Cleared after handling; they are reset again at the top of the next pass
                    // anyway.
                    errorFlag = false;
                    validFlag = true;

                } catch (Exception e) {
                    // Any exception in this block, such as a number or index failure while parsing
                    // a frame, a file error or a failed chunk read, stops the loop and reports a
                    // disconnection.
                    Log.d(TAG, "IO Exception 1: " + e.toString());

                    this.runFlag = false;
                    Log.e(TAG, "Resetting RunFlag To: " + this.runFlag + ", Handle Device Disconnection.");

                    //Notify Health Device Disconnection To User
                    handleDeviceDisconnection();

                } finally {
                    // Closes the file on every path; a failure to close also stops the loop.
                    if (writer != null) {
                        try {
                            Log.d(TAG, "Closing the BufferedWriter Instance!!!");
                            writer.close();
                        } catch (Exception e) {
                            Log.e(TAG, "IO Exception 2: " + e.toString());

                            this.runFlag = false;
                            Log.e(TAG, "Resetting RunFlag To: " + this.runFlag);

                        }

                    }
                }
            } catch (Exception e) {
                // Anything that escapes the inner handlers ends the thread at once.
                Log.d(TAG, "Exception 3:" + e.toString());

                this.runFlag = false;
                Log.e(TAG, "Resetting RunFlag To: " + this.runFlag);
                break;

            }

        }
    }

    private void handleDeviceDisconnection() {
        try {

            // If no listener was set, the activity's static listener is adopted. If that is null
            // too, the call below throws, the exception is caught and logged, and no event is
            // sent.
            if (getDeviceReaderEventListener() == null) {
                Log.d(TAG, "getDeviceReaderEventListener() is null");
                if (HealthDeviceCommandActivity.mHealthDeviceCommandActivityListener != null) {
                    setDeviceReaderEventListener(HealthDeviceCommandActivity.mHealthDeviceCommandActivityListener);
                }
            } else {
                Log.d(TAG, "getDeviceReaderEventListener() is not null: " + getDeviceReaderEventListener());
            }

            getDeviceReaderEventListener().notificationEvent("BT DEVICE GETS DISCONNECTED");

        } catch (Exception e) {
            Log.d(TAG, "healthDeviceDisconnect()" + e.toString());
        }
    }


    /**
     * Method to process BP Data received from BP Device
     *
     * @param hexByteArray hex values of the received packet
     * @return map of the stored BP data
     */
    private HashMap<String, String> processBPDataReceived(String[] hexByteArray) {
        Log.d(TAG, "Inside processBPDataReceived()");

        // Clearing runFlag makes run() end after this pass, so a successful reading stops the
        // reader; the error and incomplete-data paths leave the flag set.
        runFlag = false;
        Log.d(TAG, "Resetting RunFlag To: " + runFlag);


        Log.d(TAG, "Hex Byte Array Length: " + hexByteArray.length);
        Log.d(TAG, bpDataPrint + "\n"
                + "\n SYS : " + Integer.parseInt(hexByteArray[10], 16)
                + "\n DIA : " + Integer.parseInt(hexByteArray[11], 16)
                + "\n PULSE : " + Integer.parseInt(hexByteArray[12], 16)
                + "\n YEAR : " + Integer.parseInt(hexByteArray[13], 16)
                + "\n DAY : " + Integer.parseInt(hexByteArray[14], 16)
                + "\n HOUR : " + Integer.parseInt(hexByteArray[15], 16)
                + "\n MINT : " + Integer.parseInt(hexByteArray[16], 16));

        HashMap<String, String> bpDataMap = new HashMap<String, String>();
        bpDataMap.put("patientid", BTMeasurementReadingData.getInstance().getmPatientId());
        bpDataMap.put("patientname", BTMeasurementReadingData.getInstance().getmPatientName());
        // Tokens 10, 11 and 12 are parsed in base 16, so "78" becomes "120". Date and time come
        // from Utility, not from tokens 13 to 16, which are only logged.
        bpDataMap.put("highbp", String.valueOf(Integer.parseInt(hexByteArray[10], 16)));
        bpDataMap.put("lowbp", String.valueOf(Integer.parseInt(hexByteArray[11], 16)));
        bpDataMap.put("pulse", String.valueOf(Integer.parseInt(hexByteArray[12], 16)));
        bpDataMap.put("date", Utility.getCurrentDate());
        bpDataMap.put("time", Utility.getCurrentTime());
        bpDataMap.put("timeStamp", Utility.getDateTimeString());
        bpDataMap.put("deviceid", BTMeasurementReadingData.getInstance().getBpDeviceId());
        bpDataMap.put("devicename", BTMeasurementReadingData.getInstance().getBpDeviceName());
        bpDataMap.put("devicetype", BTMeasurementReadingData.getInstance().getBpDeviceType());

        Log.d(TAG, "BPDataMap: " + bpDataMap);

        // Replaces the singleton's map, so callers of getHealthDataMap see only this latest
        // reading. The get on the next line returns the same map.
        bpDataObj.setHealthDataMap(bpDataMap);

        bpDataMap = bpDataObj.getHealthDataMap();

        Log.d(TAG, "***************************************");
        Log.d(TAG, "Systolic Data:" + bpDataMap.get("highbp"));
        Log.d(TAG, "Diastolic Data:" + bpDataMap.get("lowbp"));
        if (getDeviceReaderEventListener() == null) {
            Log.d(TAG, "Device Event Listener Is NULL");
        }
        getDeviceReaderEventListener().notificationEvent("PATIENT BP DATA RECEIVED");

        return bpDataMap;
    }

    /**
     * Method to process Error Data received from BP Device
     *
     * @param errorByteArray hex values of the received error packet
     */
    private void processErrorDataReceived(String[] errorByteArray) {

        Log.d(TAG, "Error Byte Array Size = " + errorByteArray.length);

        // A 6-token frame takes its code from token 2, so "FE 83 02 00 00 03" gives 2. Any other
        // length uses token 1, as when the single read took the FE and the text begins "83 02".
        int errorCode = Integer.parseInt(errorByteArray[1], 16);

        if (errorByteArray.length == 6) {
            errorCode = Integer.parseInt(errorByteArray[2], 16);
        }

        Log.d(TAG, "Error Code Received: " + errorCode);

        String errorDesc = BTErrorHandler.getInstance().resultErrorString(errorCode);

        Log.d(TAG, "Error Description: " + errorDesc);
        // The code is kept for later getmErrorCode calls. runFlag stays set, so reading goes on
        // after an error frame.
        BTErrorHandler.getInstance().setmErrorCode(errorCode);
        if (getDeviceReaderEventListener() == null) {
            Log.d(TAG, "Device Event Listener Is NULL");
        }
        getDeviceReaderEventListener().notificationEvent("ERROR RECEIVING BP DATA");
    }


    /**
     * Method to close BP Device Reader thread
     *
     * @throws IOException
     */
    public void close() throws IOException {
        stopReader();
    }

    /**
     * Method to verify whether BPDeviceReader has been started. In case it is not stated, it is started.
     */
    public void startIfRequired() {
        Log.d(TAG, "Inside startIfRequired()");

        // Only the first call, or the first call after stopReader clears thread, starts a thread;
        // later calls leave the running one alone.
        if (thread == null) {

            thread = new Thread(this, TAG);

            runFlag = true;

            Log.d(TAG, "Setting RunFlag To: " + runFlag);

            thread.start();
        }

        synchronized (this) {
            notifyAll();
        }
    }

    /**
     * Method to Stop BP Device Reader
     *
     * @throws IOException
     */
    private void stopReader() throws IOException {
        Log.d(TAG, "Inside stopReader()");
        runFlag = false;
        Log.d(TAG, "Resetting RunFlag To: " + runFlag);
        synchronized (this) {
            notifyAll();
        }
        // Clearing thread lets startIfRequired start a new one. runFlag is only checked between
        // passes, so a pass blocked in read() ends only when the stream returns or throws.
        thread = null;

        if (is != null) {
            is.close();
        }
    }

}
