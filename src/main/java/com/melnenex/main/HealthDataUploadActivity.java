/*
 * Lets the user either skip uploading or start an upload of the blood-pressure readings held by
 * DeviceDataHandler, then routes to the next screen. The patient name and ID arrive as intent
 * extras and are forwarded to every activity this screen starts. Pressing the upload button checks
 * for a connected network and runs StateTask, which switches to the uploading layout, reads and
 * logs each stored reading, tints the uploading image by the shared result flag and finally calls
 * dissmissUploadingDialog. That method starts a thread that pauses briefly and then opens either
 * the completion screen, after deleting the BP readings, or the error screen, depending on the
 * flag.
 */
package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.devicedata.DeviceDataHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
 * NOTE: This class is meant for transmitting the BP measurement readings from the
 * local embedded database to the application server. The transmission itself is
 * not implemented yet.
 */

public class HealthDataUploadActivity extends Activity {

    private static final String TAG = "HealthDataUpload";
    private String mPatientName = "";
    private String mPatientID = "";
    /**
     * Upload outcome shared by StateTask and dissmissUploadingDialog; it starts false, which
     * selects the red image and the error screen.
     */
    boolean result = false;

    /**
     * The activity itself, kept as the context for intents, toasts, assets and system services,
     * including from the inner listener, task and threads.
     */
    final Context mContext = this;
    // Typeface for text display.
    private Typeface mTypeFace;
    // TextView for displaying user name on title bar.
    private TextView userNameTxt;
    // TextView for upload msg text.
    private TextView mDataUploadlbl;
    // TextView for displaying upload status msg.
    private TextView mUploadingStatusMsgId;

    private Button continueWithoutUploadBtn;
    /**
     * Two alternative screens: the main layout holds the buttons, the uploading layout the
     * progress image, and only one is visible at a time.
     */
    private RelativeLayout mUploadingLayout, mMainLayout;

    private Button uploadnowButton;

