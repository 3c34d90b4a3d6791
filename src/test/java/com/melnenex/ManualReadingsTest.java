/*
 * Tests readings typed in by hand on the blood-pressure, blood-sugar, weight and temperature
 * screens for one patient of the care-provider configuration. A test opens the patient's device
 * hub, presses the row named after the device and reaches the manual entry screen. It fills the
 * fields and presses Upload Now or Save. An upload is checked by finding the server line that
 * starts with the reading id last stored in that table, and a save by reading the pending rows
 * back through DeviceDataHandler. Other tests cover validation messages, a picked date and time,
 * and the upload error view with its Try Again and Save buttons, including rejected readings saved
 * earlier that make a later batch fail.
 */
package com.melnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.main.BloodPressureHomeActivity;
import com.melnenex.main.BloodPressureReadingManual;
import com.melnenex.main.BloodSugarHomeActivity;
import com.melnenex.main.BloodSugarReadingManual;
import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.DateTimePickerActivity;
import com.melnenex.main.HealthDataManualActivity;
import com.melnenex.main.HealthDeviceTypeActivity;
import com.melnenex.main.R;
import com.melnenex.main.SaveDataUploadLater;
import com.melnenex.main.TemperatureReadingManual;
import com.melnenex.main.WeightMeasurementHomeActivity;
import com.melnenex.main.WeightMeasurementManualActivity;
import com.melnenex.utils.BTConstants;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/** Readings taken by hand: blood pressure, blood sugar, weight and temperature, uploaded or saved. */
public class ManualReadingsTest extends AppTestBase {

    private static final String NAME = "Asha Rao";
    private static final String ID = "TMB_10002";
    /**
     * The handler singleton for the test context; the screens under test store their pending rows
     * through it, so the tests read those rows back here.
     */
    private DeviceDataHandler db;

    @Before
    public void configureCarePhone() {
        // Every test starts on a configured care-provider phone, so the hub has its device rows
        // and patients.
        configure(CP_IMEI);
        db = DeviceDataHandler.getInstance(context);
    }

