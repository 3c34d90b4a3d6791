/*
 * Shows the patient's name and asks the user to accept a recorded video. Accepting opens
 * UploadVideo, and back opens MediaMainActivity. Both carry the patient name and ID, unchanged,
 * from the launching intent's extras.
 */
package com.melnenex.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melnenex.main.MediaMainActivity;
import com.melnenex.main.R;

public class ConfirmVideo extends Activity {

	private Button accept;
	private Button discard;
	private TextView mNewTextView;
	private TextView mPatientHeaderTxt;
	private String mPatientName = null;
	private String mPatientID = null;

	private Typeface mTypeFace;
	final Context mContext = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.confirmationvideo);

		accept = (Button) findViewById(R.id.accept);
		discard = (Button) findViewById(R.id.discard);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");

		// Extras may be missing, leaving name and ID null. The header then shows empty text, and
		// null values are passed on.
		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
		}

		mNewTextView = (TextView) findViewById(R.id.textViewnew);
		mNewTextView.setTypeface(mTypeFace);

		mPatientHeaderTxt = (TextView) findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);

		// Accept Button Listener
		accept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Redirect to Upload Screen
				Intent intent = new Intent(ConfirmVideo.this,
						UploadVideo.class);
				intent.putExtra("patientname", mPatientName);
				intent.putExtra("patientid", mPatientID);
				startActivity(intent);
				// finish() removes this screen from the back stack, so pressing back on the upload
				// screen does not return here.
				finish();
			}
		});

		// Discard Button Listener
		discard.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed() already finishes this activity. The intent then opens
		// MediaMainActivity with the patient data, so back leads there and not to the screen that
		// launched this one.
		super.onBackPressed();
		Intent backIntent = new Intent(getBaseContext(),
				MediaMainActivity.class);
		backIntent.putExtra("patientname", mPatientName);
		backIntent.putExtra("patientid", mPatientID);
		startActivity(backIntent);
		finish();
	}

}