    /**
     * Shared instance used to read the BP readings in the background task and to delete them after
     * a successful upload.
     */
    private DeviceDataHandler mDeviceDataHandlerObj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disabling the title bar of the Activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting the fullscreen flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Setting the view for this Activity.
        setContentView(R.layout.health_data_upload_screen);
        // Creating font type for text views.
        mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
                "Oxygen-Light.ttf");

        mUploadingLayout = (RelativeLayout) findViewById(R.id.uploading_layout);
        mMainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        // Start on the main layout; showUploadingDialog later swaps the two visibilities.
        mUploadingLayout.setVisibility(View.GONE);
        mMainLayout.setVisibility(View.VISIBLE);

        mDeviceDataHandlerObj = DeviceDataHandler.getInstance(mContext);

        Bundle tmpBundle = getIntent().getExtras();

        // Without extras the name and ID keep their empty defaults; with extras, a missing key
        // makes getString return null, which is then shown and forwarded unchanged.
        if (tmpBundle != null) {
            mPatientName = tmpBundle.getString("patientname");
            mPatientID = tmpBundle.getString("patientid");
        }

        // Initializing the text view for user name.
        userNameTxt = (TextView) findViewById(R.id.userNameHdrLbl);
        // The name is displayed in the header, while the ID is only carried along for the next
        // screens.
        userNameTxt.setText(mPatientName);
        userNameTxt.setTypeface(mTypeFace);
        // Initializing the text view for upload msg.
        mDataUploadlbl = (TextView) findViewById(R.id.datauploadlbl);
        mDataUploadlbl.setTypeface(mTypeFace);

        // Initializing the text view for upload status msg.
        mUploadingStatusMsgId = (TextView) findViewById(R.id.uploadingstatusmsgid);
        mUploadingStatusMsgId.setTypeface(mTypeFace);

        continueWithoutUploadBtn = (Button) findViewById(R.id.continueWoUploadBtn);
        continueWithoutUploadBtn.setTypeface(mTypeFace);
        // No listener is set here; onUserButtonClicked handles this button's id.
        continueWithoutUploadBtn.setClickable(true);

        uploadnowButton = (Button) findViewById(R.id.uploadNowBtn);
        uploadnowButton.setTypeface(mTypeFace);
        // A touch listener rather than a click listener, so the upload starts as soon as the
        // finger goes down, and each ACTION_DOWN starts a new StateTask.
        uploadnowButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                 case MotionEvent.ACTION_DOWN:
                     // Without a connected network no task runs, and the screen stays on the main
                     // layout and shows a long toast.
                     if (isConnectingToInternet()) {
                        StateTask asyntask = new StateTask();
                        asyntask.execute();
                     } else {
                        Toast.makeText(mContext,"No  Network is Available, Kindly Check Network Connection", Toast.LENGTH_LONG).show();
                    }
                     break;
                  default:
                     break;
                }
                
                // Returning true consumes every touch event, so the button gets no click handling
                // of its own.
                return true;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "Inside onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "Inside onResume()");
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.d(TAG, "Inside onStart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "Inside onStop()");
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
     * a missing connectivity service, a null array or an empty array all give false.
     */
    private boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
        }
        return false;
    }

    /**
     * Only the continue button's id leads anywhere: it opens the patient list and finishes this
     * screen so that back does not return here. Any other id is only logged.
     */
    public void onUserButtonClicked(View view) {
        if (view.getId() == R.id.continueWoUploadBtn) {
            Log.d(TAG, "Continue WO Upload Button Clicked!!!");
            Intent dataUploadActivity = new Intent(mContext,
                    HealthUserListActivity.class);
            startActivity(dataUploadActivity);
            finish();
        } else {
            Log.d(TAG, "Default Selected!!!");
        }
    }

    /**
     * Switches to the uploading layout with the white image; StateTask later recolors the same
     * image view green or red.
     */
    private void showUploadingDialog() {
        ((ImageView)  findViewById(R.id.uploadingImg)).setImageResource(R.drawable.uploadingwhite);

        mMainLayout.setVisibility(View.GONE);
        mUploadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed!!!");
        // The default back handling runs first, then this screen sends the patient name and ID
        // back to the device type screen and finishes.
        super.onBackPressed();
        Intent commandActivity = new Intent(this,
                HealthDeviceTypeActivity.class);
        commandActivity.putExtra("patientname", mPatientName);
        commandActivity.putExtra("patientid", mPatientID);
        startActivity(commandActivity);
        finish();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called on the UI thread from onPostExecute and does not block it: each branch starts its own
     * thread that waits and then navigates, so the uploading image stays visible meanwhile.
     */
    public void dissmissUploadingDialog(boolean value) {
        if (value) {
            Log.d(TAG, "Upload Complete!!!");

            final Thread splashThread = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    // Each pass sleeps 10 ms but adds 100 to waited, so 5000 / 100 = 50 passes,
                    // about half a second, before the loop ends.
                    while (waited < 5000) {

                        try {
                            sleep(10);
                            waited += 100;
                        } catch (InterruptedException e) {
                            // An interrupt ends the wait early but still deletes the readings and
                            // opens the completion screen, then returns so the steps after the
                            // loop do not run a second time.
                            mDeviceDataHandlerObj.deletePatientReading("BP");
                            Intent uploadCompleteActivity = new Intent(
                                    mContext, DataUploadCompleteActivity.class);
                            uploadCompleteActivity.putExtra("patientname",
                                    mPatientName);
                            uploadCompleteActivity.putExtra("patientid",
                                    mPatientID);
                            startActivity(uploadCompleteActivity);
                            finish();
                            return;
                        } catch (Throwable e) {
                            mDeviceDataHandlerObj.deletePatientReading("BP");
                            Intent uploadCompleteActivity = new Intent(
                                    mContext, DataUploadCompleteActivity.class);
                            uploadCompleteActivity.putExtra("patientname",
                                    mPatientName);
                            uploadCompleteActivity.putExtra("patientid",
                                    mPatientID);
                            startActivity(uploadCompleteActivity);
                            finish();
                            throw e;
                        }
                    }

                    // Delete the stored BP readings.
                    mDeviceDataHandlerObj.deletePatientReading("BP");
                    // After the full wait the BP readings are deleted before the completion screen
                    // opens, and finish removes this screen from the back stack.
                    Intent uploadCompleteActivity = new Intent(mContext,
                            DataUploadCompleteActivity.class);
                    uploadCompleteActivity.putExtra("patientname", mPatientName);
                    uploadCompleteActivity.putExtra("patientid", mPatientID);
                    startActivity(uploadCompleteActivity);
                    finish();

                }

            };
            splashThread.start();

        } else {
            // Failure path with the same wait as above, then the error screen, whose return button
            // reopens this upload screen; no readings are deleted here, so they remain for another
            // attempt.
            Thread splashThread = new Thread() {
                @Override
                public void run() {
                    int waited = 0;
                    while (waited < 5000) {

                        try {
                            sleep(10);
                            waited += 100;
                        } catch (InterruptedException e) {
                            // The interrupt and other-throwable cases fall back to the same error
                            // navigation as the normal end of the wait.
                            Log.d(TAG, "Network Error Occurred!!!");
                            Intent uploadErrorActivity = new Intent(mContext,
                                    HealthDataUploadErrorActivity.class);
                            uploadErrorActivity.putExtra("patientname",
                                    mPatientName);
                            uploadErrorActivity.putExtra("patientid",
                                    mPatientID);
                            startActivity(uploadErrorActivity);
                            finish();
                            return;
                        } catch (Throwable e) {
                            Log.d(TAG, "Network Error Occurred!!!");
                            Intent uploadErrorActivity = new Intent(mContext,
                                    HealthDataUploadErrorActivity.class);
                            uploadErrorActivity.putExtra("patientname",
                                    mPatientName);
                            uploadErrorActivity.putExtra("patientid",
                                    mPatientID);
                            startActivity(uploadErrorActivity);
                            finish();
                            throw e;
                        }
                    }

                    Log.d(TAG, "Network Error Occurred!!!");
                    Intent uploadErrorActivity = new Intent(mContext,
                            HealthDataUploadErrorActivity.class);
                    uploadErrorActivity.putExtra("patientname", mPatientName);
                    uploadErrorActivity.putExtra("patientid", mPatientID);
                    startActivity(uploadErrorActivity);
                    finish();

                }

            };
            splashThread.start();
        }

    }

    /**
     * Drives the upload screen: onPreExecute shows the uploading layout on the UI thread,
     * doInBackground reads the stored readings off the UI thread, and onPostExecute hands the
     * result flag to dissmissUploadingDialog.
     */
    class StateTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            showUploadingDialog();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Each reading is a map keyed by column name; only PatientID, HealthDeviceID and
            // TimeStamp are read, an absent key gives null, which is logged as "null", and an
            // empty list skips the loop.
            List<HashMap<String, String>> list = mDeviceDataHandlerObj
                    .getBPReadingDetail();
            Iterator<HashMap<String, String>> bpListIterator = list.iterator();

            while (bpListIterator.hasNext()) {
                HashMap<String, String> hashMap = bpListIterator.next();
                String patientID = hashMap.get("PatientID");
                String deviceID = hashMap.get("HealthDeviceID");
                String timeStamp = hashMap.get("TimeStamp");
                Log.d(TAG, "PatientID: " + patientID);
                Log.d(TAG, "DeviceID: " + deviceID);
                Log.d(TAG, "TimeStamp: " + timeStamp);
            }

            // Sending to the server is not implemented for now, so result stays false.
            runOnUiThread(new Runnable() {
                public void run() {
                    // View changes must run on the UI thread, hence runOnUiThread from
                    // doInBackground; true gives the green image, false the red one.
                    if (result)
                        ((ImageView) findViewById(R.id.uploadingImg))
                                .setImageResource(R.drawable.uploadinggreen);
                    else
                        ((ImageView) findViewById(R.id.uploadingImg))
                                .setImageResource(R.drawable.uploadingred);
                }
            });

            return null;
        }

        @SuppressWarnings("deprecation")
        @Override
        protected void onPostExecute(Void param) {

            // Passes the shared flag on; while it is false this leads to the error screen after
            // the wait.
            dissmissUploadingDialog(result);

        }

    }

}
