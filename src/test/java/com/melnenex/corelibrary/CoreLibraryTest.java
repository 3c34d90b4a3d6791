package com.melnenex.corelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnenex.AppTestBase;
import com.melnenex.corelibrary.datamanager.PatientManagerImpl;
import com.melnenex.corelibrary.datamodel.PatientHealthInfo;
import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.corelibrary.interfacehandler.SampleMainClass;
import com.melnenex.corelibrary.utils.JDBCUtils;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;

/** The plain-Java calls of corelibrary, outside Android. */
public class CoreLibraryTest {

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

    private static String[] row(String id) throws Exception {
        try (Connection c = JDBCUtils.getConnection();
             PreparedStatement s = c.prepareStatement("select s_name, s_age, s_phone from patients where s_rollno = ?")) {
            s.setString(1, id);
            ResultSet r = s.executeQuery();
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

        assertTrue(manager.updatePatientHealthInfo(patient("TMB_30002", "Ben Ode", "140")));
        assertEquals("Ben Ode|140|110", String.join("|", row("TMB_30002")));
    }

    @Test
    public void sampleMainPrintsThePatientTypeTheServerHolds() throws Exception {
        AppTestBase.startServer();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            SampleMainClass.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").contains("patient type : CP"));
    }
}
