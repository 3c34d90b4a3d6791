/*
 * Opening screen for video work on one patient: it reads the patient name and ID from the starting
 * intent and shows the name in the header. The player button is hidden at creation, which leaves
 * recording as the only visible path. Recording starts AndroidVideoCapture with the patient extras
 * and finishes this screen. Back goes to the main media screen with the same extras.
 */
package com.melnenex.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melnenex.main.MediaMainActivity;
import com.melnenex.main.R;

public class VideoControllerActivity extends Activity {
	private static final String TAG = VideoControllerActivity.class.getSimpleName();
	final Context mContext = this;
	private Button playerbtn, recorderbtn;
	private TextView mPatientHeaderTxt;
	private TextView mNewTextView;
	private String mPatientName = null, mPatientID = null;
	private Typeface mTypeFace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.videomain);

		playerbtn = (Button) findViewById(R.id.player);
		recorderbtn = (Button) findViewById(R.id.recorder);
		// The button is hidden here, but its click listener below is still set. It starts
		// VideoPlayer without patient extras.
		playerbtn.setVisibility(View.GONE);
		// Calling font
		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");

		// Missing extras leave both fields null; they are still forwarded under the same keys.
		Bundle tmpBundle = this.getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: " + mPatientID + ", Patient Name: " + mPatientName);
		}

		mPatientHeaderTxt = (TextView) findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);

		mNewTextView = (TextView) findViewById(R.id.textViewnew);
		mNewTextView.setTypeface(mTypeFace);

		playerbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(VideoControllerActivity.this, VideoPlayer.class);
				startActivity(intent);
			}
		});
		recorderbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(VideoControllerActivity.this, AndroidVideoCapture.class);
				intent.putExtra("patientname", mPatientName);
				intent.putExtra("patientid", mPatientID);
				startActivity(intent);
				// Finishing here means that leaving the capture screen does not land back on this
				// one.
				finish();
			}
		});
	}

	// ----on Back Press---------
	public void onBackPressed() {

		// super.onBackPressed finishes this activity. The main media screen is started explicitly
		// so that it gets the patient extras.
		super.onBackPressed();
		Intent backIntent = new Intent(getBaseContext(), MediaMainActivity.class);
		backIntent.putExtra("patientname", mPatientName);
		backIntent.putExtra("patientid", mPatientID);
		startActivity(backIntent);
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "onDestroy()");

	}

}
