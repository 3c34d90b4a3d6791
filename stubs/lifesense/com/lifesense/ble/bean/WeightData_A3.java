// Stand-in for the vendor BLE device SDK's A3 weight data, written for this project: the app uses it
// only as a callback parameter type, and the stand-in never sends it.
package com.lifesense.ble.bean;

public class WeightData_A3 {
}
