/*
 * Holds one process-wide Bluetooth serial link to a single device, plus the reader and writer
 * built on that link's streams. pairWithDevice and connectToDevice both follow the same steps:
 * they record the device, pass it to BTUtility and close any previous link. They then open an
 * RFCOMM socket, wrap its output and input streams in a BPDeviceWriter and BPDeviceReader, and
 * start both. The public device, socket, reader and writer fields hold this state, and every
 * caller of getInstance shares them. A listener stored through the setter is forwarded to
 * whichever reader and writer exist at that moment.
 */
package com.melnenex.btmanager;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import com.melnenex.corelibrary.notificationmanager.AppEventListener;
import com.melnenex.utils.BTUtility;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BTDeviceHandler {
    private static final String TAG = BTDeviceHandler.class.getSimpleName();
    public BluetoothDevice mBluetoothDevice;
    public BluetoothSocket mBluetoothSocket;
    public BPDeviceWriter mBPDeviceWriter;
    public BPDeviceReader mBPDeviceReader;
    /**
     * Created eagerly when the class loads, and the private constructor leaves getInstance as the
     * only way to reach it, so all callers read and replace the same public fields.
     */
    private static final BTDeviceHandler BTDEVICE_HANDLER = new BTDeviceHandler();
    private AppEventListener deviceHandlerEventListener;

    public AppEventListener getDeviceHandlerEventListener() {
        return deviceHandlerEventListener;
    }

    public void setDeviceHandlerEventListener(AppEventListener deviceHandlerEventListener) {
        Log.d(TAG, "Entering Set Device Handler Event Listener!!!");
        this.deviceHandlerEventListener = deviceHandlerEventListener;
        Log.d(TAG, "DeviceHandlerEventListener: " + this.deviceHandlerEventListener);
        // Only the reader and writer that exist right now receive the listener; for ones built
        // later, connectToDevice hands the stored listener to the new reader only.
        if (mBPDeviceReader != null) {
            mBPDeviceReader.setDeviceReaderEventListener(getDeviceHandlerEventListener());
        }
        if (mBPDeviceWriter != null) {
            mBPDeviceWriter.setDeviceWriterEventListener(getDeviceHandlerEventListener());
        }
        Log.d(TAG, "Exitting Set Device Handler Event Listener!!!");
    }

    private BTDeviceHandler() {
    }

    public static final BTDeviceHandler getInstance() {
        return BTDEVICE_HANDLER;
    }

    /**
     * Returns true once the streams are obtained and the reader and writer are started; device
     * must not be null, because its address is read before anything else.
     */
    public boolean pairWithDevice(final BluetoothDevice device) {
        Log.d(TAG, "Entering Pairing With Device !!!");
        boolean outcome = false;
        try {
            mBluetoothDevice = device;
            Log.d(TAG, "Device MAC Address: " + mBluetoothDevice.getAddress());
            Log.d(TAG, "Device Name: " + mBluetoothDevice.getName());
            BTUtility.setDeviceCredentials(device);
            // The open link is closed while its socket is still known, then forgotten.
            closeConnection();
            mBluetoothSocket = null;
            // Serial Port Profile (SPP) UUID
            mBluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            // A failed connect is only logged here, so setup goes on with the unconnected socket
            // and the method can still return true; isConnectionActive tells whether the link
            // really came up.
            try {
                mBluetoothSocket.connect();
            } catch (Exception e) {
                Log.d(TAG, "Connection  failed");
                e.printStackTrace();
            }
            OutputStream os = mBluetoothSocket.getOutputStream();
            InputStream is = mBluetoothSocket.getInputStream();
            Log.d(TAG, "OutputStream: " + os);
            Log.d(TAG, "InputStream: " + is);
            mBPDeviceWriter = new BPDeviceWriter(os);
            mBPDeviceReader = new BPDeviceReader(is);
            mBPDeviceWriter.startIfRequired();
            mBPDeviceReader.startIfRequired();
            outcome = true;
        } catch (IOException e) {
            Log.d(TAG, "BT Pairing Error Occurred!!!!!");
            e.printStackTrace();
        }
        Log.d(TAG, "Exitting Pairing With Device !!!");
        return outcome;
    }

    /**
     * Unlike pairWithDevice, a failed connect here throws to the catch below, so true means
     * connect returned normally and both streams were wrapped and started.
     */
    public boolean connectToDevice(final BluetoothDevice device) {
        Log.d(TAG, "Entering Connecting With Device !!!");
        boolean outcome = false;
        try {
            mBluetoothDevice = device;
            Log.d(TAG, "Device MAC Address: " + mBluetoothDevice.getAddress());
            Log.d(TAG, "Device Name: " + mBluetoothDevice.getName());
            BTUtility.setDeviceCredentials(device);
            closeConnection();
            if (null != mBluetoothDevice) {
                mBluetoothSocket = null;
                mBluetoothSocket = device.createInsecureRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
                mBluetoothSocket.connect();
                OutputStream os = mBluetoothSocket.getOutputStream();
                InputStream is = mBluetoothSocket.getInputStream();
                Log.d(TAG, "OutputStream: " + os);
                Log.d(TAG, "InputStream: " + is);
                mBPDeviceWriter = new BPDeviceWriter(os);
                mBPDeviceReader = new BPDeviceReader(is);
                Log.d(TAG, "ConnectWithDevice: " + getDeviceHandlerEventListener());
                // Only the reader gets the stored listener here; the writer gets one only if
                // setDeviceHandlerEventListener is called while it exists.
                mBPDeviceReader.setDeviceReaderEventListener(getDeviceHandlerEventListener());
                mBPDeviceWriter.startIfRequired();
                mBPDeviceReader.startIfRequired();
                outcome = true;
            }
        } catch (IOException e) {
            Log.d(TAG, "BT Socket Connection Error Occurred!!!!!");
            e.printStackTrace();
        }
        Log.d(TAG, "Exitting Connecting With Device!!!");
        return outcome;
    }

    public boolean isConnectionActive() {
        Log.d(TAG, "Inside !!!");
        boolean isConnected = false;
        // With no socket recorded, either before any connect or after a completed close, the
        // answer is false without asking a socket.
        if (null != mBluetoothSocket) {
            return mBluetoothSocket.isConnected();
        } else {
            return isConnected;
        }
    }

    public void closeDeviceConnection() {
        closeConnection();
    }

    private void closeConnection() {
        Log.d(TAG, "Entering Close Connection With Device!!!");
        // The reader and writer are closed only while a socket is recorded, in the order reader,
        // writer, socket. Each close has its own try, so one failure doesn't skip the rest, and
        // each field is nulled only after its close returns.
        if (mBluetoothSocket != null) {
            try {
                if (null != mBPDeviceReader) {
                    Log.d(TAG, "Closing BPDeviceReader!!!");
                    mBPDeviceReader.close();
                    mBPDeviceReader = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (null != mBPDeviceWriter) {
                    Log.d(TAG, "Closing BPDeviceWriter!!!");
                    mBPDeviceWriter.close();
                    mBPDeviceWriter = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Log.d(TAG, "Closing BluetoothScoket!!!");
                mBluetoothSocket.close();
                mBluetoothSocket = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Log.d(TAG, "Exitting Close Connection With Device!!!");
    }

}
