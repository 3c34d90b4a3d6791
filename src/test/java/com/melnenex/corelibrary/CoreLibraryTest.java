/*
 * Plain JUnit tests, without the Robolectric runner, of corelibrary calls that need no Android:
 * reading processing into the PatientHealthInfo singleton, the JDBC patient table, request
 * building, and HTTP and JSON calls. patient() runs processPatientData and then returns the
 * singleton, so each call overwrites what the previous one set. row() reads a patient's columns
 * straight from the database through JDBCUtils, to check what PatientManagerImpl wrote. Tests that
 * need the HTTP server start it through AppTestBase.startServer.
 */
package com.melnenex.corelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melnenex.AppTestBase;
import com.melnenex.corelibrary.datamanager.PatientManagerImpl;
import com.melnenex.corelibrary.datamodel.HealthDataStorage;
import com.melnenex.corelibrary.datamodel.PatientHealthInfo;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.corelibrary.interfacehandler.PatientReadingAPI;
import com.melnenex.corelibrary.interfacehandler.SampleMainClass;
import com.melnenex.corelibrary.networkmanager.HttpWrapper;
import com.melnenex.corelibrary.networkmanager.OperationOutcome;
import com.melnenex.corelibrary.networkmanager.OperationOutcome.OutcomeCode;
import com.melnenex.corelibrary.networkmanager.PatientHealthInfoRequestGenerator;
import com.melnenex.corelibrary.utils.JDBCUtils;
import com.melnenex.webservice.HealthData;

import org.apache.http.HttpHost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.json.JSONArray;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The plain-Java calls of corelibrary, outside Android. */
public class CoreLibraryTest {

    /**
     * Feeds one reading map through processPatientData and returns the singleton it filled; low
     * BP, pulse and sugar are fixed at 80, 70 and 110.
     */
    private static PatientHealthInfo patient(String id, String name, String highBp) {
        HashMap<String, String> reading = new HashMap<String, String>();
        reading.put("id", id);
        reading.put("name", name);
        reading.put("highbp", highBp);
        reading.put("lowbp", "80");
        reading.put("pulse", "70");
        reading.put("sugar", "110");
        new CoreLibraryInterfaceImpl().processPatientData(reading);
        return PatientHealthInfo.getInstance();
    }

    /**
     * The columns selected are s_name, s_age and s_phone; the assertions show they hold the name,
     * the systolic value and the sugar value, e.g. "Ben Ode|130|110".
     */
    private static String[] row(String id) throws Exception {
        try (Connection c = JDBCUtils.getConnection();
             PreparedStatement s = c.prepareStatement("select s_name, s_age, s_phone from patients where s_rollno = ?")) {
            s.setString(1, id);
            ResultSet r = s.executeQuery();
            // Fails when no row has the given roll number.
            assertTrue(r.next());
            return new String[] {r.getString(1), r.getString(2), r.getString(3)};
        }
    }

    @Test
    public void processPatientDataKeepsTheGivenValues() {
        PatientHealthInfo info = patient("TMB_30001", "Ann Lee", "120");
        assertEquals("TMB_30001", info.getmPatientID());
        assertEquals("120", info.getmHighBPRate());
        assertEquals("110", info.getmSugarData());
    }

    @Test
    public void patientManagerAddsThenUpdatesThePatientRow() throws Exception {
        PatientManagerImpl manager = new PatientManagerImpl();
        assertTrue(manager.addPatientHealthInfo(patient("TMB_30002", "Ben Ode", "130")));
        assertEquals("Ben Ode|130|110", String.join("|", row("TMB_30002")));

        // The singleton now holds systolic 140, and updating rewrites the row with the same roll
        // number.
        assertTrue(manager.updatePatientHealthInfo(patient("TMB_30002", "Ben Ode", "140")));
        assertEquals("Ben Ode|140|110", String.join("|", row("TMB_30002")));
    }

    @Test
    public void completeDataSendsEachReadingsOwnValues() throws Exception {
        HashMap<String, String> bp = new HashMap<String, String>();
        bp.put("PatientID", "TMB_30003");
        bp.put("ReadingID", "TMB_30003_1");
        bp.put("TimeStamp", "2024-05-01 10:00:00");
        bp.put("SystolicBP", "120");
        bp.put("DiastolicBP", "80");
        bp.put("Pulse", "70");
        // One patient with one reading, nested as a list of readings inside a list of patients;
        // the first HealthData built is checked.
        HealthData sent = PatientReadingAPI.getInstance()
                .getCompleteDataReading(Collections.singletonList(Collections.singletonList(bp))).getHealthDataList().get(0);
        StringBuilder entries = new StringBuilder();
        for (HealthData.DeviceData.Entry entry : sent.getDeviceData().getEntry()) {
            entries.append(entry.getKey()).append('=').append(entry.getValue()).append(' ');
        }
        // Only the three value keys become entries, in this order; PatientID, ReadingID and
        // TimeStamp are not among them.
        assertEquals("SystolicBP=120 DiastolicBP=80 Pulse=70 ", entries.toString());
    }

    @Test
    public void postMapDataHoldsEachReadingOnce() throws Exception {
        Map<String, HealthDataStorage> readings = new HashMap<String, HealthDataStorage>();
        readings.put("bp", new HealthDataStorage());
        readings.put("sugar", new HealthDataStorage());
        // Two distinct map entries; the posted JSON array must hold one object per entry, each
        // with a single key.
        PatientHealthInfo.getInstance().setmHealthDataMap(readings);
        JSONArray posted = new JSONArray(new PatientHealthInfoRequestGenerator().getPostMapData());
        assertEquals(2, posted.length());
        assertEquals(1, posted.getJSONObject(0).length());
        assertEquals(1, posted.getJSONObject(1).length());
    }

    @Test
    public void jsonListsAnsweredWithAnErrorStatusFail() throws Exception {
        AppTestBase.startServer(); // it answers these two JSON paths with 404
        HttpWrapper wrapper = new HttpWrapper();
        // Points the client at the test server through the http.proxyHost and http.proxyPort
        // system properties.
        wrapper.getHttpClient().getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY,
                new HttpHost(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort")));
        for (OperationOutcome outcome : new OperationOutcome[] {
                wrapper.getHealthDevicesInfoList(AppTestBase.CP_IMEI), wrapper.getPatientInfoList(AppTestBase.CP_IMEI)}) {
            // For both the device list and the patient list, a 404 must give FAILURE with no
            // return data.
            assertEquals(OutcomeCode.FAILURE, outcome.getOutcome());
            assertNull(outcome.getReturnData());
        }
    }

    @Test
    public void jsonConfigurationFailsWhenItsServerCannotBeReached() {
        assertFalse(new CoreLibraryInterfaceImpl().getAppConfiguration(AppTestBase.CP_IMEI));
    }

    @Test
    public void sampleMainPrintsThePatientTypeTheServerHolds() throws Exception {
        AppTestBase.startServer();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.out is replaced by a buffer so the sample's printed output can be searched; the
        // finally block restores it even if main throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            SampleMainClass.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("patient type : CP"));
    }
}
