/*
 * Tests pairing and readings with LifeSense BLE blood-pressure cuffs and scales. The devices the
 * SDK reports nearby come from a text file whose path is put in the lsble.devices system property.
 * Each test writes that file and opens a home, device-list or scanning screen for one patient,
 * then waits for the scanning screen to pair and start the reading screen. readingScreen collects
 * every reading intent the scanning screen started and feeds them into one reading screen.
 * Pairings are checked through DeviceDataHandler's stored device info by type code, and uploads
 * through the server's received readings. The @After step clears the property so one test's
 * devices do not carry over into the next.
 */
package com.melnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lifesense.ble.bean.LsDeviceInfo;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.main.BLEDeviceScanningActivity;
import com.melnenex.main.BloodPressureHomeActivity;
import com.melnenex.main.BloodPressureReadingManual;
import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.HealthDeviceTypeActivity;
import com.melnenex.main.R;
import com.melnenex.main.SaveDataUploadLater;
import com.melnenex.main.WeightMeasurementHomeActivity;
import com.melnenex.main.WeightMeasurementManualActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** LifeSense BLE cuff and scale (issue 6), through the SDK stand-in and its devices file. */
public class LifeSenseTest extends AppTestBase {

    /**
     * The tests use three device addresses: CUFF and CUFF_B with type code 08 and SCALE with type
     * code 01, which are also the keys the stored pairings are looked up by.
     */
    private static final String CUFF = "AA:BB:CC:00:00:01", CUFF_B = "AA:BB:CC:00:00:03", SCALE = "AA:BB:CC:00:00:02";

    @After
    public void noDevicesNearby() {
        // System properties persist across tests in the same JVM, so the devices file is unhooked
        // after every test.
        System.clearProperty("lsble.devices");
    }

    /** What the stand-in finds nearby: one device a line, as its file format says. */
    private void nearby(String... lines) throws Exception {
        // Each call writes to a new temporary directory, so calling it again within a test points
        // the property at a fresh file and replaces the earlier device list.
        Path file = Files.createTempDirectory("lsble").resolve("devices.txt");
        // As the tests write them, lines look like type;address;name;readings, where readings are
        // comma-separated and optional, e.g. 120/80/72 for systolic/diastolic/pulse or 72.5kg and
        // 70lb for a scale.
        Files.write(file, String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        System.setProperty("lsble.devices", file.toString());
    }

    private Intent extras(Class<?> type, String deviceType, String deviceId) {
        // Every screen gets the same patient; only the device type and device id differ from test
        // to test.
        return new Intent(context, type).putExtra("patientname", "Asha Rao").putExtra("patientid", "TMB_10002")
                .putExtra("devicetype", deviceType).putExtra("deviceid", deviceId);
    }

    /** A pairing as an earlier visit's successful pairing leaves it. */
    private void paired(String type, String id, String name) {
        // The pairing is written straight through insertPairedDeviceInfo, with the model number
        // set to the name, so the scanning screen finds a stored device without searching.
        LsDeviceInfo device = new LsDeviceInfo();
        device.setDeviceType(type);
        device.setDeviceId(id);
        device.setDeviceName(name);
        device.setModelNumber(name);
        DeviceDataHandler.getInstance(context).insertPairedDeviceInfo(device);
    }

    private static String label(Activity scanning) {
        return ((TextView) scanning.findViewById(R.id.bleDevicescanninglbl)).getText().toString();
    }

    /** The reading screen the scanning screen opened with the first reading, then the later readings delivered to it. */
    private static <T extends Activity> ActivityController<T> readingScreen(BLEDeviceScanningActivity scanning,
            Class<T> type, int readings) throws Exception {
        List<Intent> started = new ArrayList<>();
        // Each poll drains every intent started so far, inserting each at the front so the batch
        // is reversed from the order getNextStartedActivity returned it before joining the list.
        // Polling stops once at least the expected count has arrived, e.g. 2 for a cuff line with
        // two readings.
        waitFor(() -> {
            List<Intent> latestFirst = new ArrayList<>();
            for (Intent i; (i = shadowOf(scanning).getNextStartedActivity()) != null; ) {
                latestFirst.add(0, i);
            }
            started.addAll(latestFirst);
            return started.size() >= readings;
        });
        // The scanning screen finishes itself once it has handed over the readings.
        assertTrue(scanning.isFinishing());
        assertEquals(type.getName(), started.get(0).getComponent().getClassName());
        // Only the first intent builds the reading screen; the later ones are delivered with
        // newIntent, as a singleTop screen that is already open would receive them.
        ActivityController<T> screen = Robolectric.buildActivity(type, started.get(0)).setup();
        for (Intent later : started.subList(1, started.size())) {
            screen.newIntent(later); // singleTop: to the open screen
        }
        return screen;
    }

    /** The texts of a reading row, joined with spaces, start with the expected ones. */
    private static void assertRow(Activity screen, int listId, int position, String expected) {
        ListView list = screen.findViewById(listId);
        // Each row is built afresh from the adapter with no recycled view. Only direct TextView
        // children are read, each followed by a space, so "130.0 85.0 70.0 " matches a row whose
        // first three texts are the reading. startsWith lets any later columns be ignored.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(position, null, list);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            View child = row.getChildAt(i);
            if (child instanceof TextView) {
                text.append(((TextView) child).getText()).append(' ');
            }
        }
        assertTrue(text.toString(), text.toString().startsWith(expected));
    }

