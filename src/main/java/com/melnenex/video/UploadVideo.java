/*
 * Uploads the recorded video for the current patient as soon as the screen opens, with a progress
 * dialog on screen. A StateTask calls UploadVideoService.uploadVideo on a background thread, using
 * the file name from MediaUtility and the patient ID, and stores the reply in uploadResult. On the
 * UI thread it compares that reply with MediaConstants.MEDIA_UPLOADED_SUCCESFULLY. A match leads
 * to DataUploadCompleteActivity and any other reply to UploadVideoScreen, both with the patient
 * name and ID.
 */
package com.melnenex.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.main.DataUploadCompleteActivity;
import com.melnenex.main.R;
import com.melnenex.utils.MediaConstants;
import com.melnenex.utils.MediaUtility;

public class UploadVideo extends Activity {

	// UI controls and Instance variable
	private Typeface mTypeFace;
	private Button mUploadVideo;
	private Button mDiscardButton;
	final Context mContext = this;
	private TextView mNewTextView;
	private TextView mPatientHeaderTxt;
	/**
	 * Written on the background thread and read in onPostExecute; AsyncTask makes the write
	 * visible on the UI thread.
	 */
	private String uploadResult = "";
	private PowerManager mPowermanager;
	private WakeLock mWakeLock;
	private String mPatientName = null;
	private String mPatientID = null;

	// Log Tag
	private static final String TAG = UploadVideo.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.uploadmedia);

		mUploadVideo = (Button) findViewById(R.id.uploadmedia);
		mDiscardButton = (Button) findViewById(R.id.discard);


		Bundle tmpBundle = getIntent().getExtras();
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: " + mPatientID + ", Patient Name: "
					+ mPatientName);
		}

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(),
				"Oxygen-Light.ttf");

		mPowermanager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A full wake lock keeps the screen and CPU on. It is acquired only by the upload button,
		// not by the automatic upload started in onCreate.
		mWakeLock = mPowermanager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"My Tag");

		mPatientHeaderTxt = (TextView) findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);

		mNewTextView = (TextView) findViewById(R.id.textViewnew);
		mNewTextView.setTypeface(mTypeFace);

		// Upload Button Listener
		mUploadVideo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				try {
					// A failure to acquire is ignored, and the upload goes ahead without the lock.
					mWakeLock.acquire();
				} catch (Exception e) {

				}

				// Each press starts a new task, so pressing while a task is running sends the file
				// again.
				StateTask t = new StateTask();
				t.execute();
			}
		});

		// Discard Button Listener
		mDiscardButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});

		// When Screen is Loaded Automatic Uploading Started
		StateTask t = new StateTask();
		// Starts the upload at once, without the wake lock.
		t.execute();

	}

	class StateTask extends AsyncTask<Void, Void, Void> {

		int temp = 1;

		/**
		 * Built with the activity as its context, and owned by one task, so each upload shows its
		 * own dialog.
		 */
		private final ProgressDialog dialog = new ProgressDialog(
				UploadVideo.this);

		@Override
		protected void onPreExecute() {
			dialog.setMessage("Uploading Video...");
			dialog.show();
		}

		/**
		 * Runs off the UI thread. It only calls the service and saves the reply; all UI work is
		 * left to onPostExecute.
		 */
		protected Void doInBackground(Void... unused) {
			Log.d(TAG,
					"Upload VideoFile:" + MediaUtility.getVideoFileName()
							+ "\t PatiendID: " + mPatientID);

			uploadResult = UploadVideoService.uploadVideo(
					MediaUtility.getVideoFileName(), mPatientID);
			Log.d(TAG, "Upload Video Result: " + uploadResult);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Checked first, since the dialog may no longer be showing.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			Log.d(TAG, "UploadResult Message: " + uploadResult);

			Log.d(TAG, "Media Upload Success Str: "
					+ MediaConstants.MEDIA_UPLOADED_SUCCESFULLY);
			
			// trim() lets a reply with surrounding whitespace or a trailing newline still match.
			// Any other text, including an empty reply, counts as failure, and a null reply makes
			// trim() throw NullPointerException.
			if (uploadResult.trim().equals(MediaConstants.MEDIA_UPLOADED_SUCCESFULLY)) {

				Toast.makeText(getBaseContext(), "Video Uploaded Successfully",
						Toast.LENGTH_SHORT).show();
				Intent i = new Intent(UploadVideo.this,
						DataUploadCompleteActivity.class);
				i.putExtra("patientname", mPatientName);
				i.putExtra("patientid", mPatientID);
				startActivity(i);
				finish();
			} else {
				Toast.makeText(getBaseContext(), "Failed to Upload Media",
						Toast.LENGTH_SHORT).show();
				Intent i = new Intent(UploadVideo.this,
						UploadVideoScreen.class);
				i.putExtra("patientname", mPatientName);
				i.putExtra("patientid", mPatientID);
				startActivity(i);
				finish();
			}

			try {
				// Released after the next screen has been started. isHeld() covers the automatic
				// upload, where the lock was never acquired.
				if (mWakeLock.isHeld() == true) {
					mWakeLock.release();
					Log.d("PowerLock", "Lock Released");
				}

			} catch (Exception e) {
				Log.d("PowerManager", "BTDataReieved " + e.toString());
			}

		}
	}

	@Override
	public void onBackPressed() {
		// There is no super call, so back never leaves this screen; the user has to wait for the
		// task to move on.
		Toast.makeText(mContext,
				"Uploading is in Progress, Please Use Option To Go Back",
				Toast.LENGTH_SHORT).show();
	}

}
