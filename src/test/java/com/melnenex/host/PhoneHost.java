/*
 * Drives the app without a real phone. run() sets the IMEI, resolves the launcher activity through
 * the package manager, and calls follow() once per requested start. follow() builds one activity
 * and polls it in 100 ms steps: it advances the main looper, sleeps real time for background
 * threads, prints the screen text when it changes and each new dialog, presses listed views, and
 * recurses into any activity started. The press list is consumed as names are pressed, so each
 * name is pressed at most once across all screens. A screen is left when it finishes or after 8
 * seconds with nothing new.
 */
package com.melnenex.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melnenex.AppTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The phone, for the README's start command: Robolectric hosts the app as a phone would. It gives
 * the phone an IMEI (-Dphone.imei), starts the launcher activity that the manifest names, lets the
 * main looper and the app's background work run, opens each screen the app starts, delivers
 * results to the screen that asked for them, and prints what each screen shows. The user's part is
 * only pressing the views named in -Dphone.press when a screen shows them. -Dphone.starts=2 opens
 * the app a second time after the first run settles.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneHost {

    /**
     * Comma-separated view id names, proceedNextBtn by default. Names are removed once pressed, so
     * this list is state shared by every followed screen.
     */
    private final List<String> press = new ArrayList<String>(
            Arrays.asList(System.getProperty("phone.press", "proceedNextBtn").split(",")));

    @Test
    public void run() throws Exception {
        AppTestBase.startServer();
        Context app = RuntimeEnvironment.getApplication();
        String imei = System.getProperty("phone.imei", AppTestBase.CP_IMEI);
        // The IMEI is set on the shadow telephony service before any activity starts, so the app
        // sees it from its first screen.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        System.out.println("phone: IMEI " + imei);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the first matching activity; if the manifest names no launcher activity, get(0)
        // throws.
        ResolveInfo main = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(app, main.activityInfo.name);
        // follow returns only when the chain it opened has finished or gone quiet, so each start
        // runs completely before the next begins.
        for (int i = Integer.getInteger("phone.starts", 1); i > 0; i--) {
            System.out.println("phone: the user opens the app");
            follow(launcher, null);
        }
    }

    /** Opens the screen and the screens it starts, depth first, until nothing more happens. */
    private void follow(Intent intent, ActivityController<? extends Activity> parent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        ShadowActivity shadow = shadowOf(activity);
        Dialog shownDialog = null;
        String shown = "";
        // quiet counts milliseconds since the last event. Any print, press or started screen
        // resets it to 0, so a screen is left after 80 steps in a row with nothing new.
        for (long quiet = 0; quiet < 8000; quiet += 100) {
            // Advances the looper clock by 100 ms for posted and delayed work, then sleeps real
            // time so background threads can post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            String now = describe(activity.getWindow().getDecorView());
            // A finishing screen keeps its last text, so its teardown is not reported as a change.
            if (activity.isFinishing()) {
                now = shown;
            }
            if (!now.equals(shown)) {
                System.out.println("screen " + type.getSimpleName() + ":" + now);
                shown = now;
                quiet = 0;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only the latest dialog is checked, and only once; a dialog opened and replaced
            // within one step is never printed.
            if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
                System.out.println("dialog:" + describe(dialog.getWindow().getDecorView()));
                shownDialog = dialog;
                quiet = 0;
            }
            // Iterates over a copy because matched names are removed from press inside the loop.
            for (String id : new ArrayList<String>(press)) {
                // getIdentifier gives 0 for an unknown name, which counts as the view not being on
                // this screen.
                int resId = activity.getResources().getIdentifier(id, "id", activity.getPackageName());
                View view = resId == 0 ? null : activity.findViewById(resId);
                if (view != null && view.isShown()) {
                    System.out.println("user: presses " + id);
                    press.remove(id);
                    view.performClick();
                    quiet = 0;
                }
            }
            Intent started = shadow.getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                // The child screen is followed to completion before this one continues, which
                // gives depth-first order; each step takes at most one started intent.
                follow(started, controller);
                quiet = 0;
            }
            if (activity.isFinishing()) {
                // The parent receives the result code and data only when one was set, under the
                // intent that started this screen.
                if (parent != null && shadow.getResultIntent() != null) {
                    shadowOf(parent.get()).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                return;
            }
        }
    }

    private static String describe(View view) {
        StringBuilder out = new StringBuilder();
        describe(view, out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // Views that are not visible are skipped, and so are their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty text is put in brackets with its newlines flattened, so a screen prints
        // as one line apart from list rows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText().toString().replace('\n', ' ')).append(']');
        }
        // List rows are built through the adapter rather than taken from child views, so every
        // item is printed, each on its own indented line.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                out.append("\n    - ");
                describe(adapter.getView(i, null, (ViewGroup) view), out);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
