// Stand-in for the vendor BLE device SDK's device type enum, written for this project: only the two
// constants the app searches for.
package com.lifesense.ble.commom;

public enum DeviceType {
	SPHYGMOMANOMETER, WEIGHT_SCALE
}
