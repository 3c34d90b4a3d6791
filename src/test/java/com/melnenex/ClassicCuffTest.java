/*
 * Drives the blood pressure flow against a Robolectric Bluetooth adapter, with one remote device
 * named as the cuff. A discovery broadcast on the device list opens the command screen. Tapping
 * Start makes the app write a six-byte command, which is read back from the shadow socket's output
 * sink. Reply bytes are then fed into the socket's input stream one chunk at a time. After that
 * the display screen, the stub server's received-readings file and the local database are checked.
 * Other tests call the BTDeviceHandler singleton directly, whose mBluetoothSocket the helpers also
 * use, to check link replacement, disconnect events, wake lock release and the no-Bluetooth
 * redirect.
 */
package com.melnenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melnenex.btmanager.BTDeviceHandler;
import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.main.BloodPressureHomeActivity;
import com.melnenex.main.BloodPressureReadingManual;
import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.HealthDeviceCommandActivity;
import com.melnenex.main.HealthDeviceListActivity;
import com.melnenex.main.HealthDeviceTypeActivity;
import com.melnenex.main.PatientHealthDataDisplayActivity;
import com.melnenex.main.R;
import com.melnenex.main.SaveDataUploadLater;
import com.melnenex.utils.ReadingIdGenerator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Blood pressure from the classic Bluetooth cuff: discovery, RFCOMM link, start command, reply. */
public class ClassicCuffTest extends AppTestBase {

    /**
     * Enabled in cuffNearby before each test; failedPairing, failedStart and connectingAgain
     * depend on toggling it.
     */
    private BluetoothAdapter adapter;
    private BluetoothDevice cuff;

    @Before
    public void cuffNearby() {
        configure(CP_IMEI);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // The same BluetoothDevice object is used for discovery, pairing and bond state, so shadow
        // settings made on it reach every later step.
        cuff = adapter.getRemoteDevice("00:19:5D:26:C9:6D");
        shadowOf(cuff).setName("HHW-UART-S10");
    }

    /** From the blood pressure home screen through Scan and the Classic choice to the device list. */
    private HealthDeviceListActivity openDeviceList(String patientName, String patientId) throws Exception {
        // The list is built with setup(), so it runs through resume and is already listening when
        // discover sends ACTION_FOUND.
        return start(HealthDeviceListActivity.class, deviceListIntent(patientName, patientId));
    }

    /** What the blood pressure home screen opens the device list with, through Scan and the Classic choice. */
    private Intent deviceListIntent(String patientName, String patientId) {
        // The deviceid extra, not the cuff's address, is the device id that the upload in the
        // first test is expected to carry to the server.
        Intent intent = new Intent(context, BloodPressureHomeActivity.class).putExtra("devicetype", "Blood Pressure")
                .putExtra("deviceid", "00:00:00:00:00:00").putExtra("patientname", patientName)
                .putExtra("patientid", patientId);
        BloodPressureHomeActivity home = start(BloodPressureHomeActivity.class, intent);
        tap(home, R.id.scanDevicesBtn);
        // The Scan tap's dialog is the newest one, so getLatestDialog returns it without a search.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.classicBPRadioBtn)).setChecked(true);
        dialog.findViewById(R.id.submitBtn).performClick();
        // getNextStartedActivity consumes the intent, so callers decide how to build the list: set
        // up fully, created only, or run through a restart.
        Intent toList = shadowOf(home).getNextStartedActivity();
        assertEquals(HealthDeviceListActivity.class.getName(), toList.getComponent().getClassName());
        return toList;
    }

