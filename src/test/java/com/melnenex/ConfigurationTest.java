/*
 * Drives the app's first launch under Robolectric. Each device test sets an IMEI, builds the
 * splash screen, lets its delayed start run, presses Proceed on the country screen and hands that
 * screen's result back to the splash screen by hand; firstStart returns the splash screen at that
 * point. The configuration then runs asynchronously, so the tests wait either for the list it
 * opens or for the failure dialog. Results are read back through the DeviceDataHandler singleton
 * for the test context. One test instead runs the last-record SQL constants against an in-memory
 * database.
 */
package com.melnenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.melnenex.corelibrary.datamanager.SqlQueryConstants;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.main.CountrySelectionActivity;
import com.melnenex.main.HealthUserListActivity;
import com.melnenex.main.R;
import com.melnenex.main.SearchPatientListActivity;
import com.melnenex.main.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** First start of the phone: the splash screen, the country choice and the configuration by IMEI. */
public class ConfigurationTest extends AppTestBase {

    /** The unconfigured start up to the configuration task, with the first country chosen. */
    private SplashActivity firstStart(String imei) throws Exception {
        // The IMEI is set before the splash activity is built, so it is already in place when the
        // start-up path reaches configuration.
        setImei(imei);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the main looper's clock by two seconds lets the splash screen's delayed work
        // come due and start the country screen; a plain idle() would run only work that is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        CountrySelectionActivity country = next(splash, CountrySelectionActivity.class);
        country.findViewById(R.id.proceedNextBtn).performClick();
        assertTrue(country.isFinishing());
        // Robolectric does not deliver activity results by itself. The country screen's result
        // code and intent are passed to the splash screen together with the intent the splash
        // screen started for result, so the splash screen continues as if the country screen had
        // returned.
        shadowOf(splash).receiveResult(shadowOf(splash).getNextStartedActivityForResult().intent,
                shadowOf(country).getResultCode(), shadowOf(country).getResultIntent());
        return splash;
    }

    private static <T extends Activity> T listAfterSplash(SplashActivity splash, Class<T> list) throws Exception {
        // The list screen is started only after the asynchronous configuration finishes, so the
        // helper polls until the splash screen has started something before it takes that screen.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, list);
    }

    @Test
    public void careProviderPhoneLandsOnItsPatientsWithDevicesAndBloodParameters() throws Exception {
        SearchPatientListActivity list = listAfterSplash(firstStart(CP_IMEI), SearchPatientListActivity.class);

        ListView patients = list.findViewById(R.id.patientList);
        // The care-provider IMEI is expected to configure exactly three patients on this phone.
        assertEquals(3, patients.getAdapter().getCount());
        DeviceDataHandler db = DeviceDataHandler.getInstance(context);
        assertEquals("CP", db.getConfigurationInfo().getmUserType());
        assertEquals(5, db.getHealthDevices().size()); // its four devices and the blood-parameter row
        assertEquals(2, db.getBloodParameters().size());
    }

    @Test
    public void individualPhoneLandsOnTheHealthUserList() throws Exception {
        listAfterSplash(firstStart(IN_IMEI), HealthUserListActivity.class);
        assertEquals("IN", DeviceDataHandler.getInstance(context).getConfigurationInfo().getmUserType());
    }

    @Test
    public void unknownImeiShowsConfigurationFailed() throws Exception {
        firstStart("111111111111111");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.textViewDialogMessage)).getText().toString();
        assertTrue(message, message.startsWith("Configuration failed!"));
        // A failed configuration is recorded with the config status as the string "false", not as
        // an empty or null value.
        assertEquals("false", DeviceDataHandler.getInstance(context).getConfigurationInfo().getmConfigStatus());
    }

    @Test
    public void lastRecordUpdateQueryTakesItsValues() {
        // SQLiteDatabase.create(null) gives a throwaway in-memory database, so this check depends
        // on no app state or earlier test.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL(SqlQueryConstants.CREATE_TABLE_FOR_CHECK_LAST_RECORD);
        db.execSQL("INSERT INTO lastrecordsent (RecordType, LastRecordSent) VALUES ('XX', '0')");
        // The update's two bind arguments go in this order: the new LastRecordSent value, then the
        // RecordType that selects the row.
        db.execSQL(SqlQueryConstants.UPDATE_QUERY_FOR_CHECK_LAST_RECORD, new Object[] {"7", "XX"});
        // The select constant is reused with its column list swapped for LastRecordSent, so
        // stringForQuery reads that one column of the first row.
        assertEquals("7", DatabaseUtils.stringForQuery(db, SqlQueryConstants.SELECT_QUERY_FOR_CHECK_LAST_RECORD.replace("*", "LastRecordSent"), null));
        db.close();
    }

    @Test
    public void configuredPhoneGoesStraightToTheListOnce() throws Exception {
        configure(CP_IMEI);
        setImei(CP_IMEI);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        listAfterSplash(splash, SearchPatientListActivity.class);
        // Real time is allowed to pass, then the looper is idled, so that any delayed second start
        // the splash screen posted would have run by now; a null next-started activity means the
        // list was started only once.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
