/*
 * Shows a fixed "measurement in progress" message under the patient name taken from the launching
 * intent's "patientname" extra; the patient ID is read only for logging.
 */
package com.melnenex.main;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class HealthMeasurementProgressActivity extends Activity{

	private static final String TAG = HealthMeasurementProgressActivity.class.getSimpleName();
	private TextView mPatientNameTxt,measurementTxt;
	/**
	 * Empty defaults apply only when there are no extras at all. With extras but a missing key,
	 * getString returns null, and the label shows nothing.
	 */
	private String mPatientName="",mPatientID="";
	private String measurementText="Measurement in progress.\nPlease do not disconnect.";

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.health_measurement_progress);

		Bundle tmpBundle=getIntent().getExtras();

		if(tmpBundle!=null)
		{
			mPatientName=tmpBundle.getString("patientname");
			mPatientID=tmpBundle.getString("patientid");
		}

		Log.d(TAG, "Patient Name: "+mPatientName);
		Log.d(TAG, "Patient ID: "+mPatientID);

		mPatientNameTxt=(TextView)findViewById(R.id.usermeasurementlbl);
		mPatientNameTxt.setText(mPatientName);

		measurementTxt=(TextView)findViewById(R.id.measurementlbl);
		measurementTxt.setText(measurementText);

	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// super.onBackPressed already finishes the activity, so this call repeats the same close.
		finish();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}
}