    private void discover(BluetoothDevice device) {
        // Runs the main looper after the broadcast so the list's receiver handles it before the
        // next step looks for a started activity.
        context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Start pressed on the command screen of the cuff found; the start command reaches the cuff. */
    private HealthDeviceCommandActivity startMeasuring(String patientName, String patientId) throws Exception {
        HealthDeviceListActivity list = openDeviceList(patientName, patientId);
        discover(cuff);
        HealthDeviceCommandActivity command = next(list, HealthDeviceCommandActivity.class);
        tap(command, R.id.startDeviceBtn);
        byte[] sent = new byte[6];
        // Read after tapping Start, so the handler already holds the socket the app writes to.
        InputStream sink = shadowOf(BTDeviceHandler.getInstance().mBluetoothSocket).getOutputStreamSink();
        // A read may return fewer bytes than asked, so the loop keeps reading into the array until
        // all six command bytes have arrived.
        for (int n = 0; n < 6; n += sink.read(sent, n, 6 - n)) { }
        assertArrayEquals(new byte[] {(byte) 0xFE, (byte) 0x81, 0, 0, 0, 1}, sent);
        return command;
    }

    /** The cuff answers with the chunks, one read each. */
    private PatientHealthDataDisplayActivity measure(String patientName, String patientId, String... chunks)
            throws Exception {
        HealthDeviceCommandActivity command = startMeasuring(patientName, patientId);
        send(chunks);
        // The display screen is started by background work, so the test waits for the intent
        // before opening it.
        waitFor(() -> shadowOf(command).peekNextStartedActivity() != null);
        return next(command, PatientHealthDataDisplayActivity.class);
    }

    private static void send(String... chunks) throws Exception {
        BluetoothSocket socket = BTDeviceHandler.getInstance().mBluetoothSocket;
        for (String chunk : chunks) {
            String[] hex = chunk.split(" ");
            byte[] bytes = new byte[hex.length];
            for (int i = 0; i < hex.length; i++) {
                // Each token is parsed as hex and narrowed to a byte, e.g. "FE" gives 254, stored
                // as -2.
                bytes[i] = (byte) Integer.parseInt(hex[i], 16);
            }
            shadowOf(socket).getInputStreamFeeder().write(bytes);
            shadowOf(socket).getInputStreamFeeder().flush();
            // Waiting until the stream is empty makes the app's reader take each chunk before the
            // next is written, so a frame split across reads is what the parser sees.
            waitFor(() -> socket.getInputStream().available() == 0); // one read per chunk
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cuffMeasurementsShowAndReachTheServerAndTheSecondPatient() throws Exception {
        // An ack byte the reader drops, then the result frame in three reads: systolic, diastolic
        // and pulse at tokens 10-12, the cuff's clock at 13-16, ended by FE.
        PatientHealthDataDisplayActivity shown = measure("Ravi", "TMB_10003",
                "06 FF FF 12 85 00 00 00", "FF 00 00 78 50 48", "FF 1A 0C 0A 1E FE");
        // Bytes 78, 50 and 48 in the second chunk are hex for 120, 80 and 72, the three values
        // asserted.
        assertEquals("120", text(shown, R.id.sysdatatxt));
        assertEquals("80", text(shown, R.id.diadatatxt));
        assertEquals("72", text(shown, R.id.pulsedatatxt));
        tap(shown, R.id.uploadNowBtn);
        waitFor(() -> shadowOf(shown).peekNextStartedActivity() != null);
        next(shown, DataUploadCompleteActivity.class);
        String received = receivedReadings();
        // (?s) lets .* cross line breaks in the file; tabs bound the patient id and the intent's
        // device id, and SystolicBP=120 must follow on the same record or later.
        assertTrue(received, received.matches("(?s).*\tTMB_10003\t00:00:00:00:00:00\t.*SystolicBP=120.*"));

        // The next patient, the cuff now paired: a new command screen gets this reading.
        shadowOf(cuff).setBondState(BluetoothDevice.BOND_BONDED);
        PatientHealthDataDisplayActivity second = measure("Lena", "TMB_10004",
                "06 FF FF 12 85 00 00 00", "FF 00 00 87 55 46", "FF 1A 0C 0B 05 FE");
        assertEquals("Lena", text(second, R.id.userNameHdrLbl));
        // Hex 87 in the second patient's frame gives 135.
        assertEquals("135", text(second, R.id.sysdatatxt));
        tap(second, R.id.saveDataBtn);
        next(second, SaveDataUploadLater.class);
        // Save keeps the reading locally instead of uploading it, so exactly one stored row, with
        // the second patient's id, is expected.
        List<HashMap<String, String>> stored = DeviceDataHandler.getInstance(context).getBPReadingDetail();
        assertEquals(1, stored.size());
        assertEquals("TMB_10004", stored.get(0).get("PatientID"));
        assertEquals("135", stored.get(0).get("SystolicBP"));
    }

    /** A rejected reading saved earlier goes out with the cuff's: the upload fails, and Save there adds nothing. */
    @Test
    public void rejectedReadingAmongSeveralFailsTheUploadAndSaveThereKeepsEachOnce() throws Exception {
        // Systolic 300 is the saved reading that this test expects to make the combined upload
        // fail; the keys follow the map form insertBPReadingDetail takes.
        HashMap<String, String> rejected = new HashMap<>();
        rejected.put("highbp", "300");
        rejected.put("lowbp", "80");
        rejected.put("pulse", "70");
        rejected.put("timeStamp", Utility.getDateTimeString());
        DeviceDataHandler db = DeviceDataHandler.getInstance(context);
        // The reading id comes from the same generator the app uses, keyed by "bpreading" and the
        // patient id.
        assertTrue(db.insertBPReadingDetail(rejected, "00:00:00:00:00:00", "TMB_10003",
                ReadingIdGenerator.getInstance(context).getReadingId("bpreading", "TMB_10003")));
        PatientHealthDataDisplayActivity shown = measure("Ravi", "TMB_10003",
                "06 FF FF 12 85 00 00 00", "FF 00 00 76 4E 46", "FF 1A 0C 0A 1F FE");
        tap(shown, R.id.uploadNowBtn);
        waitFor(() -> shown.findViewById(R.id.uploaderror_layout).getVisibility() == View.VISIBLE);
        assertEquals("Error in uploading. Please contact your Northwind Professional.",
                text(shown, R.id.uploaderrornotificationmsg));
        tap(shown, R.id.savedata_uploaderror);
        next(shown, SaveDataUploadLater.class);
        // The count stays at the one row inserted before measuring, so Save on the error panel
        // must not store another.
        assertEquals(1, db.getBPReadingDetail().size());
    }

    @Test
    public void failedPairingLeavesManualInputWorking() throws Exception {
        HealthDeviceListActivity list = openDeviceList("Ravi", "TMB_10003");
        // Bluetooth goes off before the link is opened, so no socket can be made.
        shadowOf(adapter).setEnabled(false);
        discover(cuff);
        assertEquals("BT Device - Not Connected!!", ShadowToast.getTextOfLatestToast());
        tap(list, R.id.manualinput);
        // The manual entry screen must still open from the same list after the failure toast.
        next(list, BloodPressureReadingManual.class);
    }

    @Test
    public void readingOf131IsShownNotTakenForADeviceError() throws Exception {
        PatientHealthDataDisplayActivity shown = measure("Ravi", "TMB_10003",
                "06 FF FF 12 85 00 00 00", "FF 00 00 83 55 46", "FF 1A 0C 0A 1E FE");
        // 131 is hex 83, the same byte the error frame carries after FE, so a correct parser must
        // still show it as a systolic value.
        assertEquals("131", text(shown, R.id.sysdatatxt));
    }

    @Test
    public void cuffErrorIsShownAndTheScreenMaySleepAgain() throws Exception {
        HealthDeviceCommandActivity command = startMeasuring("Ravi", "TMB_10003");
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Start is expected to take a wake lock; the error frame must release it.
        assertTrue(lock.isHeld());
        send("06 FE 83 03 00 00 06"); // an error frame: code 3, the cuff leaks air
        waitFor(() -> command.findViewById(R.id.bpmeasurementerrormsg).getVisibility() == View.VISIBLE);
        String shown = text(command, R.id.bpmeasurementerrormsg);
        assertTrue(shown, shown.contains("Inflate failure"));
        assertFalse(lock.isHeld());
    }

    @Test
    public void failedStartLeavesNoWakeLockBehind() throws Exception {
        BTDeviceHandler.getInstance().closeDeviceConnection(); // as the last command screen's destroy left it
        // With the adapter off after the link was closed, Start cannot reconnect and must fail.
        shadowOf(adapter).setEnabled(false); // so no link can be made again
        Intent intent = new Intent(context, HealthDeviceCommandActivity.class).putExtra("patientname", "Ravi")
                .putExtra("patientid", "TMB_10003");
        ActivityController<HealthDeviceCommandActivity> command =
                Robolectric.buildActivity(HealthDeviceCommandActivity.class, intent).setup();
        tap(command.get(), R.id.startDeviceBtn);
        assertEquals("Device Connection Failed!!!", ShadowToast.getTextOfLatestToast());
        // On the failed start the app is expected to go back to the device type screen.
        next(command.get(), HealthDeviceTypeActivity.class);
        // Destroy runs last, so the assertion covers a wake lock that Start may have taken and
        // that teardown should have released.
        command.pause().stop().destroy();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    /** Pairing or connecting again closes the link still open, with its reader and writer. */
    @Test
    public void connectingAgainClosesTheOpenLink() throws Exception {
        BTDeviceHandler handler = BTDeviceHandler.getInstance();
        // Pairing and connecting each put a new socket in mBluetoothSocket; the two earlier ones
        // are kept to check that both got closed.
        assertTrue(handler.pairWithDevice(cuff));
        BluetoothSocket paired = handler.mBluetoothSocket;
        assertTrue(handler.connectToDevice(cuff));
        BluetoothSocket connected = handler.mBluetoothSocket;
        assertTrue(handler.pairWithDevice(cuff));
        assertFalse(paired.isConnected());
        assertFalse(connected.isConnected());
        // Only the socket from the latest pairing is still connected.
        assertTrue(handler.mBluetoothSocket.isConnected());
    }

    @Test
    public void closingTheLinkEndsTheWriterWithItsDisconnection() throws Exception {
        BTDeviceHandler handler = BTDeviceHandler.getInstance();
        assertTrue(handler.connectToDevice(cuff));
        List<String> events = new CopyOnWriteArrayList<>();
        // The listener receives the handler's event strings; a thread-safe list is used because
        // the handler's threads may call it while waitFor polls from the test thread.
        handler.setDeviceHandlerEventListener(events::add);
        handler.closeDeviceConnection();
        // Waits, since the disconnect event comes from the writer ending after the close and not
        // from the close call itself.
        waitFor(() -> events.contains("BT DEVICE GETS DISCONNECTED"));
    }

    @Test
    public void withoutBluetoothTheDeviceTypeScreenKeepsThePatient() throws Exception {
        // The intent is made while Bluetooth is still supported, because deviceListIntent runs the
        // home screen and its Scan dialog.
        Intent intent = deviceListIntent("Ravi", "TMB_10003");
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            // Only create() runs; the redirect is expected from that step alone, before start or
            // resume.
            HealthDeviceListActivity list = Robolectric.buildActivity(HealthDeviceListActivity.class, intent).create().get();
            Intent back = shadowOf(list).getNextStartedActivity();
            assertEquals(HealthDeviceTypeActivity.class.getName(), back.getComponent().getClassName());
            assertEquals("Ravi", back.getStringExtra("patientname"));
            assertEquals("TMB_10003", back.getStringExtra("patientid"));
        } finally {
            // The supported flag is static shadow state, so it is restored even when an assertion
            // fails, or later tests would see no Bluetooth.
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    /** Leaving the device list and coming back scans again, and the cuff found opens one command screen. */
    @Test
    public void returningToTheDeviceListConnectsOnce() throws Exception {
        ActivityController<HealthDeviceListActivity> list =
                Robolectric.buildActivity(HealthDeviceListActivity.class, deviceListIntent("Ravi", "TMB_10003")).setup();
        list.pause().stop().restart().resume(); // restart() runs onStart too
        discover(cuff);
        next(list.get(), HealthDeviceCommandActivity.class);
        // A second command screen would be a second started intent; null means the restart did not
        // leave two discovery handlers that both connected.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }
}
