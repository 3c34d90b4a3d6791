/*
 * Records microphone audio to one file path and plays it back, using record, stop and play buttons
 * whose enabled states step the user through record, stop, play, stop. The buttons, recorder,
 * player and file path are static fields, shared by all instances. isRecording belongs to the
 * instance and decides whether stop ends a recording or a playback. onClick routes button ids to
 * recordAudio, stopClicked and playAudio, and onDestroy releases whatever is still open.
 */
package com.melnenex.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.melnenex.corelibrary.utils.Utility;
import com.melnenex.main.R;
import com.melnenex.utils.MediaUtility;

import java.io.IOException;

public class AudioComponent extends Activity implements View.OnClickListener{

	private static final String TAG = AudioComponent.class.getSimpleName();

	private static Button recordButton;

	private static Button playButton;

	private static Button stopButton;

	/**
	 * Set at the start of recordAudio and cleared on a failed prepare, on stop or on destroy.
	 * stopClicked uses it to pick whether the recorder or the player is released.
	 */
	private boolean isRecording = false;

	private static String mAudioFilePath;

	private static MediaRecorder mAudioRecorder;

	private static MediaPlayer mAudioPlayer;

	final Context mContext = this;

	private TextView mPatientHeaderTxt;

	private Typeface mTypeFace;

	private String mPatientName = null;

	private String mPatientID = null; 

	/**
	 * Asks the PackageManager whether the device declares the microphone feature; onCreate
	 * disables all three buttons when it does not.
	 */
	@SuppressLint("InlinedApi")
	protected boolean hasMicrophone() {
		Log.d(TAG, "hasMicrophone()");
		PackageManager pmanager = this.getPackageManager();
		return pmanager.hasSystemFeature(
				PackageManager.FEATURE_MICROPHONE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate()");
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because the window
		// rejects it afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.audiomain);

		mTypeFace = Typeface.createFromAsset(mContext.getAssets(), "Oxygen-Light.ttf");

		Bundle tmpBundle = this.getIntent().getExtras();

		// Without extras the patient name and id stay null, and the header is given that null
		// name.
		if (tmpBundle != null) {
			mPatientName = tmpBundle.getString("patientname");
			mPatientID = tmpBundle.getString("patientid");
			Log.d(TAG, "Patient Name: " + mPatientName + " Patient ID: " + mPatientID);
		}
		
		mPatientHeaderTxt = (TextView) findViewById(R.id.userheaderlbl);
		mPatientHeaderTxt.setTypeface(mTypeFace);
		
		mPatientHeaderTxt.setText(mPatientName);

		recordButton = (Button) findViewById(R.id.recorder);
		playButton = (Button) findViewById(R.id.player);
		stopButton = (Button) findViewById(R.id.stoprecorder);

		if (!hasMicrophone()) {
			Log.d(TAG, "hasMicrophone() return false");
			stopButton.setEnabled(false);
			playButton.setEnabled(false);
			recordButton.setEnabled(false);
			Toast.makeText(getBaseContext(), "No Microphone Found for Audio Recording!!", Toast.LENGTH_SHORT).show();
		} else {
			Log.d(TAG, "hasMicrophone() return true ");
			// With a microphone, only record starts enabled. Play waits for a finished recording,
			// and stop waits for a running recording or playback.
			playButton.setEnabled(false);
			stopButton.setEnabled(false);
		}

		// The path is fetched once here, and every recording and playback in this screen uses it.
		mAudioFilePath = MediaUtility.getAudioFileName();
	}

	public void recordAudio(View view) throws IOException {
		Log.d(TAG, "recordAudio()");
		isRecording = true;
		// Only stop stays enabled while recording, so record and play cannot be pressed until it
		// ends.
		stopButton.setEnabled(true);
		playButton.setEnabled(false);
		recordButton.setEnabled(false);
		try {
			mAudioRecorder = new MediaRecorder();
			mAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mAudioRecorder.setOutputFile(mAudioFilePath);
			mAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mAudioRecorder.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			// A recorder that failed to prepare cannot start: it is released and dropped, and only
			// record is offered again.
			mAudioRecorder.release();
			mAudioRecorder = null;
			isRecording = false;
			stopButton.setEnabled(false);
			recordButton.setEnabled(true);
			Toast.makeText(getBaseContext(), "Start Failed, Try Again!!!", Toast.LENGTH_SHORT).show();
			return;
		}
		// The recording time and date are stored in MediaUtility only after start() is reached, so
		// a failed prepare leaves the earlier values in place.
		mAudioRecorder.start();
		MediaUtility.setRecordingTime(Utility.getCurrentTime());
		MediaUtility.setRecordingDate(Utility.getCurrentDate());
	}

	public void stopClicked(View view) { 
		Log.d(TAG, "stopClicked()");
		stopButton.setEnabled(false);
		// Play is enabled on every stop. After a good recording, record stays disabled so the next
		// step is playback, and stopping playback re-enables record.
		playButton.setEnabled(true);
		if (isRecording) {
			recordButton.setEnabled(false);        
			try {
				mAudioRecorder.stop();
			} catch (RuntimeException e) {
				// stop() throws when nothing was captured yet, e.g. right after record: there is
				// nothing to play, so only record is offered again.
				Toast.makeText(getBaseContext(), "Failed to Save Recording", Toast.LENGTH_SHORT).show();
				playButton.setEnabled(false);
				recordButton.setEnabled(true);
			}
			// Released whether or not stop succeeded, and with isRecording cleared, onDestroy
			// finds no active recording.
			mAudioRecorder.release();
			mAudioRecorder = null;
			isRecording = false;
		} else {
			mAudioPlayer.release();
			mAudioPlayer = null;
			recordButton.setEnabled(true);
		}
	}

	public void playAudio(View view) throws IOException {
		Log.d(TAG, "playAudio()");
		playButton.setEnabled(false);
		recordButton.setEnabled(false);
		stopButton.setEnabled(true);
		// Each press builds a new MediaPlayer on the recorded path. prepare runs synchronously, so
		// start follows only once the file is ready; stopClicked or onDestroy releases it.
		mAudioPlayer = new MediaPlayer();
		mAudioPlayer.setDataSource(mAudioFilePath);
		mAudioPlayer.prepare();
		mAudioPlayer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// An active recording is stopped and released on destroy, and so is a player left behind.
		if (isRecording) {
			recordButton.setEnabled(false);        
			try {
				mAudioRecorder.stop();
			} catch (RuntimeException e) {
				// Nothing was captured yet; the recorder is released all the same.
				e.printStackTrace();
			}
			mAudioRecorder.release();
			mAudioRecorder = null;
			isRecording = false;
		}
		if (mAudioPlayer != null) {
			mAudioPlayer.release();
			mAudioPlayer = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override 
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Button ids choose the action. Stop is wrapped to catch any Exception, while record and
		// play catch only IOException.
		switch(v.getId()) {
		case R.id.recorder:
			Log.d(TAG, "Start Recording Button Clicked!!!");
			try
			{
				recordAudio(v);
			}
			catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.stoprecorder:
			Log.d(TAG, "Stop Recording Button Clicked!!!");
			try
			{
				stopClicked(v);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.player:
			Log.d(TAG, "Player Button Clicked!!!");
			try
			{
				playAudio(v);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		default:
			Log.d(TAG, "Inside Default Case!!!");
			break;
		}
	}
}