    /** The patient's device hub, the stored device row named {@code device} pressed. */
    private <T extends Activity> T openDevice(String device, Class<T> screen) throws Exception {
        HealthDeviceTypeActivity hub = startFor(HealthDeviceTypeActivity.class, NAME, ID);
        ListView list = hub.findViewById(R.id.listV11);
        // Rows are matched by their button text, e.g. "Blood Pressure"; if no row has that text,
        // an AssertionError names the missing device.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row, and clicking its button relies on
            // the listener the adapter attached while building it.
            Button row = list.getAdapter().getView(i, null, list).findViewById(R.id.deviceButton);
            if (row.getText().toString().equals(device)) {
                row.performClick();
                return next(hub, screen);
            }
        }
        throw new AssertionError("no row " + device);
    }

    private BloodPressureReadingManual bpScreen() throws Exception {
        BloodPressureHomeActivity home = openDevice("Blood Pressure", BloodPressureHomeActivity.class);
        tap(home, R.id.manualinput);
        return next(home, BloodPressureReadingManual.class);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static <T extends Activity> T after(Activity from, Class<T> next) throws Exception {
        // Uploads finish asynchronously, so the helper polls until the screen has started its next
        // activity.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, next);
    }

    private static void waitForErrorView(Activity a) throws Exception {
        waitFor(() -> a.findViewById(R.id.uploaderror_layout).getVisibility() == View.VISIBLE);
    }

    private BloodPressureReadingManual bpFilled(String sys, String dia, String pulse) throws Exception {
        BloodPressureReadingManual bp = bpScreen();
        type(bp, R.id.mnsysdatatxt, sys);
        type(bp, R.id.mndiadatatxt, dia);
        type(bp, R.id.mnpulsedatatxt, pulse);
        return bp;
    }

    /** The server's line for the reading stored last in {@code table}. */
    private String serverLine(String table) throws Exception {
        // The id of the row stored last in that table is looked up, and the server text is
        // searched line by line for one beginning with that id and a tab, so other readings in the
        // same text do not match.
        String readingId = db.getlastinsertReadingID(table);
        for (String line : receivedReadings().split("\n")) {
            if (line.startsWith(readingId + "\t")) {
                return line;
            }
        }
        throw new AssertionError("server has no " + readingId);
    }

    @Test
    public void bloodPressureUploadNowReachesServerAndShowsCompletion() throws Exception {
        BloodPressureReadingManual bp = bpFilled("121", "81", "71");
        tap(bp, R.id.uploadNowBtn);

        DataUploadCompleteActivity done = after(bp, DataUploadCompleteActivity.class);
        assertEquals(NAME, text(done, R.id.userNameHdrLbl));
        String line = serverLine("bpreading");
        // The patient id must appear as its own tab-delimited field, along with all three typed
        // values.
        assertTrue(line, line.contains("\t" + ID + "\t") && line.contains("SystolicBP=121")
                && line.contains("DiastolicBP=81") && line.contains("Pulse=71"));
        // A successful upload leaves no blood-pressure reading pending.
        assertTrue(db.getBPReadingDetail().isEmpty());
    }

    @Test
    public void bloodPressureSaveKeepsReadingForLater() throws Exception {
        BloodPressureReadingManual bp = bpFilled("122", "82", "72");
        tap(bp, R.id.saveDataBtn);

        assertEquals(NAME, text(next(bp, SaveDataUploadLater.class), R.id.userNameHdrLbl));
        List<HashMap<String, String>> pending = db.getBPReadingDetail();
        assertEquals(1, pending.size());
        assertEquals("122", pending.get(0).get("SystolicBP"));
        assertEquals(ID, pending.get(0).get("PatientID"));
        // The saved reading's id is absent from the server text, so Save stored the reading
        // without also uploading it.
        assertFalse(receivedReadings().contains(pending.get(0).get("ReadingID")));
    }

    @Test
    public void emptyBloodPressureFieldIsNamedAndNothingIsStored() throws Exception {
        BloodPressureReadingManual bp = bpScreen();
        String[] messages = {"Enter Systolic Value", "Enter Diastolic Value", "Enter Pulse Value"};
        int[] fields = {R.id.mnsysdatatxt, R.id.mndiadatatxt, R.id.mnpulsedatatxt};
        // With all fields empty, i=0 presses Upload and expects the systolic message, then fills
        // systolic; i=1 presses Save and gets the diastolic message; i=2 presses Upload and gets
        // the pulse message. Both buttons check the fields in the same order.
        for (int i = 0; i < 3; i++) { // Upload Now and Save check alike: press them in turn
            tap(bp, i % 2 == 0 ? R.id.uploadNowBtn : R.id.saveDataBtn);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            type(bp, fields[i], "90");
        }
        // No screen was started and nothing was stored while any field was empty.
        assertNull(shadowOf(bp).getNextStartedActivity());
        assertTrue(db.getBPReadingDetail().isEmpty());
    }

    private BloodSugarReadingManual bsScreen(String value) throws Exception {
        BloodSugarHomeActivity home = openDevice("Blood Sugar", BloodSugarHomeActivity.class);
        tap(home, R.id.bloodSugerhome_manualinput);
        BloodSugarReadingManual bs = next(home, BloodSugarReadingManual.class);
        type(bs, R.id.bsdatatext, value);
        return bs;
    }

    private static void chooseType(BloodSugarReadingManual bs, int radio) {
        tap(bs, R.id.spinnertextview);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(radio));
        // 300 ms of looper time lets the type dialog close after the choice; the assert checks
        // that it did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bloodSugarWithPostMealTypeReachesServer() throws Exception {
        BloodSugarReadingManual bs = bsScreen("140");
        chooseType(bs, R.id.radiobutton2);
        // The label is trimmed because the view's text may carry padding around the chosen type.
        assertEquals("2 Hours Ago (Post Meal)", text(bs, R.id.spinnertextview).trim());
        tap(bs, R.id.uploadNowBtn);

        assertEquals(NAME, text(after(bs, DataUploadCompleteActivity.class), R.id.userNameHdrLbl));
        String line = serverLine("bloodsugarreading");
        // The post-meal choice, the second radio button, is sent as BSTypeID=2.
        assertTrue(line, line.contains("BSReading=140") && line.contains("BSTypeID=2"));
    }

    @Test
    public void bloodSugarNeedsTypeAndIsSavedWithBloodSugarId() throws Exception {
        BloodSugarReadingManual bs = bsScreen("95");
        tap(bs, R.id.saveDataBtn);
        // Save without a chosen type only shows a toast and stores nothing.
        assertEquals("Select Blood Sugar Type", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getBSReadingDetail().isEmpty());

        chooseType(bs, R.id.radiobutton1);
        tap(bs, R.id.saveDataBtn);
        next(bs, SaveDataUploadLater.class);
        HashMap<String, String> row = db.getBSReadingDetail().get(0);
        assertEquals("1", row.get("BSTypeID"));
        assertEquals("95", row.get("BSReading"));
        String readingId = row.get("ReadingID");
        // The reading id carries the blood-sugar marker and not the blood-pressure one, so the id
        // is taken from the blood-sugar sequence.
        assertTrue(readingId, readingId.contains(BTConstants.BS) && !readingId.contains(BTConstants.BP));
    }

    private WeightMeasurementManualActivity weightScreen(String value) throws Exception {
        WeightMeasurementHomeActivity home = openDevice("Weight", WeightMeasurementHomeActivity.class);
        tap(home, R.id.weightManualInputBtn);
        WeightMeasurementManualActivity wt = next(home, WeightMeasurementManualActivity.class);
        type(wt, R.id.weightkgdatatext, value);
        return wt;
    }

    @Test
    public void weightInKilogramsReachesServer() throws Exception {
        WeightMeasurementManualActivity wt = weightScreen("72.5");
        tap(wt, R.id.uploadNowBtn);

        assertEquals(NAME, text(after(wt, DataUploadCompleteActivity.class), R.id.userNameHdrLbl));
        String line = serverLine("weightreading");
        assertTrue(line, line.contains("Weight=72.5") && line.contains("WeightTypeID=1")
                && line.contains("WeightTypeName=KG"));
    }

    @Test
    public void weightInPoundsIsSavedWithItsUnit() throws Exception {
        WeightMeasurementManualActivity wt = weightScreen("160");
        // With the pounds button pressed, the typed 160 is stored as typed, with WeightTypeID 2
        // and LBS and no conversion.
        tap(wt, R.id.weightlbsbtn);
        tap(wt, R.id.saveDataBtn);

        next(wt, SaveDataUploadLater.class);
        HashMap<String, String> row = db.getWeightReadingDetail().get(0);
        assertEquals("160", row.get("Weight"));
        assertEquals("2", row.get("WeightTypeID"));
        assertEquals("LBS", row.get("WeightTypeName"));
    }

    @Test
    public void temperatureFromTheHubReachesServer() throws Exception {
        // The temperature row opens the manual entry screen directly, with no home screen in
        // between.
        TemperatureReadingManual tm = openDevice("Temperature", TemperatureReadingManual.class);
        type(tm, R.id.temperaturedatatext, "98.6");
        tap(tm, R.id.uploadNowBtn);

        assertEquals(NAME, text(after(tm, DataUploadCompleteActivity.class), R.id.userNameHdrLbl));
        assertTrue(serverLine("temperaturereading").contains("Temperature=98.6"));
    }

    @Test
    public void pickedDateAndTimeBecomeTheReadingsTimestamp() throws Exception {
        BloodPressureReadingManual bp = bpFilled("123", "83", "73");
        bp.findViewById(R.id.bp_datetimetxt).performClick();
        DateTimePickerActivity picker = next(bp, DateTimePickerActivity.class);
        ((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(2024, 2, 5);
        TimePicker time = picker.findViewById(R.id.timePicker);
        time.setCurrentHour(12);
        time.setCurrentMinute(30);
        picker.findViewById(R.id.setDateTimeBtn).performClick();
        assertTrue(picker.isFinishing());
        // Robolectric does not return the picker's result by itself, so it is handed to the
        // reading screen along with the intent that asked for it.
        shadowOf(bp).receiveResult(shadowOf(bp).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertTrue(text(bp, R.id.bp_datetimetxt).startsWith("2024-03-05 "));
        tap(bp, R.id.saveDataBtn);
        Calendar picked = Calendar.getInstance();
        // The same local date and time is built with Calendar in the default zone and formatted in
        // UTC to minutes; the stored TimeStamp must begin with that UTC text and a colon for the
        // seconds. Seconds left in the Calendar do not affect the comparison.
        picked.set(2024, 2, 5, 12, 30);
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        String stamp = db.getBPReadingDetail().get(0).get("TimeStamp");
        assertTrue(stamp, stamp.startsWith(utc.format(picked.getTime()) + ":"));
    }

    @Test
    public void rejectedValueShowsServerMessageAndTryAgainResendsTheStoredReading() throws Exception {
        // A systolic value of 300 is one the server answers with its out-of-range message.
        BloodPressureReadingManual bp = bpFilled("300", "80", "70");
        tap(bp, R.id.uploadNowBtn);
        waitForErrorView(bp);
        assertEquals("Error! Measured Data is out of range", text(bp, R.id.uploaderrornotificationmsg));

        tap(bp, R.id.tryagainerror);
        // Try Again shows the uploading layout at once, before the retry's answer arrives.
        assertEquals(View.VISIBLE, bp.findViewById(R.id.uploading_layout).getVisibility());
        waitForErrorView(bp);
        assertEquals("Error! Measured Data is out of range", text(bp, R.id.uploaderrornotificationmsg));
        // The reading was stored when the upload failed, and Try Again resends that row instead of
        // storing a second one.
        assertEquals(1, db.getBPReadingDetail().size());
        // The rejected value never reached the server's received readings.
        assertFalse(receivedReadings().contains("SystolicBP=300"));
    }

    @Test
    public void saveFromTheErrorViewKeepsTheReadingOnce() throws Exception {
        BloodPressureReadingManual bp = bpFilled("301", "80", "70");
        tap(bp, R.id.uploadNowBtn);
        waitForErrorView(bp);
        tap(bp, R.id.savedata_uploaderror);

        assertEquals(NAME, text(next(bp, SaveDataUploadLater.class), R.id.userNameHdrLbl));
        List<HashMap<String, String>> pending = db.getBPReadingDetail();
        assertEquals(1, pending.size());
        assertEquals("301", pending.get(0).get("SystolicBP"));
    }

    private static void saveForLater(Activity screen) throws Exception {
        tap(screen, R.id.saveDataBtn);
        next(screen, SaveDataUploadLater.class);
    }

    /** A rejected reading saved earlier goes out with a good one: the upload fails, not "complete". */
    @Test
    public void oneRejectedReadingAmongSeveralFailsTheUpload() throws Exception {
        // The rejected 302 reading is saved first, so the next upload sends it together with the
        // good 124 reading; the whole upload fails with the general message.
        saveForLater(bpFilled("302", "80", "70"));
        BloodPressureReadingManual bp = bpFilled("124", "84", "74");
        tap(bp, R.id.uploadNowBtn);
        waitForErrorView(bp);
        assertEquals("Error in uploading. Please contact your TrackMyBeat Professional.",
                text(bp, R.id.uploaderrornotificationmsg));

        saveForLater(weightScreen("800"));
        WeightMeasurementManualActivity wt = weightScreen("71");
        tap(wt, R.id.uploadNowBtn);
        waitForErrorView(wt);
        assertEquals("Error in uploading. Please contact your TrackMyBeat Professional.",
                text(wt, R.id.uploaderrornotificationmsg));
        tap(wt, R.id.savedata_uploaderror); // the accepted 71 is not stored again
        next(wt, SaveDataUploadLater.class);
        // Only the rejected 800 weight remains pending.
        assertEquals(1, db.getWeightReadingDetail().size());

        TemperatureReadingManual saved = openDevice("Temperature", TemperatureReadingManual.class);
        type(saved, R.id.temperaturedatatext, "200");
        saveForLater(saved);
        TemperatureReadingManual tm = openDevice("Temperature", TemperatureReadingManual.class);
        type(tm, R.id.temperaturedatatext, "98.4");
        tap(tm, R.id.uploadNowBtn);
        waitForErrorView(tm);
        // The temperature screen reports the same batch failure, with its own wording of the
        // general message.
        assertEquals("Error in uploading. Please contact your CareNova Professional.",
                text(tm, R.id.uploaderrornotificationmsg));
    }

    @Test
    public void bloodSugarSaveFromTheErrorViewKeepsTheReadingOnce() throws Exception {
        BloodSugarReadingManual bs = bsScreen("700");
        chooseType(bs, R.id.radiobutton1);
        tap(bs, R.id.uploadNowBtn);
        waitForErrorView(bs);
        tap(bs, R.id.savedata_uploaderror);
        next(bs, SaveDataUploadLater.class);
        // One row: the failed upload and the later Save keep the rejected 700 reading exactly
        // once.
        assertEquals(1, db.getBSReadingDetail().size());
    }

    /** The second BP screen (nothing opens it yet) sends nothing, so its upload always fails. */
    @Test
    public void secondBpScreenSavesEachReadingOnceUnderItsOwnId() throws Exception {
        // Two different systolic values go through the same fail-then-save path, so their stored
        // rows must carry different reading ids.
        for (String systolic : new String[] {"125", "126"}) {
            HealthDataManualActivity hd = startFor(HealthDataManualActivity.class, NAME, ID);
            type(hd, R.id.mnsysdatatxt, systolic);
            type(hd, R.id.mndiadatatxt, "85");
            type(hd, R.id.mnpulsedatatxt, "75");
            tap(hd, R.id.uploadNowBtn);
            // Each upload from this screen ends on the error view, so Save there is how the
            // reading is kept.
            waitForErrorView(hd);
            tap(hd, R.id.savedata_uploaderror);
            next(hd, SaveDataUploadLater.class);
        }
        List<HashMap<String, String>> pending = db.getBPReadingDetail();
        assertEquals(2, pending.size());
        assertNotEquals(pending.get(0).get("ReadingID"), pending.get(1).get("ReadingID"));
    }
}
