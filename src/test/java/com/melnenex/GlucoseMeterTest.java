/*
 * Tests blood-sugar readings from a BLE glucose meter and from the reading screen directly. The
 * first test fakes the whole link with Robolectric shadows. The app's BLE service is bound to a
 * real instance of itself, and a scan result is fed to the adapter's single LE scan callback. A
 * GATT glucose service is made discoverable before the connection comes up, and a measurement
 * notification is pushed through the GATT callback. The resulting reading screen is uploaded and
 * checked against the server's received readings. The other tests start the reading screen with a
 * meter value in its extras, choose the reading type, save or upload, and then read the stored
 * rows back.
 */
package com.melnenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.main.BenecheckGlucoseScanningActivity;
import com.melnenex.main.BloodSugarDeviceReadingActivity;
import com.melnenex.main.BloodSugarHomeActivity;
import com.melnenex.main.BluetoothLeService;
import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.R;
import com.melnenex.main.SaveDataUploadLater;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;

/** Blood sugar from the BLE glucose meter: scan, GATT notification, the value shown and uploaded. */
public class GlucoseMeterTest extends AppTestBase {

    /**
     * Turns a 16-bit Bluetooth id into a full 128-bit UUID by writing it as four hex digits into
     * the standard base UUID; for example, 0x2902 gives 00002902-0000-1000-8000-00805f9b34fb.
     */
    private static UUID uuid(int shortId) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortId));
    }

    @Test
    public void meterMeasurementShowsAndIsUploadedForThePatient() throws Exception {
        configure(CP_IMEI);
        // BLE is reported as a system feature and the adapter is switched on, so the scanning
        // screen finds Bluetooth LE present and enabled.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // Registering the service's own binder for its component name lets a bindService call from
        // the screens reach this same service instance instead of getting no binder.
        shadowOf((android.app.Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, BluetoothLeService.class), service.onBind(null));

        Intent intent = new Intent(context, BloodSugarHomeActivity.class).putExtra("devicetype", "Blood Sugar")
                .putExtra("deviceid", "00:00:00:00:00:00").putExtra("patientname", "Ravi")
                .putExtra("patientid", "TMB_10003");
        BloodSugarHomeActivity home = start(BloodSugarHomeActivity.class, intent);
        tap(home, R.id.bloodSugerhome_scanDevicesBtn);
        BenecheckGlucoseScanningActivity scan = next(home, BenecheckGlucoseScanningActivity.class);

        // The meter advertises, connects and offers the glucose service.
        BluetoothDevice meter = adapter.getRemoteDevice("00:19:5D:26:C9:6E");
        // The name is set before the scan result is delivered, so the device already carries it
        // when the scanning screen handles the advertisement.
        shadowOf(meter).setName("BeneCheck-1");
        // The adapter shadow holds the one LE scan callback the scanning screen registered;
        // calling it with a signal of -60 and an empty scan record acts as an advertisement from
        // the meter.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(meter, -60, new byte[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // Handling the scan result made the app open a GATT client to the meter, and the test
        // takes that first client from the device shadow.
        BluetoothGatt gatt = shadowOf(meter).getBluetoothGatts().get(0);
        BluetoothGattService glucose = new BluetoothGattService(uuid(0x1808), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(uuid(0x2A18),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        BluetoothGattDescriptor config = new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE);
        measurement.addDescriptor(config);
        glucose.addCharacteristic(measurement);
        // The service is added before the connection state changes, so it is there when discovery
        // runs after the connect.
        shadowOf(gatt).addDiscoverableService(glucose);
        shadowOf(meter).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Please Put BloodDrop On Strip Connected On Device",
                ((TextView) scan.findViewById(R.id.benecheck_Devicescanninglbl)).getText().toString());
        // The screen must have written the enable-notification value to the characteristic's
        // configuration descriptor, since the measurement arrives only as a notification.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());

        // Flags 0 (kg/L, no time offset), sequence, base time, then 110 mg/dL as SFLOAT 110e-5 kg/L.
        byte[] value = {0, 1, 0, (byte) 0xE8, 7, 1, 15, 9, 30, 0, 0x6E, (byte) 0xB0, 0x11};
        // The value is delivered through the GATT callback the app registered, as the meter's
        // notification would be; idling the main looper afterwards lets the screen's posted work
        // start the reading screen.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement, value);
        shadowOf(Looper.getMainLooper()).idle();
        BloodSugarDeviceReadingActivity reading = next(scan, BloodSugarDeviceReadingActivity.class);
        // The parsed reading is shown with one decimal place.
        assertEquals("110.0", ((TextView) reading.findViewById(R.id.bsdatatext)).getText().toString());

        tap(reading, R.id.spinnertextview);
        // A reading type is chosen from the dialog the type field opens, here its first radio
        // button, before the upload.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.radiobutton1));
        tap(reading, R.id.uploadNowBtn);
        waitFor(() -> shadowOf(reading).peekNextStartedActivity() != null);
        next(reading, DataUploadCompleteActivity.class);
        String received = receivedReadings();
        // The pattern requires the patient id and the device id as adjacent tab-delimited fields
        // and BSReading=110; later on; (?s) lets .* span the line breaks in the accumulated server
        // text.
        assertTrue(received, received.matches("(?s).*\tTMB_10003\t00:00:00:00:00:00\t.*BSReading=110;.*"));
    }

    /** The reading screen as the scan screen opens it, with the post-meal type chosen. */
    private BloodSugarDeviceReadingActivity meterReading(String patient, double value) {
        // The extras match what the scan screen passes on: MeasurementType DeviceReading and the
        // meter value as a double under bsdevicereading.
        Intent intent = new Intent(context, BloodSugarDeviceReadingActivity.class).putExtra("patientname", patient)
                .putExtra("patientid", patient).putExtra("devicetype", "Blood Sugar")
                .putExtra("deviceid", "00:00:00:00:00:00").putExtra("MeasurementType", "DeviceReading")
                .putExtra("bsdevicereading", value);
        BloodSugarDeviceReadingActivity reading = start(BloodSugarDeviceReadingActivity.class, intent);
        tap(reading, R.id.spinnertextview);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.radiobutton2));
        return reading;
    }

    /** Two meter readings saved for later each keep their own reading id, so neither is lost as a duplicate. */
    @Test
    public void savedMeterReadingsKeepTheirOwnReadingIds() throws Exception {
        configure(CP_IMEI);
        // Both patients get the same value, 98.0, so only the reading id can tell the two saved
        // rows apart.
        for (String patient : new String[] {"TMB_10003", "TMB_10004"}) {
            BloodSugarDeviceReadingActivity reading = meterReading(patient, 98.0);
            tap(reading, R.id.saveDataBtn);
            next(reading, SaveDataUploadLater.class);
        }
        List<HashMap<String, String>> saved = DeviceDataHandler.getInstance(context).getBSReadingDetail();
        assertEquals(2, saved.size());
        assertNotEquals(saved.get(0).get("ReadingID"), saved.get(1).get("ReadingID"));
        // The double 98.0 comes back from the store as the text "98", without a decimal part.
        assertEquals("98", saved.get(1).get("BSReading"));
    }

    /** A rejected reading saved earlier fails the next upload; Save on the error view stores nothing again. */
    @Test
    public void rejectedReadingAmongSeveralFailsTheUploadAndSaveThereKeepsEachOnce() throws Exception {
        configure(CP_IMEI);
        // The saved 700 reading stays pending and goes out together with the next upload, which
        // the test expects to fail.
        BloodSugarDeviceReadingActivity saved = meterReading("TMB_10003", 700.0);
        tap(saved, R.id.saveDataBtn);
        next(saved, SaveDataUploadLater.class);
        BloodSugarDeviceReadingActivity reading = meterReading("TMB_10003", 99.0);
        tap(reading, R.id.uploadNowBtn);
        // The upload runs asynchronously, so the test waits until the error layout becomes
        // visible.
        waitFor(() -> reading.findViewById(R.id.uploaderror_layout).getVisibility() == View.VISIBLE);
        assertEquals("Error in uploading. Please contact your TrackMyBeat Professional.",
                ((TextView) reading.findViewById(R.id.uploaderrornotificationmsg)).getText().toString());
        tap(reading, R.id.savedata_uploaderror);
        next(reading, SaveDataUploadLater.class);
        // Exactly one stored row shows that Save on the error view neither stores the pending
        // reading a second time nor adds a row for the 99 reading.
        assertEquals(1, DeviceDataHandler.getInstance(context).getBSReadingDetail().size());
    }
}
