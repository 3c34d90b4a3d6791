package com.melnenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;

import com.melnenex.corelibrary.interfacehandler.CoreLibraryInterfaceImpl;
import com.melnenex.devicedata.AppConfiguration;
import com.melnenex.devicedata.DeviceDataHandler;
import com.melnenex.stubserver.SoapServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

/**
 * Runs the app under Robolectric against the SOAP server replacement (stubs/server), which the
 * JVM's http.proxyHost/http.proxyPort (set by the pom) route every request to.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static final String CP_IMEI = "352116068250412";
    public static final String IN_IMEI = "356938035643809";
    public static final Path SERVER_OUT = Paths.get("target", "server-out");

    protected Context context;

    @BeforeClass
    public static void startServer() throws IOException {
        try {
            SoapServer.start(Integer.getInteger("server.port", 8089),
                    Paths.get("stubs/server/server-data.properties"), SERVER_OUT);
        } catch (BindException alreadyRunning) {
            // Started by an earlier test class of this run.
        }
    }

    @Before
    public void resetApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The app keeps its database helper in a static field; each test has a fresh data folder.
        setStatic(DeviceDataHandler.class, "mDeviceDataHandler", null);
    }

    protected static void setStatic(Class<?> type, String field, Object value) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected void setImei(String imei) {
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
    }

    /** What a successful first start leaves behind: the configuration and the server's address. */
    protected void configure(String imei) {
        new CoreLibraryInterfaceImpl().setServerURLs("server-one.example:8080");
        if (!AppConfiguration.initialConfiguration(context, imei)) {
            throw new AssertionError("configuration failed for " + imei);
        }
        DeviceDataHandler.getInstance(context).updateConfigurationInfo("ConfigurationStatus", "true");
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T startFor(Class<T> type, String patientName, String patientId) {
        Intent intent = new Intent(context, type);
        intent.putExtra("patientname", patientName);
        intent.putExtra("patientid", patientId);
        return start(type, intent);
    }

    /** The next screen the activity started, opened as Android would open it. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A finger pressing and lifting on the view, then the main looper run. */
    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the background work the screen started has shown its result. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static String receivedReadings() throws IOException {
        Path file = SERVER_OUT.resolve("received-readings.txt");
        return Files.exists(file) ? new String(Files.readAllBytes(file), "UTF-8") : "";
    }
}
