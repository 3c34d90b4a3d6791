package com.melnenex.main;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.melnenex.utils.BTUtility;

import java.util.List;
import java.util.UUID;

/**
 * Bound service holding the one GATT connection to the glucose meter for
 * BenecheckGlucoseScanningActivity. Connection state, service discovery and
 * received values are reported as broadcasts.
 */
public class BluetoothLeService extends Service {

	private static final String TAG = BluetoothLeService.class.getSimpleName();

	private static final String ACTION_GATT_CONNECTED = "com.melnenex.main.ACTION_GATT_CONNECTED";
	private static final String ACTION_GATT_DISCONNECTED = "com.melnenex.main.ACTION_GATT_DISCONNECTED";
	private static final String ACTION_GATT_SERVICES_DISCOVERED = "com.melnenex.main.ACTION_GATT_SERVICES_DISCOVERED";
	private static final String ACTION_DATA_AVAILABLE = "com.melnenex.main.ACTION_DATA_AVAILABLE";
	private static final String EXTRA_HEX_DATA = "com.melnenex.main.EXTRA_HEX_DATA";
	private static final String EXTRA_BINARY_DATA = "com.melnenex.main.EXTRA_BINARY_DATA";

	private final IBinder mBinder = new LocalBinder();

	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mBluetoothDeviceAddress;

	// Only one GATT operation may be outstanding, so a descriptor write asked for while a read is
	// running waits for onCharacteristicRead.
	private boolean mReadPending;
	private BluetoothGattDescriptor mPendingDescriptor;

	public class LocalBinder extends Binder {
		BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		return super.onUnbind(intent);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			Log.d(TAG, "onConnectionStateChange status=" + status + " newState="
					+ newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		// Before API 33 the system calls this form only.
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			onRead(gatt, characteristic.getValue(), status);
		}

		// From API 33 the system calls this form only.
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, byte[] value,
				int status) {
			onRead(gatt, value, status);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, byte[] value) {
			broadcastUpdate(ACTION_DATA_AVAILABLE, value);
		}
	};

	private void onRead(BluetoothGatt gatt, byte[] value, int status) {
		mReadPending = false;
		if (mPendingDescriptor != null) {
			BluetoothGattDescriptor descriptor = mPendingDescriptor;
			mPendingDescriptor = null;
			gatt.writeDescriptor(descriptor);
		}
		if (status == BluetoothGatt.GATT_SUCCESS) {
			broadcastUpdate(ACTION_DATA_AVAILABLE, value);
		}
	}

	private void broadcastUpdate(String action) {
		sendBroadcast(new Intent(action));
	}

	/**
	 * Sends the value as the activity's processReceivedData reads it: one token per byte, each
	 * followed by a space. Hex tokens are two uppercase digits, binary tokens eight digits with
	 * the most significant bit first.
	 */
	private void broadcastUpdate(String action, byte[] data) {
		StringBuilder binary = new StringBuilder();
		for (byte b : data) {
			binary.append(String.format("%8s", Integer.toBinaryString(b & 0xFF))
					.replace(' ', '0')).append(' ');
		}
		Intent intent = new Intent(action);
		intent.putExtra(EXTRA_HEX_DATA, BTUtility.getString(data));
		intent.putExtra(EXTRA_BINARY_DATA, binary.toString());
		sendBroadcast(intent);
	}

	public boolean initialize() {
		BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager == null ? null : bluetoothManager
				.getAdapter();
		return mBluetoothAdapter != null;
	}

	/**
	 * Connects to the device, reusing the existing connection when the address is the same.
	 */
	public boolean connect(String address) {
		// The activity still calls connect after initialize() failed.
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
			return mBluetoothGatt.connect();
		}
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		mBluetoothDeviceAddress = address;
		return mBluetoothGatt != null;
	}

	public void disconnect() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.disconnect();
		}
	}

	public List<BluetoothGattService> getSupportedGattServices() {
		return mBluetoothGatt.getServices();
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		// Set first: the read callback may run before readCharacteristic returns.
		mReadPending = true;
		if (!mBluetoothGatt.readCharacteristic(characteristic)) {
			mReadPending = false;
		}
	}

	/**
	 * Enables or disables the local callback; enabling also writes the client characteristic
	 * configuration descriptor so that the meter sends its values.
	 */
	public void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		if (!enabled) {
			return;
		}
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID
				.fromString(BTUtility.GLUCOSE_CLIENT_CHARACTERISTIC_CONFIG));
		// The activity calls this for every matched characteristic, with or without a descriptor.
		if (descriptor == null) {
			return;
		}
		if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		} else {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
		}
		if (mReadPending) {
			mPendingDescriptor = descriptor;
		} else {
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}
}
