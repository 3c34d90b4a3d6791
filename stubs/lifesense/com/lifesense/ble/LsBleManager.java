// Stand-in for the vendor BLE device SDK's manager, written for this project: only the calls
// BLEDeviceScanningActivity makes. There is no radio; the devices "nearby" and what they measure
// come from a plain text file named by the system property lsble.devices, read when a search or
// the receive service starts. Without the property or the file nothing is nearby.
//
// File format (UTF-8), one device per line; blank lines and lines starting with # are skipped:
//   type;id;name[;measurement,measurement,...]
//   type         "08" blood pressure monitor or "01" weight scale (BTConstants.DeviceTypeForLocal)
//   id           device id, e.g. a MAC; it is what the app stores as the paired device
//   name         device name, also used as the model number
//   measurement  blood pressure: systolic/diastolic/pulse, e.g. 120/80/72
//                weight: the weight in kg followed by the unit selected on the scale, "kg" or
//                "lb", e.g. 72.5kg or 72.5lb (the app converts kg to lb itself)
// Example:
//   08;AA:BB:CC:00:00:01;BP cuff;120/80/72,130/85/70
//   01;AA:BB:CC:00:00:02;scale;72.5kg
//
// A search reports the listed devices of the requested types, one at a time, on a background
// thread, until stopSearch. If none is listed it returns false (the caller then shows its
// "scanning failed" view; it has no timeout of its own). Pairing always succeeds (state 0).
// Each start of the receive service sends, on a background thread, every measurement listed for
// the devices added with addMeasureDevice, in order, dated now as "yyyy-MM-dd HH:mm:ss", until
// stopDataReceiveService.
package com.lifesense.ble;

import android.content.Context;

import com.lifesense.ble.bean.BloodPressureData;
import com.lifesense.ble.bean.LsDeviceInfo;
import com.lifesense.ble.bean.WeightData_A2;
import com.lifesense.ble.commom.BroadcastType;
import com.lifesense.ble.commom.DeviceType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LsBleManager {

	/** System property naming the devices file. */
	private static final String DEVICES_PROPERTY = "lsble.devices";

	/** Pause between two devices of one search, so the caller can stop it after the first. */
	private static final long SEARCH_PAUSE_MS = 500;

	private final List<String> measureDeviceIds = new ArrayList<String>();

	/** Raised by every start and stop, so a stopped run sends nothing more. */
	private volatile int searchRun, receiveRun;

	public static LsBleManager newInstance() {
		return new LsBleManager();
	}

	public void initialize(Context context) {
	}

	public void unregisterBleStateChangeReceiver() {
	}

	public boolean isOpenBluetooth() {
		return true;
	}

	public boolean isSupportLowEnergy() {
		return true;
	}

	public boolean searchLsDevice(final SearchCallback callback, List<DeviceType> deviceTypes, BroadcastType broadcastType) {
		final List<String[]> found = new ArrayList<String[]>();
		for (String[] device : readDevices()) {
			if (deviceTypes.contains(toDeviceType(device[0]))) {
				found.add(device);
			}
		}
		if (found.isEmpty()) {
			return false;
		}
		final int run = ++searchRun;
		new Thread(new Runnable() {
			public void run() {
				for (int i = 0; i < found.size(); i++) {
					if (i > 0) {
						pause(SEARCH_PAUSE_MS);
					}
					if (run != searchRun) {
						return;
					}
					callback.onSearchResults(toDeviceInfo(found.get(i)));
				}
			}
		}).start();
		return true;
	}

	public void stopSearch() {
		searchRun++;
	}

	public boolean startPairing(final LsDeviceInfo device, final PairCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				callback.onPairResults(device, 0);
			}
		}).start();
		return true;
	}

	public boolean addMeasureDevice(LsDeviceInfo device) {
		if (!measureDeviceIds.contains(device.getDeviceId())) {
			measureDeviceIds.add(device.getDeviceId());
		}
		return true;
	}

	public boolean startDataReceiveService(final ReceiveDataCallback callback) {
		final List<String[]> devices = readDevices();
		final List<String> ids = new ArrayList<String>(measureDeviceIds);
		final int run = ++receiveRun;
		new Thread(new Runnable() {
			public void run() {
				for (String id : ids) {
					for (String[] device : devices) {
						if (device.length < 4 || !device[1].equals(id)) {
							continue;
						}
						for (String measurement : device[3].split("\\s*,\\s*")) {
							if (run != receiveRun) {
								return;
							}
							send(callback, device[0], measurement);
						}
					}
				}
			}
		}).start();
		return true;
	}

	public void stopDataReceiveService() {
		receiveRun++;
	}

	private static void send(ReceiveDataCallback callback, String type, String measurement) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		if ("08".equals(type)) {
			String[] values = measurement.split("/");
			BloodPressureData bpData = new BloodPressureData();
			bpData.setSystolic(Float.parseFloat(values[0]));
			bpData.setDiastolic(Float.parseFloat(values[1]));
			bpData.setPulseRate(Float.parseFloat(values[2]));
			bpData.setDate(date);
			callback.onReceiveBloodPressureData(bpData);
		} else {
			int unitStart = measurement.length() - 2;
			WeightData_A2 wData = new WeightData_A2();
			wData.setWeight(Double.parseDouble(measurement.substring(0, unitStart)));
			wData.setDeviceSelectedUnit(measurement.substring(unitStart));
			wData.setDate(date);
			callback.onReceiveWeightDta_A2(wData);
		}
	}

	private static List<String[]> readDevices() {
		List<String[]> devices = new ArrayList<String[]>();
		String path = System.getProperty(DEVICES_PROPERTY);
		if (path == null) {
			return devices;
		}
		try {
			for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#")) {
					devices.add(line.split("\\s*;\\s*"));
				}
			}
		} catch (IOException e) {
			// No file: nothing nearby.
		}
		return devices;
	}

	private static DeviceType toDeviceType(String code) {
		if ("08".equals(code)) {
			return DeviceType.SPHYGMOMANOMETER;
		}
		if ("01".equals(code)) {
			return DeviceType.WEIGHT_SCALE;
		}
		return null;
	}

	private static LsDeviceInfo toDeviceInfo(String[] device) {
		LsDeviceInfo info = new LsDeviceInfo();
		info.setDeviceType(device[0]);
		info.setDeviceId(device[1]);
		info.setDeviceName(device[2]);
		// DeviceDataHandler finds and deletes a stored pairing by model number and type, so it
		// must not be null.
		info.setModelNumber(device[2]);
		return info;
	}

	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
