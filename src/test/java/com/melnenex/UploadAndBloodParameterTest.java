/*
 * Robolectric tests of the lab-value reading screen, of uploading pending readings from the
 * care-provider and individual lists, and of the upload end screens, checked against what the test
 * server records and what the local store holds. Before each test, the length of the server's
 * received-readings text is noted, so sent() returns only what this test added. Helpers configure
 * the phone with an IMEI constant before starting a screen, and store readings straight into
 * DeviceDataHandler with ids from ReadingIdGenerator. After each stored reading they pause two
 * milliseconds so the next id differs. Tests then read toasts, dialogs, view texts and store row
 * counts once waitFor sees background work finish.
 */
package com.melnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.main.BloodParameterReadingActivity;
import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.HealthDataUploadActivity;
import com.melnenex.main.HealthDeviceTypeActivity;
import com.melnenex.main.HealthUserListActivity;
import com.melnenex.main.R;
import com.melnenex.main.SaveDataUploadLater;
import com.melnenex.main.SearchPatientListActivity;
import com.melnenex.utils.ReadingIdGenerator;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Lab values (blood parameters), uploading pending readings from the lists, and the two end screens. */
public class UploadAndBloodParameterTest extends AppTestBase {

    /**
     * Character offset into the server's received-readings text at the start of the test, not a
     * count of readings.
     */
    private int serverBefore;

    /**
     * Runs before each test, so text left by earlier tests in the same received-readings record is
     * excluded from sent().
     */
    @Before
    public void markServerFile() throws Exception {
        serverBefore = receivedReadings().length();
    }

    /** What the server accepted during this test. */
    private String sent() throws Exception {
        // Returns the empty string when nothing reached the server, which the unreachable-server
        // test asserts.
        return receivedReadings().substring(serverBefore);
    }

    private DeviceDataHandler db() {
        // Shared handler for the local store of readings saved for later; tests count its rows to
        // see what an upload removed or kept.
        return DeviceDataHandler.getInstance(context);
    }

    /** The lab-value screen as HealthDeviceTypeActivity opens it, on a configured CP phone. */
    private BloodParameterReadingActivity labScreen(String name, String id) {
        // The phone is configured before the screen starts, and the extras match those the
        // device-type screen passes: patient name and id, device type and a zero device address.
        configure(CP_IMEI);
        Intent intent = new Intent(context, BloodParameterReadingActivity.class).putExtra("patientname", name)
                .putExtra("patientid", id).putExtra("devicetype", "Blood Parameter")
                .putExtra("deviceid", "00:00:00:00:00:00");
        return start(BloodParameterReadingActivity.class, intent);
    }

    /** Picks parameter and unit by position and types the value, as a user does. */
    private static void enter(Activity screen, int parameter, int unit, String value) {
        ((Spinner) screen.findViewById(R.id.bloodparametertypespinner)).setSelection(parameter);
        // Drains the main looper so callbacks posted by the parameter selection run before the
        // unit is set; the unit position then applies to whatever the unit spinner holds at that
        // point.
        shadowOf(Looper.getMainLooper()).idle();
        ((Spinner) screen.findViewById(R.id.unittypespinner)).setSelection(unit);
        // Same for the unit selection, before the value is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.findViewById(R.id.bloodParameterValueEdittext)).setText(value);
    }

    /** A lab reading stored for later the way the screen stores it (its keys, its reading id). */
    private void storeLabValue(String patientId, String parameterId, String parameterName) throws Exception {
        // The keys match those the lab screen writes, so the upload code treats this row like one
        // saved from the screen.
        HashMap<String, String> m = new HashMap<>();
        m.put("patientid", patientId);
        // The id is derived from the reading type and the patient id; the pause below keeps
        // consecutive ids apart.
        m.put("readingId", ReadingIdGenerator.getInstance(context).getReadingId("bloodParameterReading", patientId));
        m.put("timeStamp", Utility.getDateTimeString());
        m.put("measuredValue", "4.2");
        m.put("parameterId", parameterId);
        m.put("parameterName", parameterName);
        m.put("unitId", "91");
        m.put("unitName", "ng/mL");
        // Fails the test at once if the store refuses the row, rather than later at a count
        // assertion.
        assertTrue(db().insertBloodParameterReadingDetail(m));
        Thread.sleep(2); // reading ids end in the clock's milliseconds
    }

