/*
 * Shows the choices left after a video is recorded: upload it, discard it, replay it or go home,
 * each started by touching a button. Patient name and ID arrive as intent extras in onCreate and
 * are kept in fields. They are passed on under the same "patientname" and "patientid" keys to
 * whichever activity opens next, after which this one finishes. The video file itself is found
 * through MediaUtility.getVideoFileName rather than passed in. The inner StateTask uploads through
 * UploadVideoService off the main thread and writes the returned text to a label when done.
 */
package com.melnenex.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.main.MediaMainActivity;
import com.melnenex.main.R;
import com.melnenex.utils.MediaUtility;

public class UploadVideoScreen extends Activity {
	private static final String TAG = UploadVideoScreen.class.getSimpleName();
	/**
	 * Holds this activity so the anonymous touch listeners can reach assets and the connectivity
	 * check without qualifying the outer class.
	 */
	final Context mContext = this;
	private Button uploadVideo, discardbutton, playVideo;
	private Button homeScreen;
	/**
	 * Written by StateTask.doInBackground with the service reply and shown by onPostExecute; it is
	 * empty before any upload has run.
	 */
	private String returnResult = "";
	private TextView mPatientHeaderTxt;
	private String mPatientName = null;
	private String mPatientID = null;
	private TextView mNewTextView;
	private Typeface mTypeFace;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The no-title request must come before setContentView, since window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
				android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.uploadscreen);

		uploadVideo = (Button) findViewById(R.id.uploadmedia);
		uploadVideo.setText(R.string.uploadvideo);

		discardbutton = (Button) findViewById(R.id.discard);
		discardbutton.setText(R.string.discardvideo);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");

		// When the screen starts without extras, both fields stay null and are forwarded as null
		// to the next screen.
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
		mNewTextView.setText("Select Any Video Option");

		// Each listener acts on ACTION_DOWN, so the action fires as soon as the finger touches.
		// Returning false leaves the event unconsumed, so the button still gets its normal press
		// handling.
		uploadVideo.setOnTouchListener(new View.OnTouchListener() {

			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d(TAG, "Uplaod Video File..");
					// The upload screen opens only when a connection is reported; otherwise a
					// toast asks to retry and this screen stays open.
					if (MediaUtility.isConnectingToInternet(mContext)) {
						Intent intent = new Intent(UploadVideoScreen.this, UploadVideo.class);
						Log.d(TAG, "Patient ID: " + mPatientID + ", Patient Name: " + mPatientName);
						intent.putExtra("patientname", mPatientName);
						intent.putExtra("patientid", mPatientID);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(getBaseContext(), "No Internet Connection, Try Again!!", Toast.LENGTH_SHORT)
								.show();
					}
					break;
				}
				return false;
			}
		});
		discardbutton.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d(TAG, "Discard Video File..");
					// The app goes back home only when deleteMedia reports success; on failure a
					// toast is shown and this screen stays open.
					if (MediaUtility.deleteMedia(MediaUtility.getVideoFileName())) {
						Toast.makeText(getBaseContext(), "Video Successfully Deleted", Toast.LENGTH_SHORT).show();
						Intent i = new Intent(UploadVideoScreen.this, MediaMainActivity.class);
						i.putExtra("patientname", mPatientName);
						i.putExtra("patientid", mPatientID);
						startActivity(i);
						finish();
					} else {
						Toast.makeText(getBaseContext(), "Failed to Delete Video", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				return false;
			}
		});
		playVideo = (Button) findViewById(R.id.replay);
		playVideo.setText(R.string.videoplayer);
		playVideo.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Log.d(TAG, "Play Video File..");
					Intent intent = new Intent(UploadVideoScreen.this, VideoPlayer.class);
					intent.putExtra("patientname", mPatientName);
					// The player gets the patient extras because it returns to this screen when
					// playback ends or fails.
					intent.putExtra("patientid", mPatientID);
					startActivity(intent);
					finish();
					break;
				}
				return false;
			}
		});
		homeScreen = (Button) findViewById(R.id.homeScreen);
		homeScreen.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Intent intent = new Intent(UploadVideoScreen.this, MediaMainActivity.class);
					intent.putExtra("patientname", mPatientName);
					intent.putExtra("patientid", mPatientID);
					startActivity(intent);
					finish();
					break;
				}
				return false;
			}
		});
	}

	public void onBackPressed() {

		// super.onBackPressed finishes this activity. The main screen is then started explicitly
		// so that it receives the patient extras.
		super.onBackPressed();
		Intent backIntent = new Intent(getBaseContext(), MediaMainActivity.class);
		backIntent.putExtra("patientname", mPatientName);
		backIntent.putExtra("patientid", mPatientID);
		startActivity(backIntent);
		finish();
	}

	/**
	 * Shows a progress dialog while UploadVideoService.uploadVideo sends the current video file
	 * for mPatientID on a background thread. It then dismisses the dialog and puts the result
	 * string into the returntest label.
	 */
	class StateTask extends AsyncTask<Void, Void, Void> {
		private final ProgressDialog dialog = new ProgressDialog(UploadVideoScreen.this);
		int temp = 1;

		@Override
		protected void onPreExecute() {

			dialog.setMessage("Uploading Video...");
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... unused) {

			Log.d(TAG, "Uploading for Patient ID: " + mPatientID);
			// returnResult is set here on the worker thread and read in onPostExecute on the main
			// thread; AsyncTask runs the second only after the first returns.
			returnResult = UploadVideoService.uploadVideo(MediaUtility.getVideoFileName(), mPatientID);
			Log.d(TAG, "Upload Video Result: " + returnResult);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed only if it is still showing, so it is not dismissed twice.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			TextView tv = (TextView) findViewById(R.id.returntest);
			tv.setText(returnResult);
		}
	}

}
