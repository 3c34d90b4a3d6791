// Stand-in for the vendor BLE device SDK's measurement callback, written for this project: the five
// methods BLEDeviceScanningActivity overrides, spelled as it spells them ("Dta" included).
package com.lifesense.ble;

import com.lifesense.ble.bean.BloodPressureData;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.WeightData_A2;
import com.lifesense.ble.bean.WeightData_A3;
import com.lifesense.ble.bean.WeightUserInfo;

public interface ReceiveDataCallback {

	void onReceiveWeightDta_A2(WeightData_A2 wData);

	void onReceiveUserInfo(WeightUserInfo userInfo);

	void onReceiveDeviceInfo(LsDeviceInfo lsDevice);

	void onReceiveBloodPressureData(BloodPressureData bpData);

	void onReceiveWeightData_A3(WeightData_A3 wData);
}