    /** A BP reading saved for later as BloodPressureReadingManual saves it; returns its reading id. */
    private String storeBp(String patientId, String systolic) throws Exception {
        HashMap<String, String> m = new HashMap<>();
        m.put("highbp", systolic);
        m.put("lowbp", "80");
        m.put("pulse", "72");
        // All three date fields get the same current date-time string.
        for (String key : new String[] {"date", "time", "timeStamp"}) {
            m.put(key, Utility.getDateTimeString());
        }
        // Generated before the insert so the caller can match the id against the lines the server
        // recorded.
        String readingId = ReadingIdGenerator.getInstance(context).getReadingId("bpreading", patientId);
        assertTrue(db().insertBPReadingDetail(m, "00:1A:7D:DA:71:01", patientId, readingId));
        // Same pause as storeLabValue, so BP readings stored back to back get distinct ids.
        Thread.sleep(2);
        return readingId;
    }

    /**
     * Patient list on a phone configured with the care-provider IMEI, started without extras.
     */
    private SearchPatientListActivity cpList() {
        configure(CP_IMEI);
        return start(SearchPatientListActivity.class, new Intent(context, SearchPatientListActivity.class));
    }

    /** BP readings saved for later on an IN phone, then "upload all" on its list; the lines the server took. */
    private List<String> inUploadAll(String... systolics) throws Exception {
        // Configured first, so both the stored readings and the list belong to the individual
        // phone.
        configure(IN_IMEI);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < systolics.length; i++) {
            // Expected server line per reading: the reading id, a tab, then the patient id.
            // Patients are numbered in argument order, so ("131", "118") gives lines for TMB_20001
            // and TMB_20002.
            lines.add(storeBp("TMB_2000" + (i + 1), systolics[i]) + "\tTMB_2000" + (i + 1));
        }
        HealthUserListActivity list = start(HealthUserListActivity.class, new Intent(context, HealthUserListActivity.class));
        tap(list, R.id.uploadallbtn);
        // Any toast ends the wait, success or error, so callers check its text themselves.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return lines;
    }

    private static String text(Activity screen, int id) {
        // Searches the whole window's view tree, dialogs excluded.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String start) throws Exception {
        // Matches on the prefix only, so a toast whose text goes on past the given start still
        // ends the wait.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith(start));
    }

    @Test
    public void labValueUploadedNowReachesServerAndShowsUploadComplete() throws Exception {
        BloodParameterReadingActivity screen = labScreen("Asha Rao", "TMB_10002");
        // Parameter position 0 with unit position 1 reaches the server as Haemoglobin in mmol/L,
        // per the line asserted below.
        enter(screen, 0, 1, "7.9");
        tap(screen, R.id.uploadNowBtn);
        // The upload runs in the background, and the next screen starts only when it ends, so the
        // test waits for that start.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        DataUploadCompleteActivity done = next(screen, DataUploadCompleteActivity.class);
        assertEquals("Asha Rao", text(done, R.id.userNameHdrLbl));
        assertTrue(sent(), sent().contains(
                "parameterId=1; parameterName=Haemoglobin; unitId=12; unitName=mmol/L; measuredValue=7.9"));
        // A reading uploaded at once leaves no row in the store.
        assertEquals(0, db().getBloodParameterReadingDetail().size());
        tap(done, R.id.patientListbtn);
        next(done, SearchPatientListActivity.class);
    }

    @Test
    public void showReasonListsTheRejectedReadingsPerPatientAndDiscardDeletesThem() throws Exception {
        BloodParameterReadingActivity screen = labScreen("Lena Fischer", "TMB_10004");
        // Two readings stored for other patients go into the same upload as the value typed on
        // screen.
        storeLabValue("TMB_10002", "91", "Ferritin");
        storeLabValue("TMB_10003", "92", "Vitamin D");
        // The typed Cholesterol value is accepted; both stored readings are rejected, which brings
        // up the error view with its reasons link.
        enter(screen, 1, 0, "180");
        tap(screen, R.id.uploadNowBtn);
        waitFor(() -> screen.findViewById(R.id.showresons).getVisibility() == View.VISIBLE);

        assertEquals("Error in uploading. Please contact your TrackMyBeat Professional.",
                text(screen, R.id.uploaderrornotificationmsg));
        assertTrue(sent().contains("parameterName=Cholesterol; unitId=21; unitName=mg/dL; measuredValue=180"));
        screen.findViewById(R.id.showresons).performClick();
        // Each row is built through the dialog list's adapter and read for its patient name and
        // parameter name.
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.failureRecordList);
        String shown = "";
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            shown += text(row, R.id.failureRecordRowPatientName) + ": " + text(row, R.id.failureRecordRowParameterName) + "\n";
        }
        // One row per patient with a rejected reading; Lena's reading was accepted.
        assertEquals(2, rows.getAdapter().getCount());
        // storeLabValue stores no names, so the names shown must be looked up from the stored
        // patient ids.
        assertTrue(shown, shown.contains("Asha Rao: Ferritin\n") && shown.contains("Ravi Menon: Vitamin D\n"));

        // Rejected readings stay stored until Discard removes them and closes the dialog.
        assertEquals(2, db().getBloodParameterReadingDetail().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.failureRecordDiscardBtn).performClick();
        assertEquals(0, db().getBloodParameterReadingDetail().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLoneRejectionOffersRetryAndA211AloneDeletesTheReading() throws Exception {
        BloodParameterReadingActivity screen = labScreen("Asha Rao", "TMB_10002");
        storeLabValue("TMB_10003", "91", "Ferritin");
        // The typed value is accepted and the stored Ferritin reading is rejected, so one reading
        // fails out of two.
        enter(screen, 0, 0, "13.1");
        tap(screen, R.id.uploadNowBtn);
        waitFor(() -> screen.findViewById(R.id.uploaderror_layout).getVisibility() == View.VISIBLE);
        // One failure among two: the error view keeps its retry button, with no message.
        assertEquals(View.GONE, screen.findViewById(R.id.showresons).getVisibility());
        // Only the rejected reading remains; the accepted one was removed.
        assertEquals(1, db().getBloodParameterReadingDetail().size());

        tap(screen, R.id.tryagainerror); // now only the rejected reading is sent: a single 211 reply
        // The retry button's label changes to Close App when the retry ends in this error, which
        // is the condition waited on.
        waitFor(() -> text(screen, R.id.tryagainerror).equals("Close App"));
        assertEquals("Error!! No Blood Parameter Found", text(screen, R.id.uploaderrornotificationmsg));
        // A 211 reply for a lone reading deletes it rather than keeping it for another try.
        assertEquals(0, db().getBloodParameterReadingDetail().size());
    }

    @Test
    public void saveOnTheErrorViewKeepsEachLabValueOnce() throws Exception {
        BloodParameterReadingActivity screen = labScreen("Asha Rao", "TMB_10002");
        storeLabValue("TMB_10003", "91", "Ferritin");
        enter(screen, 0, 0, "13.2");
        tap(screen, R.id.uploadNowBtn);
        waitFor(() -> screen.findViewById(R.id.uploaderror_layout).getVisibility() == View.VISIBLE);
        // Saving from the error view opens the saved-for-later screen without storing the already
        // accepted value a second time.
        tap(screen, R.id.savedata_uploaderror);
        next(screen, SaveDataUploadLater.class);
        assertEquals(1, db().getBloodParameterReadingDetail().size()); // only the rejected Ferritin
    }

    @Test
    public void careProviderSavesForLaterThenUploadsAllFromThePatientList() throws Exception {
        BloodParameterReadingActivity screen = labScreen("Ravi Menon", "TMB_10003");
        // Saved rather than uploaded, so it stays in the store until the list's upload-all sends
        // it.
        enter(screen, 1, 1, "5.4");
        tap(screen, R.id.saveDataBtn);
        SaveDataUploadLater saved = next(screen, SaveDataUploadLater.class);
        // A BP reading for another patient shows that upload-all sends both lab values and BP
        // readings.
        String bp = storeBp("TMB_10004", "128");
        tap(saved, R.id.saveDataPatientListBtn);
        SearchPatientListActivity list = next(saved, SearchPatientListActivity.class);

        tap(list, R.id.hc_uploadallbtn);
        // String.valueOf turns a missing toast into "null", so contains is never called on null
        // while waiting.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("Uploaded"));
        // The expected text is spelled exactly as the app shows it.
        assertEquals("Data Uploaded Sucessfully!!", ShadowToast.getTextOfLatestToast());
        assertTrue(sent().contains("unitName=mmol/L; measuredValue=5.4"));
        assertTrue(sent().contains(bp + "\tTMB_10004"));
        assertEquals(0, db().getBloodParameterReadingDetail().size());
        assertEquals(0, db().getBPReadingDetail().size());
    }

    @Test
    public void careProviderSearchesPatientsByName() throws Exception {
        SearchPatientListActivity list = cpList();
        EditText box = list.findViewById(R.id.searchPatientbox);
        box.setText("Zed");
        // A name with no match gives a toast instead of rows.
        waitForToast("Patient Not Found.");
        ListView patients = list.findViewById(R.id.patientList);
        box.setText("Ravi");
        // Search results arrive asynchronously, so the test waits until exactly one row is listed.
        waitFor(() -> patients.getAdapter().getCount() == 1);
        box.setText("Ravi "); // typed on: the row shown is tapped before the new search is back
        patients.performItemClick(patients.getAdapter().getView(0, null, patients), 0, 0);
        assertEquals("Welcome, Ravi Menon.", text(next(list, HealthDeviceTypeActivity.class), R.id.usernamelbl));
    }

    @Test
    public void uploadAllWithTheServerUnreachableKeepsTheReadings() throws Exception {
        SearchPatientListActivity list = cpList();
        storeLabValue("TMB_10002", "1", "Haemoglobin");
        // Saved so the finally block can restore the proxy port for later tests.
        String port = System.getProperty("http.proxyPort");
        // Port 0 binds any free port; the socket closes when the try block ends, which leaves a
        // port number with nothing listening.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // With the proxy pointing at that port, the upload cannot reach the server and ends in
            // a toast starting "Please contact".
            tap(list, R.id.hc_uploadallbtn);
            waitForToast("Please contact");
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // The server recorded nothing and the reading is still stored.
        assertEquals("", sent());
        assertEquals(1, db().getBloodParameterReadingDetail().size());
    }

    @Test
    public void individualUploadsAllPendingReadings() throws Exception {
        // Every expected reading-id and patient-id line must be in what the server took.
        for (String line : inUploadAll("131", "118")) {
            assertTrue(sent().contains(line));
        }
        assertEquals("Data Uploaded Sucessfully!!", ShadowToast.getTextOfLatestToast());
        // Both BP readings are removed after a successful upload.
        assertEquals(0, db().getBPReadingDetail().size());
    }

    @Test
    public void individualLoneRejectedReadingShowsTheServerReasonNotSuccess() throws Exception {
        // A systolic of 300 is rejected as out of range; a lone rejection shows the server's
        // reason instead of success, and the reading stays stored.
        inUploadAll("300");
        assertEquals("Error! Measured Data is out of range", ShadowToast.getTextOfLatestToast());
        assertEquals(1, db().getBPReadingDetail().size());
    }

    @Test
    public void endScreensLeadToThePatientsDevicesOrTheIndividualsList() throws Exception {
        configure(IN_IMEI);
        // Each end screen is started fresh with the same patient extras. Device-list buttons open
        // the patient's device-type screen, and list buttons open the individual list because the
        // phone carries the individual IMEI.
        Activity done = endScreen(DataUploadCompleteActivity.class, R.id.devicelistbtn);
        assertEquals("Welcome, Omar Haddad.", text(next(done, HealthDeviceTypeActivity.class), R.id.usernamelbl));
        next(endScreen(DataUploadCompleteActivity.class, R.id.patientListbtn), HealthUserListActivity.class);
        Activity saved = endScreen(SaveDataUploadLater.class, R.id.saveDataDeviceListBtn);
        assertEquals("Welcome, Omar Haddad.", text(next(saved, HealthDeviceTypeActivity.class), R.id.usernamelbl));
        next(endScreen(SaveDataUploadLater.class, R.id.saveDataPatientListBtn), HealthUserListActivity.class);
        next(endScreen(HealthDataUploadActivity.class, R.id.continueWoUploadBtn), HealthUserListActivity.class);
        // "Close app" is not pressed: it ends the process with System.exit.
    }

    /** An end screen with the extras the reading screens pass, and one of its buttons pressed. */
    private Activity endScreen(Class<? extends Activity> type, int button) {
        // Device type and id are left empty; only the patient name and id are checked on the
        // screens that follow.
        Activity screen = start(type, new Intent(context, type).putExtra("patientname", "Omar Haddad")
                .putExtra("patientid", "TMB_20001").putExtra("devicetype", "").putExtra("deviceid", ""));
        tap(screen, button);
        return screen;
    }
}
