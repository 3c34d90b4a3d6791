// Stand-in for the vendor BLE device SDK's pairing callback, written for this project: only the
// method BLEDeviceScanningActivity implements.
package com.lifesense.ble;

import com.lifesense.ble.bean.LsDeviceInfo;

public interface PairCallback {

	/** Called off the main thread; state 0 means the pairing succeeded. */
	void onPairResults(LsDeviceInfo device, int state);
}