    @Test
    public void cuffFromBloodPressureHomePairsAndUploadsBothReadingsOfTheVisit() throws Exception {
        configure(CP_IMEI);
        // One cuff with two readings, so two reading intents are expected from the scanning
        // screen.
        nearby("08;" + CUFF + ";BP cuff;120/80/72,130/85/70");
        BloodPressureHomeActivity home = start(BloodPressureHomeActivity.class,
                extras(BloodPressureHomeActivity.class, "Blood Pressure", "00:19:5D:26:C9:6D"));
        tap(home, R.id.scanDevicesBtn);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.lifeSenceBPRadioBtn)).setChecked(true);
        dialog.findViewById(R.id.submitBtn).performClick();
        BLEDeviceScanningActivity scanning = next(home, BLEDeviceScanningActivity.class);

        BloodPressureReadingManual bp = readingScreen(scanning, BloodPressureReadingManual.class, 2).get();
        assertTrue(label(scanning), label(scanning).startsWith("Paired with Device ID:" + CUFF));
        // The pairing is stored under type code 08 with the cuff's address.
        assertEquals(CUFF, DeviceDataHandler.getInstance(context).getStoredDeivceInfo("08").getDeviceId());
        assertEquals(2, ((ListView) bp.findViewById(R.id.multipe_reading_list)).getAdapter().getCount());
        assertRow(bp, R.id.multipe_reading_list, 1, "130.0 85.0 70.0");

        // Only server text added after this point is checked, so readings from earlier tests
        // cannot satisfy the asserts.
        int before = receivedReadings().length();
        tap(bp, R.id.uploadNowBtn);
        waitFor(() -> shadowOf(bp).peekNextStartedActivity() != null);
        next(bp, DataUploadCompleteActivity.class);
        String received = receivedReadings().substring(before);
        assertTrue(received, received.contains("SystolicBP=120.0; DiastolicBP=80.0; Pulse=72.0"));
        assertTrue(received, received.contains("SystolicBP=130.0; DiastolicBP=85.0; Pulse=70.0"));
        // After a successful upload, no blood-pressure reading is left pending.
        assertTrue(DeviceDataHandler.getInstance(context).getBPReadingDetail().isEmpty());
    }

    @Test
    public void scaleFromWeightHomePairsAndSavesBothReadingsInTheScalesUnit() throws Exception {
        configure(CP_IMEI);
        // A cuff is listed first, so pairing with the scale shows that the weight screen picks a
        // device by type rather than taking the first one found.
        nearby("08;" + CUFF + ";BP cuff;120/80/72", "01;" + SCALE + ";scale;72.5kg,70lb");
        WeightMeasurementHomeActivity home = start(WeightMeasurementHomeActivity.class,
                extras(WeightMeasurementHomeActivity.class, "Weight", "00:19:5D:26:C9:6F"));
        tap(home, R.id.scanweightdevicebtn);
        BLEDeviceScanningActivity scanning = next(home, BLEDeviceScanningActivity.class);

        WeightMeasurementManualActivity weight = readingScreen(scanning, WeightMeasurementManualActivity.class, 2).get();
        assertTrue(label(scanning), label(scanning).startsWith("Paired with Device ID:" + SCALE));
        assertRow(weight, R.id.multipe_reading_list_weight, 0, "72.5 KG");
        // The second reading, written as 70lb in the devices line, shows as 154.3 LBS: 70 × 2.2046
        // ≈ 154.3, rounded to one decimal.
        assertRow(weight, R.id.multipe_reading_list_weight, 1, "154.3 LBS");

        tap(weight, R.id.saveDataBtn);
        next(weight, SaveDataUploadLater.class);
        List<HashMap<String, String>> saved = DeviceDataHandler.getInstance(context).getWeightReadingDetail();
        assertEquals(2, saved.size());
        assertEquals("72.5", saved.get(0).get("Weight"));
        assertEquals("154.3", saved.get(1).get("Weight"));
        // WeightTypeID 2 goes with LBS, as in the manual pounds test.
        assertEquals("2", saved.get(1).get("WeightTypeID"));
    }

    @Test
    public void nextVisitFromTheDeviceListUsesTheStoredPairing() throws Exception {
        configure(CP_IMEI);
        // Cuff B is stored as paired while cuff A comes first in the devices file, so a fresh
        // search would pick A.
        paired("08", CUFF_B, "cuff B");
        // A search would pair with the first cuff listed; the stored one measures.
        nearby("08;" + CUFF + ";cuff A;110/70/60", "08;" + CUFF_B + ";cuff B;140/90/80");
        HealthDeviceTypeActivity devices = startFor(HealthDeviceTypeActivity.class, "Asha Rao", "TMB_10002");
        ListView list = devices.findViewById(R.id.listV11);
        // The first row of the patient's device list is pressed; here it opens the blood-pressure
        // scanning screen.
        list.getAdapter().getView(0, null, list).findViewById(R.id.deviceButton).performClick();
        BLEDeviceScanningActivity scanning = next(devices, BLEDeviceScanningActivity.class);

        assertTrue(label(scanning), label(scanning).startsWith("Paired with Device ID:" + CUFF_B));
        // With a stored pairing, the scanning screen offers the unpair-and-scan-again button.
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.bleUnPaireScanAgainBtn).getVisibility());
        BloodPressureReadingManual bp = readingScreen(scanning, BloodPressureReadingManual.class, 1).get();
        // 140/90/80 is cuff B's reading, so the measurement came from the stored device and not
        // from the first device listed.
        assertRow(bp, R.id.multipe_reading_list, 0, "140.0 90.0 80.0");
    }

    @Test
    public void unpairForgetsTheStoredDeviceAndPairsWithTheOneFound() throws Exception {
        configure(CP_IMEI);
        paired("01", SCALE, "scale");
        // The new scale's line has no readings part, so this test checks only the pairing.
        nearby("01;AA:BB:CC:00:00:04;new scale");
        BLEDeviceScanningActivity scanning = start(BLEDeviceScanningActivity.class,
                extras(BLEDeviceScanningActivity.class, "Weight", SCALE));
        assertTrue(label(scanning), label(scanning).startsWith("Paired with Device ID:" + SCALE));

        scanning.findViewById(R.id.bleUnPaireScanAgainBtn).performClick();
        // Unpairing starts a new search whose pairing finishes asynchronously, so the test polls
        // the label.
        waitFor(() -> label(scanning).startsWith("Paired with Device ID:AA:BB:CC:00:00:04"));
        assertEquals("AA:BB:CC:00:00:04", DeviceDataHandler.getInstance(context).getStoredDeivceInfo("01").getDeviceId());
    }

    @Test
    public void searchFindingNothingShowsTheFailedViewAndScanTriesAgain() throws Exception {
        configure(CP_IMEI);
        nearby("08;" + CUFF + ";BP cuff"); // no scale nearby
        BLEDeviceScanningActivity scanning = start(BLEDeviceScanningActivity.class,
                extras(BLEDeviceScanningActivity.class, "Weight", "00:19:5D:26:C9:6F"));
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.nobledevicelbl).getVisibility());
        assertEquals(View.VISIBLE, scanning.findViewById(R.id.main_layout).getVisibility());
        assertEquals(View.GONE, scanning.findViewById(R.id.scanning_layout).getVisibility());
        // A null device type means no scale pairing was stored under code 01 after the failed
        // search.
        assertNull(DeviceDataHandler.getInstance(context).getStoredDeivceInfo("01").getDeviceType());

        // The file is rewritten before Scan is pressed, so the next search finds the scale.
        nearby("01;" + SCALE + ";scale");
        scanning.findViewById(R.id.scanbleDevicesBtn).performClick();
        // The "nothing found" label is hidden as soon as Scan is pressed, before the search has a
        // result.
        assertEquals(View.GONE, scanning.findViewById(R.id.nobledevicelbl).getVisibility());
        waitFor(() -> label(scanning).startsWith("Paired with Device ID:" + SCALE));
        assertEquals(SCALE, DeviceDataHandler.getInstance(context).getStoredDeivceInfo("01").getDeviceId());
    }
}
