// Stand-in for the vendor BLE device SDK's broadcast type enum, written for this project: only the
// constant the app uses. The stand-in's search ignores it.
package com.lifesense.ble.commom;

public enum BroadcastType {
	ALL
}
