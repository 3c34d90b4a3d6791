package com.melnenex.audio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.main.MediaMainActivity;
import com.melnenex.main.R;
import com.melnenex.utils.MediaConstants;
import com.melnenex.utils.MediaUtility;

import java.io.IOException;

/**
 * Lets the patient record up to 60 seconds of audio and then moves on to the
 * upload screen.
 */

public class AudioControllerActivity extends Activity
{
	// Tag used for logs
	private static final String TAG = AudioControllerActivity.class.getSimpleName();

	// Start Recording Button 
	private Button startRecordingButton;

	// Stop Recording Button
	private Button stopRecordingButton;

	// Recording status text
	private TextView mNewTextView;

	// Boolean for Recording Status
	boolean isRecording = false;

	/**
	 * Static, so all instances share it. onCreate always sets the same file name under the storage
	 * path, so each recording overwrites the last one.
	 */
	private static String mAudioFilePath;

	final Context mContext = this;

	private MediaRecorder mAudioRecorder;

	private TextView mPatientHeaderTxt;

	private Typeface mTypeFace;

	private String mPatientName = null;

	private String mPatientID = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "OnCreate");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.audiorecordmain);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");

		// Get Patient Information in a Bundled Format
		Bundle tmpBundle = this.getIntent().getExtras();

		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient ID: " + mPatientID + ", Patient Name: " + mPatientName);
		}

		mPatientHeaderTxt = (TextView) findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		mPatientHeaderTxt.setText(mPatientName);

		// Start Recording Button
		startRecordingButton = (Button) this.findViewById(R.id.startrecording1);
		// Recording starts on ACTION_DOWN rather than on click. Returning false leaves the event
		// unconsumed, so the button still handles the touch normally.
		startRecordingButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{

				case MotionEvent.ACTION_DOWN:
					startRecording();
					break;
				}

				return false;
			}
		});

		// Stop Recording Button
		stopRecordingButton = (Button) this.findViewById(R.id.save1);
		// Stop stays hidden until recordingStarted() swaps it in for the start button.
		stopRecordingButton.setVisibility(View.GONE);

		mNewTextView = (TextView) this.findViewById(R.id.textViewnew);
		mNewTextView.setTypeface(mTypeFace);

		// Audio File Path
		mAudioFilePath = MediaUtility.getStoragePath() + "/" + MediaConstants.AUDIO_FILENAME_LOCAL + MediaConstants.AUDIO_EXT;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Log.d(TAG, "onPause");
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		Log.d(TAG, "oResume");
	}

	/**
	 * 
	 * Updates UI When the State is Moved to Recording State
	 * 
	 */
	public void recordingStarted()
	{
		mNewTextView.setText("Recording is in Progress..");
		startRecordingButton.setVisibility(View.GONE);
		stopRecordingButton.setVisibility(View.VISIBLE);
		// This is called only after start() succeeds. recordingStopped() relies on the flag so it
		// never calls stop() on a recorder that did not start.
		isRecording = true;
	}

	/**
	 * 
	 * Stops and releases the recorder if a recording is running
	 * 
	 */
	public void recordingStopped()
	{
		try
		{
			Log.d(TAG, "AudioRecorder: " + mAudioRecorder + " Flag: " + isRecording);
			// Both checks guard stop(), which throws on a recorder that is missing or was never
			// started.
			if (mAudioRecorder != null && isRecording)
			{
				Log.d(TAG, "Recording Stopped....");
				// The order stop, reset, release is required. A released recorder cannot be
				// reused, so the field is cleared.
				mAudioRecorder.stop();

				// Now That You are Done with It, Reset and Release it
				Log.d(TAG, "Resetting...");
				mAudioRecorder.reset();

				Log.d(TAG, "Releasing...");
				mAudioRecorder.release();

				Log.d(TAG, "Setting Recorder Null...");
				mAudioRecorder = null;

				isRecording = false;

				Log.d(TAG, "Visibility Changing Buttons..");
			}
		}
		catch (Exception e)
		{
			// If stopping throws, the recorder is released and dropped, so onDestroy does not stop
			// it again, and this activity relaunches itself with the same patient extras, so the
			// next attempt gets a fresh recorder and screen. A screen being left is not relaunched.
			mAudioRecorder.release();
			mAudioRecorder = null;
			Toast.makeText(mContext, "Failed to Save Recording", Toast.LENGTH_SHORT).show();
			if (isFinishing())
			{
				return;
			}
			Intent i = new Intent(this, AudioControllerActivity.class);
			i.putExtra("patientname", mPatientName);
			i.putExtra("patientid", mPatientID);
			startActivity(i);
			finish();
		}
	}

	/**
	 * Moves the User to the Next Activity where Audio can be verified and uploaded.
	 */
	public void finishRecording()
	{
		Log.d(TAG, "Finish Recording...");
		// A failed stop has already relaunched this screen; there is no recording to review.
		if (isFinishing())
		{
			return;
		}
		
		// Patient name and id travel with the intent so the upload screen works on the same
		// patient.
		Intent i = new Intent(this, UploadAudioScreen.class);
		i.putExtra("patientname", mPatientName);
		i.putExtra("patientid", mPatientID);
		startActivity(i);
		finish();
	}

	/**
	 *  Sets up the Media Recorder and Starts Recording to the Audio File Path
	 */
	public void startRecording()
	{
		Log.d(TAG, "startRecording()");
		try
		{
			// The recorder is created before the storage check. Without mounted external storage
			// it is left unconfigured and recording never starts.
			mAudioRecorder = new MediaRecorder();

			// Check the SD card is Present or not
			if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)))
			{
				mNewTextView.setText("No SD card is Present!!!");
			}
			else
			{
				Log.d(TAG, "Setting Audio Recording Parameters");

				// Set Audio Source, Format, Encoder, Output File Name and Maximum Duration of Recording
				mAudioRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
				// The output format must be set after the audio source and before the encoder and
				// output file.
				mAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				// Audio Encoding
				mAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				mAudioRecorder.setOutputFile(mAudioFilePath);
				// 60000 ms caps a recording at 60 seconds. Reaching the cap fires
				// MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, handled below.
				mAudioRecorder.setMaxDuration(MediaConstants.AUDIO_RECORDER_MAX_DURATION);

				/*
				 * OnInfoListener is Set Which Will Check For What All Operation Can Be
				 * Taken When MediaRecorder is Reached The Time out
				 */
				mAudioRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener()
				{

					@Override
					public void onInfo(MediaRecorder mr, int what, int extra)
					{
						// Hitting the time limit ends the same way as pressing stop: the recording
						// is finalised and the user moves to the upload screen.
						if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED)
						{
							Log.d(TAG, "Media Recording Max Duration Reached!!!");
							Toast.makeText(getBaseContext(), "Media Recording Max Duration Reached!!", Toast.LENGTH_SHORT).show();
							mNewTextView.setText("Recording Stopped/Saved..");
							recordingStopped();
							finishRecording();
						}
					}
				});

				/*
				 * OnErrorListener Will listen for the errors that can be Occurred during
				 * Recording.
				 */
				mAudioRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener()
				{

					@Override
					public void onError(MediaRecorder mr, int what, int extra)
					{
						Log.d(TAG, "Error Occurred In Audio/Media Recording!!");
						Toast.makeText(getBaseContext(), "Error Occurred In Audio/Media Recording!!", Toast.LENGTH_SHORT).show();
						mNewTextView.setText("Recording Stopped Error Occurred..");
						// An error only stops the recorder, and the user stays on this screen.
						recordingStopped();
					}
				});

				// Prepare Audio/Media Recorder
				try
				{
					Log.d(TAG, "Media Recording Preparing...");
					mAudioRecorder.prepare();
				}
				catch (IOException e)
				{
					// A prepare failure is only logged. The start() below then throws, and its
					// catch handles it.
					Log.e(TAG, "Prepare Exception: " + e.toString());
				}

				// Start Recording
				Log.d(TAG, "Media Recording Started...");

				try
				{
					mAudioRecorder.start();
					MediaUtility.setRecordingTime(Utility.getCurrentTime());
					MediaUtility.setRecordingDate(Utility.getCurrentDate());
					// The UI and isRecording change only once start() has succeeded.
					recordingStarted();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
					Log.e(TAG, "Start Exception: " + ex.toString());
					Toast.makeText(getBaseContext(), "Start Failed, Try Again!!!", Toast.LENGTH_SHORT).show();
					// A recorder that failed to start is released and dropped, so the next touch
					// creates a new one.
					mAudioRecorder.release();
					mAudioRecorder = null;
				}
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "Start Recording Failed.....");
			Toast.makeText(AudioControllerActivity.this, "Unable to start Recording", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Takes a View so it can serve as a click handler. It stops recording and moves on to upload.
	 */
	public void stopRecording(View v)
	{
		Log.d(TAG, "stopRecording()");
		recordingStopped();
		finishRecording();
	}

	@Override
	public void onBackPressed()
	{
		// The default back handling finishes this activity. MediaMainActivity is then started with
		// the patient extras, so it can show the same patient.
		super.onBackPressed();
		Intent backIntent = new Intent(getBaseContext(),MediaMainActivity.class);
		backIntent.putExtra("patientname", mPatientName);
		backIntent.putExtra("patientid", mPatientID);
		startActivity(backIntent);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		// Leaving mid-recording stops and releases the recorder, which closes the file and frees
		// the microphone.
		if (isRecording)
		{
			Log.d(TAG, "Stop Record..");
			recordingStopped();
		}
	}
}
