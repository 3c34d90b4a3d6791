package com.melnenex.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

/**
 * Activity class for UI for displaying the data uploading error message screen.
 */
public class HealthDataUploadErrorActivity extends Activity {

    // Text view for user names.
    private TextView patientNameTxt;

    // Text view for upload error message.
    private TextView uploadErrorTxt;

    // Button view for returning and retry.
    private Button mReturnButton;

    // String for storing the User name for BP measurement.
    private String mPatientName = "";

    // Error message shown when the upload failed.
    private String uploadErrorText = "Oops! Something went wrong.\nWe Couldn't upload the data.";

    // Patient ID of the current user.
    private String mPatientID = "";
    // Typeface for text display.
    private Typeface tf;

    private Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Disabling the title bar of the Activity.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Setting the fullscreen flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Setting the view for this Activity.
        setContentView(R.layout.health_data_upload_error);
        // Creating font type for text views.
        tf = Typeface.createFromAsset(mContext.getAssets(),
                "Oxygen-Light.ttf");

        // If the bundle exists but lacks a key, getString returns null and replaces the
        // empty-string default.
        Bundle tmpBundle = getIntent().getExtras();

        if (tmpBundle != null) {
            mPatientName = tmpBundle.getString("patientname");
            mPatientID = tmpBundle.getString("patientid");
        }

        // Initializing the text view for user name.
        patientNameTxt = (TextView) findViewById(R.id.usernamehdrlbl);
        patientNameTxt.setText(mPatientName);
        patientNameTxt.setTypeface(tf);

        // Initializing the view for showing the error message.
        uploadErrorTxt = (TextView) findViewById(R.id.dataerrorlbl);
        uploadErrorTxt.setTypeface(tf);
        uploadErrorTxt.setText(uploadErrorText);

        // Initializing the button view for retry the Data Upload..
        mReturnButton = (Button) findViewById(R.id.returnBtn);
        mReturnButton.setTypeface(tf);
        // Return starts the upload screen again with the same patient, so the upload can be
        // retried with the readings still stored.
        mReturnButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN: {

                    Intent deviceActivity = new Intent(
                            HealthDataUploadErrorActivity.this,
                            HealthDataUploadActivity.class);
                    deviceActivity.putExtra("patientname", mPatientName);
                    deviceActivity.putExtra("patientid", mPatientID);
                    startActivity(deviceActivity);
                    finish();
                    break;
                }
                default:
                    break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes this screen, and backToScreen then opens the device-type screen rather
        // than the upload screen.
        super.onBackPressed();
        backToScreen();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Carries the patient name and ID so the device-type screen keeps showing the same user.
     */
    public void backToScreen() {
        Intent deviceActivity = new Intent(
                HealthDataUploadErrorActivity.this, HealthDeviceTypeActivity.class);
        deviceActivity.putExtra("patientname", mPatientName);
        deviceActivity.putExtra("patientid", mPatientID);
        startActivity(deviceActivity);
        finish();
    }

}
