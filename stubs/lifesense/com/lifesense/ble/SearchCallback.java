// Stand-in for the vendor BLE device SDK's search callback, written for this project: only the
// method BLEDeviceScanningActivity implements.
package com.lifesense.ble;

import com.lifesense.ble.bean.LsDeviceInfo;

public interface SearchCallback {

	/** Called off the main thread once for each device found. */
	void onSearchResults(LsDeviceInfo lsDevice);
}
